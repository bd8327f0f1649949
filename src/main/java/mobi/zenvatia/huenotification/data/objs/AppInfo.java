/*
 * Holds a mutable pair of a display name and a package name, set by the constructor or setters and
 * read back unchanged.
 */
package mobi.zenvatia.huenotification.data.objs;

public class AppInfo {
    private String name;
    private String packageName;
    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
