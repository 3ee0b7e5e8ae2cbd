package com.galdetor.mobile.am.core.netroid;

/**
 * Callbacks of a queued request, all on the main thread. onFinish follows onSuccess and
 * onError alike.
 */
public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onFinish() {
    }

    /** File downloads only: bytes received so far out of fileSize. */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
