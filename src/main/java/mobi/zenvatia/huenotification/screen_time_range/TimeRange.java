/*
 * Holds a start and end time as separate hour and minute ints plus a list of day numbers. It
 * converts to and from a colon-separated string for storage, and to an hours-only label for
 * analytics.
 */
package mobi.zenvatia.huenotification.screen_time_range;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeRange {
  /**
   * Days are numbered from 1 for Sunday to 7 for Saturday, the same values as java.util.Calendar's
   * day-of-week constants.
   */
  public static final int MONDAY    = 2;
  public static final int TUESDAY   = 3;
  public static final int WEDNESDAY = 4;
  public static final int THURSDAY  = 5;
  public static final int FRIDAY    = 6;
  public static final int SATURDAY  = 7;
  public static final int SUNDAY    = 1;

  private int fromHour;
  private int fromMinute;
  private int toHour;
  private int toMinute;
  private List<Integer> days;

  public List<Integer> getDays() {
    return days;
  }

  public void setDays(List<Integer> days) {
    this.days = days;
  }

  public void setFromH(int fromHour) {
    this.fromHour = fromHour;
  }

  public void setFromM(int fromMinute) {
    this.fromMinute = fromMinute;
  }

  public void setToH(int toHour) {
    this.toHour = toHour;
  }

  public void setToM(int toMinute) {
    this.toMinute = toMinute;
  }

  public int getFromH() {
    return fromHour;
  }

  public int getFromM() {
    return fromMinute;
  }

  public int getToH() {
    return toHour;
  }

  public int getToM() {
    return toMinute;
  }

  public TimeRange(int fromHour, int fromMinute, int toHour, int toMinute, List<Integer> days) {
    this.fromHour = fromHour;
    this.fromMinute = fromMinute;
    this.toHour = toHour;
    this.toMinute = toMinute;
    this.days = days;
  }

  /**
   * Reads 'fromH:fromM:toH:toM' followed by any number of day numbers. It returns null for null or
   * empty text or for fewer than four parts, and Integer.parseInt throws NumberFormatException on
   * any non-numeric part.
   */
  public static TimeRange parseString(String text) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    String[] comps = text.split(":");
    if (comps.length < 4) {
      return null;
    }
    List<Integer> itemDays = new ArrayList<>();
    // E.g. '8:0:22:30:2:3' gives 08:00 to 22:30 on days [2, 3]; '8:0:22:30:' splits into four
    // parts because split drops trailing empty strings, so the day list is empty.
    for (int i = 4; i < comps.length; i++) {
      itemDays.add(Integer.parseInt(comps[i]));
    }
    return new TimeRange(Integer.parseInt(comps[0]), Integer.parseInt(comps[1]), Integer.parseInt(comps[2]), Integer.parseInt(comps[3]), itemDays);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    if (days != null && !days.isEmpty()) {
      for (int day : days) {
        stringBuilder.append(day);
        stringBuilder.append(":");
      }
      // Drops the separator after the last day.
      stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(":"));
    }
    // Produces the form parseString reads, e.g. 8, 0, 22, 30 with days [2, 3] gives
    // '8:0:22:30:2:3'; with no days the text ends in a colon, which parses back to an empty list.
    return String.format(Locale.US, "%d:%d:%d:%d:%s", fromHour, fromMinute, toHour, toMinute, stringBuilder.toString());
  }

  public String toAnalyticString() {
    // Minutes are left out: each hour is zero-padded and followed by ':00'.
    return String.format(Locale.US, "%02d:00 - %02d:00", fromHour, toHour);
  }
}
