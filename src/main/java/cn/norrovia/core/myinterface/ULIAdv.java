package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonValue;

/**
 * An ad module's show entry points, one for each ad type.
 */
public interface ULIAdv {
    void showSplashAdv(JsonValue advData);

    void showVideoAdv(JsonValue advData);

    void showBannerAdv(JsonValue advData);

    void showInterstitialAdv(JsonValue advData);

    void showUrlAdv(JsonValue advData);
}
