// Stand-in for a screen of the app outside these files.
package com.norvilia.hdvideoplayer;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class DevChannelActivity extends AppCompatActivity {

    public static Activity activitychannel;
}
