/*
 * Shared string constants: a WeChat app id and SP-prefixed keys for user agreement, recommendation
 * display, version info, teenager mode and its password.
 */
package com.example.mhua360;

public class Constant {

    public static final String WX_ID = "YOUR_WX_APP_ID";

    public final static String SP_USER_AGREE = "user_agree";//用户协议
    public final static String SP_SWITCH_RECOMMEND = "switch_recommend";//显示推荐
    public final static String SP_VERSION_INFO = "version_info";//版本信息
    public final static String SP_TEENAGER_MODEL = "teenager_model";//是否青少年模式
    public final static String SP_TEENAGER_MODEL_PW = "teenager_model_pw";//青少年模式密码

}
