package cn.norrovia.module.sdk;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.ucad.service.UcAdService;

import java.util.HashMap;

/**
 * The ad module: shows each ad type through the ad service, in the order and with the
 * probability that the cop config gives this class.
 */
public class ULUcAdv extends ULModuleBaseAdv {
    private static final String TAG = "ULUcAdv";

    @Override
    public void onInitModule() {
        String name = getClass().getSimpleName();
        ulPriority.setSplashAdvPriority(setAdvPriority(splashShowMap, name));
        ulPriority.setVideoAdvPriority(setAdvPriority(videoShowMap, name));
        ulPriority.setBannerAdvPriority(setAdvPriority(bannerShowMap, name));
        ulPriority.setInterAdvPriority(setAdvPriority(interShowMap, name));
        ulPriority.setUrlAdvPriority(setAdvPriority(urlShowMap, name));
    }

    @Override
    public void showSplashAdv(JsonValue advData) {
        show(advType.typeSplash, "splash", splashProMap, advData);
    }

    @Override
    public void showVideoAdv(JsonValue advData) {
        show(advType.typeVideo, "video", videoProMap, advData);
    }

    @Override
    public void showBannerAdv(JsonValue advData) {
        show(advType.typeBanner, "banner", bannerProMap, advData);
    }

    @Override
    public void showInterstitialAdv(JsonValue advData) {
        show(advType.typeInterstitial, "interstitial", interProMap, advData);
    }

    @Override
    public void showUrlAdv(JsonValue advData) {
        show(advType.typeUrl, "url", urlProMap, advData);
    }

    /**
     * Shows the ad when the cop probability allows it; otherwise, or when the service fails, the
     * request goes on to the next ad module through showFailed.
     */
    private void show(final advType type, String typeName, HashMap<String, String> proMap, JsonValue data) {
        final JsonObject advData = data.asObject();
        if (!isShowAdv(getClass().getSimpleName(), proMap)) {
            showFailed(type, advData, "not shown by cop probability");
            return;
        }
        UcAdService.show(NorroViaManager.getGameActivity(), typeName, new UcAdService.AdListener() {
            @Override
            public void onShow() {
                showAdv(type, advData);
            }

            @Override
            public void onClick() {
                showClicked(type, advData);
            }

            @Override
            public void onClose() {
                showClose(type, advData);
            }

            @Override
            public void onError(String reason) {
                showFailed(type, advData, reason);
            }
        });
    }

    @Override
    public void onShowSuccess(advType type) {
        ULLog.e(TAG, "onShowSuccess " + type);
    }

    @Override
    public void onShowFailed(advType type) {
        ULLog.e(TAG, "onShowFailed " + type);
    }

    @Override
    public void onShowCancel(advType type) {
        ULLog.e(TAG, "onShowCancel " + type);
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
}
