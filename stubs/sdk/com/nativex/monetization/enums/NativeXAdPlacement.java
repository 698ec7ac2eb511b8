// Stand-in for NativeX (not the real SDK): ad placements.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement { Main_Menu_Screen }
