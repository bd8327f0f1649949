/*
 * Creates the shared HueEffectVisualize on the first call and returns that same instance on every
 * later call.
 */
package mobi.zenvatia.huenotification.managers;

public class HueEffectVisualizeSingleton {
  private static HueEffectVisualize instance;
  public static HueEffectVisualize getInstance() {
    if(instance == null) {
      instance = new HueEffectVisualize();
    }
    return instance;
  }
}
