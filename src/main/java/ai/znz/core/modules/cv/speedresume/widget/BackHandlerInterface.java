/*
 * Host side of back handling, which receives the fragment that has just been shown.
 */
package ai.znz.core.modules.cv.speedresume.widget;

public interface BackHandlerInterface {
    void registerFragment(BackHandledFragment fragment);
}
