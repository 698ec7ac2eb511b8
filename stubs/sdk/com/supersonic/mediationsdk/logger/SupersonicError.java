// Stand-in for Supersonic (not the real SDK): an error (never made here).
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
