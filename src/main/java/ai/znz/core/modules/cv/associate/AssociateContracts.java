/*
 * Pairs a suggestion view with its presenter: the presenter searches input, cancels pending
 * requests and packs a chosen result, which the view delivers as an Intent.
 */
package ai.znz.core.modules.cv.associate;

import ai.znz.core.base.BaseActivity;

import android.content.Intent;

import java.util.List;

public class AssociateContracts {

    interface AssociateView {

        void showSuggestions(List<String> suggestions);

        boolean hasInput();

        void deliverResult(Intent data);
    }

    interface AssociatePresenter {

        void search(String input);

        void clearSearch();

        void returnResult(String rawResult, BaseActivity activity);
    }
}
