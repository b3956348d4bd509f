// Stand-in for the Dropbox SDK (not served): the app's key and secret.
package com.dropbox.client2.session;

public class AppKeyPair {
    public final String key, secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
