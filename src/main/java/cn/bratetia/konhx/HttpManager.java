/*
 * Sends form-encoded HTTP requests and hands back the reply text. request runs send on RxJava's io
 * scheduler, then delivers the String to onSuccess, or any thrown exception to onFail, on the
 * Android main thread. send encodes the params, builds the URL from the api_base_url setting plus
 * path, then writes a POST body or appends a query string, and reads the whole reply as UTF-8.
 */
package cn.bratetia.konhx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests to the API base URL of {@link AppConfig} off the main thread.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * "post" sends the params as a form body, any other method puts them in the query string.
     */
    public void request(HttpCallback callback, String method, Map<?, ?> params, String path) {
        Observable.fromCallable(() -> send(method, params, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onFail);
    }

    private String send(String method, Map<?, ?> params, String path) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Joins the entries in the map's iteration order with & and URL-encodes String.valueOf
            // of each key and value: {to_uid=1001} gives to_uid=1001, and key "a b" with value
            // "x&y" gives a+b=x%26y.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        boolean post = "post".equalsIgnoreCase(method);
        // The base and the path are joined as they are, so any slash between them must come from
        // one of the two.
        String url = AppConfig.getInstance().getString("api_base_url", "") + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
        connection.setRequestMethod(method.toUpperCase());
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        // A refused connection or an error status code throws here or in the body write above, and
        // the exception reaches onFail through request.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
