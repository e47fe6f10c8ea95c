/*
 * Base for fragments that handle the back key themselves. On creation it takes the hosting
 * activity as a BackHandlerInterface, and each time the fragment is shown again it registers
 * itself with that host.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import ai.znz.core.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BackHandledFragment extends BaseFragment {
    protected BackHandlerInterface backHandler;

    public abstract boolean handleBackPressed();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement the interface fails here at creation, before backHandler
        // is ever used.
        if (this.getActivity() instanceof BackHandlerInterface) {
            this.backHandler = (BackHandlerInterface)this.getActivity();
        } else {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.backHandler.registerFragment(this);
        }

    }
}
