package ai.znz.core.modules.cv.edit.proskill;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.cv.widget.TopBarNormalView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.TagLayout;

import java.util.ArrayList;

/**
 * 编辑专业技能：添加技能，点标签删除
 */
public class EditProSkillActivity extends BaseActivity implements SkillContract.View2, View.OnClickListener,
        TagLayout.OnTagClickListener {

    private SkillEditPresenter presenter;
    private TopBarNormalView topBar;
    private EditText inputView;
    private TagLayout tagLayout;
    private ArrayList<String> skills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pro_skill);
        topBar = (TopBarNormalView) findViewById(R.id.edit_top_bar);
        topBar.setTopBar(0, R.string.my_resume_sub_pro_skill, 0, R.string.edit_save, this, this);
        inputView = (EditText) findViewById(R.id.edit_skill_input);
        findViewById(R.id.edit_skill_add).setOnClickListener(this);
        tagLayout = new TagLayout(this).build();
        tagLayout.setOnTagClickListener(this);
        ((ViewGroup) findViewById(R.id.edit_skill_tags)).addView(tagLayout.getContainer());
        setSaveEnabled(false);

        presenter = new SkillEditPresenter(this, this);
        presenter.populateViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.top_bar_action) {
            presenter.onEditReady();
        } else if (id == R.id.edit_skill_add) {
            String skill = inputView.getText().toString().trim();
            if (skill.length() > 0) {
                if (presenter.addSkill(skill)) {
                    showSkill(skill);
                    inputView.setText("");
                } else {
                    ToastUtils.makeShortToast(R.string.edit_skill_exists);
                }
            }
        }
    }

    @Override
    public void onTagClick(int position) {
        presenter.removeSkill(skills.remove(position));
        tagLayout.setTags(skills);
    }

    @Override
    public void showSkill(String skill) {
        skills.add(skill);
        tagLayout.setTags(skills);
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        topBar.setTopBarActionEnable(enabled);
    }
}
