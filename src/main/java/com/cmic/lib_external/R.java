package com.cmic.lib_external;

public final class R {
    private R() {}

    public static final class string {

        public static final int app_name = 2131361945;

        private string() {}
    }
}
