// Stand-in for Facebook Login's access token. The app never signs anyone in, so no token is made.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }
}
