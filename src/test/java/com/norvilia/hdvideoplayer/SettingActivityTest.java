/*
 * Robolectric tests of the settings screen, which is the activity the app's launch intent opens.
 * Each test saves FastSave flags such as EEA_USER or REMOVE_ADS before starting the screen, then
 * checks visible rows, the banner, toasts and dialogs. Billing and ads come from the stub classes,
 * so a buy request is refused unless the item is put in ownedItems, and full-screen ads are plain
 * dialogs.
 */
package com.norvilia.hdvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.norvilia.hdvideoplayer.util.DevAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    // the app as Android starts it, from the manifest's launch intent
    private static Activity start() {
        // The launch intent's component names the activity class, which Robolectric reads from the
        // app's manifest.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norvilia.hdvideoplayer"));
    }

    private static Activity start(Intent intent) {
        try {
            // The class is loaded by name; a class that is not an Activity fails with
            // ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, so the screen's views
            // exist when this returns.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test, so the tests need not declare the checked exception.
            throw new AssertionError(e);
        }
    }

    private static void save(String... keys) {
        // Only sets flags to true; a test that needs false writes it directly, as
        // noAdsWhenRemovedOrOffline does.
        for (String key : keys) FastSave.getInstance().saveBoolean(key, true);
    }

    private static boolean saved(String key) {
        return FastSave.getInstance().getBoolean(key);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean hasBanner(Activity a) {
        // An empty linearAds gives a null child, which is not an AdView, so the result is false.
        return ((LinearLayout) a.findViewById(R.id.linearAds)).getChildAt(0) instanceof AdView;
    }

    // a banner, and the loading dialog closed by the full-screen ad that shows
    private static boolean showsAds(Activity a) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        int last = dialogs.size() - 1;
        // last > 0 needs at least two shown dialogs. With [loading, ad], last is 1, so dialog 0
        // must be dismissed and dialog 1 still showing.
        return hasBanner(a) && last > 0 && !dialogs.get(last - 1).isShowing() && dialogs.get(last).isShowing();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the tasks the click posted before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithConsentRowOnlyForEeaUsersAndBackCloses() {
        // With no EEA_USER flag the consent row and setting_view_3 are hidden, and the back image
        // finishes the screen.
        Activity a = start();
        assertTrue(visible(a, R.id.setting_rel_adfree) && visible(a, R.id.setting_rel_privacy));
        assertFalse(visible(a, R.id.setting_rel_admobconsent) || visible(a, R.id.setting_view_3));
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
        save("EEA_USER");
        a = start();
        assertTrue(visible(a, R.id.setting_rel_admobconsent) && visible(a, R.id.setting_view_3));
    }

    @Test
    public void communicatorIsShared() {
        // The value is read back through a second getCommunicator call, so both calls must return
        // the same object.
        CommunicationActivity.getCommunicator().returnActivity = SettingActivity.class;
        assertSame(SettingActivity.class, CommunicationActivity.getCommunicator().returnActivity);
    }

    @Test
    public void adsShowOnline() {
        // The screen must show both a banner and a full-screen ad while online, first with no
        // consent flags, then for an EEA user who chose non-personalised ads.
        assertTrue(showsAds(start()));
        save("EEA_USER", "ADS_CONSENT_SET", "SHOW_NON_PERSONALIZE_ADS");
        assertTrue(showsAds(start()));
    }

    @Test
    public void noAdsWhenRemovedOrOffline() {
        save("REMOVE_ADS");
        assertFalse(hasBanner(start()));
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // A null active network is what Eu_Consent_Dailog.isOnline reads as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(hasBanner(start()));
        save("EEA_USER");
        click(start(), R.id.setting_rel_admobconsent);
        // Offline, the consent row shows only this toast and opens no dialog.
        assertEquals("Please enable your internet connection!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eeaUserChoosesAdsThenChangesChoice() {
        save("EEA_USER");
        Activity a = start();
        // An EEA user with no saved consent gets the dialog on start; the negative button picks
        // non-personalised ads.
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(saved("ADS_CONSENT_SET") && saved("SHOW_NON_PERSONALIZE_ADS"));
        // The choice starts the screen again, and that new screen must show ads.
        assertTrue(showsAds(start(shadowOf(a).getNextStartedActivity())));
        click(a, R.id.setting_rel_admobconsent);
        // Choosing personalised ads from the consent row overwrites the flag with false.
        choose(AlertDialog.BUTTON_POSITIVE);
        assertFalse(saved("SHOW_NON_PERSONALIZE_ADS"));
    }

    @Test
    public void privacyRowOpensPolicy() {
        Activity a = start();
        click(a, R.id.setting_rel_privacy);
        Activity policy = start(shadowOf(a).getNextStartedActivity());
        TextView text = (TextView) shadowOf(policy).getContentView();
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
    }

    @Test
    public void unpaidOrUnverifiedPurchaseRemovesNothing() {
        SettingActivity a = (SettingActivity) start();
        // The first InApp log line shows that billing setup finished before any purchase is tried.
        assertEquals("In-app set up OK", ShadowLog.getLogsForTag("InApp").get(0).msg);
        click(a, R.id.setting_rel_adfree);
        // The stub refuses the buy request with code 3, and the signature AAAA cannot verify, so
        // this OK result is reported as 6.
        a.onActivityResult(SettingActivity.BUY_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{}").putExtra("INAPP_DATA_SIGNATURE", "AAAA"));
        // A result under request code 1 with response 7 must leave the ads in place too.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        assertFalse(saved("REMOVE_ADS"));
        assertTrue(visible(a, R.id.ad_layout) && hasBanner(a));
    }

    @Test
    public void ownedItemHidesAds() {
        // ownedItems is static and shared by all tests, so it is cleared at the end of this test.
        IInAppBillingService.ownedItems.add(DevAppHelper.remove_ads_sku);
        Activity a = start();
        click(a, R.id.setting_rel_adfree);
        // The stub answers 7 for an owned item, so the screen saves REMOVE_ADS and hides the ad
        // layout, the buy row and setting_view_1.
        assertEquals("Item already purchased.", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("REMOVE_ADS"));
        assertFalse(visible(a, R.id.ad_layout) || visible(a, R.id.setting_rel_adfree) || visible(a, R.id.setting_view_1));
        IInAppBillingService.ownedItems.clear();
    }

    @Test
    public void restartAfterPurchaseOpensAppWithoutAds() {
        SettingActivity a = (SettingActivity) start();
        // A live main screen is put in the static field, so that the purchase's restart can finish
        // it as well.
        DevMainActivity.activitymain = Robolectric.buildActivity(DevMainActivity.class).setup().get();
        // The positive button of the purchase dialog saves REMOVE_ADS, finishes both screens and
        // starts the app again.
        a.InAppPurchase();
        choose(AlertDialog.BUTTON_POSITIVE);
        assertTrue(saved("REMOVE_ADS") && a.isFinishing() && DevMainActivity.activitymain.isFinishing());
        assertFalse(hasBanner(start(shadowOf(a).getNextStartedActivity())));
    }
}
