// Stand-in for Facebook (not the real SDK): holds the profile fields the login screen
// handed back ("first_name", "last_name", "name", "email", optional "id").
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private final Bundle profile;

    public AccessToken(Bundle profile) { this.profile = profile == null ? new Bundle() : new Bundle(profile); }
    /** Stand-in only: a profile field, or null when absent. */
    public String getProfileField(String name) { return profile.getString(name); }
}
