/*
 * Binds job entries (JdWrapper) into rows of a list, one recycled item_list_jd layout per row.
 * getView inflates a row once, stores its view lookups in a JdViewHolder tag and reuses them, then
 * bindView fills every part of the row. Because rows are reused, bindView sets the visibility of
 * each optional part on every branch, so nothing from an earlier item stays visible. A divider can
 * be shown above one chosen row, and setRecommendDividerPosition redraws the list when that row
 * changes.
 */
package ai.znz.core.modules.home.widget;

import ai.znz.core.R;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.navigation.RelativeTime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.imageloader.widget.BaseLazyLoadImageView;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.widget.PageAdapter;

public class JdAdapter extends PageAdapter<JdWrapper> {
    /**
     * Index of the row that shows the divider; -1 matches no row, so none is shown.
     */
    private int recommendDividerPosition = -1;
    /**
     * Longest industry text shown before it is cut and given "...", read from resources once.
     */
    int maxIndustryLength;

    public JdAdapter(Context context) {
        super(context);
        maxIndustryLength = context.getResources().getInteger(R.integer.industry_max_length);
        LogUtils.debug("mIndustryMaxLength: " + maxIndustryLength);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: a new row is inflated only when no old one is offered, and its
        // lookups are kept in the tag.
        JdViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_jd, parent, false);
            holder = new JdViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JdViewHolder) convertView.getTag();
        }
        bindView(getItem(position), holder, position);
        return convertView;
    }

    /**
     * Calls notifyDataSetChanged so visible rows rebind and the divider moves at once.
     */
    public void setRecommendDividerPosition(int recommendDividerPosition) {
        this.recommendDividerPosition = recommendDividerPosition;
        notifyDataSetChanged();
    }

    private void bindView(JdWrapper data, JdViewHolder holder, int position) {
        if (position == recommendDividerPosition) {
            holder.recommendDivider.setVisibility(View.VISIBLE);
            // On the first row the result_empty_tip view replaces result_less; on any later row
            // result_less is shown instead.
            if (position == 0) {
                holder.recommendDivider.findViewById(R.id.result_less).setVisibility(View.GONE);
                holder.recommendDivider.findViewById(R.id.result_empty_tip).setVisibility(View.VISIBLE);
            } else {
                holder.recommendDivider.findViewById(R.id.result_less).setVisibility(View.VISIBLE);
                holder.recommendDivider.findViewById(R.id.result_empty_tip).setVisibility(View.GONE);
            }
        } else {
            holder.recommendDivider.setVisibility(View.GONE);
        }
        holder.nameView.setText(data.name);
        // The trailing space is appended to every salary value.
        holder.salaryView.setText(data.salary + " ");
        // Dividers appear only between two shown fields: divider1 only when location and workYear
        // both have text, divider2 only when degree has text and so does location or workYear.
        // E.g. location "A", no workYear, degree "B" shows "A | B" through divider2.
        if (TextUtils.isEmpty(data.location)) {
            holder.locationView.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.workYear)) {
                holder.workYearView.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.GONE);
                if (TextUtils.isEmpty(data.degree)) {
                    holder.degreeView.setVisibility(View.GONE);
                } else {
                    holder.degreeView.setVisibility(View.VISIBLE);
                    holder.degreeView.setText(data.degree);
                }
            } else {
                holder.workYearView.setVisibility(View.VISIBLE);
                holder.workYearView.setText(data.workYear);
                if (TextUtils.isEmpty(data.degree)) {
                    holder.degreeView.setVisibility(View.GONE);
                    holder.divider2.setVisibility(View.GONE);
                } else {
                    holder.divider2.setVisibility(View.VISIBLE);
                    holder.degreeView.setVisibility(View.VISIBLE);
                    holder.degreeView.setText(data.degree);
                }
            }
        } else {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(data.location);
            if (TextUtils.isEmpty(data.workYear)) {
                holder.workYearView.setVisibility(View.GONE);
                holder.divider1.setVisibility(View.GONE);
                if (TextUtils.isEmpty(data.degree)) {
                    holder.divider2.setVisibility(View.GONE);
                    holder.degreeView.setVisibility(View.GONE);
                } else {
                    holder.divider2.setVisibility(View.VISIBLE);
                    holder.degreeView.setVisibility(View.VISIBLE);
                    holder.degreeView.setText(data.degree);
                }
            } else {
                holder.divider1.setVisibility(View.VISIBLE);
                holder.workYearView.setVisibility(View.VISIBLE);
                holder.workYearView.setText(data.workYear);
                if (TextUtils.isEmpty(data.degree)) {
                    holder.degreeView.setVisibility(View.GONE);
                    holder.divider2.setVisibility(View.GONE);
                } else {
                    holder.divider2.setVisibility(View.VISIBLE);
                    holder.degreeView.setVisibility(View.VISIBLE);
                    holder.degreeView.setText(data.degree);
                }
            }
        }
        // External entries use formatUpdateTime, all others the coarse form.
        if(data.isExternal) {
            holder.updateTimeView.setText(RelativeTime.formatUpdateTime(context, data.updateTime));
        } else {
            holder.updateTimeView.setText(RelativeTime.formatUpdateTimeCoarse(context, data.updateTime));
        }
        holder.companyNameView.setText(data.company.name);
        holder.logoDefView.setText(data.company.preName);
        // The tag keeps the logo URL last bound to this row view; the placeholder text is shown
        // again only when the URL changes, and the holder's load callback hides it once a bitmap
        // arrives.
        String logoTag = (String) holder.logoDefView.getTag();
        if (TextUtils.isEmpty(logoTag) || !logoTag.equals(data.company.logo)) {
            holder.logoDefView.setVisibility(View.VISIBLE);
        }
        holder.logoDefView.setTag(data.company.logo);
        holder.logoView.loadImage(data.company.logo);
        StringBuilder builder = new StringBuilder();
        // An industry over the limit is cut and marked, e.g. with a limit of 4, "abcdefg" and size
        // "100" give "abcd... / 100"; the " / " is added only when both parts exist.
        if (!TextUtils.isEmpty(data.company.industry)) {
            if (data.company.industry.length() > maxIndustryLength) {
                builder.append(data.company.industry.substring(0, maxIndustryLength)).append("...");
            } else {
                builder.append(data.company.industry);
            }
        }
        if (!TextUtils.isEmpty(data.company.size)) {
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            builder.append(data.company.size);
        }
        // With neither industry nor size the view is hidden rather than left with an empty string.
        if (TextUtils.isEmpty(builder.toString())) {
            holder.companySizeView.setVisibility(View.GONE);
        } else {
            holder.companySizeView.setVisibility(View.VISIBLE);
            holder.companySizeView.setText(builder.toString());
        }
        if (data.hasInterviewRate) {
            holder.interviewLayout.setVisibility(View.VISIBLE);
            holder.interviewProbabilityView.setText(String.valueOf(data.interviewProbability));
            // Rates of 90 or more colour both the number and its percent sign orange; lower rates
            // use dark black.
            if (data.interviewProbability >= 90) {
                holder.interviewProbabilityView.setTextColor(ContextCompat.getColor(context, R.color.znz_text_color_orange));
                holder.percentView.setTextColor(ContextCompat.getColor(context, R.color.znz_text_color_orange));
            } else {
                holder.interviewProbabilityView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
                holder.percentView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
            }
        } else {
            holder.interviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views so binding skips the lookups; created once per inflated row.
     */
    private class JdViewHolder {
        private TextView nameView;
        private TextView salaryView;
        private TextView locationView;
        private TextView workYearView;
        private TextView degreeView;
        private TextView updateTimeView;
        private TextView companyNameView;
        private TextView companySizeView;
        private TextView interviewProbabilityView;
        private TextView percentView;
        private CircleLazyloadImageView logoView;
        private View divider1;
        private View divider2;
        private TextView logoDefView;
        private View interviewLayout;
        private View recommendDivider;

        JdViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.jd_name);
            nameView.getPaint().setFakeBoldText(true);
            salaryView = (TextView) view.findViewById(R.id.jd_salary);
            salaryView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
            locationView = (TextView) view.findViewById(R.id.jd_location);
            workYearView = (TextView) view.findViewById(R.id.jd_work_year);
            degreeView = (TextView) view.findViewById(R.id.jd_degree);
            updateTimeView = (TextView) view.findViewById(R.id.jd_update_time);
            companyNameView = (TextView) view.findViewById(R.id.jd_company_name);
            companyNameView.getPaint().setFakeBoldText(true);
            companySizeView = (TextView) view.findViewById(R.id.jd_company_size);
            interviewProbabilityView = (TextView) view.findViewById(R.id.jd_interview_probability);
            percentView = (TextView) view.findViewById(R.id.percent);
            logoView = (CircleLazyloadImageView) view.findViewById(R.id.jd_company_logo);
            // The callback reads logoDefView only when it runs, by which time the assignment below
            // has been made.
            logoView.setOnBitmapLoadedCallback(new BaseLazyLoadImageView.OnBitmapLoadedCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    logoDefView.setVisibility(View.GONE);
                }
            });
            divider1 = view.findViewById(R.id.divider_vertical_1);
            divider2 = view.findViewById(R.id.divider_vertical_2);
            logoDefView = (TextView) view.findViewById(R.id.jd_company_logo_def);
            interviewLayout = view.findViewById(R.id.interview_probability_layout);
            recommendDivider = view.findViewById(R.id.search_recommend_divider);
        }
    }
}
