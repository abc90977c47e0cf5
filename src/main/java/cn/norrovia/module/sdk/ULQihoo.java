/*
 * Connects the game framework to the Qihoo game-center SDK (Matrix) for login, account switching,
 * payment and exit. Initialization registers a pay event listener and hands the game activity and
 * a callback to Matrix on the main thread. A pay request looks up the product by payId in the
 * configured pay table. With no user id yet, it reports failure and starts login, whose callback
 * stores the access token and fetches the id; otherwise it opens the pay screen. Dispatcher
 * callbacks map SDK results to framework pay and exit states, while the session state (token, user
 * id, current pay params, price) lives in static fields shared by these paths.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULHttpListener;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class ULQihoo extends ULModuleBaseSdk implements ULILifeCycle{


	private static final String TAG = "ULQihoo";
	/**
	 * Filled lazily by getPayInfoObj from the config key qihoo_pay_info; while that key is absent
	 * it stays null and is read again on each call.
	 */
	private static JsonObject qihooPayInfoObj = null;
	private static JsonValue exitParams = null;
	/**
	 * Params of the pay request in progress, set in onOpenPay and read by the pay callback and
	 * rpcCall, so a new request replaces the one still awaiting a result.
	 */
	private static JsonObject mParms = null;
	public static JsonValue orderParms = null;
	public static SdkHttpTask sSdkHttpTask;
	/**
	 * Read once when the class is initialized, so every intent, toast and Matrix call below uses
	 * the activity current at that moment.
	 */
	public static Activity _self = NorroViaManager.getGameActivity();
	public static boolean mIsInOffline = true;
	protected static String mAccessToken = null;
	public static long loginTime = 0;
	/**
	 * An empty string means no user id is known; onOpenPay uses that to choose login over payment.
	 */
	public static String qid = "";
	public static boolean isOnLine = false;
	public static JsonObject nowPayInfo = null;
	public static boolean isLogin = false;
	/**
	 * Price text from the pay table, kept so onPayResult can report it divided by 100.
	 */
	private static String mPrice = "";
	/**
	 * Builds the user-info URL from the configured address (or the default) plus the current
	 * access token and fields=id, clears qid, then issues a GET. The response handler stores the
	 * returned id in qid and shows a toast asking the player to buy again. The value returned is
	 * whatever qid holds when doGet returns.
	 */
	public static String getUserInfo(final boolean isLogin_) {
		ULLog.e("fuck360","getUserInfo");
		String requestUrl = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "qihoo_user_addr", "https://openapi.360.cn/user/me.json") + "?access_token=" + mAccessToken + "&fields=id";
		qid = "";
		sSdkHttpTask = new SdkHttpTask(_self);
		sSdkHttpTask.doGet(new ULHttpListener() {
			@Override
			public void onResponse(String response) {
				qid  = ULTool.GetJsonVal(JsonObject.readFrom(response), "id", "");
				ULLog.e("fuck360","finishLoginTime"+System.currentTimeMillis());
				Toast.makeText(_self,"360账户登录完成，请重新购买！", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled() {
				sSdkHttpTask = null;
			}
		}, requestUrl);
		return qid;
	}
	/**
	 * Unless the result counts as cancelled, marks the session online, extracts the access token
	 * and, if one was found, records the login time and requests the user id; an empty token only
	 * shows a toast.
	 */
	public static IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (!isCancelLogin(data)) {
				mIsInOffline = false;
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					loginTime = System.currentTimeMillis();
					qid = getUserInfo(true);
					ULLog.e("fuck360","mLoginCallbackqid--->"+qid);
				} else {
					Toast.makeText(_self, "get access_token failed!", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Same request as getUserInfo(boolean) but without the log line and toast in the response
	 * handler; used after an account switch.
	 */
	public static String getUserInfo() {
		ULLog.e("fuck360","getUserInfo");
		String requestUrl = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "qihoo_user_addr", "https://openapi.360.cn/user/me.json") + "?access_token=" + mAccessToken + "&fields=id";
		qid = "";
		sSdkHttpTask = new SdkHttpTask(_self);
		sSdkHttpTask.doGet(new ULHttpListener() {
			@Override
			public void onResponse(String response) {
				qid  = ULTool.GetJsonVal(JsonObject.readFrom(response), "id", "");
			}
			@Override
			public void onCancelled() {
				sSdkHttpTask = null;
			}
		}, requestUrl);
		return qid;
	}

	/**
	 * Passed to Matrix.setActivity; only event code 258, the same function code the switch-account
	 * intent carries, starts an account switch in the current orientation.
	 */
	protected static CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int what, String args) {
			switch (what) {
			case 258:
				doSdkSwitchAccount(getLandscape(context));
			default:
				break;
			}
		}
	};


	/**
	 * A null context gives false; otherwise the orientation comes from _self's configuration, not
	 * from the given context.
	 */
	protected static boolean getLandscape(Context context) {
		if(context != null) {
			return _self.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
		else return false;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {
		// Matrix.destroy needs the activity, so it is skipped when none was captured.
		if (_self != null) {
			// SDK退出清理
			Matrix.destroy(_self);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onAttachedToWindow() {

	}

	/**
	 * Uses the channel pay and exit priorities and registers the pay listener; Matrix.setActivity
	 * is posted to the main looper, so it runs on the UI thread after this method returns.
	 */
	@Override
	public void onInitModule() {
		ULLog.e(TAG, "init");
		ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
		ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);
		addListener();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Matrix.setActivity(_self, mSDKCallback, false);
			}
		});
	}

	private void addListener() {
		ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent event) {
						// Stopping immediate propagation keeps other listeners of
						// eventShowChannelPay from also handling the same pay request.
						event.stopImmediatePropagation();
						onOpenPay((JsonValue) event.data);	// 添加支付
					}
				});

		ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit",
				-1, new ULEvent.EventCallBack() {

					@Override
					public void callEvent(ULEvent event) {
					}
				});
	}


	@Override
	public void onDisposeModule() {
		ULLog.e(TAG, "onDisposeModule");
	}


	@Override
	public String onJsonAPI(String paramInJson) {
		return null;
	}
	/**
	 * Adds the pay table and isThirdExit=true to the caller's object in place; the method itself
	 * returns null, so the caller must read them from baseChannelInfo.
	 */
	@Override
	public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
		baseChannelInfo.set("payInfo", getPayInfoObj());
		baseChannelInfo.set("isThirdExit", true);
		return null;
	}
	/**
	 * Runs on the main looper and first announces requestPay on eventULAccountTask. For example, a
	 * payId whose entry has price "600" sets mPrice to "600" before either branch runs.
	 */
	@Override
	public void onOpenPay(JsonValue parms) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2),
								"", "", "", "requestPay"));
				mParms = parms.asObject();
				String payId = mParms.get("payId").asString();
				JsonObject payInfobj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
				String price ="0";
				price = ULTool.GetJsonVal(payInfobj, "price", price);
				mPrice = price;
				// Without a user id the request is reported as payFailed before login starts, so
				// the player has to request the purchase again once login completes; otherwise the
				// pay screen opens with mPayCallback.
				if (qid .equals("")) {
					ULLog.e("fuck360", "logtime" + System.currentTimeMillis());
					payResult(payState.payFailed, mParms);
					doSdkLogin(ULTool.isLandscape(_self));
				}else{
					ULLog.e("fuck360", "doSdkPay");
					ULLog.e("fuck360","doSdk--qid-->"+qid);
					Intent intent = getPayIntent(
							ULTool.isLandscape(_self), payId);
					intent.putExtra("function_code", 1025);
					Matrix.invokeActivity(_self, intent, mPayCallback);
				}
			}
		});
	}
	/**
	 * Sends {code, msg, payData} to /c/payResult, with payData set to the current mParms; used for
	 * pay outcomes that have no matching payState.
	 */
	public static void rpcCall(int resultCode,String msg ) {
		JsonObject jsonParms = new JsonObject();
		jsonParms.add("code", resultCode);
		jsonParms.add("msg", msg);
		jsonParms.add("payData", mParms);
		NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
	}
	/**
	 * exitParams is stored before the quit screen opens so mQuitCallback can hand it back with the
	 * exit result.
	 */
	@Override
	public void onExitGame(JsonValue parms) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				exitParams = parms;
				doSdkQuit(ULTool.isLandscape(_self));
			}
		});
	}
	/**
	 * True only when data parses as JSON and errno is missing or -1; for example {"errno":0} gives
	 * false and login continues, and unparsable data also gives false.
	 */
	public static boolean isCancelLogin(String data) {
		try {
			int errno = new JSONObject(data).optInt("errno", -1);
			if (-1 == errno) {
				return true;
			}
		} catch (Exception localException) {
		}
		return false;
	}

	/**
	 * Reads data.access_token; any missing level or parse error is printed and yields null, which
	 * callers treat as no token.
	 */
	public static String parseAccessTokenFromLoginResult(String loginRes) {
		String ac = null;
		try {
			JSONObject jsonRes = new JSONObject(loginRes);
			JSONObject json = jsonRes.getJSONObject("data");
			ac = json.getString("access_token");

		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return ac;
	}

	/**
	 * Same flow as mLoginCallback, but it leaves the offline flag alone and shows no toast when
	 * the token is missing.
	 */
	public static IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (!isCancelLogin(data)) {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					loginTime = System.currentTimeMillis();
					qid = getUserInfo();
				}
			}
		}
	};

	protected static void doSdkSwitchAccount(boolean landscape) {
		Intent i = getSwitchAccountIntent(landscape);
		Matrix.invokeActivity(_self, i, mAccountSwitchCallback);
	}

	/**
	 * The SDK intents built here differ in function_code: 258 for switching, 257 for login, 1025
	 * for pay and 2050 for quit.
	 */
	public static Intent getSwitchAccountIntent(boolean landscape) {
		Intent i = new Intent(_self, ContainerActivity.class);
		i.putExtra("screen_orientation", landscape);
		i.putExtra("function_code", 258);
		return i;
	}

	/**
	 * Clears the offline flag before the login screen opens; login goes through Matrix.execute,
	 * while switch, pay and quit use Matrix.invokeActivity.
	 */
	protected static void doSdkLogin(boolean landscape) {
		mIsInOffline = false;
		Intent i = getLoginIntent(landscape);
		Matrix.execute(_self, i, mLoginCallback);
	}

	public static Intent getLoginIntent(boolean landscape) {
		Intent i = new Intent(_self, ContainerActivity.class);
		i.putExtra("screen_orientation", landscape);
		i.putExtra("function_code", 257);
		return i;
	}
	protected void doSdkQuit(boolean landscape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landscape);
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue","");
		Intent intent = new Intent(_self,ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(_self,intent,mQuitCallback);
	}
	/**
	 * A "which" of 0 maps to exitCancel; any other value, including a missing field read as -1,
	 * confirms the exit. Unparsable data reports nothing.
	 */
	public IDispatcherCallback mQuitCallback = new IDispatcherCallback(){
		@Override
		public void onFinished(String data){
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				int which = json.optInt("which", -1);
				switch(which){
					case 0:
						exitGameResult(exitState.exitCancel, exitParams);
						break;
					default:
						exitGameResult(exitState.exitConfirm, exitParams);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Empty data is ignored. Codes 0, 1 and -1 become paySuccess, payFailed and payCancel, and a
	 * missing error_code reads as 0. Code -2 is reported as in progress through rpcCall, 4009911
	 * and 4010201 show a re-login toast and report through rpcCall, and any other code is
	 * payFailed.
	 */
	public IDispatcherCallback mPayCallback = new IDispatcherCallback(){
		@Override
		public void onFinished(String data){
			if(!TextUtils.isEmpty(data)){
				JSONObject json = null;
				try {
					json = new JSONObject(data);
					int errorCode = json.optInt("error_code");
					ULLog.e("fuck360","errorCode+++++++++"+errorCode);
					switch(errorCode){
						case 0:
							payResult(payState.paySuccess, mParms);
							break;
						case 1:
							payResult(payState.payFailed, mParms);
							break;
						case -2:
							rpcCall(0,"支付进行中");
							break;
						case -1:
							payResult(payState.payCancel, mParms);
							break;
						case 4009911:
							Toast.makeText(_self,"登陆状态已失效，请重新登陆！", Toast.LENGTH_LONG).show();
							rpcCall(0,"QT失效");
							break;
						case 4010201:
							Toast.makeText(_self,"登陆状态已失效，请重新登陆！",Toast.LENGTH_LONG).show();
							rpcCall(0,"acess_token失效");
							break;
						default:
							payResult(payState.payFailed, mParms);
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Reads payCode, price and proName for payId from the pay table. The product title is the text
	 * after the first ",名称:" in proName, so "x,名称:Gold" gives "Gold"; without that separator the
	 * default title stays. qid fills both user id and user name, and a notify URL missing from the
	 * ULCop config is sent as the text "null".
	 */
	public Intent getPayIntent(boolean landscape, String payId) {
		ULLog.e("fuck360","getPayIntent");
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landscape);
		JsonObject payInfobj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
		String billingIndex ="";
		String price="";
		String name ="";
		billingIndex = ULTool.GetJsonVal(payInfobj, "payCode", billingIndex);
		price = ULTool.GetJsonVal(payInfobj, "price", price);
		name = ULTool.GetJsonVal(payInfobj, "proName", name);
		String gameName =ULTool.getApplicationName(NorroViaManager.getGameActivity());
		String notifyUrl = ULTool.GetJsonVal(ULCop.getCopJsonObject(),"qihoonotifyUrl", "null");
		String userName =qid;
		String trueProName = "购买道具";
		try{trueProName = name.split(",名称:")[1];}catch (Throwable t){}

		ULLog.e("fuck360","Amount--->"+price );
		ULLog.e("fuck360","Name--->"+trueProName);
		ULLog.e("fuck360","ProId--->"+billingIndex);
		ULLog.e("fuck360","notifyUrl--->"+notifyUrl);
		ULLog.e("fuck360","gameName--->"+gameName);
		ULLog.e("fuck360","userName--->"+userName);
		bundle.putString("qihoo_user_id", qid);
		bundle.putString("amount", price);
		bundle.putString("product_name", trueProName);
		bundle.putString("product_id", billingIndex);
		bundle.putString("notify_uri", notifyUrl);
		bundle.putString("app_name", gameName);
		bundle.putString("app_user_name", userName);
		bundle.putString("app_user_id", userName);
		bundle.putInt("function_code", 1025);
		Intent intent = new Intent(_self, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Reports the outcome on eventULAccountTask with the amount as mPrice divided by 100, so "600"
	 * becomes "6.0"; other states dispatch nothing.
	 */
	@Override
	public void onPayResult(payState state) {
		switch (state){
			case paySuccess:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2),
								"ULQihoo", "",  String.valueOf((Float.parseFloat(mPrice)/100f)), "success"));
				break;
			case payFailed:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2),
								"ULQihoo", "",  String.valueOf((Float.parseFloat(mPrice)/100f)), "failed"));
				break;
			case payCancel:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2),
								"ULQihoo", "",  String.valueOf((Float.parseFloat(mPrice)/100f)), "cancel"));
				break;
			default:
				break;
		}
	}
	@Override
	public JsonObject getPayInfoObj() {
		if(qihooPayInfoObj == null) {
			qihooPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "qihoo_pay_info", null);
		}
		return qihooPayInfoObj;
	}
	@Override
	public void onOpenMoreGame(JsonValue parms) {
	}

	@Override
	public void onExitGameResult(exitState state) {
	}
	@Override
	public sortLoopLevel getSortLevel() {
		return null;
	}
	@Override
	public String onJsonRpcCall(String jsonRpcCallStr) {
		return null;
	}

}
