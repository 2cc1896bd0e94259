/*
 * Robolectric tests of MainActivity, each started through the package's launcher intent, with a
 * network country set on the shadow TelephonyManager before setup so that creation already sees
 * it. Grid cells are tapped by name, using that name's position in arrlistweb. Results are read
 * from the started intents, toasts, dialogs and ShadowLog. Ads and app events are seen only as log
 * lines: the tag "A" for the interstitial, and the tag AppEventsLogger, which the event stub
 * writes. The tests cover the grid contents, taps that open the web view, the interstitial's
 * cadence, the back dialog and the options menu.
 */
package com.telrania.paidsurveylst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does, through the manifest's launcher intent. */
    static ActivityController<MainActivity> launch(String country) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the intent through the package manager exercises the manifest's launcher
        // entry, not just the class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // controller.get() only creates the activity object, and setup() below runs onCreate and
        // the rest, so the country is in place when the activity reads it.
        TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso(country);
        return controller.setup();
    }

    static void tap(MainActivity activity, String name) {
        // The position comes from arrlistweb, so that list has to follow the adapter's order; a
        // name not in the list gives position -1. The null view and id 0 are passed as they are.
        activity.grid.performItemClick(null, activity.arrlistweb.indexOf(name), 0);
    }

    private static List<String> gridNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell each time; the cast assumes
            // every cell is a TextView.
            TextView cell = (TextView) activity.grid.getAdapter().getView(i, null, activity.grid);
            names.add(cell.getText().toString());
        }
        return names;
    }

    private static int logged(String tag, String message) {
        int count = 0;
        // Only exact message matches count; Robolectric clears ShadowLog between tests, so counts
        // start at zero in each test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    private static int adsDisplayed() {
        // The interstitial stub's show() logs nothing itself, so a display is counted only through
        // the line the listener it calls writes under "A".
        return logged("A", "Interstitial ad displayed.");
    }

    @Test
    public void launchShowsTitleGridBannerAndLoadsInterstitial() {
        MainActivity activity = launch("").get();

        assertEquals("Paid Surveys All in One", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(activity.web), gridNames(activity));
        assertEquals(Arrays.asList(activity.links), activity.arrlistlinks);
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // The banner's first child is the AdView stub, whose loadAd() sets the text "Ad", so
        // seeing that text proves the banner was loaded.
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The interstitial stub calls onAdLoaded inside loadAd(), so exactly one such line means
        // one load at start.
        assertEquals(1, logged("A", "Interstitial ad is loaded and ready to be displayed!"));
    }

    @Test
    public void usNetworkInAnyCaseAddsSixEntries() {
        List<String> names = gridNames(launch("US").get());

        // Beyond the count, the fixed indexes pin the order, with the placeholder still last at
        // index 23 of 24.
        assertEquals(24, names.size());
        assertEquals("Inbox Dollars", names.get(3));
        assertEquals("Take Survey For Cash", names.get(5));
        assertEquals("Survey Savvy", names.get(11));
        assertEquals("More Paid Surveys", names.get(23));
    }

    @Test
    public void tapOpensSurveyForResultAndLogsEvent() {
        MainActivity activity = launch("").get();
        tap(activity, "Survey At Home");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The web view is started for a result with request code 1, and the entry's link and title
        // travel as the LINK_URL and TITLES extras.
        assertEquals(1, started.requestCode);
        assertEquals(WebviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://HOP_ID_4.hop.clickbank.net/?tid=PAIDSURVEY", started.intent.getStringExtra("LINK_URL"));
        assertEquals("Survey At Home", started.intent.getStringExtra("TITLES"));
        // The event name is the title with spaces turned into underscores: "Survey At Home"
        // becomes "Survey_At_Home".
        assertEquals(1, logged("AppEventsLogger", "Survey_At_Home"));
    }

    @Test
    public void placeholderEntryOnlyToastsAndIsNotCounted() {
        MainActivity activity = launch("").get();
        for (int i = 0; i < 3; i++) {
            tap(activity, "More Paid Surveys");
        }

        assertEquals("Comming Soon!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());
        tap(activity, "Toluna");
        // Had the three placeholder taps counted, this Toluna tap would be the 4th call, the first
        // that shows an ad; zero displays shows they were skipped.
        assertEquals(0, adsDisplayed());
    }

    @Test
    public void interstitialShowsEveryThirdCallAfterTheThird() {
        ActivityController<MainActivity> controller = launch("");
        MainActivity activity = controller.get();
        tap(activity, "Swagbucks");
        tap(activity, "Toluna");
        // Each tap starts a web view for a result; one of those intents is kept so that its return
        // can be fed back below.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        tap(activity, "Vivatic");
        // These three taps are calls 1 to 3, and none of them shows an ad.
        assertEquals(0, adsDisplayed());

        // The 4th call is the web view's RESULT_OK return.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals(1, adsDisplayed());
        // The dialog is kept so the test can dismiss this very ad later.
        Dialog ad = ShadowDialog.getLatestDialog();

        // The ad is not dismissed, so none is loaded on the 7th call: its turn is used up.
        tap(activity, "SaySo");
        tap(activity, "SaySo");
        tap(activity, "SaySo");
        assertEquals(1, adsDisplayed());

        // Dismissing fires the stub's onInterstitialDismissed, and idling the looper runs anything
        // it posted, after which a second load is logged.
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(2, logged("A", "Interstitial ad is loaded and ready to be displayed!"));
        // With a fresh ad loaded, calls 8 and 9 show nothing and call 10 does: ads fall on calls
        // 4, 7 and 10, and call 7 had no ad loaded.
        tap(activity, "SaySo");
        tap(activity, "SaySo");
        assertEquals(1, adsDisplayed());
        tap(activity, "SaySo");
        assertEquals(2, adsDisplayed());

        ad = ShadowDialog.getLatestDialog();
        // The stub's destroy() dismisses the dialog with its dismiss listener removed, so teardown
        // closes the ad without starting another load.
        controller.destroy();
        assertFalse(ad.isShowing());
    }

    private static AlertDialog backDialog(MainActivity activity) {
        // The cast assumes the dialog that onBackPressed shows is the support AlertDialog.
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog buttons dismiss through a posted message, so idling lets that and the
        // button's own work finish before the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backDialogSharesExitsRatesAndCancels() {
        MainActivity activity = launch("").get();

        AlertDialog dialog = backDialog(activity);
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("To support us"));
        // The negative button shares the app through an ACTION_SEND intent.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        // With checkActivities on, starting an intent that no activity handles throws
        // ActivityNotFoundException, as on a device without a market app, so the neutral button
        // falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(backDialog(activity), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        // Cancelling the dialog leaves the activity running; only the positive button finishes it.
        backDialog(activity).cancel();
        assertFalse(activity.isFinishing());
        press(backDialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private static Intent select(MainActivity activity, Menu menu, int id) {
        activity.onOptionsItemSelected(menu.findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity activity = launch("").get();
        Menu menu = new RoboMenu(activity);
        // onCreateOptionsMenu fills the RoboMenu fake, so findItem returns the activity's own
        // items by id.
        activity.onCreateOptionsMenu(menu);

        Intent contact = select(activity, menu, R.id.action_contactus);
        assertEquals(WebviewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(activity.getString(R.string.ContactUsURl), contact.getStringExtra("LINK_URL"));
        // The contact and privacy pages open in the same web view as the surveys, with an empty
        // TITLES extra.
        assertEquals("", contact.getStringExtra("TITLES"));
        Intent privacy = select(activity, menu, R.id.action_privacypolicy);
        assertEquals(activity.getString(R.string.PrivacyPolicyURl), privacy.getStringExtra("LINK_URL"));
        assertEquals("", privacy.getStringExtra("TITLES"));

        // Rate us opens the app's own market page, built from its package name.
        assertEquals("market://details?id=com.telrania.paidsurveylst",
                select(activity, menu, R.id.action_rateus).getDataString());
        Intent share = select(activity, menu, R.id.action_shareus);
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out this app at: https://play.google.com/store/apps/details?id=com.telrania.paidsurveylst",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://search?q=pub:\"ExamplePublisher\"",
                select(activity, menu, R.id.action_moreapp).getDataString());
    }
}
