/*
 * Picks a school or major name. Every edit sends the trimmed input to the presenter, which answers
 * through showSuggestions. Tapping a suggestion or the done button hands that string back to the
 * presenter, which calls deliverResult to return it as RESULT_OK and close the screen. Any pending
 * search is cleared on destroy.
 */
package ai.znz.core.modules.cv.associate;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.cv.edit.view.FieldWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * 学校、专业联想：输入时列出匹配项，选中一项或直接确认输入的文字
 */
public class AssociateActivity extends BaseActivity implements AssociateContracts.AssociateView,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private AssociatePresenterImpl presenter;
    private EditText inputView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate);
        presenter = new AssociatePresenterImpl(this, this);
        inputView = (EditText) findViewById(R.id.associate_input);
        ListView listView = (ListView) findViewById(R.id.associate_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.associate_done).setOnClickListener(this);
        // Runs after every change, including when the field is emptied, so an empty string is also
        // passed to search.
        inputView.addTextChangedListener(new FieldWatcher() {
            @Override
            protected void onFieldChanged(String text) {
                presenter.search(text.trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.clearSearch();
        super.onDestroy();
    }

    @Override
    public void showSuggestions(List<String> suggestions) {
        adapter.clear();
        // Suggestions that arrive after the input was cleared are dropped, so stale matches do not
        // come back under an empty field.
        if (suggestions != null && hasInput()) {
            adapter.addAll(suggestions);
        }
    }

    @Override
    public boolean hasInput() {
        // Has a side effect: when the trimmed input is empty (for example "  "), the list is
        // cleared as well as reporting false.
        boolean hasInput = inputView.getText().toString().trim().length() > 0;
        if (!hasInput) {
            adapter.clear();
        }
        return hasInput;
    }

    @Override
    public void deliverResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the done button has this listener, so any click here confirms the typed text as the
        // result.
        presenter.returnResult(inputView.getText().toString().trim(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.returnResult(adapter.getItem(position), this);
    }
}
