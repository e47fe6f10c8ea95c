/*
 * Drives a suggestion screen. Typed input goes to an AutoCompletePresenter built with a key type
 * read from the launching Intent. Its results come back through onResults to the view. A chosen
 * string is wrapped in an Intent with that same key type and handed to the view.
 */
package ai.znz.core.modules.cv.associate;

import ai.znz.core.api.cv.AutoCompletePresenter;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.modules.account.RequestController;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrodor.lib.util.CommonUtils;

import java.util.List;

public class AssociatePresenterImpl implements RequestController.ListResultCallback, AssociateContracts.AssociatePresenter {

    private AssociateContracts.AssociateView view;
    private AutoCompletePresenter searcher;
    private String keyType;

    public AssociatePresenterImpl(@NonNull AssociateContracts.AssociateView view, BaseActivity baseActivity) {
        this.view = CommonUtils.requireNonNull(view);
        // The key type has to be read before the searcher is built, because the constructor passes
        // it on; it stays null when the activity has no Intent.
        readKeyType(baseActivity);
        searcher = new AutoCompletePresenter(baseActivity, this, keyType);
    }

    private void readKeyType(BaseActivity baseActivity) {
        if (baseActivity.getIntent() != null) {
            this.keyType = baseActivity.getIntent().getStringExtra("get_list_by_key_type");
        }
    }

    @Override
    public void search(String input) {
        if (!CommonUtils.isEmptyOrNull(input)) {
            searcher.search(input);
        } else {
            view.hasInput();
        }
    }

    @Override
    public void clearSearch() {
        if (searcher != null) {
            searcher.cancelRequests();
        }
    }

    @Override
    public void returnResult(String result, BaseActivity baseActivity) {
        // Puts the key type read at construction next to the chosen value; the activity argument
        // is not used.
        Intent data = new Intent();
        data.putExtra("get_list_by_key_result", result);
        data.putExtra("get_list_by_key_type", keyType);
        view.deliverResult(data);
    }

    @Override
    public void onResults(List<String> results) {
        view.showSuggestions(results);
    }
}
