/*
 * Hosts the app's five bottom tabs over a ViewPager and runs banner and interstitial ads. onCreate
 * builds the tab items with newItem, passes the item count to MyViewPagerAdapter and links
 * controller and pager. It then sets up the interstitial, a repeating Timer that requests it, and
 * the banner. The interstitial path shares adToShow and isInPause: the timer loads or shows an ad,
 * onAdLoaded marks it pending and tries to show it, and showInterstitialAd shows only while the
 * activity is not paused. onDestroy cancels the timer.
 */
package com.welnoria.Soccs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.Soccs.Others.MyViewPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

public class Home extends AppCompatActivity {

    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String BANNER_BLOCK_ID = "ca-app-pub-3940256099942544/2934735716";
    private static final String INTERSTITIAL_BLOCK_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True from an interstitial load until that ad is shown, so the next timer tick shows the
     * pending ad instead of loading a new one.
     */
    private boolean adToShow = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    int type = 0;
    /**
     * Timer period in milliseconds: 1200 * 100 = 120000 ms, so the first tick comes two minutes
     * after onCreate and then every two minutes.
     */
    int frecuencia = 1200 * 100;
    /**
     * Set by onPause and onResume; while true, showInterstitialAd leaves a loaded ad pending.
     */
    boolean isInPause = false;
    boolean wasClosed= false;
    Timer t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(this, APP_ID);
        PageNavigationView pageBottomTabLayout = findViewById(R.id.tabVieww);
        getSupportActionBar().hide();
        NavigationController navigationController = pageBottomTabLayout.custom()
                .addItem(newItem(R.drawable.icon_camiseta_gray, R.drawable.icon_camiseta_blue, "Alineacion"))
                .addItem(newItem(R.drawable.icon_estadisticas_gray, R.drawable.icon_estadisticas_blue, "Estadisticas"))
                .addItem(newItem(R.drawable.icon_calendar_gray, R.drawable.icon_calendar_blue, "Calendario"))
                .addItem(newItem(R.drawable.icon_clasificacion_gray, R.drawable.icon_clasificacion_blue, "Clasificacion"))
                .addItem(newItem(R.drawable.icon_comentario_gray, R.drawable.icon_comentario_blue, "Sugerencia"))
                .build();
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter receives the number of tab items built above.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount()));

        // Links the bottom tabs and the pager so selecting either one updates the other.
        navigationController.setupWithViewPager(viewPager);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_BLOCK_ID);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Set before trying to show, so an ad that loads while paused stays pending for
                // the next timer tick.
                adToShow = true;
                showInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the ad call is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                });
            }
        }, frecuencia, frecuencia);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after a successful load, then bounces in over
                // 400 ms.
                adView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(400)
                        .playOn(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Closing the banner's ad triggers a fresh banner request.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Builds one bottom tab with a grey icon and label colour for the unchecked state and a blue
     * one for the checked state.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextCheckedColor(Color.rgb(47, 76, 107));
        normalItemView.setTextDefaultColor(Color.rgb(166, 176, 191));
        return normalItemView;
    }

    /**
     * With an ad pending, only a show is attempted; otherwise a new interstitial is requested, and
     * its onAdLoaded tries to show it.
     */
    private void loadInterstitialAd() {
        if (adToShow)
            showInterstitialAd();
        else
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd(){
        // Shows only when the ad has loaded and the activity is not paused; adToShow is cleared
        // only after a show.
        if (mInterstitialAd.isLoaded() && !isInPause){
            mInterstitialAd.show();
            adToShow = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isInPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInPause = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would post ad calls after the activity is gone.
        t.cancel();
    }
}
