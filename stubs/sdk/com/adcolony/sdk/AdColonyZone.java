// Stand-in for AdColony (not the real SDK): a zone.
package com.adcolony.sdk;

public class AdColonyZone {
}
