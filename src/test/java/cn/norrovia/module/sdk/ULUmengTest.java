/*
 * Sends /c/megadataServer commands and checks the text the UMGameAgent stub logs for each Umeng
 * call.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;

import cn.norrovia.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class ULUmengTest extends SdkTestBase {

    private static List<String> umengCalls() {
        return ShadowLog.getLogsForTag("UMGameAgent").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void megadataServerReportsLevelsAndCoinsToUmeng() {
        startGame(null);
        send("/c/megadataServer", "[\"gameLevelStart\",\"3\"]");
        send("/c/megadataServer", "[\"gameLevelComplete\",\"3\",\"1\"]");
        // The repeated completion of level 3 is logged only once in the expected list.
        send("/c/megadataServer", "[\"gameLevelComplete\",\"3\",\"1\"]");
        send("/c/megadataServer", "[\"gameCoinAdd\",\"gold\",\"100\",\"coin\"]");

        List<String> calls = umengCalls();
        // The sublist starts at the first "startLevel 3", which skips earlier lines such as init.
        // gameCoinAdd "gold" 100 "coin" becomes bonus with item "coin/gold", amount 1, price 100.0
        // and trigger 1.
        assertEquals(List.of("startLevel 3", "finishLevel 3", "bonus coin/gold 1 100.0 1"),
                calls.subList(calls.indexOf("startLevel 3"), calls.size()));
    }
}
