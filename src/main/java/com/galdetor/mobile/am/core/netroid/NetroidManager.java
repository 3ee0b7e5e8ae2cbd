package com.galdetor.mobile.am.core.netroid;

import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The request queue: jobs run on background threads, their results reach the main thread.
 */
public class NetroidManager {
    private static final NetroidManager instance = new NetroidManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "netroid");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static NetroidManager getInstance() {
        return instance;
    }

    public void addToRequestQueue(Runnable request) {
        executor.execute(request);
    }

    /** Loads the picture at url into the view; a null or empty url leaves the view as it is. */
    public static void displayImage(String url, NetworkImageView view) {
        view.setImageUrl(url);
    }

    /** Downloads url into the file storeFilePath, with progress, then onSuccess (or onError) and onFinish. */
    public static FileDownloader.DownloadController addFileDownload(String storeFilePath, String url, Listener<Void> listener) {
        FileDownloader.DownloadController controller = new FileDownloader.DownloadController(storeFilePath, url, listener);
        getInstance().addToRequestQueue(controller);
        return controller;
    }
}
