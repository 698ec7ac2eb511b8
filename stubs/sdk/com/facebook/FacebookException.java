// Stand-in for Facebook (not the real SDK): a login error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
