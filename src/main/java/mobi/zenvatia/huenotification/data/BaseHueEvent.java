/*
 * Abstract base giving each event a start time, which subclasses may write directly through the
 * protected field.
 */
package mobi.zenvatia.huenotification.data;

public abstract class BaseHueEvent {
    protected long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
