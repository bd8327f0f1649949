/*
 * Shows and edits one stored time range: a start time, an end time, a set of weekdays and an
 * on/off switch. On create it reads the enabled flag and the range from RememberHelper, fills the
 * two time labels and styles the seven day labels to match. Each edit (switch, day toggle or
 * accepted time) is written back through RememberHelper at once. After saving, the widget is
 * refreshed through WidgetManager and, if HueNotifyService is running, the service gets an
 * ACTION/UPDATE request. Accepted time edits also mark the session as changed, so an analytics
 * event goes out when the screen stops.
 */
package mobi.zenvatia.huenotification.screen_time_range;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

public class ScreenTimeRange extends BaseFragmentActivity {
  /**
   * Shortest allowed range in minutes; isValidRange rejects any span below it, and the error toast
   * puts it into its message.
   */
  public static final int TIME_RANGE_VALID_IN_MINUTE = 5;
  @BindView(R.id.tvM)
  TextView  mMondayTv;
  @BindView(R.id.tvT)
  TextView  mTuesdayTv;
  @BindView(R.id.tvW)
  TextView  mWednesdayTv;
  @BindView(R.id.tvTh)
  TextView  mThursdayTv;
  @BindView(R.id.tvF)
  TextView  mFridayTv;
  @BindView(R.id.tvSa)
  TextView  mSaturdayTv;
  @BindView(R.id.tvS)
  TextView  mSundayTv;
  @BindView(R.id.tvTimeFrom)
  TextView  mFromTimeTv;
  @BindView(R.id.tvTimeTo)
  TextView  mToTimeTv;
  @BindView(R.id.flContainer)
  ViewGroup mContainerRl;
  @BindView(R.id.switchTimeRange)
  SwitchCompat    mSwitch;
  @BindView(R.id.toolBar)
  Toolbar  mToolBar;
  @BindView(R.id.adContainer)
  ViewGroup                    mAdContainer;

  /**
   * Per-day selection flags that mirror whether the matching TimeRange constant is in days; a tap
   * flips one, and refreshDayViews sets all seven from the stored range.
   */
  private boolean mondayEnabled;
  private boolean tuesdayEnabled;
  private boolean wednesdayEnabled;
  private boolean thursdayEnabled;
  private boolean fridayEnabled;
  private boolean saturdayEnabled;
  private boolean sundayEnabled;
  /**
   * Working copy of the stored day list, created in refreshDayViews; it stays null when no range
   * was loaded.
   */
  private List<Integer> days;
  /**
   * May be null after loadTimeRange, which is why refreshDayViews and onDayClick check it before
   * any use.
   */
  private TimeRange     timeRange;
  /**
   * Set only by saveTimeRange, that is, by an accepted start or end time, and not by day toggles;
   * reset on every onResume so onStop reports only edits made since the screen last came to the
   * front.
   */
  private boolean       timeRangeChanged = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_time_range);
    // Binding must come first: setupViews and refreshDayViews use the bound fields, and the switch
    // listener is attached here.
    ButterKnife.bind(this);

    setupViews();
    // Must run before refreshDayViews, which reads timeRange and builds the days copy from it.
    loadTimeRange();
    refreshDayViews();
    loadAdView(mAdContainer);
  }

  @Override
  protected void onResume() {
    super.onResume();
    timeRangeChanged = false;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Reports only the hours of the range, e.g. 22:30 to 07:15 is sent as '22:00 - 07:00'.
    if (timeRangeChanged) {
      sendEventAction("WHAT_TIME_RANGE_USER_ENABLES", timeRange.toAnalyticString());
    }
  }

  @Override
  protected String getScreenName() {
    return "Screen Time Range";
  }

  @OnCheckedChanged(R.id.switchTimeRange)
  void onCheckChanged(boolean isChecked) {
    // The flag is persisted before the overlay is toggled and the widget and service are told
    // about the change.
    RememberHelper.setTimeRangeEnabled(isChecked);
    applyEnabledState(isChecked);
    WidgetManager.showTimeRange(this);
    if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) HueNotifyService.startService(this, "ACTION", "UPDATE");
  }

  @OnClick({R.id.tvF, R.id.tvS, R.id.tvM, R.id.tvSa, R.id.tvT, R.id.tvTh, R.id.tvTimeFrom, R.id.tvTimeTo, R.id.tvW})
  void onDayClick(View v) {
    // With no readable stored range there is nothing to edit, so taps are ignored.
    if (timeRange == null) return;
    // One handler serves all nine labels and tells them apart by id: day labels flip their flag,
    // restyle and persist through updateDay; the two time labels open a picker preset to the
    // current value.
    switch (v.getId()) {
      case R.id.tvS:
        sundayEnabled = !sundayEnabled;
        setDayStyle(mSundayTv, sundayEnabled);
        updateDay(TimeRange.SUNDAY, sundayEnabled);
        break;
      case R.id.tvM:
        mondayEnabled = !mondayEnabled;
        setDayStyle(mMondayTv, mondayEnabled);
        updateDay(TimeRange.MONDAY, mondayEnabled);
        break;
      case R.id.tvT:
        tuesdayEnabled = !tuesdayEnabled;
        setDayStyle(mTuesdayTv, tuesdayEnabled);
        updateDay(TimeRange.TUESDAY, tuesdayEnabled);
        break;
      case R.id.tvW:
        wednesdayEnabled = !wednesdayEnabled;
        setDayStyle(mWednesdayTv, wednesdayEnabled);
        updateDay(TimeRange.WEDNESDAY, wednesdayEnabled);
        break;
      case R.id.tvTh:
        thursdayEnabled = !thursdayEnabled;
        setDayStyle(mThursdayTv, thursdayEnabled);
        updateDay(TimeRange.THURSDAY, thursdayEnabled);
        break;
      case R.id.tvF:
        fridayEnabled = !fridayEnabled;
        setDayStyle(mFridayTv, fridayEnabled);
        updateDay(TimeRange.FRIDAY, fridayEnabled);
        break;
      case R.id.tvSa:
        saturdayEnabled = !saturdayEnabled;
        setDayStyle(mSaturdayTv, saturdayEnabled);
        updateDay(TimeRange.SATURDAY, saturdayEnabled);
        break;
      case R.id.tvTimeFrom:
        showFromTimePicker();
        break;
      case R.id.tvTimeTo:
        showToTimePicker();
        break;
    }
  }

  private void showToTimePicker() {
    showTimePicker((view, hourOfDay, minute) -> {
      assert timeRange != null;
      // The new end is checked against the current start; if it is rejected, nothing is saved and
      // the old end stays.
      if (isValidRange(timeRange.getFromH(), timeRange.getFromM(), hourOfDay, minute)) {
        timeRange.setToH(hourOfDay);
        timeRange.setToM(minute);
        updateTimeTexts();
        saveTimeRange();
      } else {
        showInvalidRangeMessage();
      }
    }, timeRange.getToH(), timeRange.getToM(), true);
  }

  private void showFromTimePicker() {
    showTimePicker((view, hourOfDay, minute) -> {
      assert timeRange != null;
      // Same check, with the new start tested against the current end.
      if (isValidRange(hourOfDay, minute, timeRange.getToH(), timeRange.getToM())) {
        timeRange.setFromH(hourOfDay);
        timeRange.setFromM(minute);
        updateTimeTexts();
        saveTimeRange();
      } else {
        showInvalidRangeMessage();
      }
    }, timeRange.getFromH(), timeRange.getFromM(), true);
  }

  /**
   * Works out how many minutes the range spans, wrapping past midnight when the end is earlier
   * than the start, and accepts it only if the span is at least TIME_RANGE_VALID_IN_MINUTE.
   */
  private boolean isValidRange(int fromHour, int fromMinute, int toHour, int toMinute) {
    long fromTotalMinute = TimeUnit.HOURS.toMinutes(fromHour) + fromMinute;
    long toTotalMinute = TimeUnit.HOURS.toMinutes(toHour) + toMinute;
    // Same-day case, e.g. 10:00 to 10:03 spans 3 minutes and is rejected; equal times span 0 and
    // are rejected too.
    if (toTotalMinute >= fromTotalMinute) {
      return (toTotalMinute - fromTotalMinute) >= TIME_RANGE_VALID_IN_MINUTE;
    } else {
      // Overnight case, e.g. 22:00 (1320) to 01:00 (60) gives 1440 - 1320 + 60 = 180 and passes,
      // while 23:58 to 00:01 gives 3 and is rejected.
      long total24H = TimeUnit.HOURS.toMinutes(24) - fromTotalMinute + toTotalMinute;
      return total24H >= TIME_RANGE_VALID_IN_MINUTE;
    }
  }

  private void showInvalidRangeMessage() {
    // The string resource takes the minimum as a format argument.
    Toast.makeText(ScreenTimeRange.this, getString(R.string.time_range_not_valid, TIME_RANGE_VALID_IN_MINUTE), Toast.LENGTH_LONG).show();
  }

  /**
   * Persists the whole range, refreshes the widget, notifies the service if it is running, then
   * flags the change for the onStop analytics event.
   */
  private void saveTimeRange() {
    RememberHelper.setTimeRangeValue(timeRange);
    WidgetManager.showTimeRange(this);
    if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) HueNotifyService.startService(this, "ACTION", "UPDATE");
    timeRangeChanged = true;
  }

  private void updateTimeTexts() {
    // Zero-padded 24-hour text, e.g. 7 and 5 become '07:05'; Locale.US keeps the digits ASCII.
    mFromTimeTv.setText(String.format(Locale.US, "%02d:%02d", timeRange.getFromH(), timeRange.getFromM()));
    mToTimeTv.setText(String.format(Locale.US, "%02d:%02d", timeRange.getToH(), timeRange.getToM()));
  }

  private void showTimePicker(TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour, int minute, boolean is24H) {
    if (onTimeSetListener != null) {
      // A new dialog is built on each call; the listener runs only when the user confirms a time.
      TimePickerDialog timePickerDialog = new TimePickerDialog(ScreenTimeRange.this, onTimeSetListener, hour, minute, is24H);
      timePickerDialog.show();
    }
  }

  /**
   * Adds or removes one day constant in the working list, with contains checks keeping it free of
   * duplicates. It then stores the range and sends the same widget and service updates as
   * saveTimeRange, but leaves timeRangeChanged untouched.
   */
  private void updateDay(int day, boolean isEnabled) {
    if (isEnabled) {
      if (!days.contains(day)) {
        days.add(day);
      }
    } else {
      if (days.contains(day)) {
        // The Integer cast selects remove(Object); with a plain int, remove(int index) would drop
        // the element at that position instead.
        days.remove((Integer) day);
      }
    }
    // From here on the range and the activity share the same list object, so later toggles change
    // both.
    timeRange.setDays(days);
    RememberHelper.setTimeRangeValue(timeRange);
    WidgetManager.showTimeRange(this);
    if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) HueNotifyService.startService(this, "ACTION", "UPDATE");
  }

  private void loadTimeRange() {
    timeRange = RememberHelper.getTimeRangeValue();
  }

  private void refreshDayViews() {
    if (timeRange != null) {
      mFromTimeTv.setText(String.format(Locale.US, "%02d:%02d", timeRange.getFromH(), timeRange.getFromM()));
      mToTimeTv.setText(String.format(Locale.US, "%02d:%02d", timeRange.getToH(), timeRange.getToM()));

      // A fresh ArrayList, so toggling edits this copy until updateDay hands it back through
      // setDays.
      days = new ArrayList<>(timeRange.getDays());

      // Each flag comes from list membership, e.g. a stored list [2, 6] enables only Monday and
      // Friday.
      mondayEnabled = days.contains(TimeRange.MONDAY);
      setDayStyle(mMondayTv, mondayEnabled);

      tuesdayEnabled = days.contains(TimeRange.TUESDAY);
      setDayStyle(mTuesdayTv, tuesdayEnabled);

      wednesdayEnabled = days.contains(TimeRange.WEDNESDAY);
      setDayStyle(mWednesdayTv, wednesdayEnabled);

      thursdayEnabled = days.contains(TimeRange.THURSDAY);
      setDayStyle(mThursdayTv, thursdayEnabled);

      fridayEnabled = days.contains(TimeRange.FRIDAY);
      setDayStyle(mFridayTv, fridayEnabled);

      saturdayEnabled = days.contains(TimeRange.SATURDAY);
      setDayStyle(mSaturdayTv, saturdayEnabled);

      sundayEnabled = days.contains(TimeRange.SUNDAY);
      setDayStyle(mSundayTv, sundayEnabled);
    }
  }

  private void setDayStyle(TextView textView, boolean enabled) {
    if (textView != null) {
      // Selected days get white text on the enabled background; the others get the secondary text
      // color on the disabled background.
      textView.setTextColor(enabled ? ContextCompat.getColor(this, R.color.colorWhite) : ContextCompat.getColor(this, R.color.colorTextSubPrimary));
      textView.setBackgroundResource(enabled ? R.drawable.time_range_day_enabled : R.drawable.time_range_day_disabled);
    }
  }

  private void setupViews() {
    configToolbar(mToolBar);
    // An empty click listener makes the overlay clickable, so while it is shown it absorbs taps
    // instead of passing them on.
    mContainerRl.setOnClickListener(v -> {/*block ui*/});
    boolean isEnabled = RememberHelper.isTimeRangeEnabled();
    applyEnabledState(isEnabled);
    // Binding has already attached the listener, so when the stored flag is true this fires
    // onCheckChanged once, because setChecked notifies only on a real change from the unchecked
    // default.
    mSwitch.setChecked(isEnabled);
  }

  private void applyEnabledState(boolean isEnabled) {
    // When enabled, the overlay loses its background (resource 0) and is hidden; when disabled, it
    // is shown with the colorTransparentBlack background.
    mContainerRl.setBackgroundResource(isEnabled ? 0 : R.color.colorTransparentBlack);
    mContainerRl.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
  }
}
