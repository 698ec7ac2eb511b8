// Stand-in for Google Play services (not the real SDK): getSignInIntent() opens the
// stand-in screen SignInHubActivity; getSignInResultFromIntent() is a success when the
// Intent carries extras "displayName" and "email", else a failure. No account is
// cached: silentSignIn() is not done and posts a failure; signOut() posts a success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME);
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        return new GoogleSignInResult(name == null || email == null ? null : new GoogleSignInAccount(name, email));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(null), false);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status());
    }
}
