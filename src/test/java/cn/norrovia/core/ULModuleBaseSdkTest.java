/*
 * Checks that a cop config's exitPriorityOperator value replaces the operator exit priority, while
 * the channel's stays at 1000.
 */
package cn.norrovia.core;

import static org.junit.Assert.assertEquals;

import cn.norrovia.SdkTestBase;

import org.junit.Test;

public class ULModuleBaseSdkTest extends SdkTestBase {

    @Test
    public void copExitPriorityOperatorSetsTheOperatorsExitPriority() {
        startGame("{\"exitPriorityOperator\":5000}");
        assertEquals(5000, ULModuleBaseSdk.EXIT_PRIORITY_OPERATOR);
        assertEquals(1000, ULModuleBaseSdk.EXIT_PRIORITY_CHANNEL);
    }
}
