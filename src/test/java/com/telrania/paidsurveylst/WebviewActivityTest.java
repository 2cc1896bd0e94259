/*
 * Robolectric tests of WebviewActivity, opened with the very intent MainActivity starts when
 * "Toluna" is tapped, so the link and title extras come from the real tap path. No page really
 * loads, so the tests read ShadowWebView's last loaded URL and call the activity's WebViewClient
 * directly. They go offline by clearing the active network on the shadow ConnectivityManager. The
 * swipe layout's refreshing flag shows whether a load is in progress.
 */
package com.telrania.paidsurveylst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * This must equal the link MainActivity sends for "Toluna"; the first test asserts that the
     * page loads exactly this URL.
     */
    private static final String LINK = "https://in.toluna.com/?ref=REFERRAL_ID";

    /** Opens the web view with the intent that a tap on "Toluna" in MainActivity starts. */
    private static WebviewActivity open() {
        MainActivity main = MainActivityTest.launch("").get();
        MainActivityTest.tap(main, "Toluna");
        // getNextStartedActivity also returns intents started for a result, which is how
        // MainActivity opens the web view.
        return Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the activity treats as offline; call this before open()
        // for it to affect creation.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static WebView webView(WebviewActivity activity) {
        return activity.findViewById(R.id.webViewdetail);
    }

    private static SwipeRefreshLayout swipe(WebviewActivity activity) {
        return activity.findViewById(R.id.swipe);
    }

    @Test
    public void loadsTheLinkThenRunsTheVideoScriptThreeSecondsAfterThePageFinishes() {
        WebviewActivity activity = open();
        WebView view = webView(activity);
        ShadowWebView web = shadowOf(view);
        WebSettings settings = view.getSettings();

        assertEquals(LINK, web.getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(swipe(activity).isRefreshing());

        // Calling onPageFinished directly stands in for a finished page load.
        web.getWebViewClient().onPageFinished(view, LINK);
        // The script runs 3000 ms after the page finishes: at 2999 ms it has not run and the
        // indicator still spins, and one more ms runs it.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertTrue(swipe(activity).isRefreshing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()",
                web.getLastLoadedUrl());
        assertFalse(swipe(activity).isRefreshing());
    }

    @Test
    public void offlineShowsToastAndLoadsNothing() {
        goOffline();
        WebviewActivity activity = open();

        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        // Null means loadUrl was never called.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(swipe(activity).isRefreshing());
    }

    @Test
    public void refreshReloadsTheLastFinishedPageAndStopsOffline() {
        WebviewActivity activity = open();
        WebView view = webView(activity);
        // A URL other than LINK shows that refresh reloads the last finished page, not the
        // intent's link.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://in.toluna.com/signup");
        // Draining the delayed script first keeps it from overwriting the last loaded URL checked
        // below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        activity.onRefresh();
        assertEquals("https://in.toluna.com/signup", shadowOf(view).getLastLoadedUrl());
        assertTrue(swipe(activity).isRefreshing());

        goOffline();
        activity.onRefresh();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe(activity).isRefreshing());
    }

    @Test
    public void backWalksThePageHistoryThenFinishesWithResultOk() {
        WebviewActivity activity = open();
        WebView view = webView(activity);
        // Two history entries make canGoBack true for the first back press only.
        shadowOf(view).pushEntryToHistory(LINK);
        shadowOf(view).pushEntryToHistory("https://in.toluna.com/signup");

        activity.onBackPressed();
        assertEquals(LINK, view.getUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With one entry left, back finishes the activity instead, with RESULT_OK, the result
        // MainActivity counts as an interstitial call.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
