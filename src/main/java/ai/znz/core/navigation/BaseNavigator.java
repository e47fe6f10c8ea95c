/*
 * Shared helpers behind Navigator. It builds explicit intents for the resume screens and starts
 * them, starts screens that report back a result, and wraps broadcast sending and receiver
 * registration. Plain screens go through launch, which hands the intent to Navigator.launch so
 * that a non-Activity context gets a new-task flag. Result-returning screens are started from the
 * given Activity or Fragment, so the result arrives in that caller's onActivityResult with the
 * passed request code. The experience editors share one private path that picks the screen by
 * section and tells it whether to open an empty entry or an existing one by index.
 */
package ai.znz.core.navigation;

import ai.znz.core.base.BaseActivity;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.SpeedResumeKeys.ResumeSection;
import ai.znz.core.modules.cv.associate.AssociateActivity;
import ai.znz.core.modules.cv.edit.basicinfo.EditBasicInfoActivity;
import ai.znz.core.modules.cv.edit.education.EditEduExpActivity;
import ai.znz.core.modules.cv.edit.jobexpect.EditJobExpectActivity;
import ai.znz.core.modules.cv.edit.personalintroducation.EditPersonalIntroActivity;
import ai.znz.core.modules.cv.edit.project.EditProjectExpActivity;
import ai.znz.core.modules.cv.edit.proskill.EditProSkillActivity;
import ai.znz.core.modules.cv.edit.work.EditWorkExpActivity;
import ai.znz.core.modules.cv.myresume.MyResumeActivity;
import ai.znz.core.modules.cv.previewresume.PreviewResumeActivity;
import ai.znz.core.modules.cv.speedresume.SpeedResumeActivity;
import ai.znz.core.modules.cv.speedresume.calculate.SpeedResumeCalculateActivity;
import ai.znz.core.modules.cv.speedresume.recommendresult.SpeedResumeRecommendResultsActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

class BaseNavigator {
    /**
     * Delegates so that the new-task rule in Navigator.launch applies to every screen opened from
     * this class.
     */
    private static void launch(Context context, Intent intent) {
        Navigator.launch(context, intent);
    }
    
    public static void startForResult(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }
    
    public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
    
    public static void sendBroadcastAction(Context context, String action) {
        sendBroadcast(context, action, null);
    }
    
    /**
     * The intent carries only an action, so any registered receiver whose filter lists that action
     * gets it; a null bundle sends it without extras.
     */
    public static void sendBroadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }
    
    /**
     * One filter holds all the actions, so a single receiver handles every listed action; the same
     * receiver object must later be passed to unregisterReceiver.
     */
    public static void registerReceivers(Context context, String[] actions, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }
    
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
    
    // 闪简历 首页
    public static void openSpeedResume(Context context) {
        final Intent intent = new Intent(context, SpeedResumeActivity.class);
        launch(context, intent);
    }
    
    // 闪简历 简历计算
    public static void openSpeedResumeCalculate(Context context) {
        final Intent intent = new Intent(context, SpeedResumeCalculateActivity.class);
        launch(context, intent);
    }
    
    // 闪简历 职位推荐
    public static void openSpeedResumeRecommend(Context context) {
        final Intent intent = new Intent(context, SpeedResumeRecommendResultsActivity.class);
        launch(context, intent);
    }
    
    public static void openPreviewResume(Context context) {
        final Intent intent = new Intent(context, PreviewResumeActivity.class);
        launch(context, intent);
    }
    
    public static void openMyResume(Context context) {
        final Intent intent = new Intent(context, MyResumeActivity.class);
        launch(context, intent);
    }
    
    public static void openBasicInfoEdit(Context context) {
        final Intent intent = new Intent(context, EditBasicInfoActivity.class);
        launch(context, intent);
    }
    
    /**
     * The -1 index is never sent, because launchExperienceEdit adds the index only for existing
     * entries.
     */
    public static void openExperienceEdit(Context context, ResumeSection section) {
        launchExperienceEdit(context, true, -1, section);
    }
    
    public static void openExperienceEditAt(Context context, int position, ResumeSection section) {
        launchExperienceEdit(context, false, position, section);
    }
    
    /**
     * Builds the editor for one section. For example, WORK with isNew false and index 2 opens
     * EditWorkExpActivity with data index 2 and is_empty false.
     */
    private static void launchExperienceEdit(Context context, boolean isNew, int index, ResumeSection section) {
        Intent intent = null;
        // A switch on an enum dereferences it, so section must be non-null.
        switch (section) {
            case EDU:
                intent = new Intent(context, EditEduExpActivity.class);
                break;
            case WORK:
                intent = new Intent(context, EditWorkExpActivity.class);
                break;
            case PROJECT:
                intent = new Intent(context, EditProjectExpActivity.class);
                break;
            // Any other section leaves intent null, so nothing is started.
            default:
                break;
        }
        
        if (intent != null) {
            if (!isNew) {
                intent.putExtra("bundle_key_data_index", index);
            }
            // The is-empty flag is always written, so the editor can tell a new entry from an edit
            // even when no index extra is present.
            intent.putExtra("bundle_key_data_is_empty", isNew);
            launch(context, intent);
        }
    }
    
    public static void openJobExpectEdit(Context context) {
        final Intent intent = new Intent(context, EditJobExpectActivity.class);
        launch(context, intent);
    }
    
    public static void openProSkillEdit(Context context) {
        final Intent intent = new Intent(context, EditProSkillActivity.class);
        launch(context, intent);
    }
    
    public static void openPersonalIntroEdit(Context context) {
        final Intent intent = new Intent(context, EditPersonalIntroActivity.class);
        launch(context, intent);
    }
    
    /**
     * The context only builds the intent; the fragment starts it, so the associate result returns
     * to that fragment under REQUEST_CODE_ASSOCIATE.
     */
    public static void openAssociateFromFragment(Context context, Fragment fragment, String type) {
        Intent intent = new Intent(context, AssociateActivity.class);
        intent.putExtra("get_list_by_key_type", type);
        startFragmentForResult(fragment, intent, SpeedResumeKeys.REQUEST_CODE_ASSOCIATE);
    }
    
    /**
     * Works like the fragment variant, but the result returns to the given activity.
     */
    public static void openAssociateFromActivity(Context context, BaseActivity activity, String type) {
        Intent intent = new Intent(context, AssociateActivity.class);
        intent.putExtra("get_list_by_key_type", type);
        startForResult(activity, intent, SpeedResumeKeys.REQUEST_CODE_ASSOCIATE);
    }
}
