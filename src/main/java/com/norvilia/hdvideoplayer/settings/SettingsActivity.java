// Stand-in for a screen of the app outside these files.
package com.norvilia.hdvideoplayer.settings;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    public static Activity activitysetting;
}
