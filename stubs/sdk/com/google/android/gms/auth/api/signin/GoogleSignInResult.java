// Stand-in for Google Play services (not the real SDK): a success with an account, or a
// failure (account null).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) { this.account = account; }
    public boolean isSuccess() { return account != null; }
    public GoogleSignInAccount getSignInAccount() { return account; }
}
