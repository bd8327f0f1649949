/*
 * Extends SystemEvent with a saved flag and a display name, which stay false and null until set.
 */
package mobi.zenvatia.huenotification.data.objs;

public class SystemEventObj extends SystemEvent {
    private boolean saved;
    private String displayName;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }

    public String getDisplayName() {
        return displayName;
    }
}
