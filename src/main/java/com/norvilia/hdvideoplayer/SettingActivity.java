/*
 * Builds a settings screen with three rows: paid ad removal, an ad consent row shown only when the
 * stored EEA_USER flag is true, and a privacy policy link. On creation it inflates the layout, may
 * request a banner and a full-screen ad through AdMobConsent when a network is active, and starts
 * the in-app billing helper. A successful or repeated purchase stores REMOVE_ADS and hides the ad
 * layout and the ad-free row. A success also offers a restart that finishes the other screens and
 * relaunches the app. The static setting_activity lets other code reach the live instance and is
 * cleared in onDestroy.
 */
package com.norvilia.hdvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvilia.hdvideoplayer.eea.Eu_Consent_Dailog;
import com.norvilia.hdvideoplayer.eea.Eu_Consent_PrivacyPolicy;
import com.norvilia.hdvideoplayer.inapp.IabHelper;
import com.norvilia.hdvideoplayer.inapp.IabResult;
import com.norvilia.hdvideoplayer.inapp.Purchase;
import com.norvilia.hdvideoplayer.myplayer.DevPlayVideoActivity;
import com.norvilia.hdvideoplayer.save.DevSaveActivity;
import com.norvilia.hdvideoplayer.settings.SettingsActivity;
import com.norvilia.hdvideoplayer.util.DevAppHelper;

public class SettingActivity extends AppCompatActivity {

    TextView lbl_adfree,lbl_adconsent,lbl_privacy;
    RelativeLayout rel_adfree,rel_adconsent,rel_privacy;
    RelativeLayout rel_ad_layout;
    View view_below_adfree,view_below_adconsent;
    /**
     * Read from FastSave in setview; decides whether the consent row and its divider are shown.
     */
    boolean is_eea_user = false;
    /**
     * Static handle to the last instance that ran setview; passed to the consent dialogs, finished
     * by the restart dialog and cleared on destroy.
     */
    public static Activity setting_activity = null;
    LinearLayout linearAdsBanner;
    AdView mAdView;

    private IabHelper buyHelper;
    /**
     * Request code given to the billing helper; onActivityResult hands results back to the helper
     * so it can finish this purchase flow.
     */
    protected static final int BUY_REQUEST_CODE = 10001;
    /**
     * Both set by showNonPersonalizedFullAds; the ad listener reads interstitialAd once the ad has
     * loaded.
     */
    InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }


    /**
     * One outer try covers every step, so an exception at any point, such as a missing view id,
     * skips the rest of the setup and only prints the stack trace.
     */
    private void setview(){
        try {

            setContentView(R.layout.activity_settings);
            // Ads are tried only with an active network, and their own try lets the screen still
            // be built if the ad or consent logic throws.
            if (isOnline()) {
                try {
                    AdMobConsent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Published for the consent dialogs and the restart dialog, which finishes the
            // instance it points to.
            setting_activity = this;

            ImageView backBtn = findViewById(R.id.img_back);
            backBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Setup runs asynchronously and its result is only logged; nothing else in this class
            // waits on it.
            buyHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess()) Log.e("InApp", "Failed: " + result);
                    else Log.e("InApp", "In-app set up OK");

                }
            });

            //find controls
            lbl_adfree = findViewById(R.id.setting_lbl_adfree);
            lbl_adconsent = findViewById(R.id.setting_lbl_admobconsent);
            lbl_privacy = findViewById(R.id.setting_lbl_privacy);
            rel_adfree = findViewById(R.id.setting_rel_adfree);
            rel_adconsent = findViewById(R.id.setting_rel_admobconsent);
            rel_privacy = findViewById(R.id.setting_rel_privacy);
            view_below_adfree = findViewById(R.id.setting_view_1);
            view_below_adconsent = findViewById(R.id.setting_view_3);

            // Only a stored true makes the consent row and its divider visible.
            is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");

            if (!is_eea_user) {
                rel_adconsent.setVisibility(View.GONE);
                view_below_adconsent.setVisibility(View.GONE);
            } else {
                rel_adconsent.setVisibility(View.VISIBLE);
                view_below_adconsent.setVisibility(View.VISIBLE);
            }

            rel_adfree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts a purchase of the product id held in DevAppHelper.remove_ads_sku.
                    InappProductProcess(DevAppHelper.remove_ads_sku);
                }
            });

            rel_adconsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Consent needs the network; when offline the user gets an error toast instead
                    // of the consent dialog.
                    boolean is_online = Eu_Consent_Dailog.isOnline(SettingActivity.this);

                    if (is_online) {
                        Eu_Consent_Dailog.DoConsentProcess_Setting(SettingActivity.this, setting_activity);
                    } else {

                        String toast_message = "Please enable your internet connection!";
                        Eu_Consent_Dailog.ShowErrorToast(SettingActivity.this, toast_message);
                    }
                }
            });

            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyScreen();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Launches the billing flow for item_id with an empty extra string; the listener runs after
     * the purchase result comes back through onActivityResult. Both handled branches store
     * REMOVE_ADS and hide the ad layout, the ad-free row and its divider; only the success branch
     * also shows the restart dialog. Any other response changes nothing.
     */
    private void InappProductProcess(String item_id){
        buyHelper.launchPurchaseFlow(this, item_id, BUY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                try {
                    if (result.isSuccess()) {

                        //removed ads banner from view
                        String toast_message = "Ads removed successfully.";
                        Eu_Consent_Dailog.ShowSuccessToast(SettingActivity.this, toast_message);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        InAppPurchase();

                        //hide the ad layout and the remove ads option
                        rel_ad_layout = findViewById(R.id.ad_layout);
                        rel_ad_layout.setVisibility(View.GONE);
                        rel_adfree.setVisibility(View.GONE);
                        view_below_adfree.setVisibility(View.GONE);
                    }else if (result.getResponse() == 7) {
                        // hide ui for remove ads the user already removed ads
                        String toast_message = "Item already purchased.";
                        Eu_Consent_Dailog.ShowSuccessToast(SettingActivity.this, toast_message);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

                        rel_ad_layout = findViewById(R.id.ad_layout);
                        rel_ad_layout.setVisibility(View.GONE);
                        rel_adfree.setVisibility(View.GONE);
                        view_below_adfree.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (buyHelper != null && !buyHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void PrivacyPolicyScreen() {
        Intent i = new Intent(SettingActivity.this, Eu_Consent_PrivacyPolicy.class);
        startActivity(i);
    }

    /**
     * Counts a connection that is still being set up as online; any exception, including a missing
     * connectivity service, gives false.
     */
    private boolean isOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isOnline = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception ignored) {
        }
        return isOnline;
    }

    /**
     * The npa value of 1 is the extra AdMob reads as a request for non-personalized ads; it is
     * attached only when SHOW_NON_PERSONALIZE_ADS is stored true.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    void addBannerAds(){

        boolean is_show_non_personalize = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");

        linearAdsBanner = findViewById(R.id.linearAds);

        // The child-count check stops a second banner from being added when the container already
        // holds one.
        if (isOnline() && linearAdsBanner.getChildCount() <= 0) {

            mAdView = new AdView(this);
            mAdView.setAdSize( AdSize.LARGE_BANNER );
            mAdView.setAdUnitId(DevAppHelper.ADS_ADMOB_BANNER_ID);

            if(is_show_non_personalize){

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                linearAdsBanner.addView(mAdView);
                mAdView.loadAd(adRequest);


            }else{
                AdRequest adRequest = new AdRequest.Builder().build();
                linearAdsBanner.addView(mAdView);
                mAdView.loadAd(adRequest);
            }
        }
    }


    /**
     * The request is non-personalized only when SHOW_NON_PERSONALIZE_ADS is stored true; otherwise
     * a plain request is built. A loader dialog from fb_int is shown first and cancelled when the
     * ad loads, fails or closes.
     */
    public void showNonPersonalizedFullAds(Context c) {

        final Dialog dialogloader = new Dialog(c);
        try
        {
            dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogloader.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogloader.setContentView(R.layout.fb_int);
            dialogloader.setCancelable(false);
            // Turning on touch-outside cancel also makes the dialog cancelable again, so after
            // this line both back and an outside touch dismiss the loader.
            dialogloader.setCanceledOnTouchOutside(true);
            dialogloader.show();
            dialogloader.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e){
            e.printStackTrace();
        }

        boolean is_show_non_personalize = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
        if (is_show_non_personalize) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
        }else{
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        // Built with this activity, not the context passed in, which is used only for the loader
        // dialog.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(DevAppHelper.ADS_ADMOB_FULLSCREEN_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        interstitialAd.setAdListener(new AdListener() {
            // The loader is cancelled before the ad is shown so the dialog does not stay behind
            // it.
            public void onAdLoaded() {
                dialogloader.cancel();
                interstitialAd.show();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On a failed load the loader is closed and nothing else happens, so no ad appears
                // on this visit.
                try {
                    dialogloader.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdClosed() {
                try {
                    dialogloader.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Checks in order: a stored REMOVE_ADS skips all ads, then no network skips them, then a
     * non-EEA user gets both ads at once. An EEA user gets them only once ADS_CONSENT_SET is
     * stored; otherwise the consent dialog runs instead. Example: EEA_USER true and
     * ADS_CONSENT_SET false means no ad is requested, and only the consent process starts.
     */
    private void AdMobConsent(){
        // if user is removed ads banner from app then skip this process
        boolean is_hide_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!is_hide_ads) {
            if (isOnline()) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (is_eea_user) {
                    boolean is_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (is_consent_set) {
                        addBannerAds();
                        showNonPersonalizedFullAds(this);
                    } else {
                        Eu_Consent_Dailog.DoConsentProcess(this, setting_activity);
                    }
                } else {
                    addBannerAds();
                    showNonPersonalizedFullAds(this);
                }
            }
        }
    }


    /**
     * Shows a cancelable restart prompt; nothing is finished or relaunched unless Restart is
     * pressed.
     */
    public void InAppPurchase(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you for purchased,Let's Restart app to start ad free app.");
        builder.setCancelable(true);
        builder.setPositiveButton("Restart",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The Restart button finishes each static activity reference that is not
                        // null, this screen included, before relaunching.
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

                        if (DevMainActivity.activitymain != null) {
                            DevMainActivity.activitymain.finish();
                        }
                        if (DevChannelActivity.activitychannel != null) {
                            DevChannelActivity.activitychannel.finish();
                        }
                        if (DevSaveActivity.activitysave != null) {
                            DevSaveActivity.activitysave.finish();
                        }
                        if (DevPlayVideoActivity.activityvideo != null) {
                            DevPlayVideoActivity.activityvideo.finish();
                        }
                        if (SettingsActivity.activitysetting != null) {
                            SettingsActivity.activitysetting.finish();
                        }
                        if (SettingActivity.setting_activity != null) {
                            SettingActivity.setting_activity.finish();
                        }

                        // Relaunches the app's launcher entry; the flags start it in a new task
                        // and clear activities above it.
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer one that registered later.
        if (setting_activity == this) setting_activity = null;
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
