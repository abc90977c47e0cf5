package cn.norrovia.module.sdk;

import android.content.Context;

import cn.norrovia.account.ULAccountBean;
import cn.norrovia.account.ULAccountDBManager;
import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBase;
import cn.norrovia.core.myinterface.ULOkgo;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULGetDeviceId;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The statistics module. Every record, from "eventULAccountTask" or from postData, is stored with
 * its time and the device id; once UPLOAD_COUNT records wait, the oldest are sent to cConfig.json's
 * account_addr and deleted when the server has taken them.
 */
public class ULAccountTask extends ULModuleBase {
    private static final String TAG = "ULAccountTask";
    private static final int UPLOAD_COUNT = 5;
    private static boolean isUploading = false;

    @Override
    public void onInitModule() {
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", getPriority(), new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                postData((String[]) event.data);
            }
        });
    }

    /**
     * Stores one record. Callable before any module exists, once the Application is attached.
     */
    public static synchronized void postData(String[] data) {
        Context context = ULApplication.getMApplication();
        JsonArray values = new JsonArray();
        for (String value : data) {
            values.add(value == null ? "" : value);
        }
        JsonObject record = new JsonObject()
                .add("data", values)
                .add("time", System.currentTimeMillis())
                .add("deviceId", ULGetDeviceId.getDeviceId());
        long count = ULAccountDBManager.getInstance(context).addData(record.toString());
        if (count >= UPLOAD_COUNT) {
            upload(context);
        }
    }

    private static void upload(Context context) {
        String url = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "account_addr", "");
        if (isUploading || "".equals(url)) {
            return;
        }
        JsonArray records = new JsonArray();
        int lastId = -1;
        ArrayList<ULAccountBean> beans = ULAccountDBManager.getInstance(context).getCountUpData();
        for (ULAccountBean bean : beans) {
            records.add(JsonValue.readFrom(bean.getUpData()));
            lastId = bean.getId();
        }
        final int sentId = lastId;
        isUploading = true;
        ULOkgoUtils.doPost(url, records.toString(), context, ULOkgoUtils.getStringCallback(new ULOkgo() {
            @Override
            public void onSuccess(Object obj, Call call, Response response) {
                synchronized (ULAccountTask.class) {
                    ULAccountDBManager.getInstance(ULApplication.getMApplication()).deleteData(sentId);
                    isUploading = false;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ULLog.e(TAG, "upload failed, records kept: " + e);
                isUploading = false;
            }
        }));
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
