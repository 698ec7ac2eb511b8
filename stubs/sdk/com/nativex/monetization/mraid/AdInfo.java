// Stand-in for NativeX (not the real SDK): ad info (empty).
package com.nativex.monetization.mraid;

public class AdInfo {
}
