/*
 * Shows the "mine" tab, switching between a logged-out layout and a logged-in layout that lists
 * the user's basic info and resume completion. Login state is set when the view is created and
 * again by broadcasts handled in accountReceiver. Every switch to the logged-in state starts a
 * server fetch through UserCenterDelegate, which saves the account with UserAccount.save.
 * Separately, a CursorLoader on the user account table delivers rows to onAccountLoaded, and the
 * row whose phone matches the logged-in phone is bound by bindUserAccount. The avatar picker is
 * created on first photo tap and receives forwarded activity results.
 */
package ai.znz.core.modules.home;

import ai.znz.core.R;
import ai.znz.core.base.BaseTabFragment;
import ai.znz.core.bean.UserAccount;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.account.AvatarPicker;
import ai.znz.core.modules.account.LoginManager;
import ai.znz.core.modules.home.delegates.UserCenterDelegate;
import ai.znz.core.modules.home.widget.MineResumeProgressView;
import ai.znz.core.navigation.Navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.imageloader.CircleBitmapUtils;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.FormatUtils;
import com.obrodor.lib.util.PreferencesUtils;
import com.obrodor.lib.util.StatusBarUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MineFragment extends BaseTabFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Loader id for the account table; it is the only id onCreateLoader builds a loader for and
     * the only one onAccountLoaded acts on.
     */
    private static final int LOADER_USER = 1;

    private CircleLazyloadImageView photoView;
    private TextView nameView;
    private View basicInfoView, workYearDivider, addressDivider, currentPositionDivider;
    private TextView ageView, workYearView, addressView, currentPositionView;
    private TextView basicResumeView, eduResumeView, projectResumeView, personalResumeView;
    private TextView expectResumeView, workResumeView, skillResumeView, modifyResumeView;
    private View completeHintView;
    private View noLoginView, loginView;

    private AvatarPicker photoPicker;

    private MineResumeProgressView progressView;

    /**
     * Login and logout toggle the layout, with true only for the login action; every other
     * registered action (resume or avatar changes) just refetches the user center.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ai.znz.LOGIN".equals(intent.getAction()) || "ai.znz.LOGOUT".equals(intent.getAction())) {
                setLoginState("ai.znz.LOGIN".equals(intent.getAction()));
            } else {
                refresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the activity for the fragment's whole lifetime, not the view's, so a
        // broadcast can arrive before onCreateView; updateLoginState's null check covers that
        // case.
        Navigator.registerReceivers(getActivity(), new String[]{"ai.znz.LOGIN", "ai.znz.LOGOUT",
                "ai.znz.ACTION_SPEED_RESUME_SUCCESS", "ai.znz.ACTION_RESUME_MODIFY", "ai.znz.ACTION_UPLOAD_HEAD_SUC"}, accountReceiver);
    }

    @Override
    public void onDestroy() {
        // Must be unregistered with the same activity and receiver instance used in onCreate.
        Navigator.unregisterReceiver(getActivity(), accountReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view, inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The starting layout comes from LoginManager each time the view is created, since
        // broadcasts received while no view existed were dropped.
        if (LoginManager.getInstance().isLoggedIn()) {
            updateLoginState(true);
        } else {
            updateLoginState(false);
        }
        // initLoader reuses an existing loader with the same id, so a re-created view gets the
        // last cursor again instead of a new query.
        getLoaderManager().initLoader(LOADER_USER, null, this);
    }

    /**
     * 根据登录状态更新界面
     * @param isLogin true已登录
     */
    public void updateLoginState(boolean isLogin){
        // Before the views are inflated this returns without remembering the state; onViewCreated
        // sets it later from LoginManager.
        if (loginView == null || noLoginView == null){
            return;
        }
        if (isLogin){ //已登录
            // Only starts the server fetch; the info row and resume flags stay as they are until
            // bindUserAccount runs.
            loadUserCenter();

            // The name falls back from the stored "user_name" preference to the masked login
            // phone, so the header is never blank while the account loads.
            String name = PreferencesUtils.getString("user_name", "");
            if (TextUtils.isEmpty(name)){
                name = FormatUtils.maskPhoneNumber(LoginManager.getInstance().getPhone());
            }
            nameView.setText(name);
            // The generic placeholder is shown until bindUserAccount swaps in a gender-based
            // placeholder and the real photo.
            photoView.setDefaultResource(R.drawable.ic_no_login_photo);
            photoView.showDefault();
        } else { //未登录
            nameView.setText("");
            photoView.setDefaultResource(R.drawable.ic_no_login_photo);
            photoView.showDefault();
            // Clears everything bindUserAccount may have set, so values from a previous account
            // are not shown after logout.
            basicInfoView.setVisibility(View.GONE);
            progressView.setProgress(0);
            basicResumeView.setSelected(false);
            expectResumeView.setSelected(false);
            eduResumeView.setSelected(false);
            workResumeView.setSelected(false);
            projectResumeView.setSelected(false);
            skillResumeView.setSelected(false);
            personalResumeView.setSelected(false);
        }
        loginView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        noLoginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    private void bindUserAccount(UserAccount account) {
        /** 判断名字是否为空，为空用手机号处理，否则会出现没有名字的问题**/
        String name = account.name;
        if (TextUtils.isEmpty(name)){
            name = FormatUtils.maskPhoneNumber(LoginManager.getInstance().getPhone());
        }
        nameView.setText(name);
        // 分隔线只在前面已有显示项时显示
        boolean hasBasicInfo = false;
        // A negative age hides the age; zero is still shown.
        if (account.age >= 0) {
            hasBasicInfo = true;
            ageView.setText(AppContext.getContext().getString(R.string.age_suffix, account.age));
            ageView.setVisibility(View.VISIBLE);
        } else {
            ageView.setVisibility(View.GONE);
        }

        // Example: age -1, workYear "3", location "X" gives age hidden, work year shown without a
        // divider, address shown with a divider, because hasBasicInfo turns true only after work
        // year is shown.
        if (!TextUtils.isEmpty(account.workYear)) {
            workYearView.setVisibility(View.VISIBLE);
            if (hasBasicInfo) {
                workYearDivider.setVisibility(View.VISIBLE);
            } else {
                workYearDivider.setVisibility(View.GONE);
            }
            workYearView.setText(account.workYear);
            hasBasicInfo = true;
        } else {
            workYearView.setVisibility(View.GONE);
            workYearDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(account.currentLocation)) {
            addressView.setVisibility(View.VISIBLE);
            if (hasBasicInfo) {
                addressDivider.setVisibility(View.VISIBLE);
            } else {
                addressDivider.setVisibility(View.GONE);
            }
            addressView.setText(account.currentLocation);
            hasBasicInfo = true;
        } else {
            addressView.setVisibility(View.GONE);
            addressDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(account.recentJob)) {
            currentPositionView.setText(account.recentJob);
            if (hasBasicInfo) {
                currentPositionDivider.setVisibility(View.VISIBLE);
            } else {
                currentPositionDivider.setVisibility(View.GONE);
            }
            currentPositionView.setVisibility(View.VISIBLE);
            hasBasicInfo = true;
        } else {
            currentPositionDivider.setVisibility(View.GONE);
            currentPositionView.setVisibility(View.GONE);
        }

        // The whole info row is hidden when none of age, work year, location or recent job is
        // shown.
        if (hasBasicInfo) {
            basicInfoView.setVisibility(View.VISIBLE);
        } else {
            basicInfoView.setVisibility(View.GONE);
        }

        // Each section view's selected state marks that section complete; resumeScore drives the
        // progress view.
        progressView.setProgress(account.resumeScore);
        basicResumeView.setSelected(account.isBasicComplete);
        expectResumeView.setSelected(account.isExpectComplete);
        eduResumeView.setSelected(account.isEducationComplete);
        workResumeView.setSelected(account.isWorkComplete);
        projectResumeView.setSelected(account.isProjectComplete);
        skillResumeView.setSelected(account.isSkillComplete);
        personalResumeView.setSelected(account.isSelfRemarkComplete);

        // The gender placeholder is set before loadImage so it is already in place when the photo
        // request starts.
        photoView.setDefaultResource(ai.znz.core.navigation.CommonUtils.getGenderPlaceholder(account.gender));
        photoView.loadImage(account.photo);

        // Elevation is given as 10dp and converted to pixels for the current display.
        ViewCompat.setElevation(photoView, CommonUtils.dpToPx(AppContext.getContext(), 10.0F));

        // Only when all seven section flags are true is the hint hidden and the "complete" text
        // used; any single false flag shows the hint.
        if (account.isBasicComplete && account.isExpectComplete &&
                account.isEducationComplete && account.isWorkComplete && account.isProjectComplete &&
                account.isSkillComplete && account.isSelfRemarkComplete) {
            modifyResumeView.setText(R.string.mine_resume_modify_complete);
            completeHintView.setVisibility(View.GONE);
        } else {
            modifyResumeView.setText(R.string.mine_resume_modify_not_complete);
            completeHintView.setVisibility(View.VISIBLE);
        }
    }

    private void loadUserCenter() {
        // Asynchronous; this method never updates the views itself.
        UserCenterDelegate.fetchUserCenter(getBaseActivity());
    }

    private void initViews(View view, LayoutInflater inflater) {
        View statusBarDummyView = view.findViewById(R.id.status_bar_dummy);
        // From Lollipop the spacer is sized to the status bar height so content starts below it;
        // on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarDummyView.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusBarDummyView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarDummyView.setLayoutParams(layoutParams);
        } else {
            statusBarDummyView.setVisibility(View.GONE);
        }
        // Each container field is assigned before its init method runs, because both init methods
        // look up children through that field.
        noLoginView = view.findViewById(R.id.mine_no_login);
        initNoLoginViews();
        loginView = view.findViewById(R.id.mine_already_login);
        initLoginViews();
    }

    private void initNoLoginViews() {
        noLoginView.findViewById(R.id.no_login_photo).setOnClickListener(noLoginClickListener);
        noLoginView.findViewById(R.id.mine_login_register).setOnClickListener(noLoginClickListener);
        // The resource is decoded to a bitmap and circle-cropped in code instead of being set as a
        // drawable directly.
        Bitmap photoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_no_login_photo);
        ImageView photoImageView = (ImageView) noLoginView.findViewById(R.id.no_login_photo);
        photoImageView.setImageBitmap(CircleBitmapUtils.circleCrop(getActivity(), photoBitmap));
    }

    /**
     * The photo and the login/register entry in the logged-out layout both only open login.
     */
    private View.OnClickListener noLoginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The trace enter and exit calls bracket the handler, so the exit call has to stay
            // after any code added here.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Navigator.openLogin(getActivity());
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void initLoginViews() {
        photoView = (CircleLazyloadImageView) loginView.findViewById(R.id.photo);
        nameView = (TextView) loginView.findViewById(R.id.name);
        basicInfoView = loginView.findViewById(R.id.basic_info);
        workYearDivider = loginView.findViewById(R.id.work_year_divider);
        addressDivider = loginView.findViewById(R.id.address_divider);
        currentPositionDivider = loginView.findViewById(R.id.current_position_divider);
        ageView = (TextView) loginView.findViewById(R.id.age);
        workYearView = (TextView) loginView.findViewById(R.id.work_year);
        addressView = (TextView) loginView.findViewById(R.id.address);
        currentPositionView = (TextView) loginView.findViewById(R.id.current_position);
        basicResumeView = (TextView) loginView.findViewById(R.id.resume_basic);
        eduResumeView = (TextView) loginView.findViewById(R.id.resume_edu);
        projectResumeView = (TextView) loginView.findViewById(R.id.resume_project);
        personalResumeView = (TextView) loginView.findViewById(R.id.resume_personal);
        expectResumeView = (TextView) loginView.findViewById(R.id.resume_expect);
        workResumeView = (TextView) loginView.findViewById(R.id.resume_work);
        skillResumeView = (TextView) loginView.findViewById(R.id.resume_skill);
        modifyResumeView = (TextView) loginView.findViewById(R.id.go_modify_resume);
        completeHintView = loginView.findViewById(R.id.complete_resume_hint);
        progressView = (MineResumeProgressView) loginView.findViewById(R.id.mine_resume_progress);

        photoView.setOnClickListener(loginClickListener);
        modifyResumeView.setOnClickListener(loginClickListener);
        loginView.findViewById(R.id.mine_go_setting).setOnClickListener(loginClickListener);
    }

    /**
     * One listener for the photo, resume and settings views, dispatched by view id; any other id
     * only records the trace calls.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.photo) {
                openPhotoPicker();
            } else if (id == R.id.go_modify_resume) {
                Navigator.openResumeEntry(getBaseActivity());
            } else if (id == R.id.mine_go_setting) {
                Navigator.openSettings(getActivity());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void openPhotoPicker() {
        // Created once and kept in a field so onActivityResult can forward the picked image to the
        // same instance.
        if (photoPicker == null) {
            photoPicker = new AvatarPicker(this, photoView);
        }

        photoPicker.showSelectionDialog();
    }

    /**
     * Public entry point used by the receiver for login and logout; the same null guard in
     * updateLoginState applies.
     */
    public void setLoginState(boolean isLogin) {
        updateLoginState(isLogin);
    }

    public void refresh() {
        loadUserCenter();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        switch (id) {
            case LOADER_USER:
                // Queries every row and column of the account table; the matching row is chosen
                // later by phone.
                cursorLoader = new CursorLoader(getActivity(), ProviderContract.UserAccountTable.contentUri, null, null, null, null);
                break;
            default:
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so the cursor arrives as Object and is cast here.
        onAccountLoaded(loader, (Cursor) data);
    }

    public void onAccountLoaded(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_USER:
                // A null or empty cursor leaves the views as they are.
                if (cursor != null && cursor.getCount() > 0) {
                    String phone = LoginManager.getInstance().getPhone();

                    // Rows are scanned from the first; the first whose "phone" column equals the
                    // logged-in phone is bound and the scan stops, and when no row matches nothing
                    // is bound.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (cursor.getString(cursor.getColumnIndex("phone")).equals(phone)) {
                            UserAccount account = UserAccount.fromDatabase(cursor);
                            bindUserAccount(account);
                            break;
                        } else {
                            cursor.moveToNext();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here only after the picker has been opened at least once; otherwise they
        // are ignored.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void loadData() {

    }
}
