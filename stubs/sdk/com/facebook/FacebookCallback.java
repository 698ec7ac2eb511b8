// Stand-in for Facebook (not the real SDK): login outcome callbacks.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
