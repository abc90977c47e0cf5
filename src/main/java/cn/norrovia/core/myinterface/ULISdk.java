package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonValue;

/**
 * A channel module's pay and exit entry points.
 */
public interface ULISdk {
    void onOpenPay(JsonValue parms);

    void onExitGame(JsonValue parms);

    void onOpenMoreGame(JsonValue parms);
}
