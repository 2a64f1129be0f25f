// Stand-in for the unserved social sign-in SDK (Facebook): the signed-in user's public profile,
// set by the stand-in LoginManager from a test-given profile.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;
    private final Uri linkUri;
    private final Uri pictureBaseUri;

    /**
     * @param linkUri        the profile page; null gives a page under https://www.facebook.com/
     * @param pictureBaseUri the picture; null gives the public graph picture address of the id
     */
    public Profile(String id, String firstName, String lastName, String name, Uri linkUri,
                   Uri pictureBaseUri) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri != null ? linkUri
                : Uri.parse("https://www.facebook.com/" + Uri.encode(String.valueOf(id)));
        this.pictureBaseUri = pictureBaseUri != null ? pictureBaseUri
                : Uri.parse("https://graph.facebook.com/" + Uri.encode(String.valueOf(id)) + "/picture");
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    public Uri getProfilePictureUri(int width, int height) {
        Uri.Builder builder = pictureBaseUri.buildUpon();
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        if (height > 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        return builder.build();
    }
}
