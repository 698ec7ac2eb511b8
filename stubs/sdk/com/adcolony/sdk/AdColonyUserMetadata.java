// Stand-in for AdColony (not the real SDK): user metadata; nothing is sent.
package com.adcolony.sdk;

public class AdColonyUserMetadata {
    public AdColonyUserMetadata setUserAge(int age) { return this; }
    public AdColonyUserMetadata setUserEducation(String education) { return this; }
    public AdColonyUserMetadata setUserGender(String gender) { return this; }
}
