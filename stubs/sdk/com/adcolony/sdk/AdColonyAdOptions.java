// Stand-in for AdColony (not the real SDK): ad options; nothing is sent.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) { return this; }
}
