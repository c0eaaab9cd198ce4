package com.seltetro.sdk;

import android.support.annotation.NonNull;

import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's client of its back end, whose base URL is the setting
 * {@link SharedPreferencesManager#KEY_API_URL}. Bodies and answers are JSON; calls block, so they
 * run on the SDK's worker thread.
 */
public class SeltetroApi {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Moshi moshi = new Moshi.Builder().build();
    private final SharedPreferencesManager preferences;

    public SeltetroApi(SharedPreferencesManager preferences) {
        this.preferences = preferences;
    }

    public <T> T get(@NonNull String path, @NonNull Class<T> answerType) throws IOException {
        return moshi.adapter(answerType).fromJson(call(new Request.Builder().url(url(path)).build()));
    }

    public <T> T post(@NonNull String path, Object body, @NonNull Type bodyType, @NonNull Type answerType) throws IOException {
        String json = moshi.adapter(bodyType).toJson(body);
        String answer = call(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)).build());
        return answer.isEmpty() ? null : moshi.<T>adapter(answerType).fromJson(answer);
    }

    /**
     * Opens a tracking URL of a notification, as its click does.
     */
    public void track(@NonNull String url) throws IOException {
        call(new Request.Builder().url(url).build());
    }

    private String url(String path) throws IOException {
        String base = preferences.getApiUrl();
        if (base == null) {
            throw new IOException("No back end is set");
        }
        return base + path;
    }

    private String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(request.url() + " answered " + response.code());
            }
            return response.body() != null ? response.body().string() : "";
        }
    }
}
