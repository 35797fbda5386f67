package com.example.matm;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099697;
        public static int white = 2131100956;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231135;
        public static int ic_launcher_foreground = 2131231136;

        private drawable() {
        }
    }

    public static final class id {
        public static int main = 2131362989;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_matm_host = 2131558497;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951808;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Fino_matm_paysprint = 2132017250;
        public static int Theme_Fino_matm_paysprint = 2132017874;

        private style() {
        }
    }
}
