package com.xy.awbt;

public final class R {
    public static final class attr {
    }
    public static final class color {
        /**  第三方SDK颜色   */
        public static final int huouniongame_center_accent=0x7f080000;
        public static final int huouniongame_center_normal=0x7f080001;
        public static final int huouniongame_center_white = 0x7f080002;
        public static final int huouniongame_sdk_black = 0x7f080003;
    }
    public static final class drawable {
        public static final int huouniongame_sdk_float_ic_action_cancel=0x7f020000;
        public static final int huouniongame_sdk_float_ic_back=0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int icon = 0x7f020003;
    }
    
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int pre_channelId = 0x7f060001;
        public static final int suffix_pay_url = 0x7f060002;
        public static final int platform = 0x7f060003;
        public static final int talkingdata_id = 0x7f060004;
        public static final int bugly_id = 0x7f060005;
        public static final int appSecret = 0x7f060006;
        public static final int appId = 0x7f060007;

        /** 基本 */
        public static final int default_ok = 0x7f060008;
        public static final int default_cancel = 0x7f060009;
        /** 闪屏等待 */
        public static final int master_splash = 0x7f06000a;
        /**登录相关字符串 */
        public static final int master_login_title = 0x7f06000b;
        public static final int master_login_switch_title = 0x7f06000c;
        public static final int master_login_account = 0x7f06000d;
        public static final int master_login_pwd = 0x7f06000e;
        public static final int master_login = 0x7f06000f;
        public static final int master_cancel = 0x7f060010;
        public static final int master_login_explain = 0x7f060011;
        public static final int master_enter = 0x7f060012;
        /**充值相关字符串 */
        public static final int master_pay_verify_info = 0x7f060013;
        public static final int master_pay_perfect_card_info = 0x7f060014;
        public static final int master_pay_card_number = 0x7f060015;
        public static final int master_pay_id = 0x7f060016;
        public static final int master_pay_name = 0x7f060017;
        public static final int master_pay_phone = 0x7f060018;
        public static final int master_pay_code = 0x7f060019;
    }
    public static final class xml {
        /** 网络安全配置 */
     public static final int network_config = 0x7f050000;
    }
    
    public static final class layout {
        public static final int huouniongame_center_risk_activity_float_web = 0x7f030000;
        public static final int master_ui_login = 0x7f030001;
        public static final int master_ui_pay = 0x7f030002;
        public static final int master_ui_splash = 0x7f030003;
    }
    
    public static final class id {
        public static final int huo_sdk_rl_top=0x7f090000;
        public static final int huo_sdk_iv_return=0x7f090001;
        public static final int huo_sdk_tv_back=0x7f090002;
        public static final int huo_sdk_tv_charge_title=0x7f090003;
        public static final int huo_sdk_iv_cancel=0x7f090004;
        public static final int huo_sdk_wv_content=0x7f090005;

        public static final int master_login_title = 0x7f090006;
        public static final int master_account = 0x7f090007;
        public static final int master_pwd = 0x7f090008;
        public static final int master_login = 0x7f090009;
        public static final int master_cancel = 0x7f09000a;
        public static final int master_login_explain = 0x7f09000b;
        /** 下面是充值界面相关*/
        public static final int ll_master_card = 0x7f09000d;
        public static final int tv_master_pay_info = 0x7f09000c;
        public static final int et_master_bank = 0x7f09000e;
        public static final int et_master_id = 0x7f09000f;
        public static final int et_master_name = 0x7f090010;
        public static final int et_master_phone = 0x7f090011;
        public static final int btn_master_enter = 0x7f090012;
        public static final int btn_master_cancel = 0x7f090013;
        public static final int ll_master_code = 0x7f090014;
        public static final int et_master_code = 0x7f090015;
        public static final int btn_master_code_enter = 0x7f090016;
        public static final int btn_master_code_cancel = 0x7f090017;
    }
    
    public static final class anim {
        public static final int huouniongame_center_dialog_enter=0x7f040000;
        public static final int huouniongame_center_dialog_exit=0x7f040001;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }

}
