package com.dalmera.pet.s1.crypto;

public final class R {

    public static final class drawable {
        public static final int alert_center = 2130837527;
        public static final int alert_footer = 2130837528;
        public static final int alert_header = 2130837529;
        public static final int alert_icon_basic = 2130837531;
        public static final int ic_launcher = 2130837654;
    }

    public static final class id {
        public static final int btnNegative = 2131492931;
        public static final int btnNeutral = 2131492929;
        public static final int btnOk = 2131492892;
        public static final int btnPositive = 2131492930;
        public static final int content = 2131492928;
        public static final int imgBg = 2131492865;
        public static final int imgIcon = 2131492886;
        public static final int txtMessage = 2131492887;
        public static final int txtSubTitle = 2131492932;
        public static final int txtTitle = 2131492866;
    }

    public static final class layout {
        public static final int dialog = 2130903054;
        public static final int dialog_date = 2130903055;
        public static final int main = 2130903065;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int Dialog = 2131230720;
    }
}
