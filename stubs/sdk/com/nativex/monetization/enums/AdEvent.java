// Stand-in for NativeX (not the real SDK): ad events.
package com.nativex.monetization.enums;

public enum AdEvent { FETCHED, DISPLAYED, DISMISSED }
