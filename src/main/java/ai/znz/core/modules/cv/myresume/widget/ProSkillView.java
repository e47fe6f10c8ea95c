package ai.znz.core.modules.cv.myresume.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrodor.lib.widget.TagGroup;

import java.util.List;

public class ProSkillView extends RelativeLayout {
    private TagGroup skillFlow;

    public ProSkillView(Context context) {
        this(context, null);
    }

    public ProSkillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProSkillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skillFlow = new TagGroup(context).init();

        addView(skillFlow.getView());
    }

    public void setData(List<String> data) {
        skillFlow.setTags(data);

        setVisibility(VISIBLE);
    }
}
