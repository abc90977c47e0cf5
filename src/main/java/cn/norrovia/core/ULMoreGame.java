/*
 * Takes the more-games URL from the cop config, appends the channel name from the main config as a
 * channelName query parameter, and opens it in ULWebView.
 */
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class ULMoreGame {
    private static final String TAG = "ULMoreGame";

    public static void showMoreGame() {
        JsonObject jsondata = new JsonObject();
        String url = ULTool.GetJsonVal(ULCop.getCopJsonObject(), "url_more_game", "");
        String channelName = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "channel_name", "");
        if (hasQuery(url)) {
            jsondata.set("url", (url + "&channelName=" + channelName));
        } else {
            jsondata.set("url", (url + "?channelName=" + channelName));
        }
        ULWebView.ulWebView(jsondata);
    }

    /**
     * Any "?" splits the URL into more than one part, so "a?b" gets "&", while "a" or an empty URL
     * gets "?".
     */
    private static boolean hasQuery(String url) {
        // The limit -1 keeps the empty part after a "?" at the very end, so "&" is added then.
        String[] urlParts = url.split("[?]", -1);
        return urlParts.length > 1;
    }
}
