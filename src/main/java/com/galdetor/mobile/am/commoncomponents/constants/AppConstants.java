package com.galdetor.mobile.am.commoncomponents.constants;

import android.os.Environment;

import java.io.File;

/**
 * Framework constants: storage folders (made when this class loads) and log tags.
 */
public class AppConstants {
    /** 拍照图片存放目录，以 "/" 结尾，文件名直接拼在后面 */
    public static final String CAMERA_SAVE_PATH = makeDir("拍照") + "/";
    /** 文件下载目录，无结尾 "/" */
    public static final String DOWLOAD_PATH = makeDir("下载");

    /** Log tag from the class name. */
    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * Runs while the class initialises, so both folders are attempted before either path is read;
     * the path returned has no trailing slash.
     */
    private static String makeDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "好木多/" + name);
        dir.mkdirs();
        return dir.getPath();
    }
}
