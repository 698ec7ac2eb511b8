// Stand-in for AdColony (not the real SDK): app options; nothing is sent.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setUserID(String userId) { return this; }
}
