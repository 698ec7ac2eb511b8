// Stand-in for Google Play services (not the real SDK): a client that only keeps its
// context; it connects nowhere and never reports a connection failure.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;

    private GoogleApiClient(Context context) { this.context = context; }
    public Context getContext() { return context; }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) { return this; }
        public <O> Builder addApi(Api<O> api, O options) { return this; }
        public GoogleApiClient build() { return new GoogleApiClient(context); }
    }
}
