/*
 * A NotifyEventItem whose effect, time and id lists are all empty.
 */
package mobi.zenvatia.huenotification.data.objs;

public class UnlockMoreItem extends NotifyEventItem {
    public UnlockMoreItem() {
        super(null, 0, null, null);
    }
}
