package com.seltetro.sdk;

import android.support.annotation.Nullable;

/**
 * Receives the result of an asynchronous SDK request, on the SDK's worker thread.
 */
public interface SeltetroRequestCallback<T> {

    void onResult(@Nullable T result);
}
