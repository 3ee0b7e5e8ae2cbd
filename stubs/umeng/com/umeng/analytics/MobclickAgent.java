// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served by any registry here):
// page statistics are only written to the log.
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Only logs here, unlike Umeng, which starts timing this page for its statistics.
     */
    public static void onPageStart(String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
