/*
 * Sorts system events by display name, putting null events after all others.
 */
package mobi.zenvatia.huenotification.helpers;

import java.util.Comparator;

import mobi.zenvatia.huenotification.data.objs.SystemEventObj;

public class SystemComparator implements Comparator<SystemEventObj> {
  @Override
  public int compare(SystemEventObj o1, SystemEventObj o2) {
    if (o1 == null) {
      return o2 != null ? 1 : 0;
    }
    if (o2 == null) {
      return -1;
    }
    String o1Name = o1.getDisplayName();
    String o2Name = o2.getDisplayName();
    if (o1Name == null) {
      return o2Name != null ? 1 : 0;
    }
    // Entries without a display name sort last
    if (o2Name == null) {
      return -1;
    }
    // String.compareTo is case-sensitive, so "Zebra" sorts before "apple" because uppercase
    // letters have lower code points.
    return o1Name.compareTo(o2Name);
  }
}
