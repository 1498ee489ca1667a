/*
 * Keeps the app-wide ad state in static fields and offers helpers that check connectivity, load a
 * banner into a layout, and load and show a single interstitial. SplashScreen calls
 * loadInterstitial at launch. showInterstitial shows that ad when it is ready and a network is
 * found, then starts a replacement load every time, so one interstitial is always loading or
 * loaded. Errors while setting up an ad are caught and printed rather than thrown.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdManager {
    public static String apiUrl = "http://apps.example/api/";        // API Base Url
    public static boolean adsEnabled;
    public static int interstitialCount;
    public static int bannerCount;
    /**
     * Computed once when the class loads, so changing apiUrl later does not change this value.
     */
    public static String getAppUrl = apiUrl + "getapp";
    public static String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE
    };     // App Required Permissions
    /**
     * The one interstitial instance; each loadInterstitial call replaces it and drops any ad it
     * held.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Holds only the last banner that loadBanner created.
     */
    static AdView bannerAd;
    public static volatile Boolean adsInitialized = false;

    // Method to check whether network is available or not
    public static Boolean isNetworkAvailable(Context context) {
        // An active network that is connected or connecting returns true at once. Otherwise the
        // known networks are scanned in turn. The first whose type name is WIFI or MOBILE (case
        // ignored) and that is both connected and available returns true; if there is none, the
        // result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable())) {
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    if (connectivityManager != null) {
                        for (NetworkInfo anInfo : connectivityManager
                                .getAllNetworkInfo()) {
                            System.out.println("get network type :::"
                                    + anInfo.getTypeName());
                            if ((anInfo
                                    .getTypeName()
                                    .equalsIgnoreCase("WIFI")
                                    || anInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                                    && anInfo.isConnected() && anInfo.isAvailable()) {
                                return true;
                            }

                        }
                    }
                    return false;
                } else {
                    try {
                        HttpURLConnection urlc = (HttpURLConnection) new URL(
                                "http://www.google.com").openConnection();
                        urlc.setConnectTimeout(3000);
                        urlc.connect();
                        return urlc.getResponseCode() == 200;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    // Method to load Banner Ad...
    public static void loadBanner(final LinearLayout layout, Context context) {
        try {
            // The unit id comes from a string resource. With an empty id the view is still added
            // to the layout, but no ad is requested.
            String real = context.getResources().getString(R.string.banner_ad);
            bannerAd = new AdView(context);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setAdUnitId(real);
            AdRequest adRequest = new AdRequest.Builder().build();
            layout.addView(bannerAd);
            if (!bannerAd.getAdUnitId().equals("")) {
                bannerAd.loadAd(adRequest);
            }
            // The listener hides the layout while the ad is open and shows it again when the ad
            // closes. A failed load hides the layout and removes the banner from it.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    layout.setVisibility(View.GONE);
                    layout.removeAllViews();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to load Interstitial Ad.
    public static void loadInterstitial(Context context) {
        try {
            // Each call builds a new ad and starts loading it. isLoaded turns true only when that
            // load finishes, so a show right after this finds nothing ready.
            String real = context.getResources().getString(R.string.interstitial_ad);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(real);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to show Interstitial Ad - We will be using this one at ui.
    public static void showInterstitial(Context context) {
        // The ad is shown only when a network is found and the existing ad is loaded.
        if (isNetworkAvailable(context)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        // Runs whether or not an ad was shown, so the held ad is always replaced by a fresh load.
        loadInterstitial(context);
    }
}
