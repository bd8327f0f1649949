/*
 * A NotifyEventItem whose effect, time and id lists are all empty.
 */
package mobi.zenvatia.huenotification.data.objs;

public class AddNewItem extends NotifyEventItem {
    public AddNewItem() {
        super(null, 0, null, null);
    }
}
