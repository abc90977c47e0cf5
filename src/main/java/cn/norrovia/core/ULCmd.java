/*
 * Holds the route strings, all starting with /c/, that name messages. The MSG_CMD_ group and the
 * REMSG_CMD_ group are separate constant sets. Routes from the second group are passed to
 * NorroViaManager.JsonRpcCall, as ULCallBackManager does with REMSG_CMD_ADVSHOWRESULT and a {code,
 * msg, advData} payload. Every value is a plain string constant, so its exact text, including
 * capitalisation, is what identifies the message.
 */
package cn.norrovia.core;

/**
 * 消息指令路由定义类
 */
public class ULCmd {
    /**************************** 子游戏>>>渠道SDK ****************************/
    public static final String MSG_CMD_GETCHANNELID = "/c/getChannelId";
    public static final String MSG_CMD_SETVERSION = "/c/setVersion";
    /**
     * Capitalisation varies between routes (/c/LoginUIInited and /c/OpenLogin here, /c/login
     * below), so copy a value exactly as written.
     */
    public static final String MSG_CMD_LOGINUIINITED = "/c/LoginUIInited";
    public static final String MSG_CMD_OPENLOGIN = "/c/OpenLogin";
    public static final String MSG_CMD_LOGIN = "/c/login";
    public static final String MSG_CMD_AUTHQUIT = "/c/authQuit";
    public static final String MSG_CMD_LEVELUP = "/c/levelUp";
    public static final String MSG_CMD_EXIST = "/c/Exist";
    public static final String MSG_CMD_PAUSEGAME = "/c/pauseGame";
    public static final String MSG_CMD_ENDSTATE = "/c/endStage";
    public static final String MSG_CMD_ENDGAME = "/c/endGame";
    public static final String MSG_CMD_RETURNMAINSCENE = "/c/returnMainScene";
    public static final String MSG_CMD_OPENPAY = "/c/openPay";
    public static final String MSG_CMD_OPENMEMBERCENTER = "/c/openMemberCenter";
    public static final String MSG_CMD_OPENBBS = "/c/OpenBBS";
    public static final String MSG_CMD_EXCHANGEGIFT = "/c/exchangeGift";
    public static final String MSG_CMD_OPENSHARE = "/c/openShare";
    public static final String MSG_CMD_SETCHARINFO = "/c/setCharInfo";
    public static final String MSG_CMD_OPENWEB = "/c/OpenWeb";
    public static final String MSG_CMD_OPENPLATFORM = "/c/openPlatform";
    public static final String MSG_CMD_OPENMOREGAME = "/c/openMoreGame";
    public static final String MSG_CMD_OPENABOUT = "/c/OpenAbout";
    /**
     * Same string as REMSG_CMD_EXITGAME, so the route alone does not tell the two constants apart.
     */
    public static final String MSG_CMD_EXITGAME = "/c/exitGame";
    public static final String MSG_CMD_CLOSEADV = "/c/closeAdv";
    public static final String MSG_CMD_OPENADV = "/c/openAdv";
    public static final String MSG_CMD_OPENWEBVIEW = "/c/ulWebView";
    public static final String MSG_CMD_OPENULMOREGAME = "/c/openUlMoreGame";
    /**
     * Same string as REMSG_CMD_USECDKEY below; results use the separate routes
     * REMSG_CMD_RESULTUSECDKEY and REMSG_CMD_RESULTGETCDKEY.
     */
    public static final String MSG_CMD_GETCDKEY = "/c/getCdkey";
    public static final String MSG_CMD_USECDKEY = "/c/useCdkey";

    // SDK接受消息头
    public static final String REMSG_CMD_MEGADATASERVER = "/c/megadataServer"; //数据统计服务
    public static final String REMSG_CMD_GETUSERINFO = "/c/getuserInfo";
    public static final String REMSG_CMD_ISLOGINRESULT = "/c/isLoginResult";
    /**
     * Identical to MSG_CMD_EXITGAME.
     */
    public static final String REMSG_CMD_EXITGAME = "/c/exitGame";
    public static final String REMSG_CMD_COPCONFIG = "/c/copConfig";
    public static final String REMSG_CMD_SHARERESULT = "/c/shareResult";
    /**
     * Identical to MSG_CMD_USECDKEY.
     */
    public static final String REMSG_CMD_USECDKEY = "/c/useCdkey";

    //用户登录、退出等登录相关回调
    public static final String REMSG_CMD_CHANNELINFORESULT = "/c/channelInfoResult";
    public static final String REMSG_CMD_CHANNELIDRESULT = "/c/channelIdResult";
    public static final String REMSG_CMD_RESULTADDADV = "/c/resultAddAdv";
    public static final String REMSG_CMD_USERINFORESULT = "/c/userInfoResult";
    public static final String REMSG_CMD_GIFTSHOWRESULT = "/c/giftShowResult"; //礼包赠送结果
    public static final String REMSG_CMD_RESULTUSECDKEY = "/c/resultUseCdkey";
    public static final String REMSG_CMD_RESULTGETCDKEY = "/c/resultGetCdkey";

    /**
     * Routes for the stages of a login: result, cancel, success, SDK failure and logout.
     */
    public static final String REMSG_CMD_LOGINRESULT = "/c/loginResult";   //用户事件回调
    public static final String REMSG_CMD_LOGINCANCEL = "/c/loginCancel";
    public static final String REMSG_CMD_LOGINSUCCESS = "/c/loginSuccess"; //服务器返回最终外显用户名
    public static final String REMSG_CMD_LOGINSDKFAILED = "/c/loginSdkFailed"; //SDK登录失败
    public static final String REMSG_CMD_LOGINLOGOUT = "/c/loginLogout";

    public static final String REMSG_CMD_RESULTPOINT = "/c/resultPoint";
    public static final String REMSG_CMD_RESULTCONSUME = "/c/resultConsume";


    public static final String REMSG_CMD_PREPAYRESULT = "/c/prePayResult";//拉取SDK官方支付前返回SDK账户信息,发送SDK服务器需要的信息
    /**
     * Payment outcomes are split into separate routes for success, error and cancel, next to the
     * general pay result.
     */
    public static final String REMSG_CMD_PAYRESULT = "/c/payResult";
    public static final String REMSG_CMD_PAYMENTSUCCESS = "/c/paymentSuccess";//支付成功
    public static final String REMSG_CMD_PAYMENTERROR = "/c/paymentError";
    public static final String REMSG_CMD_PAYMENTCANCEL = "/c/paymentCancel";

    // SDK拉取广告回调
    public static final String REMSG_CMD_ADVSHOWRESULT = "/c/advShowResult";

    public static final String REMSG_CMD_GAMEHELP = "/c/gameHelp";
    public static final String REMSG_CMD_GAMEABOUT = "/c/gameAbout";
    public static final String REMSG_CMD_PUSHREWARDS = "/c/pushRewards";  //免费礼包领取
    public static final String REMSG_CMD_LIFECYCLE = "/c/lifeCycle";
    public static final String REMSG_CMD_RESUMESOUND = "/c/resumeSound";
    public static final String REMSG_CMD_PAUSESOUND = "/c/pauseSound";
    public static final String REMSG_CMD_ONLINEDATA = "/c/onlineData";
}
