/*
 * Holds one in-memory resume for the app, loaded lazily from preferences under a cache key.
 * Changes stay in memory until saveResume writes them. clearResume drops the stored copy and the
 * last-edit-page entry.
 */
package ai.znz.core.modules.resume;

import ai.znz.core.bean.cv.CvResume;

import com.obrodor.lib.util.PreferencesUtils;

public class CvResumeHolder {

    private CvResume resume;

    private CvResumeHolder() {
    }

    public static CvResumeHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CvResume getResume() {
        // Never returns null: with nothing cached, a new empty resume is stored and returned.
        if (this.resume == null) {
            this.resume = (CvResume) PreferencesUtils.getObject("cache_key_cv_resume");
            if (this.resume == null) {
                this.resume = new CvResume();
            }
        }
        return this.resume;
    }

    public void saveResume() {
        PreferencesUtils.putObject("cache_key_cv_resume", this.resume);
    }

    public CvResume setResume(CvResume resume) {
        this.resume = resume;
        return this.resume;
    }

    public void clearResume() {
        PreferencesUtils.remove("cache_key_cv_resume");
        PreferencesUtils.remove("speed_resume_last_edit_page");
        this.resume = null;
    }

    private static class InstanceHolder {

        /**
         * Created on the first call to getInstance, through the holder-class idiom.
         */
        static final CvResumeHolder INSTANCE = new CvResumeHolder();
    }
}
