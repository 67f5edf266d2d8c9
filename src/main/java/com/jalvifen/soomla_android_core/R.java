package com.jalvifen.soomla_android_core;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131886116;

        private string() {
        }
    }
}
