package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * What every module answers: its set-up and disposal, the game's commands it is handed and the
 * replies that go back to the game.
 */
public interface ULIBase {
    void onInitModule();

    void onDisposeModule();

    String onJsonAPI(String paramInJson);

    JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

    String onJsonRpcCall(String jsonRpcCallStr);
}
