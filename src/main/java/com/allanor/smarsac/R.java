package com.allanor.smarsac;

public final class R {
    private R() {}

    public static final class color {
        public static int black=0x7f050021;
        public static int purple_200=0x7f0502d8;
        public static int purple_500=0x7f0502d9;
        public static int purple_700=0x7f0502da;
        public static int teal_200=0x7f0502e7;
        public static int teal_700=0x7f0502e8;
        public static int white=0x7f0502eb;
        private color() {}
    }

    public static final class dimen {
        public static int extra_bottom_safe_padding=0x7f060090;
        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher_background=0x7f07008b;
        public static int ic_launcher_foreground=0x7f07008c;
        private drawable() {}
    }

    public static final class id {
        public static int buttonRetry=0x7f080059;
        public static int loadingProgressBar=0x7f0800d3;
        public static int offlineLayout=0x7f08011e;
        public static int rootContainer=0x7f08014a;
        public static int webView=0x7f0801be;
        private id() {}
    }

    public static final class layout {
        public static int activity_main=0x7f0b001c;
        public static int layout_no_internet=0x7f0b002d;
        public static int splash_activity=0x7f0b006a;
        private layout() {}
    }

    public static final class mipmap {
        public static int app_launcher=0x7f0d0000;
        public static int ic_launcher=0x7f0d0001;
        public static int ic_launcher_round=0x7f0d0002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f0f001c;
        public static int no_internet=0x7f0f0094;
        public static int retry=0x7f0f009a;
        private string() {}
    }

    public static final class style {
        public static int Theme_SmarSac=0x7f100271;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f120000;
        public static int data_extraction_rules=0x7f120001;
        private xml() {}
    }
}
