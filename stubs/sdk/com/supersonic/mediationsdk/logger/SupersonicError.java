// Stand-in for Supersonic (not the real SDK): an error (never made here).
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final String message;

    public SupersonicError(String message) { this.message = message; }
    public String getErrorMessage() { return message; }
    @Override
    public String toString() { return "SupersonicError: " + message; }
}
