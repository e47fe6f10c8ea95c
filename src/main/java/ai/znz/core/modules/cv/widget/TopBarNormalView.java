/*
 * A top bar built from one inflated layout with a back area, a title, an action area (icon and
 * text) and a bottom divider. Each setter checks that its view was found and ignores a resource id
 * of 0. This lets setTopBar be called with 0 for the parts that should keep their layout defaults.
 */
package ai.znz.core.modules.cv.widget;

import ai.znz.core.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopBarNormalView extends RelativeLayout {

    private LinearLayout backLayout;
    private TextView backToText;
    private TextView titleText;
    private LinearLayout actionLayout;
    private ImageView actionIcon;
    private TextView actionText;
    private View dividerView;

    public TopBarNormalView(Context context) {
        this(context, null);
    }

    public TopBarNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated unattached so its layout params come from this view, then added as the single
        // child.
        View view = inflater.inflate(R.layout.layout_top_bar, this, false);
        backLayout = (LinearLayout) view.findViewById(R.id.top_bar_back);
        backToText = (TextView) view.findViewById(R.id.tv_top_bar_back_to);
        titleText = (TextView) view.findViewById(R.id.tv_top_bar_title);
        actionLayout = (LinearLayout) view.findViewById(R.id.top_bar_action);
        actionIcon = (ImageView) view.findViewById(R.id.iv_top_bar_action);
        actionText = (TextView) view.findViewById(R.id.tv_top_bar_action);
        dividerView = view.findViewById(R.id.top_bar_bottom_divider);
        addView(view);
    }

    /**
     * A null listener replaces any back action set before.
     */
    public void setOnBackClickListener(OnClickListener backClickListener) {
        if (null == backLayout) {
            return;
        }
        backLayout.setOnClickListener(backClickListener);
    }

    public void setOnActionClickListener(OnClickListener actionClickListener) {
        if (null == actionLayout) {
            return;
        }
        actionLayout.setOnClickListener(actionClickListener);
    }

    /**
     * 0 is never a valid resource id, so it means keep the text from the layout.
     */
    public void setBackToText(int backToTextId) {
        if (null == backToText) {
            return;
        }

        if (0 == backToTextId) {
            return;
        }

        backToText.setText(backToTextId);
    }

    public void setTitleText(int titleTextId) {
        if (null == titleText) {
            return;
        }

        if (0 == titleTextId) {
            return;
        }

        titleText.setText(titleTextId);
    }

    public void setActionDrawable(int actionDrawableId) {
        if (null == actionIcon) {
            return;
        }

        if (0 == actionDrawableId) {
            return;
        }

        actionIcon.setImageResource(actionDrawableId);
    }

    public void setActionText(int actionTextId) {
        if (null == actionText) {
            return;
        }

        if (0 == actionTextId) {
            return;
        }
        actionText.setText(actionTextId);
    }

    /**
     * Applies the parts in order. The listener arguments are passed on even when null, which
     * replaces any listener set before.
     */
    public void setTopBar(
            int backToTextId,
            int titleTextId,
            int actionDrawableId,
            int actionTextId,
            OnClickListener backClickListener,
            OnClickListener actionClickListener
    ) {
        setBackToText(backToTextId);
        setTitleText(titleTextId);
        setActionDrawable(actionDrawableId);
        setActionText(actionTextId);
        setOnBackClickListener(backClickListener);
        setOnActionClickListener(actionClickListener);
    }

    /**
     * Only the action container is toggled, and a disabled view does not invoke its click
     * listener. The icon and text keep their own enabled state.
     */
    public void setTopBarActionEnable(boolean isEnable) {
        if (null == actionLayout) {
            return;
        }
        actionLayout.setEnabled(isEnable);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes no layout space.
     */
    public void setDividerVisiable(boolean isVisiable) {
        if (null == dividerView) {
            return;
        }
        if (isVisiable) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }
}
