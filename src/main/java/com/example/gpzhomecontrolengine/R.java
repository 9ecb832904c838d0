package com.example.gpzhomecontrolengine;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837773;
    }

    public static final class id {
        public static final int action_settings = 2131427978;
        public static final int helloTxt = 2131427427;
    }

    public static final class layout {
        public static final int activity_dbtest = 2130903053;
    }

    public static final class menu {
        public static final int dbtest = 2131492867;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int gloable_scencel = 2131165188;
        public static final int hello_world = 2131165187;
        public static final int master_av_server = 2131165189;
        public static final int title_activity_dbtest = 2131165185;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
