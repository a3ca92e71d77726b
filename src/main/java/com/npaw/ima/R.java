package com.npaw.ima;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772085;
        public static final int adSizes = 2130772086;
        public static final int adUnitId = 2130772087;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558414;
    }

    public static final class string {
        public static final int app_name = 2131296355;
        public static final int common_google_play_services_unknown_issue = 2131296281;
        public static final int s1 = 2131296324;
        public static final int s2 = 2131296325;
        public static final int s3 = 2131296326;
        public static final int s4 = 2131296327;
        public static final int s5 = 2131296328;
        public static final int s6 = 2131296329;
        public static final int s7 = 2131296330;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131427641;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772085, 2130772086, 2130772087};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
