/*
 * Checks that statistics records are stored in the ULAccountDBManager database and uploaded by
 * POST to account_addr as one JSON array. The records come from eventULAccountTask dispatches or
 * from ULAccountTask.postData. They stay stored when an upload fails and are deleted once an
 * upload is accepted. The mock server refuses the first upload with 500 and accepts the second
 * with {"code":0}.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestBase;
import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

public class ULAccountTaskTest extends SdkTestBase {

    private static int storedCount() {
        return ULAccountDBManager.getInstance(RuntimeEnvironment.getApplication()).getCountUpData().size();
    }

    @Test
    public void recordsAreStoredThenUploadedInABatchAndDeletedOnceAccepted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        try {
            // account_addr is set before startGame, so the upload goes to the mock server.
            ULConfig.getConfigJsonObject().set("account_addr", server.url("/upload").toString());
            startGame(null);
            // The app start's failed cop request is the first record.
            for (int i = 1; i <= 4; i++) {
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        new String[]{"2", "ULQihoo", "", String.valueOf(i), "success"});
            }
            RecordedRequest refused = server.takeRequest(10, TimeUnit.SECONDS);
            // The count is 5: the record from the failed cop request at start plus the four
            // dispatched records.
            assertEquals(5, JsonArray.readFrom(refused.getBody().readUtf8()).size());
            // A ULAccountTask log line is the sign that the refused upload was handled. The stored
            // count is read only after it appears.
            waitFor(() -> !ShadowLog.getLogsForTag("ULAccountTask").isEmpty());
            assertEquals(5, storedCount());

            // This sixth record triggers another upload, which the mock server accepts.
            ULAccountTask.postData(new String[]{"4", "coprequest", "success"});
            RecordedRequest accepted = server.takeRequest(10, TimeUnit.SECONDS);
            JsonArray records = JsonArray.readFrom(accepted.getBody().readUtf8());
            assertEquals("POST", accepted.getMethod());
            assertEquals(6, records.size());
            JsonObject first = records.get(0).asObject();
            // Stored records are sent oldest first: the cop record, then the dispatched ones.
            assertEquals("[\"4\",\"coprequest\",\"failed\"]", first.get("data").toString());
            assertTrue(first.get("time").asLong() > 0);
            assertTrue(first.get("deviceId") != null);
            assertEquals("[\"2\",\"ULQihoo\",\"\",\"1\",\"success\"]", records.get(1).asObject().get("data").toString());
            // After the accepted upload, every stored record is deleted, so the count drops to 0.
            waitFor(() -> storedCount() == 0);

            ULAccountDBManager.onClearDB();
            ULAccountTask.postData(new String[]{"4", "coprequest", "success"});
            // The count is read right after the call, so postData has stored the record by the
            // time it returns.
            assertEquals(1, storedCount());
        } finally {
            server.shutdown();
        }
    }
}
