// Stand-in for Appnext (not the real SDK): video ended callback.
package com.appnext.core.callbacks;

public interface OnVideoEnded {
    void videoEnded();
}
