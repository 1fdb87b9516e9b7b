/*
 * Keeps one lazily created shared instance, which getCommunicator creates on the first call and
 * returns afterwards, carrying a volatile thumbnail bitmap and a target activity class.
 */
package com.norvilia.hdvideoplayer;

import android.graphics.Bitmap;

public class CommunicationActivity {

    private static CommunicationActivity communicationActivity;

    public volatile Bitmap backgroundPlayerThumbnail;
    public volatile Class returnActivity;

    public static CommunicationActivity getCommunicator(){
        if(communicationActivity==null){
            communicationActivity = new CommunicationActivity();
        }
        return communicationActivity;
    }

}
