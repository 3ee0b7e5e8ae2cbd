package com.galdetor.mobile.am.core.netroid.toolbox;

import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * File downloads of NetroidManager.addFileDownload.
 */
public class FileDownloader {

    /** One download; discard() stops it, deletes the partial file and silences the listener. */
    public static class DownloadController extends Request<Void> {
        public static final int STATUS_WAITING = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_SUCCESS = 2;
        public static final int STATUS_ERROR = 3;
        public static final int STATUS_DISCARD = 4;

        private final String storeFilePath;
        private final String url;
        private volatile int status = STATUS_WAITING;

        public DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            super(listener);
            this.storeFilePath = storeFilePath;
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        /** false if already finished */
        public boolean discard() {
            if (status == STATUS_SUCCESS || status == STATUS_ERROR) {
                return false;
            }
            status = STATUS_DISCARD;
            return true;
        }

        @Override
        public void run() {
            if (status == STATUS_DISCARD) {
                return;
            }
            status = STATUS_DOWNLOADING;
            File file = new File(storeFilePath);
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection conn = open(url);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
                }
                final long fileSize = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long downloaded = 0;
                    int n;
                    while (status != STATUS_DISCARD && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        downloaded += n;
                        final long done = downloaded;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (status != STATUS_DISCARD && listener != null) {
                                    listener.onProgressChange(fileSize, done);
                                }
                            }
                        });
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (status == STATUS_DISCARD) {
                    file.delete();
                    return;
                }
                status = STATUS_SUCCESS;
                deliverSuccess(null);
            } catch (IOException e) {
                file.delete();
                if (status != STATUS_DISCARD) {
                    status = STATUS_ERROR;
                    deliverError(new NetroidError(e));
                }
            }
        }
    }
}
