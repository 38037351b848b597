package com.mivolio.WindowsTaskbarPro;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int default_icon=0x7f020001;
        public static final int how_to_use=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int icon1_1=0x7f020004;
        public static final int icon1_2=0x7f020005;
        public static final int icon2_1=0x7f020006;
        public static final int icon2_2=0x7f020007;
        public static final int icon2_3=0x7f020008;
        public static final int icon2_4=0x7f020009;
        public static final int icon2_5=0x7f02000a;
        public static final int icon2_6=0x7f02000b;
        public static final int icon3_1=0x7f02000c;
        public static final int icon3_2=0x7f02000d;
        public static final int icon3_3=0x7f02000e;
        public static final int icon4_1=0x7f02000f;
        public static final int icon4_2=0x7f020010;
        public static final int icon4_3=0x7f020011;
        public static final int icon4_4=0x7f020012;
        public static final int icon5_1=0x7f020013;
        public static final int icon5_2=0x7f020014;
    }
    public static final class id {
        public static final int bg=0x7f050001;
        public static final int widgetIcon=0x7f050002;
        public static final int widgetLayout=0x7f050000;
    }
    public static final class layout {
        public static final int how_to_use=0x7f030000;
        public static final int layout=0x7f030001;
        public static final int widget=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
