// Stand-in for Supersonic (not the real SDK): offer wall settings, accepted and
// ignored.
package com.supersonic.adapters.supersonicads;

import java.util.Map;

public final class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    private SupersonicConfig() { }

    public static SupersonicConfig getConfigObj() { return INSTANCE; }
    public void setOfferwallCustomParams(Map<String, String> params) { }
    public void setClientSideCallbacks(boolean clientSideCallbacks) { }
}
