package com.fenbenix.sdk.account.analysis;

import java.util.HashMap;

public class AccountLog {

    public static void logAASTabClick(boolean isRisTab){
        // The tab is reported as "R" when true and "L" when false.
        ALYUtil.log("AUS_LR",isRisTab?"R":"L");
    }

    public static void logAASBack(boolean isRisTab){
        ALYUtil.log("AUS_LR_RETURN",isRisTab?"R":"L");
    }

    public static void logShowLoginUI(boolean isWXEnable){
        // The WeChat flag is sent as "1" when enabled and "0" when not.
        ALYUtil.log("AUS_SHOW",isWXEnable?"1":"0");
    }

    /**
     * Durations are sent as their decimal string, for example a useTime of 1500 becomes "1500".
     */
    public static void logLoginSuccess(int accountModel,long useTime){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(accountModel));
        config.put("T",String.valueOf(useTime));
        ALYUtil.log("AUS_LOGIN_S",config);
    }

    public static void logLoginFail(int accountModel,long useTime,String reason){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(accountModel));
        config.put("T",String.valueOf(useTime));
        // The reason is stored as given, including null, since HashMap accepts null values.
        config.put("R",reason);
        ALYUtil.log("AUS_LOGIN_F",config);
    }

    /**
     * The start and end values are sent separately as T1 and T2, and no difference is worked out
     * here.
     */
    public static void logThirdSdkLoginSuccess(int accountModel,long stime,long etime){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(accountModel));
        config.put("T1",String.valueOf(stime));
        config.put("T2",String.valueOf(etime));
        ALYUtil.log("AUS_LOGIN_S2TRD_S",config);

    }

    public static void logThirdSdkLoginFail(int accountModel,long stime,long etime,int reason){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(accountModel));
        config.put("T1",String.valueOf(stime));
        config.put("T2",String.valueOf(etime));
        // The int reason is converted to its decimal string, unlike the String reason used in
        // logLoginFail.
        config.put("R",String.valueOf(reason));
        ALYUtil.log("AUS_LOGIN_S2TRD_F",config);
    }


    public static void logLoginButtonClick(int accountModel){
        ALYUtil.log("AUS_CLI",getUserModeString(accountModel));
    }


    public static void logRegisterSuccess(long useTime){
        // Unlike the failure event, a successful registration sends the duration as a bare string
        // value rather than a map.
        ALYUtil.log("AUS_REG_S",String.valueOf(useTime));
    }

    public static void logRegisterFail(long useTime,String reason){
        HashMap<String,String> config = new HashMap<>();
        config.put("T",String.valueOf(useTime));
        config.put("R",reason);
        ALYUtil.log("AUS_REG_F",config);
    }


    public static void logUserCenterExit(int targetExit){
        HashMap<String,String> config = new HashMap<>();
        // The exit target is encoded with the same mode table as a login mode.
        config.put("I",getUserModeString(targetExit));
        ALYUtil.log("AUS_CENTER_RETURN",config);

    }

    public static void logUserDelAccountPage(){
        ALYUtil.log("AUS_ENTER_DEL");
    }

    public static void logUserDelAccountGiveUp(int userType){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(userType));
        ALYUtil.log("AUS_DEL_GIVEUP",config);
    }


    public static void logUserDelAccountConfirm(int userType){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(userType));
        ALYUtil.log("AUS_DEL_CONFIRM",config);

    }

    public static void logUserDelAccountConfirmAgain(int userType){
        HashMap<String,String> config = new HashMap<>();
        config.put("I",getUserModeString(userType));
        ALYUtil.log("AUS_DEL_CONFIRM_AGAIN",config);
    }

    //将登录方式转换为统计上报的编码
    private static String getUserModeString(int accountModel){
        // Mode 3 maps to "0", 1 to "1", 2 to "2", 6 to "3", 10 to "4" and 4 to "5". Any other
        // mode, such as 5, falls through to an empty string.
        if(accountModel == 3){
            return "0";
        }else if(accountModel == 1){
           return "1";
        }else if(accountModel == 2){
            return "2";
        }else if(accountModel == 6){
            return "3";
        }else if(accountModel == 10){
            return "4";
        }else if(accountModel == 4){
            return "5";
        }
        return "";
    }
}
