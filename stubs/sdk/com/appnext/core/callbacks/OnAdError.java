// Stand-in for Appnext (not the real SDK): ad error callback.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
