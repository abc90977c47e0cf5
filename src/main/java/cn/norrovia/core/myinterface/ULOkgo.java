package cn.norrovia.core.myinterface;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The result of one request made through ULOkgoUtils, delivered on the main thread.
 */
public interface ULOkgo {
    void onSuccess(Object obj, Call call, Response response);

    void onError(Call call, Response response, Exception e);
}
