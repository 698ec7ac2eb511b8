// Stand-in for Facebook (not the real SDK): a "me" request answered from the access
// token's profile, no network. executeAsync() posts to the main looper: a JSONObject
// with those fields named in the "fields" parameter (comma-separated, default
// "id,name") that the profile holds, then onCompleted(object, response).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) { this.parameters = new Bundle(parameters); }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = new JSONObject();
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                String value = token == null ? null : token.getProfileField(field.trim());
                try {
                    if (value != null) object.put(field.trim(), value);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (callback != null) callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
