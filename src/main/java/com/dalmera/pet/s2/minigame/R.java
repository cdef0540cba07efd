package com.dalmera.pet.s2.minigame;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020096;
		public static final int balloon_0 = 0x7f020021;
		public static final int balloon_10 = 0x7f020022;
		public static final int balloon_15 = 0x7f020023;
		public static final int balloon_20 = 0x7f020024;
		public static final int balloon_30 = 0x7f020025;
		public static final int balloon_levelup = 0x7f020026;
		public static final int alert_center = 0x7f020017;
		public static final int alert_footer = 0x7f020018;
		public static final int alert_header = 0x7f020019;
		public static final int alert_icon_basic = 0x7f02001b;
		public static final int charm_etf_draw = 0x7f02002c;
		public static final int charm_etf_lose = 0x7f02002d;
		public static final int charm_etf_win = 0x7f02002e;
		public static final int charm_time_1 = 0x7f02002f;
		public static final int charm_time_2 = 0x7f020030;
		public static final int charm_time_3 = 0x7f020031;
		public static final int charm_top_life_bg = 0x7f020032;
		public static final int game_rpg_paper = 0x7f020069;
		public static final int game_rpg_rock = 0x7f02006a;
		public static final int game_rpg_sissor = 0x7f02006b;
		public static final int game_rpg_wait = 0x7f02006c;
		public static final int howtoplay_balloon = 0x7f020090;
		public static final int howtoplay_glass = 0x7f020091;
		public static final int howtoplay_order = 0x7f020092;
		public static final int howtoplay_papa = 0x7f020093;
		public static final int howtoplay_rps = 0x7f020094;
		public static final int order_item_0 = 0x7f020124;
		public static final int order_item_1 = 0x7f020125;
		public static final int order_item_2 = 0x7f020126;
		public static final int order_item_3 = 0x7f020127;
		public static final int order_item_4 = 0x7f020128;
		public static final int order_item_5 = 0x7f020129;
		public static final int order_item_6 = 0x7f02012a;
		public static final int order_item_7 = 0x7f02012b;
		public static final int order_item_8 = 0x7f02012c;
		public static final int order_item_dish = 0x7f02012d;
		public static final int order_item_frame = 0x7f02012e;
		public static final int order_item_order = 0x7f02012f;
		public static final int order_background = 0x7f020123;
		public static final int paparazzo_bg_1 = 0x7f020130;
		public static final int paparazzo_bg_2 = 0x7f02013b;
		public static final int paparazzo_bg_3 = 0x7f020146;
		public static final int paparazzo_bg_4 = 0x7f020148;
		public static final int paparazzo_bg_5 = 0x7f020149;
		public static final int paparazzo_bg_6 = 0x7f02014a;
		public static final int paparazzo_bg_7 = 0x7f02014b;
		public static final int paparazzo_bg_8 = 0x7f02014c;
		public static final int paparazzo_bg_9 = 0x7f02014d;
		public static final int paparazzo_bg_10 = 0x7f020131;
		public static final int paparazzo_bg_11 = 0x7f020132;
		public static final int paparazzo_bg_12 = 0x7f020133;
		public static final int paparazzo_bg_13 = 0x7f020134;
		public static final int paparazzo_bg_14 = 0x7f020135;
		public static final int paparazzo_bg_15 = 0x7f020136;
		public static final int paparazzo_bg_16 = 0x7f020137;
		public static final int paparazzo_bg_17 = 0x7f020138;
		public static final int paparazzo_bg_18 = 0x7f020139;
		public static final int paparazzo_bg_19 = 0x7f02013a;
		public static final int paparazzo_bg_20 = 0x7f02013c;
		public static final int paparazzo_bg_21 = 0x7f02013d;
		public static final int paparazzo_bg_22 = 0x7f02013e;
		public static final int paparazzo_bg_23 = 0x7f02013f;
		public static final int paparazzo_bg_24 = 0x7f020140;
		public static final int paparazzo_bg_25 = 0x7f020141;
		public static final int paparazzo_bg_26 = 0x7f020142;
		public static final int paparazzo_bg_27 = 0x7f020143;
		public static final int paparazzo_bg_28 = 0x7f020144;
		public static final int paparazzo_bg_29 = 0x7f020145;
		public static final int paparazzo_bg_30 = 0x7f020147;
		public static final int paparazzo_failed = 0x7f02014e;
		public static final int paparazzo_great = 0x7f02014f;
		public static final int paparazzo_icon_time = 0x7f020150;
		public static final int paparazzo_success = 0x7f020151;
		public static final int paparazzo_target = 0x7f020152;
		public static final int paparazzo_viewfinder = 0x7f020153;
		public static final int rpsgirl_paper01 = 0x7f020159;
		public static final int rpsgirl_rock01 = 0x7f02015a;
		public static final int rpsgirl_scissors01 = 0x7f02015b;
		public static final int rpsuser_paper01 = 0x7f02015c;
		public static final int rpsuser_paper02 = 0x7f02015d;
		public static final int rpsuser_paper03 = 0x7f02015e;
		public static final int rpsuser_rock01 = 0x7f02015f;
		public static final int rpsuser_rock02 = 0x7f020160;
		public static final int rpsuser_rock03 = 0x7f020161;
		public static final int rpsuser_scissors01 = 0x7f020162;
		public static final int rpsuser_scissors02 = 0x7f020163;
		public static final int rpsuser_scissors03 = 0x7f020164;
		public static final int window_item = 0x7f020255;
		public static final int minigame_top_life_bg = 0x7f020108;
		public static final int minigame_top_point_bg = 0x7f020109;
		public static final int minigame_top_point_icon = 0x7f02010a;
		public static final int minigame_top_time_bg = 0x7f02010b;
		public static final int minigame_top_time_box = 0x7f02010c;
		public static final int minigame_top_time_gage = 0x7f02010d;
		public static final int minigame_top_time_icon = 0x7f02010e;
		public static final int style_charm_btn_center = 0x7f0201b8;
		public static final int style_charm_btn_left = 0x7f0201b9;
		public static final int style_charm_btn_right = 0x7f0201ba;
		public static final int style_rps_btn_paper = 0x7f0201c5;
		public static final int style_rps_btn_rock = 0x7f0201c6;
		public static final int style_rps_btn_scissors = 0x7f0201c7;
		public static final int style_subpage_btn_no = 0x7f0201dd;
		public static final int style_subpage_btn_ok = 0x7f0201de;
		public static final int style_subpage_btn_yes = 0x7f0201e0;
		public static final int subpage_btn_no_off = 0x7f0201e4;
		public static final int subpage_btn_no_on = 0x7f0201e5;
		public static final int subpage_btn_ok_off = 0x7f0201e6;
		public static final int subpage_btn_ok_on = 0x7f0201e7;
		public static final int subpage_btn_yes_off = 0x7f0201ea;
		public static final int subpage_btn_yes_on = 0x7f0201eb;
		public static final int window_bg_1 = 0x7f020238;
		public static final int window_bg_1_1 = 0x7f020239;
		public static final int window_bg_1_2 = 0x7f02023a;
		public static final int window_bg_1_3 = 0x7f02023b;
		public static final int window_bg_1_4 = 0x7f02023c;
		public static final int window_bg_2 = 0x7f02023d;
		public static final int window_bg_2_1 = 0x7f02023e;
		public static final int window_bg_2_2 = 0x7f02023f;
		public static final int window_bg_2_3 = 0x7f020240;
		public static final int window_bg_2_4 = 0x7f020241;
		public static final int window_bg_3 = 0x7f020242;
		public static final int window_bg_3_1 = 0x7f020243;
		public static final int window_bg_3_2 = 0x7f020244;
		public static final int window_bg_3_3 = 0x7f020245;
		public static final int window_bg_3_4 = 0x7f020246;
		public static final int window_bg_4 = 0x7f020247;
		public static final int window_bg_4_1 = 0x7f020248;
		public static final int window_bg_4_2 = 0x7f020249;
		public static final int window_bg_4_3 = 0x7f02024a;
		public static final int window_bg_4_4 = 0x7f02024b;
		public static final int window_bg_5_1 = 0x7f02024c;
		public static final int window_bg_5_2 = 0x7f02024d;
		public static final int window_bg_5_3 = 0x7f02024e;
		public static final int window_bg_5_4 = 0x7f02024f;
		public static final int window_bg_6_1 = 0x7f020250;
		public static final int window_bg_6_2 = 0x7f020251;
		public static final int window_bg_6_3 = 0x7f020252;
		public static final int window_bg_6_4 = 0x7f020253;
		public static final int window_bg_cover = 0x7f020254;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int ga_trackingId = 0x7f050001;
		public static final int ga_sampleFrequency = 0x7f050002;
		public static final int result_title = 0x7f050003;
		public static final int gold_msg = 0x7f050004;
		public static final int exp_msg = 0x7f050005;
		public static final int howtoplay_msg = 0x7f050006;
		public static final int howtoplay_title = 0x7f050007;
		public static final int ask_finish_minigame_title = 0x7f050008;
		public static final int ask_finish_minigame_msg = 0x7f050009;
	}

	public static final class color {
		public static final int popup_bgcolor = 0x7f0a0000;
		public static final int pink = 0x7f0a0001;
		public static final int blue = 0x7f0a0002;
	}

	public static final class style {
		public static final int Dialog = 0x7f080000;
	}

	public static final class id {
		public static final int imgBg = 0x7f0c0001;
		public static final int layout = 0x7f0c0000;
		public static final int txtTitle = 0x7f0c0002;
		public static final int imgIcon = 0x7f0c0016;
		public static final int btnOk = 0x7f0c001c;
		public static final int txtMessage = 0x7f0c0017;
		public static final int content = 0x7f0c0040;
		public static final int btnNeutral = 0x7f0c0041;
		public static final int btnPositive = 0x7f0c0042;
		public static final int btnNegative = 0x7f0c0043;
		public static final int txtSubTitle = 0x7f0c0044;
		public static final int imgOrderSelect1 = 0x7f0c0065;
		public static final int imgOrderSelect2 = 0x7f0c0066;
		public static final int imgOrderSelect3 = 0x7f0c0067;
		public static final int orderList = 0x7f0c0064;
		public static final int imgShutterBox = 0x7f0c0068;
		public static final int stage = 0x7f0c0021;
		public static final int gameVideo = 0x7f0c0020;
		public static final int imgMiniGameEffect = 0x7f0c0022;
		public static final int imgMiniGameTimeGage = 0x7f0c0023;
		public static final int imgMiniGameTimeGageBg = 0x7f0c0024;
		public static final int txtMiniGameStageTimer = 0x7f0c0025;
		public static final int txtMiniGamePoint = 0x7f0c0026;
		public static final int txtMiniGameLife = 0x7f0c0027;
		public static final int txtMiniGameGameTimer = 0x7f0c0028;
		public static final int btnMiniGameLeft = 0x7f0c0029;
		public static final int btnMiniGameMiddle = 0x7f0c002a;
		public static final int btnMiniGameRight = 0x7f0c002b;
		public static final int btnMiniGameScissors = 0x7f0c0072;
		public static final int btnMiniGameRock = 0x7f0c0073;
		public static final int btnMiniGamePaper = 0x7f0c0074;
		public static final int imgShezRPS = 0x7f0c0070;
		public static final int rpsGroups = 0x7f0c0071;
		public static final int txtMiniGameTimer = 0x7f0c004b;
		public static final int layoutGameTop = 0x7f0c004a;
		public static final int btnPaparazzo = 0x7f0c0075;
		public static final int btnBalloon = 0x7f0c0076;
		public static final int btnGlass = 0x7f0c0077;
		public static final int btnCharm = 0x7f0c0078;
		public static final int btnOrder = 0x7f0c0079;
	}

	public static final class layout {
		public static final int balloon = 0x7f03000a;
		public static final int charm = 0x7f03000b;
		public static final int main = 0x7f030019;
		public static final int minigame_main = 0x7f030040;
		public static final int order = 0x7f03001b;
		public static final int paparazzo = 0x7f03001c;
		public static final int rps = 0x7f03001f;
		public static final int dialog = 0x7f03000e;
		public static final int dialog_date = 0x7f03000f;
		public static final int glass = 0x7f030013;
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f090000;
		public static final int ga_reportUncaughtExceptions = 0x7f090001;
		public static final int ga_debug = 0x7f090002;
	}

	public static final class raw {
		public static final int balloon_bg = 0x7f060000;
		public static final int balloon_great = 0x7f060001;
		public static final int balloon_pop = 0x7f060002;
		public static final int order_bg = 0x7f06000a;
		public static final int order_eft = 0x7f06000b;
		public static final int rps = 0x7f06000f;
		public static final int charm_bg = 0x7f060003;
		public static final int paparazzi_bg = 0x7f06000c;
		public static final int paparazzi_shutter = 0x7f06000d;
		public static final int glass_bg = 0x7f060006;
		public static final int glass_hand = 0x7f060008;
		public static final int glass_create = 0x7f060007;
	}
}
