package com.galdetor.mobile.am.core.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application of the framework; the base activities add themselves to activityManager.
 */
public class CoreApplication extends Application {
    public List<Activity> activityManager = new ArrayList<Activity>();
}
