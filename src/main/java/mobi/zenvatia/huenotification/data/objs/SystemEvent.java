/*
 * Holds an event key string plus name and description as ints, the same type as the resource ids
 * SystemEventNames maps to each key.
 */
package mobi.zenvatia.huenotification.data.objs;

public class SystemEvent {
    private String key;
    private int name;
    private int description;

    public void setDescription(int description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public int getName() {
        return name;
    }

    public int getDescription() {
        return description;
    }

}
