/*
 * Declares an empty class with no fields, constructors or methods.
 */
package mobi.zenvatia.huenotification.data.objs;

public class AdmobObject {
}
