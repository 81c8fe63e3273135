/*
 * Holds one icon resource id, set once at class initialization.
 */
package app.notify.service;

public final class AppIconResources {
  public static final int appicon;

  static
  {
    appicon = 2131230819;
  }

}
