/*
 * Forwards game analytics from the game's JSON command channel to the Umeng analytics SDK classes
 * imported here. onInitModule configures the session interval, the game agent and the game
 * scenario, and onResume and onPause pass the activity lifecycle to both agents. onJsonAPI accepts
 * only "/c/megadataServer" requests, reads the event name from the first element of the "data"
 * array and hands the whole array to the matching private reporter. onJsonRpcCall separately
 * catches "/c/payResult" replies and reports successful purchases. Level state lives in static
 * fields, so every instance of the module shares it.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBase;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class ULUmeng extends ULModuleBase implements ULILifeCycle {
	private static final String TAG = "ULUmeng";
	/**
	 * Holds the id from the most recent level start.
	 */
	private static String lastLevelId = "";
	/**
	 * True from a level start until its first completion report, so only one finish or fail is
	 * sent per start.
	 */
	private static boolean isPlaying = false;

	public void onInitModule() {
		ULLog.e(TAG,"onInitModule");
		// Session continuation interval in milliseconds, set before the game agent is initialised.
		MobclickAgent.setSessionContinueMillis(40000);
		UMGameAgent.init(NorroViaManager.getGameActivity());
		UMConfigure.setLogEnabled(false);

		MobclickAgent.setScenarioType(NorroViaManager.getGameActivity(), MobclickAgent.EScenarioType.E_DUM_GAME);
	}

	public void onDisposeModule() {
	}

	@Override
	public String onJsonAPI(String paramInJson) {
		ULLog.e(TAG,"onJsonAPI");
		try {
			// A parse failure, a missing "cmd" or a non-string value throws into the catch below,
			// after which the method still returns "OK".
			JsonObject jsonObj = JsonObject.readFrom(paramInJson);
			// Requests with any other cmd get null, while handled or failed ones get "OK".
			if(!jsonObj.get("cmd").asString().equals("/c/megadataServer"))
				return null;
			JsonArray jsonArray = jsonObj.get("data").asArray();
			// strip the surrounding quotes of the serialized first element
			String logType = jsonArray.get(0).toString().substring(1, jsonArray.get(0).toString().length() - 1);
			// The checks are separate ifs, but each compares against a distinct literal, so at
			// most one reporter runs per call.
			if ("gameLevelStart".equals(logType))
				gameLevelStart(jsonArray);

			if ("gameLevelComplete".equals(logType))
				gameLevelComplete(jsonArray);

			if ("gameCoinAdd".equals(logType))
				gameCoinAdd(jsonArray);

			if ("gameCoinLost".equals(logType))
				gameCoinLost(jsonArray);

			if ("itemBuy".equals(logType))
				itemBuy(jsonArray);

			if ("itemConsume".equals(logType))
				itemConsume(jsonArray);
			if ("commonEvent".equals(logType))
				commonEvent(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "OK";
	}
	
	@Override
	public JsonObject onResultChannelInfo(JsonObject retChannelInfo) {
		return null;
	}
	
	
	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(NorroViaManager.getGameActivity());
		UMGameAgent.onResume(NorroViaManager.getGameActivity());
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(NorroViaManager.getGameActivity());
		UMGameAgent.onPause(NorroViaManager.getGameActivity());
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {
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

	private void commonEvent(JsonArray parms) {
		String eventId = parms.get(1).asString();
		MobclickAgent.onEvent(NorroViaManager.getGameActivity(), eventId);
	}
	
	private void gameLevelStart(JsonArray parms) {
		String levelId = parms.get(1).asString();
		lastLevelId = levelId;
		isPlaying = true;
		UMGameAgent.startLevel(levelId);
	}

	/**
	 * Expects [tag, levelId, result]; a result other than "1" or "0", or a call with no open
	 * start, reports nothing.
	 */
	private void gameLevelComplete(JsonArray parms) {
		String levelId = parms.get(1).asString();
		String success = parms.get(2).asString();
		// 0 ：失败 1：成功
		if ("1".equals(success)&&isPlaying) {
			UMGameAgent.finishLevel(levelId);
			isPlaying = false;
		} else if ("0".equals(success)&&isPlaying) {
			UMGameAgent.failLevel(levelId);
			isPlaying = false;
		}
	}

    /**
     * code 1 means success; the price is looked up in config base_pay_info[payId].price.
     */
    private void userPaySuccess(JsonValue parms) {
        try {
            ULLog.d(TAG, "userPaySuccess --->" + parms.toString());
            JsonObject rtnJson = parms.asObject();
            int resultCode = ULTool.GetJsonValInt(rtnJson, "code", -1);
            ULLog.d(TAG, "userPaySuccess --->resultCode" + String.valueOf(resultCode));
            if (resultCode == 1) {
                JsonObject payData = ULTool.GetJsonValObject(rtnJson, "payData", null);
                String payId = ULTool.GetJsonVal(payData, "payId", "0");
                JsonObject payInfo = ULConfig.getConfigJsonObject();
                JsonObject payObj = ULTool.GetJsonValObject(payInfo, "base_pay_info", null);
                payObj = ULTool.GetJsonValObject(payObj, payId, null);
                String goodsName = ULTool.GetJsonVal(payObj, "proName", "示例游戏道具");
                String szGold = ULTool.GetJsonVal(payObj, "price", "0");
                // Price is in hundredths: "600" gives 6.0. A non-numeric price throws, is caught
                // below, and nothing is reported.
                double amount = Double.valueOf(szGold) * 0.01;
                String orderId = ULTool.createOrderNo(NorroViaManager.getGameActivity());
                ULLog.d(TAG, "userPaySuccess --->orderId--->" + orderId);
                ULLog.d(TAG, "userPaySuccess --->goodsName--->" + goodsName);
                ULLog.d(TAG, "userPaySuccess --->payAmount--->" + String.valueOf(amount));
                UMGameAgent.exchange(amount, "", amount, 5, orderId);
                // The custom event id is the configured product name with a fixed suffix.
                MobclickAgent.onEvent(NorroViaManager.getGameActivity(), goodsName + "购买成功");
            } else {
                ULLog.d(TAG, "userPaySuccess --->用户支付失败！");
            }
        } catch (Exception e) {
            ULLog.e(TAG, "up log fail");
        }
    }
	/**
	 * Index 4 supplies both the amount and the price passed to use; indexes 2 and 3 are only read,
	 * so a missing or non-string value there aborts the report.
	 */
	private void itemConsume(JsonArray parms) {
		String itemId = parms.get(1).asString();
		parms.get(2).asString();
		parms.get(3).asString();
		String cntSon = parms.get(4).asString();
		ULLog.d(TAG, "itemConsume --->" + parms.toString());
		UMGameAgent.use(itemId, Integer.valueOf(cntSon), Integer.valueOf(cntSon));
	}

	/**
	 * ["gameCoinLost","gold","50","coin"] reports item "coin/gold" with amount 1 and price 50.
	 */
	private void gameCoinLost(JsonArray parms) {
		String coinType = parms.get(3).asString();
		String coinName = parms.get(1).asString();
		String cnt = parms.get(2).asString();
		ULLog.d(TAG, "gameCoinLost --->" + parms.toString());
		// UMGameAgent.use(item, amount, price)
		UMGameAgent.use(coinType + "/" + coinName, 1, Integer.valueOf(cnt));
	}

	/**
	 * Same layout as gameCoinLost, reported as a bonus instead of a use.
	 */
	private void gameCoinAdd(JsonArray parms) {
		String coinType = parms.get(3).asString();
		String coinName = parms.get(1).asString();
		String cnt = parms.get(2).asString();
		ULLog.d(TAG, "gameCoinAdd --->" + parms.toString());
		// UMGameAgent.bonus(item, amount, price, triggerType)
		UMGameAgent.bonus(coinType + "/" + coinName, 1, Integer.valueOf(cnt), 1);
	}

	private void itemBuy(JsonArray parms) {
		String itemId = parms.get(1).asString();
		parms.get(3).asString();
		String cnt = parms.get(2).asString();
		ULLog.d(TAG, "itemBuy --->" + parms.toString());
		// The count comes from index 2 and the price is fixed at 0.
		UMGameAgent.buy(itemId, Integer.valueOf(cnt), 0);
	}

	@Override
	public String onJsonRpcCall(String cmd_jsonStr) {
		JsonObject jsonObject = JsonObject.readFrom(cmd_jsonStr);
		String cmd = jsonObject.get("cmd").asString();
		JsonValue receiveData = jsonObject.get("data");
		if (cmd.equals("/c/payResult")) {
			userPaySuccess(receiveData);
		}
		return null;
	}

}
