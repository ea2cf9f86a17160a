// Stand-in for the Spotify Android auth library (com.spotify.sdk.android.authentication), which
// no registry here serves: opens the request's authorize page in the browser.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public class AuthenticationClient {
    public static void openLoginInBrowser(Activity contextActivity, AuthenticationRequest request) {
        contextActivity.startActivity(new Intent(Intent.ACTION_VIEW, request.toUri()));
    }
}
