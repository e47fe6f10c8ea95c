/*
 * Contract for the quick-resume flow. The presenter decides which step page the view shows,
 * remembers the page being edited by class name, and submits the resume. The view reports progress
 * and completion and can navigate back.
 */
package ai.znz.core.modules.cv.speedresume;

public class SpeedResumeContract {

    interface SpeedResumeView {

        /**
         * 显示基础信息填写页面
         */
        void showBasicPage();

        /**
         * 显示联系方式填写页面
         */
        void showContactPage();

        /**
         * 显示教育经历填写页面
         */
        void showEduPage();

        /**
         * 显示工作经历填写页面
         */
        void showWorkPage();

        /**
         * 显示求职意向填写页面
         */
        void showJobExpectPage();

        /**
         * 隐藏加载中提示
         */
        void hideLoading();

        /**
         * 显示保存完成
         */
        void showCompleted();

        /**
         * 导航至上级页面
         */
        void navigateBack();
    }

    /**
     * setCurrentPage must be called before saveLastEditPage, which stores that name for
     * restoreEditPage to read.
     */
    interface SpeedResumePresenter {

        /**
         * 保存最后编辑的页面
         */
        void saveLastEditPage();

        /**
         * 设置当前关联的页面类名
         *
         * @param pageName 例如：SpeedResumeBasicFragment
         */
        void setCurrentPage(String pageName);

        /**
         * 恢复至之前编辑过的页面
         */
        void restoreEditPage();

        /**
         * 提交简历数据
         */
        void saveResume();
    }
}
