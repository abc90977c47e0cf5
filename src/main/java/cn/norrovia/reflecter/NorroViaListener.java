package cn.norrovia.reflecter;

/**
 * The game's receiver of the SDK's replies, each a JSON string with "cmd" and "data".
 */
public interface NorroViaListener {
    /**
     * Called once for each reply the SDK sends to the game.
     */
    void onResponse(String response);
}
