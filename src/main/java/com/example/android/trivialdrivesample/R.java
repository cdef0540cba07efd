package com.example.android.trivialdrivesample;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int buy_gas=0x7f02002b;
        public static final int drive=0x7f02004b;
        public static final int free=0x7f020062;
        public static final int gas0=0x7f02006d;
        public static final int gas1=0x7f02006e;
        public static final int gas2=0x7f02006f;
        public static final int gas3=0x7f020070;
        public static final int gas4=0x7f020071;
        public static final int ic_action_search=0x7f020095;
        public static final int ic_launcher=0x7f020096;
        public static final int premium=0x7f020157;
        public static final int title=0x7f0201f5;
        public static final int upgrade_app=0x7f020236;
        public static final int wait=0x7f020237;
    }
    public static final class id {
        public static final int free_or_premium=0x7f0c0007;
        public static final int gas_gauge=0x7f0c0008;
        public static final int menu_settings=0x7f0c0166;
        public static final int screen_main=0x7f0c0006;
        public static final int screen_wait=0x7f0c0005;
        public static final int upgrade_button=0x7f0c0009;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f07000a;
        public static final int menu_settings=0x7f07000b;
        public static final int title_activity_main=0x7f07000c;
    }
    public static final class style {
        public static final int AppTheme=0x7f080001;
    }
}
