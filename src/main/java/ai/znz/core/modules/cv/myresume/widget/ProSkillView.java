/*
 * Shows skill names as tags in a TagLayout whose container is built in code and added as this
 * view's child. setData hands the names to the TagLayout and makes the view visible.
 */
package ai.znz.core.modules.cv.myresume.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrodor.lib.widget.TagLayout;

import java.util.List;

public class ProSkillView extends RelativeLayout {
    private TagLayout skillFlow;

    public ProSkillView(Context context) {
        this(context, null);
    }

    public ProSkillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProSkillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skillFlow = new TagLayout(context).build();

        addView(skillFlow.getContainer());
    }

    public void setData(List<String> data) {
        skillFlow.setTags(data);

        setVisibility(VISIBLE);
    }
}
