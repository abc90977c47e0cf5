package cn.norrovia.module.sdk;

import android.content.Context;
import android.os.AsyncTask;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.myinterface.ULHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET request off the main thread; the body, or the failure, reaches the listener on the main
 * thread.
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "SdkHttpTask";
    private ULHttpListener listener;

    public SdkHttpTask(Context context) {
    }

    public void doGet(ULHttpListener listener, String url) {
        this.listener = listener;
        execute(url);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            ULLog.e(TAG, "request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            listener.onCancelled();
        } else {
            listener.onResponse(response);
        }
    }
}
