// Stand-in for a screen of the app outside these files.
package com.norvilia.hdvideoplayer.save;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class DevSaveActivity extends AppCompatActivity {

    public static Activity activitysave;
}
