package com.jalvifen.tetris.unitylibrary;

public final class R {
  private R() {}

  public static final class bool {
    public static int com_appboy_handle_push_deep_links_automatically = 2131034114;

    public static int com_appboy_push_notification_html_rendering_enabled = 2131034115;

    private bool() {}
  }

  public static final class color {
    public static int staticSplashScreenBackgroundColor = 2131100450;

    private color() {}
  }

  public static final class id {
    public static int unitySurfaceView = 2131362841;

    private id() {}
  }

  public static final class raw {
    public static int applovin_settings = 2131820545;

    private raw() {}
  }

  public static final class string {
    public static int FreeformWindowOrientation_landscape = 2131886081;

    public static int FreeformWindowOrientation_portrait = 2131886082;

    public static int FreeformWindowSize_maximize = 2131886083;

    public static int FreeformWindowSize_phone = 2131886084;

    public static int FreeformWindowSize_tablet = 2131886085;

    public static int com_playlink_amazon_playlink_unity_package_version = 2131886194;

    public static int com_playlink_android_playlink_unity_package_version = 2131886195;

    private string() {}
  }

  public static final class style {
    public static int BaseUnityTheme = 2131951886;

    public static int UnityThemeSelector = 2131952590;

    public static int UnityThemeSelector_Translucent = 2131952591;

    private style() {}
  }
}
