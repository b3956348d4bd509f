// Stand-in for the Dropbox SDK (not served): an OAuth 1 access token.
package com.dropbox.client2.session;

public class AccessTokenPair extends AppKeyPair {
    public AccessTokenPair(String key, String secret) {
        super(key, secret);
    }
}
