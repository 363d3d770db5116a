package com.valsalio.sdk.im;

public final class R {

    public static final class attr {}

    public static final class color {
        public static final int statusBottomEva = 2131165187;
        public static final int statusBottomFB = 2131165186;
        public static final int statusBottomUnFB = 2131165185;
        public static final int statusTop = 2131165184;
        public static final int time = 2131165190;
        public static final int type = 2131165188;
        public static final int unfold = 2131165189;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968579;
        public static final int activity_vertical_margin = 2130968580;
        public static final int padding_large = 2130968578;
        public static final int padding_medium = 2130968577;
        public static final int padding_small = 2130968576;
    }

    public static final class drawable {

        public static final int dotline = 2130837504;
        public static final int ic_action_search = 2130837505;
        public static final int ic_launcher = 2130837506;
        public static final int icon = 2130837507;
        public static final int onlinehelp_bg_banner = 2130837508;
        public static final int onlinehelp_bg_base = 2130837509;
        public static final int onlinehelp_bg_call = 2130837510;
        public static final int onlinehelp_bg_evaluate = 2130837511;
        public static final int onlinehelp_bg_input_add = 2130837512;
        public static final int onlinehelp_bg_input_contact = 2130837513;
        public static final int onlinehelp_bg_input_problem = 2130837514;
        public static final int onlinehelp_bg_input_screenshot = 2130837515;
        public static final int onlinehelp_bg_unfold = 2130837516;
        public static final int onlinehelp_btn_back = 2130837517;
        public static final int onlinehelp_btn_close_left = 2130837518;
        public static final int onlinehelp_btn_close_left_normal = 2130837519;
        public static final int onlinehelp_btn_close_left_press = 2130837520;
        public static final int onlinehelp_btn_close_right = 2130837521;
        public static final int onlinehelp_btn_close_right_normal = 2130837522;
        public static final int onlinehelp_btn_close_right_press = 2130837523;
        public static final int onlinehelp_btn_green = 2130837524;
        public static final int onlinehelp_btn_green_normal = 2130837525;
        public static final int onlinehelp_btn_green_press = 2130837526;
        public static final int onlinehelp_btn_white_short = 2130837527;
        public static final int onlinehelp_btn_white_short_normal = 2130837528;
        public static final int onlinehelp_btn_yellow = 2130837529;
        public static final int onlinehelp_btn_yellow_normal = 2130837530;
        public static final int onlinehelp_btn_yellow_press = 2130837531;
        public static final int onlinehelp_btn_yellow_short = 2130837532;
        public static final int onlinehelp_btn_yellow_short_normal = 2130837533;
        public static final int onlinehelp_btn_yellow_short_press = 2130837534;
        public static final int onlinehelp_cbx_checked = 2130837535;
        public static final int onlinehelp_cbx_default = 2130837536;
        public static final int onlinehelp_cbx_normal = 2130837537;
        public static final int onlinehelp_ic_call_normal = 2130837538;
        public static final int onlinehelp_ic_call_selected = 2130837539;
        public static final int onlinehelp_ic_cmt_img = 2130837540;
        public static final int onlinehelp_ic_cmt_img_ = 2130837541;
        public static final int onlinehelp_ic_evaluated = 2130837542;
        public static final int onlinehelp_ic_launcher = 2130837543;
        public static final int onlinehelp_ic_leave_msg_normal = 2130837544;
        public static final int onlinehelp_ic_leave_msg_selected = 2130837545;
        public static final int onlinehelp_ic_note = 2130837546;
        public static final int onlinehelp_ic_people = 2130837547;
        public static final int onlinehelp_ic_query = 2130837548;
        public static final int onlinehelp_ic_replied = 2130837549;
        public static final int onlinehelp_line_yellow = 2130837550;
        public static final int start = 2130837551;
        public static final int uc = 2130837552;
    }

    public static final class id {

        public static final int back = 2131230772;
        public static final int backgame = 2131230722;
        public static final int btnAbout = 2131230729;
        public static final int btnAdd = 2131230759;
        public static final int btnBack = 2131230740;
        public static final int btnCall = 2131230736;
        public static final int btnClear = 2131230742;
        public static final int btnClose = 2131230733;
        public static final int btnEnterPay = 2131230724;
        public static final int btnEnterUserCenter = 2131230726;
        public static final int btnEvaluate = 2131230760;
        public static final int btnExit = 2131230741;
        public static final int btnExitSDK = 2131230728;
        public static final int btnLeaveMsg = 2131230735;
        public static final int btnLogout = 2131230727;
        public static final int btnQueryMsg = 2131230734;
        public static final int btnScreenshot1 = 2131230749;
        public static final int btnScreenshot2 = 2131230748;
        public static final int btnScreenshot3 = 2131230747;
        public static final int btnwaEnterPay = 2131230725;
        public static final int container = 2131230732;
        public static final int containerCall = 2131230737;
        public static final int containerLeaveMsg = 2131230738;
        public static final int etAdd = 2131230755;
        public static final int etContact = 2131230751;
        public static final int etProblem = 2131230745;
        public static final int gameLoginBtn = 2131230730;
        public static final int hide_layout_opt = 2131230753;
        public static final int hide_layout_title = 2131230739;
        public static final int imageView1 = 2131230773;
        public static final int itemContainer = 2131230752;
        public static final int layoutAdd = 2131230754;
        public static final int layoutGameContainer = 2131230723;
        public static final int list_flash = 2131230731;
        public static final int note = 2131230750;
        public static final int pwa = 2131230771;
        public static final int radio10 = 2131230766;
        public static final int radio100 = 2131230770;
        public static final int radio20 = 2131230767;
        public static final int radio30 = 2131230768;
        public static final int radio50 = 2131230769;
        public static final int radio6 = 2131230765;
        public static final int radioGroup1 = 2131230764;
        public static final int rbGroup = 2131230756;
        public static final int rbNo = 2131230758;
        public static final int rbYes = 2131230757;
        public static final int textView1 = 2131230720;
        public static final int textView2 = 2131230721;
        public static final int tvCall = 2131230743;
        public static final int tvProblem = 2131230763;
        public static final int tvStatusBottom = 2131230762;
        public static final int tvStatusTop = 2131230761;
        public static final int tvTextNum = 2131230746;
        public static final int tvTime = 2131230744;
    }

    public static final class layout {

        public static final int aboutdemo = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int game = 2130903042;
        public static final int login = 2130903043;
        public static final int main = 2130903044;
        public static final int onlinehelp_activity_main = 2130903045;
        public static final int onlinehelp_activity_query_msg = 2130903046;
        public static final int onlinehelp_view_call = 2130903047;
        public static final int onlinehelp_view_call_ = 2130903048;
        public static final int onlinehelp_view_leave_msg = 2130903049;
        public static final int onlinehelp_view_query_msg_item_content = 2130903050;
        public static final int onlinehelp_view_query_msg_item_title = 2130903051;
        public static final int paywithamount = 2130903052;
        public static final int splashscreen = 2130903053;
    }

    public static final class string {

        public static final int action_settings = 2131034114;
        public static final int add = 2131034128;
        public static final int app_name = 2131034113;
        public static final int back = 2131034118;
        public static final int button_cancel = 2131034139;
        public static final int button_ok = 2131034138;
        public static final int callPhoneNO = 2131034136;
        public static final int callPhoneNum = 2131034133;
        public static final int callServerTime = 2131034134;
        public static final int certificate = 2131034125;
        public static final int clear = 2131034129;
        public static final int commit = 2131034126;
        public static final int confirm_exit = 2131034141;
        public static final int evaluate = 2131034127;
        public static final int evaluateNo = 2131034131;
        public static final int evaluateYes = 2131034130;
        public static final int exit = 2131034117;
        public static final int hello = 2131034112;
        public static final int information = 2131034140;
        public static final int mainTitle = 2131034116;
        public static final int menuCall = 2131034120;
        public static final int menuLeaveMsg = 2131034119;
        public static final int msgContact = 2131034124;
        public static final int msgInputHint = 2131034121;
        public static final int msgQuery = 2131034115;
        public static final int msgScreenshot = 2131034122;
        public static final int msgTip = 2131034123;
        public static final int please = 2131034132;
        public static final int textNum = 2131034137;
        public static final int timeContent = 2131034135;
    }

    public static final class style {

        public static final int AppTheme = 2131099648;
        public static final int ImTheme = 2131099649;
        public static final int icCmtMsg = 2131099653;
        public static final int menu = 2131099652;
        public static final int titleMain = 2131099650;
        public static final int titleQueryMsg = 2131099651;
    }
}
