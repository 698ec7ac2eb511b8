// Stand-in for Google Play services (not the real SDK): the result of a call.
package com.google.android.gms.common.api;

public class Status {
}
