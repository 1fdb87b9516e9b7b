/*
 * Sets up the FastSave store when the app process starts, before any screen reads or writes it.
 */
package com.norvilia.hdvideoplayer;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class DevApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
