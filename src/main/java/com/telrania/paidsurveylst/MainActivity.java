/*
 * Builds the survey list on the main screen and routes taps on it. onCreate fills two parallel
 * lists, titles and links, where index i of one matches index i of the other; some entries are
 * added only when the network country code is "us". A tap opens WebviewActivity with the link and
 * title, logs an analytics event named after the title, and calls showInterstialAd. A return from
 * the web view with RESULT_OK calls showInterstialAd again. Banner and interstitial ads are
 * created in onCreate and released in onDestroy.
 */
package com.telrania.paidsurveylst;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Counts calls to showInterstialAd; it starts at 0 and stays within 0 to 3, and an ad is tried
     * only when it reads 3.
     */
    private int iClickCount = 0;
    GridView grid;
    AppEventsLogger mlogger;
    /**
     * Titles and links are parallel lists: the click handler reads both at the same index, so each
     * add to one must be paired with an add to the other in the same order.
     */
    ArrayList<String> arrlistweb = new ArrayList<String>();
    ArrayList<String> arrlistlinks = new ArrayList<String>();
    String[] web = {
            "Gold Opinions",
            "Swagbucks",
            "Toluna",
            "Take Survey For Cash",
            "Vivatic",
            "Survey Savvy",
            "Populuslive",
            "SaySo",
            "Opinion Bureau",
            "American Consumer Opinion",
            "Real Money Streams",
            "Panel Place",
            "Springboard America",
            "Opinion Outpost",
            "Legit Paid Survey",
            "Survey At Home",
            "Survey Cash System",
            "More Paid Surveys"

    };
    String[] links = {
            "https://HOP_ID_1.hop.clickbank.net/?tid=PAIDSURVEY",
            "http://www.swagbucks.com/p/register?rb=REFERRAL_ID",
            "https://in.toluna.com/?ref=REFERRAL_ID",
            "https://HOP_ID_2.hop.clickbank.net/?tid=TAKESURVEYFORCASH",
            "http://www.vivatic.com/refer-a-friend/REFERRAL_ID",
            "https://www.surveysavvy.com/?m=REFERRAL_ID",
            "https://www.populuslive.com/",
            "https://www.sayso.in/?rid=REFERRAL_ID",
            "https://www.opinionbureau.com/showRegistrationForm?refid=REFERRAL_ID",
            "https://www.acop.com",
            "http://moneysite.example/",
            "http://www.panelplace.com/",
            "https://www.springboardamerica.com/",
            "https://www.opinionoutpost.com/",
            "https://HOP_ID_3.hop.clickbank.net/?tid=LEGITPAIDSURVEY",
            "https://HOP_ID_4.hop.clickbank.net/?tid=PAIDSURVEY",
            "https://HOP_ID_5.hop.clickbank.net/?tid=PAIDSURVEY",
            "0"
    };

    private String TAG = "A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Paid Surveys All in One");

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Lower-casing makes the "us" test ignore case; an empty code matches nothing and gives
        // the shorter list.
        final String CountryCode = tm.getNetworkCountryIso().toLowerCase();
        arrlistweb.add("Gold Opinions");
        arrlistlinks.add("https://HOP_ID_1.hop.clickbank.net/?tid=PAIDSURVEY");
        arrlistweb.add("Swagbucks");
        arrlistlinks.add("http://www.swagbucks.com/p/register?rb=REFERRAL_ID");
        arrlistweb.add("Toluna");
        arrlistlinks.add("https://in.toluna.com/?ref=REFERRAL_ID");
        // On a "us" network these two entries land at positions 3 and 4, which moves every later
        // title and link down by two.
        if (CountryCode.equals("us")) {
            arrlistweb.add("Inbox Dollars");
            arrlistlinks.add("https://www.mb104.com/lnk.asp?o=6365&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_1&l=5077");
            arrlistweb.add("Survey Voices");
            arrlistlinks.add("https://www.mb01.com/lnk.asp?o=9851&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_2&l=9540");
        }
        arrlistweb.add("Take Survey For Cash");
        arrlistlinks.add("https://HOP_ID_2.hop.clickbank.net/?tid=TAKESURVEYFORCASH");
        arrlistweb.add("Vivatic");
        arrlistlinks.add("http://www.vivatic.com/refer-a-friend/REFERRAL_ID");

        // Four more US-only entries, so a "us" network gets 24 items and any other gets 18.
        if (CountryCode.equals("us")) {
            arrlistweb.add("Amazon Survey");
            arrlistlinks.add("https://www.mb103.com/lnk.asp?o=15759&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_3&l=16739");
            arrlistweb.add("Survey Junkies");
            arrlistlinks.add("https://www.mb104.com/lnk.asp?o=5358&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_4&l=4125");
            arrlistweb.add("Survey Taken");
            arrlistlinks.add("https://www.mb103.com/lnk.asp?o=17689&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_5&l=18949");
            arrlistweb.add("Opinion City");
            arrlistlinks.add("https://www.mb103.com/lnk.asp?o=11997&c=CAMPAIGN_ID&a=AFFILIATE_ID&k=LINK_KEY_6&l=12222");
        }
        arrlistweb.add("Survey Savvy");
        arrlistlinks.add("https://www.surveysavvy.com/?m=REFERRAL_ID");
        arrlistweb.add("Populuslive");
        arrlistlinks.add("https://www.populuslive.com/");
        arrlistweb.add("SaySo");
        arrlistlinks.add("https://www.sayso.in/?rid=REFERRAL_ID");
        arrlistweb.add("Opinion Bureau");
        arrlistlinks.add("https://www.opinionbureau.com/showRegistrationForm?refid=REFERRAL_ID");
        arrlistweb.add("American Consumer Opinion");
        arrlistlinks.add("https://www.acop.com");
        arrlistweb.add("Real Money Streams");
        arrlistlinks.add("http://moneysite.example/");
        arrlistweb.add("Panel Place");
        arrlistlinks.add("http://www.panelplace.com/");
        arrlistweb.add("Springboard America");
        arrlistlinks.add("https://www.springboardamerica.com/");
        arrlistweb.add("Opinion Outpost");
        arrlistlinks.add("https://www.opinionoutpost.com/");
        arrlistweb.add("Legit Paid Survey");
        arrlistlinks.add("https://HOP_ID_3.hop.clickbank.net/?tid=LEGITPAIDSURVEY");
        arrlistweb.add("Survey At Home");
        arrlistlinks.add("https://HOP_ID_4.hop.clickbank.net/?tid=PAIDSURVEY");
        arrlistweb.add("Survey Cash System");
        arrlistlinks.add("https://HOP_ID_5.hop.clickbank.net/?tid=PAIDSURVEY");


        arrlistweb.add("More Paid Surveys");
        // The link "0" marks a placeholder; the click handler shows a toast for it instead of
        // opening a page.
        arrlistlinks.add("0");


        // The adapter gets the same list objects, so the grid's cell count is the size of
        // arrlistweb.
        CustomGrid adapter = new CustomGrid(MainActivity.this, arrlistweb, arrlistlinks);
        grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String url = arrlistlinks.get(i);
                String titles = arrlistweb.get(i);
                // A placeholder entry opens nothing, counts nothing toward the ad cycle and logs
                // no event.
                if (url.equals("0")) {
                    Toast.makeText(MainActivity.this, "Comming Soon!!!", Toast.LENGTH_LONG).show();
                } else {
                    Intent webActivity = new Intent(getBaseContext(), WebviewActivity.class);
                    webActivity.putExtra("LINK_URL", url);
                    webActivity.putExtra("TITLES", titles);
                    // onActivityResult checks for request code 1 before it counts the return
                    // toward the interstitial.
                    startActivityForResult(webActivity, 1);
                    // Each tap counts once toward the interstitial cycle, and the later return
                    // from the web view can count once more.
                    showInterstialAd();
                    logFBEvents(titles);
                }


            }
        });

        // The interstitial starts loading here, so an ad may be ready by the time showInterstialAd
        // first reaches a count of 3.
        showFBBannerAds();
        showFullscreenAds();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the app directly. It opens a dialog where Exit finishes the activity
        // and Share and Rate launch other screens. Because the dialog is cancelable, pressing back
        // again only dismisses it.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage("To support us and help others to know this app. Please give 5-star Rating Or Share it to your friends")
                .setCancelable(true)
                .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareapp();
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchMarket();
                    }
                }).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // These are separate checks on one id, so at most one matches, and the superclass is still
        // called for every item.
        if (id == R.id.action_contactus) {
            contactUs();
        }
        if (id == R.id.action_rateus) {
            launchMarket();
        }
        if (id == R.id.action_shareus) {
            shareapp();
        }
        if (id == R.id.action_moreapp) {
            moreApp();
        }
        if (id == R.id.action_privacypolicy) {
            privacyPolicy();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is created and attached once, from onCreate; onDestroy releases it.
     */
    private void showFBBannerAds() {
// Create an ad.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
    }

    private void launchMarket() {
        // The market scheme opens this package's store page. If no app can handle it,
        // startActivity throws ActivityNotFoundException, which is caught below and shown as a
        // toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void shareapp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The store link is built from this package name and sent as plain text to any app that
        // accepts ACTION_SEND.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id=" + this.getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void moreApp() {
        // Searches the market for the publisher's apps, handling a missing market app the same way
        // launchMarket does.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"ExamplePublisher\""));
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void contactUs() {
        // The contact page reuses WebviewActivity with an empty title through plain startActivity,
        // so its return never reaches onActivityResult or the ad count.
        Intent webActivity = new Intent(getApplicationContext(), WebviewActivity.class);
        webActivity.putExtra("LINK_URL", getString(R.string.ContactUsURl));
        webActivity.putExtra("TITLES", "");
        startActivity(webActivity);
    }

    private void privacyPolicy() {
        // The privacy page opens the same way as contactUs and likewise does not count toward the
        // ad cycle.
        Intent webActivity = new Intent(getApplicationContext(), WebviewActivity.class);
        webActivity.putExtra("LINK_URL", getString(R.string.PrivacyPolicyURl));
        webActivity.putExtra("TITLES", "");
        startActivity(webActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// Check which request we're responding to
        if (requestCode == 1) {
// Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // WebviewActivity reports RESULT_OK when its back handling closes it, so that kind
                // of return counts as one more ad call; other results do not.
                showInterstialAd();
            }
        }
    }

    private void showFullscreenAds() {
// Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener reloads after each dismissal so the next show can find a fresh ad; load
        // failures are only logged.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
                interstitialAd.loadAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
// Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // This is the first load request; later ones come only from onInterstitialDismissed.
        interstitialAd.loadAd();

    }

    /**
     * Worked trace: calls 1 to 3 raise the count from 0 to 3 without showing anything. Call 4 sees
     * 3, shows the ad if one is loaded, resets the count to 0 and raises it to 1. Calls 5 and 6
     * bring it back to 3, and call 7 shows again. So the first show comes on the fourth call and
     * later ones on every third call, and a turn with no loaded ad is skipped, not retried.
     */
    public void showInterstialAd() {
        if (iClickCount == 3) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            iClickCount = 0;
        }
        iClickCount++;
    }


    @Override
    protected void onDestroy() {
        // Both ad objects are created partway through onCreate, so either may still be null here.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void logFBEvents(String title) {
        // Spaces become underscores to form the event name, so "Paid Survey Site" is logged as
        // Paid_Survey_Site.
        title = title.replace(" ", "_");
        // A new logger is made on each call and stored in mlogger, replacing the previous one.
        mlogger = AppEventsLogger.newLogger(this);
        mlogger.logEvent(title);
    }
}
