/*
 * Application state of a position: delivered, resume present, resume complete.
 */
package ai.znz.core.bean;

public class DeliverInfo {
    public boolean deliver;
    public boolean has_resume;
    public boolean is_completed;
}
