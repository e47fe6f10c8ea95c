/*
 * Edits the list of professional skills, shown as tags. The presenter decides whether a skill is
 * new and keeps the saved set, while skills mirrors the tags on screen so that a tag position maps
 * back to its text. Typed skills are added with the add button, a tapped tag is removed, and save
 * calls onEditReady.
 */
package ai.znz.core.modules.cv.edit.proskill;

import ai.znz.core.R;
import ai.znz.core.modules.cv.edit.view.EditActivity;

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
public class EditProSkillActivity extends EditActivity implements SkillContract.SkillView, TagLayout.OnTagClickListener {

    private SkillEditPresenter presenter;
    private EditText inputView;
    private TagLayout tagLayout;
    private ArrayList<String> skills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditContent(R.layout.activity_edit_pro_skill, R.string.my_resume_sub_pro_skill);
        inputView = (EditText) findViewById(R.id.edit_skill_input);
        findViewById(R.id.edit_skill_add).setOnClickListener(this);
        tagLayout = new TagLayout(this).build();
        tagLayout.setOnTagClickListener(this);
        ((ViewGroup) findViewById(R.id.edit_skill_tags)).addView(tagLayout.getContainer());

        presenter = new SkillEditPresenter(this, this);
        presenter.populateViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_skill_add) {
            String skill = inputView.getText().toString().trim();
            // The input is trimmed and an empty result is ignored; when addSkill returns false the
            // skill counts as a duplicate, so only a toast is shown and the typed text stays in
            // place.
            if (skill.length() > 0) {
                if (presenter.addSkill(skill)) {
                    showSkill(skill);
                    inputView.setText("");
                } else {
                    ToastUtils.makeShortToast(R.string.edit_skill_exists);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void save() {
        presenter.onEditReady();
    }

    @Override
    public void onTagClick(int position) {
        // The local list is changed first and the tags are rebuilt from it, so tag positions stay
        // in step with the indexes of skills.
        presenter.removeSkill(skills.remove(position));
        tagLayout.setTags(skills);
    }

    @Override
    public void showSkill(String skill) {
        skills.add(skill);
        tagLayout.setTags(skills);
    }
}
