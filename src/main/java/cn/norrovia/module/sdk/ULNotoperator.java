/*
 * Declares a module that takes no part in pay, exit, more-game or RPC handling: initialization
 * only sets its pay and exit priorities to -2, every handler is empty, and every query returns
 * null.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.core.ULModuleBaseSdk;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULNotoperator extends ULModuleBaseSdk{
	@Override
	public void onInitModule() {
		// Both priorities get the same fixed value -2; no listeners or lifecycle hooks are
		// registered, so disposal has nothing to undo.
		ulPriority.setPayPriority(-2);
		ulPriority.setExitPriority(-2);
	}

	@Override
	public void onDisposeModule() {
		
	}

	@Override
	public String onJsonAPI(String paramInJson) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
		return null;
	}

	@Override
	public String onJsonRpcCall(String jsonRpcCallStr) {
		return null;
	}

	@Override
	public void onOpenPay(JsonValue parms) {
		
	}

	@Override
	public void onExitGame(JsonValue parms) {
		
	}

	@Override
	public void onOpenMoreGame(JsonValue parms) {
		
	}

	@Override
	public void onPayResult(payState state) {
		
	}

	@Override
	public void onExitGameResult(exitState state) {
		
	}

	@Override
	public sortLoopLevel getSortLevel() {
		return null;
	}

	@Override
	public JsonObject getPayInfoObj() {
		return null;
	}

}
