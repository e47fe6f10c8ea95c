/*
 * Builds one row for an education, work or project entry by inflating item_cv_add_exp and filling
 * it from the entry object. It is not a View itself: the owner adds getView() to its container and
 * may call setDividerVisible. The section decides which text views are shown and which bind method
 * runs. The mode decides whether the edit icon is shown and reports the position to the
 * EditCallback. Period and degree strings are assembled by formatPeriod and formatDegree.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys.ResumeSection;
import ai.znz.core.SpeedResumeKeys.ViewMode;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvWork;
import ai.znz.core.modules.cv.speedresume.widget.DegreeDictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ExpItemView {
    /**
     * Kept to resolve the so-far string in formatPeriod.
     */
    private Context context;
    private View itemView;
    private TextView periodView;
    private View editIcon;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    private RelativeLayout dividerLine;

    /**
     * Uses position 0 and no callback, so an EDIT mode passed here shows an icon whose tap calls
     * no callback.
     */
    public <T> ExpItemView(Context context, ViewGroup container, ResumeSection section, T data,ViewMode mode) {
        this(context, container, section, data, 0, null,mode);
    }

    /**
     * Defaults to EDIT mode with position 0 and no callback.
     */
    public <T> ExpItemView(Context context, ViewGroup container, ResumeSection section, T data) {
        this(context, container, section, data, 0, null);
    }

    public <T> ExpItemView(Context context, ViewGroup container,
                           ResumeSection section, T data,
                           final int position, final EditCallback callback) {
        this(context, container, section, data, position, callback, ViewMode.EDIT);
    }

    public <T> ExpItemView(Context context, ViewGroup container,
                           ResumeSection section, T data,
                           final int position, final EditCallback callback,
                           ViewMode mode) {
        this.context = context;
        // Inflated against container for layout parameters but not attached; the caller adds
        // getView() itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_cv_add_exp, container, false);
        periodView = (TextView) itemView.findViewById(R.id.tv_period);
        editIcon = itemView.findViewById(R.id.iv_edit);
        titleView = (TextView) itemView.findViewById(R.id.tv_name);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_major_degree_or_jd);
        descView = (TextView) itemView.findViewById(R.id.tv_introduction);
        dividerLine = (RelativeLayout) itemView.findViewById(R.id.rl_dotted_line);

        if(ViewMode.EDIT == mode){
            editIcon.setVisibility(View.VISIBLE);
            // The click is bracketed by NBSEventTraceEngine enter and exit calls. A null callback
            // means the tap only passes through those calls.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (callback != null) {
                        callback.onEdit(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else{ // ViewMode.PREVIEW
            editIcon.setVisibility(View.GONE);
        }

        // Visibility is set per section before binding. If data is not the type the section
        // expects, nothing is bound and the row keeps its layout texts.
        switch (section) {
            case EDU:
                subtitleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                if (data instanceof CvEducation) {
                    bindEducation((CvEducation) data);
                }
                break;
            case WORK:
                subtitleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                if (data instanceof CvWork) {
                    bindWork((CvWork) data);
                }
                break;
            case PROJECT:
                subtitleView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                if (data instanceof CvProject) {
                    bindProject((CvProject) data);
                }
                break;
            default:
                break;
        }
    }

    public View getView() {
        return itemView;
    }

    public void setDividerVisible(boolean visible) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void bindEducation(CvEducation data) {
        periodView.setText(formatPeriod(data.start_time, data.so_far, data.end_time));

        if (!CommonUtils.isEmptyOrNull(data.school_name)) {
            titleView.setText(data.school_name);
        }

        subtitleView.setText(formatDegree(data));
    }

    private void bindWork(CvWork data) {
        periodView.setText(formatPeriod(data.start_time, data.so_far, data.end_time));

        if (!CommonUtils.isEmptyOrNull(data.corporation_name)) {
            titleView.setText(data.corporation_name);
        }

        if (!CommonUtils.isEmptyOrNull(data.position_name)) {
            subtitleView.setText(data.position_name);
        }

        // This overrides the description visibility set in the constructor: an empty
        // responsibilities field hides it.
        if (!CommonUtils.isEmptyOrNull(data.responsibilities)) {
            descView.setText(data.responsibilities);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    private void bindProject(CvProject data) {
        periodView.setText(formatPeriod(data.start_time, data.so_far, data.end_time));

        if (!CommonUtils.isEmptyOrNull(data.name)) {
            titleView.setText(data.name);
        }

        if (!CommonUtils.isEmptyOrNull(data.describe)) {
            descView.setText(data.describe);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins start and end as start, tab, dash, tab, end. Example: start 2016.3, so_far N and end
     * 2018.6 give 2016.3, tab, dash, tab, 2018.6. With so_far Y, the end becomes the localized
     * so-far string instead. An empty start drops the separator and leaves only the end, and an
     * empty start with no end gives an empty string.
     */
    private String formatPeriod(String start_time, String so_far, String end_time) {
        StringBuilder periodBuilder = new StringBuilder();

        if (!CommonUtils.isEmptyOrNull(start_time)) {
            periodBuilder.append(start_time);
        }

        // Any so_far other than Y, including null, uses end_time, with a null or empty value
        // turned into an empty string.
        if ("Y".equals(so_far)) {
            end_time = context.getString(R.string.so_far);
        } else {
            end_time = CommonUtils.isEmptyOrNull(end_time) ? "" : end_time;
        }

        if (!CommonUtils.isEmptyOrNull(start_time)) {
            periodBuilder.append("\t-\t");
        }

        periodBuilder.append(end_time);

        return periodBuilder.toString();
    }

    /**
     * Builds the discipline, then three tabs, a bar and three tabs, then the degree name. The
     * separator is added only when both parts are present, so either part alone stands without it.
     */
    private String formatDegree(CvEducation data) {
        StringBuilder degree = new StringBuilder();
        if (!CommonUtils.isEmptyOrNull(data.discipline_name)) {
            degree.append(data.discipline_name);
        }

        if (!CommonUtils.isEmptyOrNull(data.degree)) {
            if (!CommonUtils.isEmptyOrNull(data.discipline_name)) {
                degree.append("\t\t\t|\t\t\t");
            }
            // degree holds a code that DegreeDictionary's map turns into display text.
            degree.append(DegreeDictionary.getInstance().getDegreeMap().get(data.degree));
        }

        return degree.toString();
    }
}
