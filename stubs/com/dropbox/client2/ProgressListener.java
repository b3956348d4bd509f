// Stand-in for the Dropbox SDK (not served): told of an upload's progress.
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
