package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class ULToolTest {
    private final JsonObject json = JsonObject.readFrom(
            "{\"s\":\"text\",\"i\":7,\"f\":1.5,\"b\":true,\"o\":{\"k\":1}}");

    @Test
    public void gettersReadValuesOfTheirOwnType() {
        assertEquals("text", ULTool.GetJsonVal(json, "s", "d"));
        assertEquals(7, ULTool.GetJsonValInt(json, "i", -1));
        assertTrue(ULTool.GetJsonValBoolean(json, "b", false));
        assertEquals(1, ULTool.GetJsonValObject(json, "o", null).get("k").asInt());
    }

    @Test
    public void gettersFallBackForNullMissingOrOtherTypes() {
        assertEquals("d", ULTool.GetJsonVal(null, "s", "d"));
        assertEquals("d", ULTool.GetJsonVal(json, "missing", "d"));
        assertEquals("d", ULTool.GetJsonVal(json, "i", "d"));
        assertEquals(-1, ULTool.GetJsonValInt(json, "s", -1));
        assertEquals(-1, ULTool.GetJsonValInt(json, "f", -1));
        assertFalse(ULTool.GetJsonValBoolean(json, "s", false));
        assertNull(ULTool.GetJsonValObject(json, "s", null));
    }
}
