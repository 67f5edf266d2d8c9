package com.jalvifen.nwunityactivity;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background = 2131099885;

    private color() {}
  }

  public static final class drawable {
    public static int app_icon = 2131230818;

    public static int notification_small_icon = 2131231344;

    private drawable() {}
  }

  public static final class integer {
    public static int google_play_services_version = 2131427339;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689475;

    public static int ic_launcher_background = 2131689476;

    public static int ic_launcher_foreground = 2131689477;

    public static int ic_launcher_round = 2131689478;

    private mipmap() {}
  }

  public static final class string {
    public static int app_id = 2131886115;

    public static int app_name = 2131886116;

    public static int notification_channel_name = 2131886480;

    public static int signin_request_id_token = 2131886515;

    private string() {}
  }

  public static final class xml {
    public static int sharepaths = 2132082691;

    private xml() {}
  }
}
