package com.tordavia.home.db;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02010d;
    }
    public static final class id {
        public static final int action_settings=0x7f0b028a;
        public static final int helloTxt=0x7f0b0063;
    }
    public static final class layout {
        public static final int activity_dbtest=0x7f03000d;
    }
    public static final class menu {
        public static final int dbtest=0x7f0c0003;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int gloable_scencel=0x7f070004;
        public static final int hello_world=0x7f070003;
        public static final int title_activity_dbtest=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
