package cn.bratetia.konhx;

/**
 * The answer of a {@link HttpManager} request, always delivered on the main thread.
 */
public interface HttpCallback {
    /** The response body as a String. */
    void onSuccess(Object data);

    /** The Throwable that stopped the request. */
    void onFail(Object o);
}
