/*
 * Shows the self-introduction text in a single text view inflated from
 * layout_personal_introduction and added as this view's child.
 */
package ai.znz.core.modules.cv.myresume.widget;

import ai.znz.core.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PersonalIntroductionView extends RelativeLayout {
    private TextView introView;

    public PersonalIntroductionView(Context context) {
        this(context, null);
    }

    public PersonalIntroductionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_personal_introduction, this, false);
        bindViews(root);
        addView(root);
    }

    private void bindViews(View root) {
        introView = (TextView) root.findViewById(R.id.tv_personal_introduction);
    }

    /**
     * Makes the view visible on every call, even when introduction is null or empty; the presenter
     * calls it only for non-empty text.
     */
    public void setData(String introduction) {
        if (introView != null) {
            introView.setText(introduction);
        }

        setVisibility(VISIBLE);
    }
}
