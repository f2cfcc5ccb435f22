/*
 * Sends HTTP calls through the configured OkHttp client and turns the replies into typed results,
 * strings or files on disk. Every public method builds its request through call, which resolves
 * the path against the config's base URL and places map entries in the query, form or multipart
 * body depending on the method. request and requestString catch and log failures, returning an
 * empty result or null. execute returns a failed status as its result and lets I/O errors
 * propagate. Every Response is closed by try-with-resources.
 */
package com.solmelio.gansu.common.net.client;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.client.request.RequestMethod;
import com.solmelio.gansu.common.net.client.request.RequestParam;
import com.solmelio.gansu.common.net.progress.ProgressManager.ProgressHandler.ProgressListener;
import com.solmelio.gansu.common.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpServer {
    /**
     * One Gson instance is reused by all servers; Gson keeps no per-call state, so it can be
     * shared across calls and threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * Base-relative path or URL: request sends it as it stands, while requestString and execute
     * append their own path to it.
     */
    private final String url;
    private final HttpConfig config;

    public HttpServer(String url, HttpConfig config) {
        this.url = url;
        this.config = config;
    }

    public RequestParam param(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * Parses the body as clazz, then sets _success to whether the HTTP status was 2xx, so a JSON
     * error body on a 4xx still parses but reports false. An exception, or a null parse from an
     * empty body, falls through to parsing "{}". That gives an instance with default fields and
     * _success false, so callers never receive null.
     */
    public <T extends CommonResponse> T request(Class<T> clazz, RequestMethod method, Map<String, Object> map, RequestParam... params) {
        try (Response response = call(url, method, map, params)) {
            T result = GSON.fromJson(response.body().charStream(), clazz);
            if (result != null) {
                result.set_success(response.isSuccessful());
                return result;
            }
        } catch (Exception e) {
            LogUtils.error("HttpServer " + url + " " + e.getMessage());
        }
        return GSON.fromJson("{}", clazz);
    }

    /**
     * Returns the raw body only for a 2xx status. A non-2xx status is thrown as an IOException, so
     * it is logged the same way as transport errors, and every failure returns null.
     */
    public String requestString(String path, RequestMethod method, RequestParam... params) {
        try (Response response = call(url + path, method, null, params)) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            throw new IOException("status " + response.code());
        } catch (Exception e) {
            LogUtils.error("HttpServer " + url + path + " " + e.getMessage());
        }
        return null;
    }

    /**
     * Streams the body of url+path into the File given as the param named "file" and reports
     * progress to any ProgressListener param. Returns the status code on a non-2xx reply and 0
     * once the file is written. Errors while connecting or writing propagate to the caller.
     */
    public int execute(String path, RequestMethod method, RequestParam... params) throws IOException {
        File file = null;
        // A no-op default lets the copy loop call onProgress without checking for null.
        ProgressListener listener = (bytesRead, contentLength, done) -> { };
        for (RequestParam param : params) {
            if ("file".equals(param.name)) {
                file = (File) param.value;
            } else if (param.value instanceof ProgressListener) {
                listener = (ProgressListener) param.value;
            }
        }
        try (Response response = call(url + path, method, null)) {
            if (!response.isSuccessful()) {
                return response.code();
            }
            // OkHttp reports -1 when the server sends no length, and that -1 is passed on to the
            // listener unchanged.
            long total = 0, length = response.body().contentLength();
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                // Each chunk reports the running total with done false. For example, a 20000-byte
                // body read in full buffers reports 8192, 16384 and 20000, then one final 20000
                // with done true.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    total += read;
                    listener.onProgress(total, length, false);
                }
            }
            // The done report comes only after the output stream has closed, so a listener that
            // receives it can open the finished file.
            listener.onProgress(total, length, true);
            return 0;
        }
    }

    /**
     * Builds one request and executes it synchronously; the caller owns the returned Response and
     * must close it.
     */
    private Response call(String url, RequestMethod method, Map<String, Object> map, RequestParam... params) throws IOException {
        // resolve follows URL rules: a relative path is appended under the base path, a path
        // starting with / replaces the base path, and an absolute URL replaces the base entirely.
        HttpUrl.Builder httpUrl = HttpUrl.get(config.baseUrl).resolve(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than skipping the
                // field.
                String value = String.valueOf(entry.getValue());
                // GET puts entries in the query and POSTFILE in the multipart body; every other
                // method uses the form body, which is sent only for POST.
                if (method == RequestMethod.GET) {
                    httpUrl.addQueryParameter(entry.getKey(), value);
                } else if (method == RequestMethod.POSTFILE) {
                    multipart.addFormDataPart(entry.getKey(), value);
                } else {
                    form.add(entry.getKey(), value);
                }
            }
        }
        // Only File values become multipart parts, each named after param.name; any other param
        // value is ignored when building the request.
        for (RequestParam param : params) {
            if (param.value instanceof File) {
                File file = (File) param.value;
                // A null media type leaves the part without a Content-Type header.
                multipart.addFormDataPart(param.name, file.getName(), RequestBody.create(file, null));
            }
        }
        // For GET and DOWNLOAD no body is attached, so the builder's default GET is sent and any
        // multipart parts are dropped.
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        if (method == RequestMethod.POST) {
            request.post(form.build());
        } else if (method == RequestMethod.POSTFILE) {
            // MultipartBody.build throws IllegalStateException when no parts were added, for
            // example POSTFILE with a null map and no File param.
            request.post(multipart.build());
        }
        return config.client.newCall(request.build()).execute();
    }
}
