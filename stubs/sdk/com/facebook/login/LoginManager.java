// Stand-in for Facebook (not the real SDK): logInWithReadPermissions() starts the
// stand-in login screen com.facebook.FacebookActivity for result, request code
// REQUEST_CODE (64206). The callback registered on a CallbackManager gets the result:
// RESULT_OK with data -> onSuccess(LoginResult, AccessToken made from the data's
// extras); RESULT_CANCELED -> onCancel(); RESULT_OK without data (or other) -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() { }

    public static LoginManager getInstance() { return INSTANCE; }
    public void logOut() { }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
            } else {
                callback.onError(new FacebookException("Login failed: no result data"));
            }
            return true;
        });
    }
}
