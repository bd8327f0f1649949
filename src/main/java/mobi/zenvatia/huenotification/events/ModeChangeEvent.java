package mobi.zenvatia.huenotification.events;

/**
 * EventBus event posted when the notify service or the do-not-disturb mode changes, so screens
 * can redraw their start button from the stored state. It carries no data.
 */
public class ModeChangeEvent {
}
