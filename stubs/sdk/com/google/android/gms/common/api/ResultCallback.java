// Stand-in for Google Play services (not the real SDK): a pending result's callback.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
