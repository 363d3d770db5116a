package com.mellario.wgyjtest.uc;

public final class R {
    public static final class attr {
    }

    public static final class color {
        public static final int statusBottomEva = 0x7f070003;
        public static final int statusBottomFB = 0x7f070002;
        public static final int statusBottomUnFB = 0x7f070001;
        public static final int statusTop = 0x7f070000;
        public static final int time = 0x7f070006;
        public static final int type = 0x7f070004;
        public static final int unfold = 0x7f070005;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040003;
        public static final int activity_vertical_margin = 0x7f040004;
        public static final int padding_large = 0x7f040002;
        public static final int padding_medium = 0x7f040001;
        public static final int padding_small = 0x7f040000;
    }

    public static final class drawable {
        public static final int dotline = 0x7f020000;
        public static final int ic_action_search = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int icon = 0x7f020003;
        public static final int onlinehelp_bg_banner = 0x7f020004;
        public static final int onlinehelp_bg_base = 0x7f020005;
        public static final int onlinehelp_bg_call = 0x7f020006;
        public static final int onlinehelp_bg_evaluate = 0x7f020007;
        public static final int onlinehelp_bg_input_add = 0x7f020008;
        public static final int onlinehelp_bg_input_contact = 0x7f020009;
        public static final int onlinehelp_bg_input_problem = 0x7f02000a;
        public static final int onlinehelp_bg_input_screenshot = 0x7f02000b;
        public static final int onlinehelp_bg_unfold = 0x7f02000c;
        public static final int onlinehelp_btn_back = 0x7f02000d;
        public static final int onlinehelp_btn_close_left = 0x7f02000e;
        public static final int onlinehelp_btn_close_left_normal = 0x7f02000f;
        public static final int onlinehelp_btn_close_left_press = 0x7f020010;
        public static final int onlinehelp_btn_close_right = 0x7f020011;
        public static final int onlinehelp_btn_close_right_normal = 0x7f020012;
        public static final int onlinehelp_btn_close_right_press = 0x7f020013;
        public static final int onlinehelp_btn_green = 0x7f020014;
        public static final int onlinehelp_btn_green_normal = 0x7f020015;
        public static final int onlinehelp_btn_green_press = 0x7f020016;
        public static final int onlinehelp_btn_white_short = 0x7f020017;
        public static final int onlinehelp_btn_white_short_normal = 0x7f020018;
        public static final int onlinehelp_btn_yellow = 0x7f020019;
        public static final int onlinehelp_btn_yellow_normal = 0x7f02001a;
        public static final int onlinehelp_btn_yellow_press = 0x7f02001b;
        public static final int onlinehelp_btn_yellow_short = 0x7f02001c;
        public static final int onlinehelp_btn_yellow_short_normal = 0x7f02001d;
        public static final int onlinehelp_btn_yellow_short_press = 0x7f02001e;
        public static final int onlinehelp_cbx_checked = 0x7f02001f;
        public static final int onlinehelp_cbx_default = 0x7f020020;
        public static final int onlinehelp_cbx_normal = 0x7f020021;
        public static final int onlinehelp_ic_call_normal = 0x7f020022;
        public static final int onlinehelp_ic_call_selected = 0x7f020023;
        public static final int onlinehelp_ic_cmt_img = 0x7f020024;
        public static final int onlinehelp_ic_cmt_img_ = 0x7f020025;
        public static final int onlinehelp_ic_evaluated = 0x7f020026;
        public static final int onlinehelp_ic_launcher = 0x7f020027;
        public static final int onlinehelp_ic_leave_msg_normal = 0x7f020028;
        public static final int onlinehelp_ic_leave_msg_selected = 0x7f020029;
        public static final int onlinehelp_ic_note = 0x7f02002a;
        public static final int onlinehelp_ic_people = 0x7f02002b;
        public static final int onlinehelp_ic_query = 0x7f02002c;
        public static final int onlinehelp_ic_replied = 0x7f02002d;
        public static final int onlinehelp_line_yellow = 0x7f02002e;
        public static final int start = 0x7f02002f;
        public static final int uc = 0x7f020030;
    }

    public static final class id {
        public static final int back = 0x7f080034;
        public static final int backgame = 0x7f080002;
        public static final int btnAbout = 0x7f080009;
        public static final int btnAdd = 0x7f080027;
        public static final int btnBack = 0x7f080014;
        public static final int btnCall = 0x7f080010;
        public static final int btnClear = 0x7f080016;
        public static final int btnClose = 0x7f08000d;
        public static final int btnEnterPay = 0x7f080004;
        public static final int btnEnterUserCenter = 0x7f080006;
        public static final int btnEvaluate = 0x7f080028;
        public static final int btnExit = 0x7f080015;
        public static final int btnExitSDK = 0x7f080008;
        public static final int btnLeaveMsg = 0x7f08000f;
        public static final int btnLogout = 0x7f080007;
        public static final int btnQueryMsg = 0x7f08000e;
        public static final int btnScreenshot1 = 0x7f08001d;
        public static final int btnScreenshot2 = 0x7f08001c;
        public static final int btnScreenshot3 = 0x7f08001b;
        public static final int btnwaEnterPay = 0x7f080005;
        public static final int container = 0x7f08000c;
        public static final int containerCall = 0x7f080011;
        public static final int containerLeaveMsg = 0x7f080012;
        public static final int etAdd = 0x7f080023;
        public static final int etContact = 0x7f08001f;
        public static final int etProblem = 0x7f080019;
        public static final int gameLoginBtn = 0x7f08000a;
        public static final int hide_layout_opt = 0x7f080021;
        public static final int hide_layout_title = 0x7f080013;
        public static final int imageView1 = 0x7f080035;
        public static final int itemContainer = 0x7f080020;
        public static final int layoutAdd = 0x7f080022;
        public static final int layoutGameContainer = 0x7f080003;
        public static final int list_flash = 0x7f08000b;
        public static final int note = 0x7f08001e;
        public static final int pwa = 0x7f080033;
        public static final int radio10 = 0x7f08002e;
        public static final int radio100 = 0x7f080032;
        public static final int radio20 = 0x7f08002f;
        public static final int radio30 = 0x7f080030;
        public static final int radio50 = 0x7f080031;
        public static final int radio6 = 0x7f08002d;
        public static final int radioGroup1 = 0x7f08002c;
        public static final int rbGroup = 0x7f080024;
        public static final int rbNo = 0x7f080026;
        public static final int rbYes = 0x7f080025;
        public static final int textView1 = 0x7f080000;
        public static final int textView2 = 0x7f080001;
        public static final int tvCall = 0x7f080017;
        public static final int tvProblem = 0x7f08002b;
        public static final int tvStatusBottom = 0x7f08002a;
        public static final int tvStatusTop = 0x7f080029;
        public static final int tvTextNum = 0x7f08001a;
        public static final int tvTime = 0x7f080018;
    }

    public static final class layout {
        public static final int aboutdemo = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int game = 0x7f030002;
        public static final int login = 0x7f030003;
        public static final int main = 0x7f030004;
        public static final int onlinehelp_activity_main = 0x7f030005;
        public static final int onlinehelp_activity_query_msg = 0x7f030006;
        public static final int onlinehelp_view_call = 0x7f030007;
        public static final int onlinehelp_view_call_ = 0x7f030008;
        public static final int onlinehelp_view_leave_msg = 0x7f030009;
        public static final int onlinehelp_view_query_msg_item_content = 0x7f03000a;
        public static final int onlinehelp_view_query_msg_item_title = 0x7f03000b;
        public static final int paywithamount = 0x7f03000c;
        public static final int splashscreen = 0x7f03000d;
    }

    public static final class string {
        public static final int action_settings = 0x7f050002;
        public static final int add = 0x7f050010;
        public static final int app_name = 0x7f050001;
        public static final int back = 0x7f050006;
        public static final int button_cancel = 0x7f05001b;
        public static final int button_ok = 0x7f05001a;
        public static final int callPhoneNO = 0x7f050018;
        public static final int callPhoneNum = 0x7f050015;
        public static final int callServerTime = 0x7f050016;
        public static final int certificate = 0x7f05000d;
        public static final int clear = 0x7f050011;
        public static final int commit = 0x7f05000e;
        public static final int confirm_exit = 0x7f05001d;
        public static final int evaluate = 0x7f05000f;
        public static final int evaluateNo = 0x7f050013;
        public static final int evaluateYes = 0x7f050012;
        public static final int exit = 0x7f050005;
        public static final int hello = 0x7f050000;
        public static final int information = 0x7f05001c;
        public static final int mainTitle = 0x7f050004;
        public static final int menuCall = 0x7f050008;
        public static final int menuLeaveMsg = 0x7f050007;
        public static final int msgContact = 0x7f05000c;
        public static final int msgInputHint = 0x7f050009;
        public static final int msgQuery = 0x7f050003;
        public static final int msgScreenshot = 0x7f05000a;
        public static final int msgTip = 0x7f05000b;
        public static final int please = 0x7f050014;
        public static final int textNum = 0x7f050019;
        public static final int timeContent = 0x7f050017;
    }

    public static final class style {
        public static final int AppTheme = 0x7f060000;
        public static final int ImTheme = 0x7f060001;
        public static final int icCmtMsg = 0x7f060005;
        public static final int menu = 0x7f060004;
        public static final int titleMain = 0x7f060002;
        public static final int titleQueryMsg = 0x7f060003;
    }
}
