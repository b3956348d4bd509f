// Stand-in for the Dropbox SDK (not served): the account is a local folder, named by the system
// property "dropbox.folder" (the temp folder's "dropbox" when unset).
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    /** Stores length bytes of the stream under path in the account; refuses an unlinked session. */
    public void putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener)
            throws IOException {
        if (!session.isLinked()) {
            throw new IOException("Dropbox session is not linked");
        }
        File target = new File(System.getProperty("dropbox.folder", System.getProperty("java.io.tmpdir") + "/dropbox"), path);
        target.getParentFile().mkdirs();
        long copied = Files.copy(is, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (copied != length) {
            throw new IOException("expected " + length + " bytes, got " + copied);
        }
    }
}
