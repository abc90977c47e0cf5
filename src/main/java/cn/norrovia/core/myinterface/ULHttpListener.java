package cn.norrovia.core.myinterface;

/**
 * The result of one SdkHttpTask request, delivered on the main thread.
 */
public interface ULHttpListener {
    void onResponse(String response);

    void onCancelled();
}
