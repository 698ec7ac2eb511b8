// Stand-in for Google Play services (not the real SDK): a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    public GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() { return displayName; }
    public String getEmail() { return email; }
}
