/*
 * Orders notify events newest first by last-modified time, with null items placed after all
 * others.
 */
package mobi.zenvatia.huenotification.helpers;

import java.util.Comparator;

import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;

public class DateTimeCompare implements Comparator<NotifyEventItem> {
  @Override
  public int compare(NotifyEventItem o1, NotifyEventItem o2) {
    if (o1 == null) {
      return o2 == null ? 0 : 1;
    }
    if (o2 == null) {
      return -1;
    }
    long result = o2.getLastModifyInMillis() - o1.getLastModifyInMillis();
    if (result == 0) {
      return 0;
    }
    // Reduces the difference to its sign: o1 at 2000 and o2 at 1000 gives -1000, hence -1, so o1
    // sorts first.
    return (int) (result / Math.abs(result));
  }
}
