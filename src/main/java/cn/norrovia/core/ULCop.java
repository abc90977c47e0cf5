/*
 * Builds a query URL from the config and device identifiers, fetches it on a background thread,
 * and keeps the parsed JSON reply in static state. initCopInfo must run first: it builds the URL,
 * then starts the thread, whose callbacks set copRequestResult and call setCopJsonObject.
 * getCopJsonObject returns null until a reply has parsed. Every outcome of the request is reported
 * once through ULAccountTask.postData with the result string.
 */
package cn.norrovia.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.norrovia.core.myinterface.ULOkgo;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.ULGetSign;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import okhttp3.Call;
import okhttp3.Response;

public class ULCop {
	private static String TAG = "ULCop";
	
	private static JsonObject copJsonObject = null;
	private static String copRequestUrl = "";
	private static boolean copInitFlag = false;
	/**
	 * Starts as "default" and becomes "failed" or "success" once the background request ends, so
	 * "default" means no outcome yet.
	 */
	public static String copRequestResult = "default";
	/**
	 * Stays empty unless a signature was found, and keeps its last value if a later lookup finds
	 * none.
	 */
	public static String signmd5 = "";

    // 0:不使用cop 1:使用cop
    private static String isUseCop = "1";
    // 0:线上环境 1:debug环境
    private static String isUseCopDebug = "0";

	/**
	 * Assigns isUseCopDebug and signmd5 as side effects. Returns an empty string if any step
	 * throws. The local copRequestUrl hides the static field, so the caller must store the result.
	 */
	public static String getRequestUrl(JsonObject configJson, Context context){
		String copRequestUrl = "";

        try {
            String copAddr = ULTool.GetJsonVal(configJson,"cop_addr","http://cop.example/getdata/");
            isUseCopDebug = ULTool.GetJsonVal(configJson,"isUseCopDebug","0");
            // Debug mode only swaps which config key supplies the base address; every other
            // parameter is the same.
            if("1".equals(isUseCopDebug)){
                copAddr = ULTool.GetJsonVal(configJson,"cop_debug_addr","http://203.0.113.10:3216/getdatadebug/");
            }
            // Zone and carrier ids are appended straight after the channel and game ids with no
            // separator, so game id "12" with carrier "05" sends gameid=1205.
            String zoneid = ULTool.GetJsonVal(configJson,"cop_zone_id","");
            String carrierid = ULTool.GetJsonVal(configJson,"cop_carrier_id","");

            String copGameId = ULTool.GetJsonVal(configJson,"cop_game_id","-1");
            String copChannelId = ULTool.GetJsonVal(configJson,"cop_channel_id","-1");

            String softVersion = ULTool.GetJsonVal(configJson,"cop_version","");

            // Only the first MD5 signature entry is used.
            if (ULGetSign.getSignInfo(context,"MD5").size() > 0)
                signmd5 = ULGetSign.getSignInfo(context,"MD5").get(0);

            String imsi = ULTool.getIMSI(context);
            String iccid = ULTool.getSimSerialNumber(context);
            String UDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Spaces in the model name become underscores so it can sit in the query string
            // unencoded.
            String deviceType = Build.MODEL.replace(' ','_');
            copRequestUrl = copAddr+"?gameid="+copGameId+carrierid+"&version="+softVersion+"&signmd5="+signmd5+"&qudao="+copChannelId+zoneid+"&uid="+UDID;
            copRequestUrl += "&os="+"android-"+ Build.VERSION.RELEASE+"&devices="+deviceType+"&imsi="+imsi+"&iccid="+iccid;
            ULLog.d(TAG,"copRequestUrl------->"+copRequestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copRequestUrl;
	}

    /**
     * 合规接口初始化
     */
    public static void initCopInfo(final Context context) {
    	final JsonObject configJson = ULConfig.getConfigJsonObject();
        isUseCop = ULTool.GetJsonVal(configJson, "isUseCop", "1");
        if ("0".equals(isUseCop)){
            ULLog.e(TAG, "cop is unavailable!");
        }else {
        	// The URL is built on the calling thread and stored in the static field before the
        	// worker thread reads it.
        	copRequestUrl = getRequestUrl(configJson, context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //先检查网络是否可用
                    if (!ULTool.isNetworkAvailable(context)) {
                        ULLog.e(TAG, "当前网络不可用，无法请求cop");
                        copRequestResult = "failed";
                        // The network check runs before any request, so with no connection the
                        // result is posted as failed at once.
                        ULAccountTask.postData(new String[]{String.valueOf(4), "coprequest", copRequestResult});
                        return;
                    }
                    // The string callback hands the response body to onSuccess as obj, so the
                    // String cast below relies on it.
                    ULOkgoUtils.doGet(copRequestUrl, context, ULOkgoUtils.getStringCallback(new ULOkgo() {
                        @Override
                        public void onSuccess(Object obj, Call call, Response response) {
                            if (null == obj) {
                                copRequestResult = "failed";
                                ULLog.e(TAG, "initCopInfo: cop result error!");
                                ULAccountTask.postData(new String[]{String.valueOf(4), "coprequest", copRequestResult});
                            } else {
                                try {
                                    String copInfoString = (String) obj;
                                    ULLog.e(TAG, String.format("initCopInfo: copInfoString Is [%s]", copInfoString));
                                    JsonObject jsonObject = JsonObject.readFrom(copInfoString);
                                    // code 为 -1 时视为请求失败
                                    int type = ULTool.GetJsonValInt(jsonObject, "code", 0);
                                    // A missing code reads as 0 and counts as success. The object
                                    // is stored even when code is -1, so getCopJsonObject then
                                    // returns the failure reply.
                                    copRequestResult = (type == -1) ? "failed" : "success";
                                    setCopJsonObject(jsonObject);

                                } catch (Exception e) {
                                    ULLog.e(TAG, "initCopInfo: JsonObject Read Failed!");
                                    copRequestResult = "failed";
                                    e.printStackTrace();
                                }

                                // Posted after the try/catch so parsed and unparsable replies are
                                // both reported.
                                ULAccountTask.postData(new String[]{String.valueOf(4), "coprequest", copRequestResult});
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            ULLog.e(TAG, "cop请求异常:"+e);
                            copRequestResult = "failed";
                            ULAccountTask.postData(new String[]{String.valueOf(4), "coprequest", copRequestResult});
                        }
                    }));
                }
            }).start();
        }
    }
	
	/**
     * 获取合规接口的返回数据
     */
    public static JsonObject getCopJsonObject() {
        // The flag only triggers a log; the caller still gets null before the first successful
        // parse.
        if (!copInitFlag) {
        	ULLog.e(TAG, "getCopJsonObject: copJsonObject Is Not Inited!");
        }
        return copJsonObject;
    }

    /**
     * 设置合规接口的返回数据
     */
    public static void setCopJsonObject(JsonObject copInfoJsonObject) {
    	copInitFlag = true;
        copJsonObject = copInfoJsonObject;
    }
}
