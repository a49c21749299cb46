package com.jalrolia.TheSecretWorldLW;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int sw01=0x7f020001;
        public static final int sw02=0x7f020002;
        public static final int sw03=0x7f020003;
        public static final int sw04=0x7f020004;
        public static final int sw05=0x7f020005;
        public static final int sw06=0x7f020006;
        public static final int sw07=0x7f020007;
        public static final int sw08=0x7f020008;
        public static final int sw09=0x7f020009;
        public static final int sw10=0x7f02000a;
        public static final int sw11=0x7f02000b;
        public static final int sw12=0x7f02000c;
        public static final int sw13=0x7f02000d;
        public static final int sw14=0x7f02000e;
        public static final int sw15=0x7f02000f;
        public static final int sw16=0x7f020010;
        public static final int sw17=0x7f020011;
        public static final int sw18=0x7f020012;
        public static final int sw19=0x7f020013;
        public static final int sw20=0x7f020014;
        public static final int sw21=0x7f020015;
        public static final int sw22=0x7f020016;
        public static final int sw23=0x7f020017;
        public static final int sw24=0x7f020018;
        public static final int sw25=0x7f020019;
        public static final int sw26=0x7f02001a;
        public static final int sw27=0x7f02001b;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int description=0x7f050002;
        public static final int hello=0x7f050000;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
    }
}
