/*
 * Performs HTTP requests for JavaScript through the "ShellExec" module. request builds an OkHttp
 * request from a URL and an options map holding method, headers and body. executeRequest then
 * submits a BackgroundTask that enqueues the call on the client returned by FileDownloader, so the
 * network work runs asynchronously. The success callback gets the body text when the status is
 * successful. Transport failures and other statuses go to the error callback as a message string.
 */
package com.telvivex.pharmacy.rnmodule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.tencent.mars.xlog.Log;
import com.telvivex.pharmacy.common.FileDownloader;
import com.telvivex.pharmacy.common.async.BackgroundTask;
import com.telvivex.pharmacy.common.async.TaskExecutor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ShellExecModule extends ReactContextBaseJavaModule {

    /**
     * Only GET and POST are told apart, and resolveMethod maps any other method string to GET.
     */
    private enum HttpMethod {
        GET, POST,
    }

    private static final String K_METHOD = "method";
    private static final String K_POST = "POST";
    private static final String K_HEADERS = "headers";
    private static final String K_CONTENT_TYPE = "Content-Type";
    private static final String K_BODY = "body";

    public ShellExecModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "ShellExec";
    }

    /**
     * Copies each entry of options.headers onto the builder with header(), which replaces rather
     * than appends a value. Null options or a missing headers key give a builder that holds just
     * the URL.
     */
    private Request.Builder buildRequestBuilder(String url, ReadableMap options) {
        Request.Builder builder = new Request.Builder().url(url);
        if (options != null) {
            if (options.hasKey(K_HEADERS)) {
                ReadableMap headers = options.getMap(K_HEADERS);
                ReadableMapKeySetIterator iterator = headers.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    builder = builder.header(key, headers.getString(key));
                }
            }
        }
        return builder;
    }

    /**
     * Takes the POST body's media type from the Content-Type header and defaults to UTF-8 plain
     * text. The lookup is case-sensitive, so a header spelled "content-type" is sent but not used
     * here.
     */
    private MediaType resolveMediaType(ReadableMap options) {
        String contentType = "text/plain; charset=utf-8";
        if (options != null) {
            if (options.hasKey(K_HEADERS)) {
                ReadableMap headers = options.getMap(K_HEADERS);
                if (headers.hasKey(K_CONTENT_TYPE)) {
                    contentType = headers.getString(K_CONTENT_TYPE);
                }
            }
        }
        return MediaType.get(
                contentType);
    }

    /**
     * Returns POST only when options.method is exactly "POST". A lowercase "post", any other verb,
     * or null options all give GET.
     */
    private HttpMethod resolveMethod(ReadableMap options) {
        if (options != null) {
            if (options.hasKey(K_METHOD)) {
                Log.d("ReactNative", "method=%s", options.getString(K_METHOD));
                if (K_POST.equals(options.getString(K_METHOD))) {
                    return HttpMethod.POST;
                }
            }
        }
        return HttpMethod.GET;
    }

    /**
     * The task only enqueues the call. OkHttp then runs it on its own dispatcher threads, so both
     * callbacks fire there rather than on the pool thread.
     */
    private void executeRequest(final Request request, final Callback successCallback, final Callback errorCallback) {
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            protected void doWork() {
                FileDownloader.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        errorCallback.invoke(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        // try-with-resources closes the body on every path, including when a
                        // failing status is turned into an IOException.
                        try (ResponseBody responseBody = response.body()) {
                            // isSuccessful holds for codes 200 to 299. A 404, for example, is
                            // thrown and its message reaches errorCallback.
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            successCallback.invoke(responseBody.string());
                        } catch (IOException e) {
                            errorCallback.invoke(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * When POST is chosen, options cannot be null, because resolveMethod returns GET for null
     * options. A POST without a body key attaches nothing, so the builder keeps OkHttp's default
     * GET method.
     */
    @ReactMethod
    public void request(String url, ReadableMap options, Callback successCallback, Callback errorCallback) {
        Request.Builder builder = buildRequestBuilder(url, options);
        HttpMethod method = resolveMethod(options);
        if (method == HttpMethod.POST) {
            if (options.hasKey(K_BODY)) {
                String body = options.getString(K_BODY);
                builder.post(RequestBody.create(resolveMediaType(options), body));
            }
        }
        Log.d("ReactNative", "url=%s m=%s", url, method == HttpMethod.GET ? "GET" : "POST");
        executeRequest(builder.build(), successCallback, errorCallback);
    }

}
