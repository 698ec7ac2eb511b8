// Stand-in for Google Play services (not the real SDK): a result already known;
// setResultCallback() posts callback.onResult(result) to the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    protected final R result;

    public PendingResult(R result) { this.result = result; }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onResult(result);
        });
    }
}
