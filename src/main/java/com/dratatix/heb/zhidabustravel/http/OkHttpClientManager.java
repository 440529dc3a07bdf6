package com.dratatix.heb.zhidabustravel.http;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The one HTTP client of the app. Every call blocks, so callers run it off the UI thread; a reply
 * other than 2xx throws IOException.
 * <p>
 * The system property {@code zhida.server} (e.g. "http://127.0.0.1:8080") sends every request to
 * that address in place of the scheme, host and port written in the URL (see {@link #toServer}).
 */
public class OkHttpClientManager {

    public static final String SERVER_PROPERTY = "zhida.server";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private OkHttpClientManager() {
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(toServer(request.urlString())).build());
            }
        });
    }

    /**
     * The URL with the {@code zhida.server} setting's scheme, host and port in place of its own;
     * unset, the URL as written.
     */
    public static String toServer(String url) {
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        if (server == null) {
            return url;
        }
        return HttpUrl.parse(url).newBuilder().scheme(server.scheme()).host(server.host())
                .port(server.port()).build().toString();
    }

    /** The client itself, for the pictures that Picasso fetches. */
    public OkHttpClient getClient() {
        return client;
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public <T> T sendHttpGet(String url, Class<T> c) throws IOException {
        return gson.fromJson(execute(new Request.Builder().url(url).build()), c);
    }

    public <T> T sendHttpPost(String url, Class<T> c, Map<String, String> params) throws IOException {
        return gson.fromJson(formPost(url, params), c);
    }

    public String formPost(String url, Map<String, String> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * A form POST whose values that are not Strings go as their JSON.
     */
    public String formPostJson(String url, Map<String, Object> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value != null) {
                form.add(e.getKey(), value instanceof String ? (String) value : gson.toJson(value));
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    public String postJson(String url, Map<String, Object> params) throws IOException {
        RequestBody body = RequestBody.create(JSON, gson.toJson(params));
        return execute(new Request.Builder().url(url).post(body).build());
    }

    /**
     * A multipart POST with each file as a "file" part.
     */
    public <T> T uploadListFile(String url, List<File> files, Class<T> c) throws IOException {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (File file : files) {
            multipart.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return gson.fromJson(execute(new Request.Builder().url(url).post(multipart.build()).build()), c);
    }

    /**
     * The client itself, for downloads the caller enqueues.
     */
    public OkHttpClient enqueueBitmapGet() {
        return client;
    }

    private String execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + request.urlString());
        }
        return response.body().string();
    }
}
