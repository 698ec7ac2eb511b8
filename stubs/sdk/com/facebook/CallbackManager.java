// Stand-in for Facebook (not the real SDK): onActivityResult() hands a result to the
// callback registered for its request code (false when there is none).
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    /** Stand-in only: what LoginManager registers for its request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    private final SparseArray<Callback> callbacks = new SparseArray<Callback>();

    private CallbackManager() { }

    /** Stand-in only. */
    public void registerCallback(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
