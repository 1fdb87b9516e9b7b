/*
 * Helpers for the ad-consent flow: a network check, a long error toast and a short success toast,
 * and a two-button dialog whose answer goes into FastSave. Either button records ADS_CONSENT_SET
 * as true and stores under SHOW_NON_PERSONALIZE_ADS whether the non-personalised button was
 * pressed. FastSave must be initialised first, as DevApplication does when the app starts.
 */
package com.norvilia.hdvideoplayer.eea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

public class Eu_Consent_Dailog {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a network that is still connecting
        // already counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // the choice is saved, then the screen is opened anew so that its ads follow it
    public static void DoConsentProcess(final Context context, Activity activity) {
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                // The negative button stores true and the positive button stores false, so a later
                // personalised choice clears an earlier non-personalised one.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", which == DialogInterface.BUTTON_NEGATIVE);
                // The context given to DoConsentProcess must be an Activity, or this cast throws
                // ClassCastException.
                Activity screen = (Activity) context;
                screen.startActivity(new Intent(screen, screen.getClass()));
                screen.finish();
            }
        };
        // Both buttons share one listener and are told apart by the which argument.
        new AlertDialog.Builder(context)
                .setMessage("Should the ads from Google's ad network be personalised for you?")
                .setPositiveButton("Personalised ads", choice)
                .setNegativeButton("Non-personalised ads", choice)
                .show();
    }

    /**
     * Shows the same dialog as DoConsentProcess, with the same arguments.
     */
    public static void DoConsentProcess_Setting(Context context, Activity activity) {
        DoConsentProcess(context, activity);
    }
}
