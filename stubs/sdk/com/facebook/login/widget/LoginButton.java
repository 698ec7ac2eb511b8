// Stand-in for Facebook (not the real SDK): a plain Button whose registerCallback()
// goes to LoginManager.
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    public LoginButton(Context context) { super(context); }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
