package com.torvenor.torvenor_permissions;

public final class R {
    private R() {
    }

    public static final class id {
        public static int buttonAllow = 2131362121;
        public static int buttonCardAllow = 2131362122;
        public static int buttonCardDeny = 2131362123;
        public static int buttonDeny = 2131362126;
        public static int permissionRationale = 2131363308;

        private id() {
        }
    }

    public static final class layout {
        public static int permission_activity = 2131558989;
        public static int rationale_layout = 2131559037;

        private layout() {
        }
    }

    public static final class style {
        public static int TorvenorPermissions_Transparent = 2132017494;

        private style() {
        }
    }
}
