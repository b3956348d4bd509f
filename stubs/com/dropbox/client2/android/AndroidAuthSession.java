// Stand-in for the Dropbox SDK (not served): a session holding the app key and, once linked, a
// token. The sign-in is AuthActivity, a plain stand-in that always succeeds.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {
    private final AppKeyPair appKeyPair;
    private String oauth2AccessToken;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public void setOAuth2AccessToken(String token) {
        oauth2AccessToken = token;
    }

    public void setAccessTokenPair(AccessTokenPair pair) {
        accessTokenPair = pair;
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }

    public boolean isLinked() {
        return oauth2AccessToken != null || accessTokenPair != null;
    }

    /** Opens the sign-in; its caller checks authenticationSuccessful when it resumes. */
    public void startOAuth2Authentication(Context context) {
        AuthActivity.result = null;
        context.startActivity(new Intent(context, AuthActivity.class).putExtra("key", appKeyPair.key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean authenticationSuccessful() {
        return AuthActivity.result != null;
    }

    public void finishAuthentication() {
        if (!authenticationSuccessful()) {
            throw new IllegalStateException("Dropbox sign-in has not succeeded");
        }
        oauth2AccessToken = AuthActivity.result;
        AuthActivity.result = null;
    }
}
