package com.jalvifen.tetris;

public final class R {
  private R() {}

  public static final class mipmap {
    public static int app_icon = 2131689472;

    public static int app_icon_round = 2131689473;

    public static int ic_launcher_background = 2131689476;

    public static int ic_launcher_foreground = 2131689477;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131886116;

    public static int default_web_client_id = 2131886222;

    public static int firebase_database_url = 2131886307;

    public static int game_view_content_description = 2131886308;

    public static int gcm_defaultSenderId = 2131886309;

    public static int google_api_key = 2131886310;

    public static int google_app_id = 2131886311;

    public static int google_crash_reporting_api_key = 2131886312;

    public static int google_storage_bucket = 2131886313;

    public static int project_id = 2131886503;

    private string() {}
  }
}
