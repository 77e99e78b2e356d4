/*
 * Plays songs from SettingsClass.data one at a time, showing each song's HTML lyrics and title,
 * and charges coins for the navigation controls while ad networks surround the player. A
 * MediaPlayer is built for each song in startPlay and prepared asynchronously. It starts in
 * onPrepared, and a Handler runnable then refreshes the seek bar and time labels. When a track
 * ends, onCompletion picks the next index from the static shuffle and repeat settings in
 * Utilities. Every player button click advances an interstitial counter. Prev, next, repeat and
 * shuffle first check the coin balance, then either deduct coins or offer a rewarded video that
 * adds them; the balance lives in SettingsClass.koin and is mirrored to the SharedPreferences file
 * "Mykoin".
 */
package com.bratalio.superm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the Admob rewarded-video listener, so the onRewarded... callbacks below run for
 * mRewardedVideoAd, which onCreate registers with setRewardedVideoAdListener(this).
 */
public class PlayRewardedActivity extends Activity implements RewardedVideoAdListener {
    /**
     * Index into SettingsClass.data of the current song. Every title, lyric and URL lookup uses
     * it, so it must stay within 0..size-1, which the wrap-around arithmetic in the navigation
     * code keeps.
     */
    private int position = 0;

    private ImageButton playButton = null;
    private ImageButton prevButton = null;
    private ImageButton nextButton = null;
    private ImageButton shuffleButton = null;
    private ImageButton repeatButton = null;
    private SeekBar seekbar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Player for the current song. It is null before the first play and after prev, next or
     * completion release it, and startPlay replaces it with a fresh instance each time.
     */
    private MediaPlayer mp;
    /**
     * Posts updatePositionRunnable on the main thread, so the runnable can touch views directly.
     */
    private final Handler handler = new Handler();
    /**
     * True from onPrepared until completion, stop or a track change. It tells a paused but
     * prepared track (resumed with start) apart from a player that still needs startPlay, and it
     * also gates touches on the seek bar.
     */
    private boolean isStarted = false;

    private Utilities utils;

    /**
     * Set only between the start and stop of a user drag, so setProgress calls made by the tick
     * never seek the player.
     */
    private boolean isMoveingSeekBar = false;
    /**
     * Marks a pause caused by a call, so the idle state resumes only that pause and never one the
     * user made.
     */
    private boolean isPausedByCall = false;

    /**
     * Delay in milliseconds before updatePosition schedules the next tick.
     */
    private static final int UPDATE_FREQUENCY = 500;

    private TextView selelctedFile, txtabout, txtshare, txtrate, txtpripol, txtkoin, txtmore;
    private ImageView settingx, tbl_koin;
    private TextView txtTitle;
    private final String TAG = PlayRewardedActivity.class.getSimpleName();
    private RewardedVideoAd mRewardedVideoAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private InterstitialAd interstitialAdFan;
    private InterstitialAdListener interstitialAdListener;
    private RelativeLayout utama;
    private LinearLayout linearLayoutlirik, bannerLayout, bannerLayoutStartApp, nativeBottom;
    private LinearLayout menuseting;
    NotificationManager manager;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private AlertDialog.Builder alert;
    private AdView adView;
    /**
     * Shuffle pool holding song indexes not yet played in the current round. Each draw removes the
     * chosen index, so a round visits each song once before the list is rebuilt.
     */
    private List<Integer> randList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_rewarded);

        // When the status_json flag is "1" and a network is present, runs the SplashActivity
        // status task again; nothing else in this method waits for its result.
        if (SettingsClass.status_json.equals("1") && isConnected()) {
            // Status json check
            new SplashActivity.GetStatus().execute();
        }

        // Memanggil data penyimpanan koin
        SharedPreferences settings = getSharedPreferences("Mykoin", MODE_PRIVATE);
        // Loads the saved coin balance, falling back to the value already in SettingsClass.koin
        // when nothing has been stored yet.
        SettingsClass.koin = settings.getInt("koin", SettingsClass.koin);

        //Reward Video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Starts loading the first rewarded video. The listener reloads after every close or
        // failure, so one is usually ready when the coin dialog asks for it.
        loadRewardedVideoAd();

        // Retrieve the data we passed over
        Bundle extras = getIntent().getExtras();
        // The song index comes first from an extra on the launching intent, then from a saved
        // instance state, and otherwise defaults to 1. An intent that has extras but no "position"
        // key gives 0, the Bundle default for a missing int.
        if (extras != null) {
            position = extras.getInt("position");
        } else if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        } else {
            position = 1;
        }

        //interstitial_admob
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(SettingsClass.admob_interstitial);
        // The same two keywords go on every Admob request in this class except the native-ad one.
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addKeyword("asuransi")
                .addKeyword("forex")
                .build());
        // A fresh interstitial is requested after each close, so a later counter threshold can
        // find one loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addKeyword("asuransi")
                        .addKeyword("forex")
                        .build());
            }
        });

        //interstitial_fan
        interstitialAdFan = new InterstitialAd(this, SettingsClass.fan_interstitial);
        // One shared FAN listener; apart from logging, its only action is to reload after a
        // dismiss.
        interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Requests the next FAN interstitial as soon as one is dismissed, passing the same
                // listener so the reload chain continues.
                interstitialAdFan.loadAd(
                        interstitialAdFan.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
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
        };
        // The first load, once its listener is set
        interstitialAdFan.loadAd(
                interstitialAdFan.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // These three containers must be found before nativeBottom runs, because its callbacks and
        // the banner fallback change their visibility.
        bannerLayout = findViewById(R.id.adView);
        bannerLayoutStartApp = findViewById(R.id.adView2);
        nativeBottom = findViewById(R.id.nativebottom);
        // Bottom ad chain: the native ad is tried first. If it fails, the Admob banner is tried,
        // and if that fails too, the StartApp container is shown.
        nativeBottom();
        // Registered once here and removed in onDestroy.
        callStateListener();

        utils = new Utilities();

        txtTitle = findViewById(R.id.txtview);
        // The lyrics field holds HTML and is rendered through Html.fromHtml; position must already
        // be resolved above.
        txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));

        // Hide the menu when tapping outside it
        utama = findViewById(R.id.utama);
        // menuseting is assigned further down, but the listener reads it only at click time, so
        // the assignment is in place by then.
        utama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuseting.setVisibility(View.GONE);
            }
        });

        // Hide the menu when tapping the lyrics
        linearLayoutlirik = findViewById(R.id.linearLayoutlirik);
        linearLayoutlirik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Show setting Onclick
        menuseting = findViewById(R.id.lay_menu);

        // Clickables - Setting About
        txtabout = findViewById(R.id.txtabout);
        txtabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PlayRewardedActivity.this)
                        .setMessage(getString(R.string.info_message) + " " + getString(R.string.dev))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Setting More Apps
        txtmore = findViewById(R.id.txtn_more_app);
        txtmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's developer page, using the developer id from R.string.dev.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.dev)));
                startActivity(i);
                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Setting Share
        txtshare = findViewById(R.id.txtshare);
        txtshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text store link built from this app's package name.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent chooser = Intent.createChooser(sharingIntent, "Share via");
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Setting Rate
        txtrate = findViewById(R.id.txtrate);
        txtrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store listing, again by package name.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Setting Privacy
        txtpripol = findViewById(R.id.txtpripol);
        txtpripol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // privacyURL is parsed exactly as given; startActivity throws
                // ActivityNotFoundException when no installed app handles the ACTION_VIEW.
                i.setData(Uri.parse(SettingsClass.privacyURL));
                startActivity(i);
                menuseting.setVisibility(View.GONE);
            }
        });

        // Clickables - Show setting Onclick
        settingx = findViewById(R.id.txtsetting);
        settingx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuseting.setVisibility(View.VISIBLE);
            }
        });

        // Clickables - Show setting Onclick
        settingx.setLongClickable(true);
        // Returning true consumes the long press, so the short-click handler that opens the menu
        // does not also fire.
        settingx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Toast pesan = Toast.makeText(getApplicationContext(), R.string.menu_options, Toast.LENGTH_SHORT);
                // Places the hint near the top of the screen, 225 pixels below the top edge.
                pesan.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 225); // atur posisi toast
                pesan.show();
                return true;

            }
        });

        // Clickables - Add Coin limit music
        tbl_koin = findViewById(R.id.tbl_koin);
        // Tapping the coin icon or the count opens the rewarded-video offer directly, with no
        // balance check.
        tbl_koin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoins();
            }
        });

        // Clickables - Add Coin limit music
        tbl_koin.setLongClickable(true);
        tbl_koin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Toast pesan = Toast.makeText(getApplicationContext(), R.string.menu_coins, Toast.LENGTH_SHORT);
                pesan.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 225); // atur posisi toast
                pesan.show();
                return true;

            }
        });

        txtkoin = findViewById(R.id.txtkoin);
        txtkoin.setText(String.valueOf(SettingsClass.koin));

        txtkoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoins();
            }
        });

        txtkoin.setLongClickable(true);
        txtkoin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Toast pesan = Toast.makeText(getApplicationContext(), R.string.menu_coins, Toast.LENGTH_SHORT);
                pesan.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 225); // atur posisi toast
                pesan.show();
                return true;

            }
        });

        // Custom font loaded from assets for the lyrics view, shown at 22 sp.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
        txtTitle.setTypeface(tf);
        txtTitle.setTextSize(22);

        // Displaying selected fileName
        selelctedFile = findViewById(R.id.selectedfile);
        selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
        // setSelected(true) lets a marquee-styled TextView scroll a long title; whether it
        // actually scrolls depends on the ellipsize setting in the layout.
        selelctedFile.setSelected(true);

        seekbar = findViewById(R.id.seekbar);

        seekbar.setProgress(0);
        seekbar.setClickable(false);
        // Block touches on the seek bar until playback has started
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true swallows the touch, so the bar cannot be dragged before a track
                // is prepared. Once isStarted is true, returning false hands the event to the
                // SeekBar's normal handling.
                if (isStarted) {
                    return false;
                } else {
                    return true;
                }

            }
        });

        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        playButton = findViewById(R.id.play);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        shuffleButton = findViewById(R.id.shuffle);
        repeatButton = findViewById(R.id.repeat);

        // All five buttons share one listener that dispatches on the view id.
        seekbar.setOnSeekBarChangeListener(seekBarChanged);
        playButton.setOnClickListener(onButtonClick);
        nextButton.setOnClickListener(onButtonClick);
        prevButton.setOnClickListener(onButtonClick);
        shuffleButton.setOnClickListener(onButtonClick);
        repeatButton.setOnClickListener(onButtonClick);

        // Shuffle and repeat are static in Utilities, so they carry over from one activity
        // instance to the next, and the buttons are restyled here to match. With shuffle on, the
        // pool is rebuilt without the current song, so the first shuffle draw cannot repeat it.
        if (!Utilities.isShuffle) {
            shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleButton.getBackground().setColorFilter(null);
            CreateRandList();
            EliminateCurrentSong();
        }

        // Repeat modes: 0 is off (grey icon), 1 repeats all songs, and 2 repeats the current song
        // with its own icon.
        if (Utilities.repeatMode == 0) {
            repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat));
            repeatButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else if (Utilities.repeatMode == 1) {
            repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat));
            repeatButton.getBackground().setColorFilter(null);
        } else if (Utilities.repeatMode == 2) {
            repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat_one));
            repeatButton.getBackground().setColorFilter(null);
        }
    }

    /**
     * Counts every call and, once the count reaches interstitial_frequency, tries the networks in
     * the order Admob, FAN, StartApp, each only when its status flag is "1". The counter resets
     * only on a branch that shows an ad, so while none is ready every later call retries. Example:
     * frequency "3" gives two silent calls, then an attempt on the third. parseInt throws
     * NumberFormatException if the frequency string is not a whole number.
     */
    private void showInterstitialAdCounter() {
        SettingsClass.counter = SettingsClass.counter + 1;
        if (SettingsClass.counter >= Integer.parseInt(SettingsClass.interstitial_frequency)) {
            //Admob
            if (SettingsClass.admob_status.equals("1")) {
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.loadAd(new AdRequest.Builder()
                            .addKeyword("asuransi")
                            .addKeyword("forex")
                            .build());
                    SettingsClass.counter = 0;
                    mInterstitialAd.show();
                } else {
                    // Admob not ready: a new Admob load is requested for a later attempt, and the
                    // call moves on to FAN and then StartApp.
                    mInterstitialAd.loadAd(new AdRequest.Builder()
                            .addKeyword("asuransi")
                            .addKeyword("forex")
                            .build());

                    if (SettingsClass.fan_status.equals("1")) {
                        // FAN True
                        if(interstitialAdFan.isAdLoaded()) {
                            interstitialAdFan.loadAd(
                                    interstitialAdFan.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());
                            SettingsClass.counter = 0;
                            interstitialAdFan.show();
                        } else {
                            interstitialAdFan.loadAd(
                                    interstitialAdFan.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());

                            // FAN not loaded either: StartApp, when its status is "1".
                            if (SettingsClass.startapp_status.equals("1")) {
                                SettingsClass.counter = 0;
                                StartAppAd.showAd(this);
                            }
                        }
                    } else if (SettingsClass.startapp_status.equals("1")) {
                        // FAN False
                        // Start True
                        SettingsClass.counter = 0;
                        StartAppAd.showAd(this);
                    }
                }
            } else if (SettingsClass.fan_status.equals("1")) {
                // Admob False
                // FAN True
                if(interstitialAdFan.isAdLoaded()) {
                    interstitialAdFan.loadAd(
                            interstitialAdFan.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                    SettingsClass.counter = 0;
                    interstitialAdFan.show();
                } else {
                    // FAN not ready: a new FAN load is requested, and StartApp is tried instead
                    // when it is enabled.
                    interstitialAdFan.loadAd(
                            interstitialAdFan.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());

                    if (SettingsClass.startapp_status.equals("1")) {
                        // Startapp True
                        SettingsClass.counter = 0;
                        StartAppAd.showAd(this);
                    }
                }
            } else if (SettingsClass.startapp_status.equals("1")) {
                // Admob False
                // FAN False
                // Start True
                SettingsClass.counter = 0;
                // With only StartApp enabled, StartAppAd.showAd is called without any readiness
                // check, and the counter resets whether or not anything appears.
                StartAppAd.showAd(this);
            }
        }
    }

    /**
     * Builds a smart-size Admob banner inside bannerLayout; it is reached only from the native
     * ad's failure callback. The new AdView is stored in adView so the lifecycle methods can
     * pause, resume and destroy it.
     */
    private void showBannerAd() {
        // admob-
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(SettingsClass.admob_banner);
        adView.loadAd(new AdRequest.Builder()
                .addKeyword("asuransi")
                .addKeyword("forex")
                .build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A loaded Admob banner hides the StartApp container, so only one banner shows.
                bannerLayoutStartApp.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure, the StartApp container replaces the Admob one, but only when
                // StartApp is enabled; otherwise the visibility of both containers stays as it
                // was.
                if (SettingsClass.startapp_status.equals("1")) {
                    bannerLayoutStartApp.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bannerLayout.addView(adView, bannerParameters);
        // admob-
    }

    /**
     * Loads one Admob native ad into the template view at the bottom of the screen.
     */
    private void nativeBottom() {
        AdLoader adLoader = new AdLoader.Builder(this, SettingsClass.admob_native)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.template_native_bottom);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Native ad failed: its container is hidden and the banner chain is tried
                        // instead.
                        nativeBottom.setVisibility(View.GONE);
                        showBannerAd();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Native ad loaded: it takes over the bottom area and both banner
                        // containers are hidden.
                        nativeBottom.setVisibility(View.VISIBLE);
                        bannerLayout.setVisibility(View.GONE);
                        bannerLayoutStartApp.setVisibility(View.GONE);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        // This request carries no keywords, unlike the other Admob requests in this class.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Pauses on an incoming or active call and resumes when the line is idle again. Resuming
     * happens only for a prepared track (isStarted) that the call itself paused. The listener is
     * removed in onDestroy.
     */
    private void callStateListener() {
        // Get the telephony manager
        telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // mp can be null between tracks; only a player that is actually playing is
                        // paused and flagged.
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                                isPausedByCall = true;
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //Phone idle. Start playing again, if the call paused it.
                        if (isStarted && isPausedByCall) {
                            mp.start();
                        }
                        // The flag clears on every idle state, so a pause the user makes later is
                        // not undone by the next idle.
                        isPausedByCall = false;
                        break;
                    default:
                        break;
                }
            }
        };
        // Register the listener wit the telephony manager
        // Listen for changes to the device call state.
        if (telephonyManager != null) {
            // Registration is skipped when the device has no telephony service, and calls then
            // never pause playback.
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Seek bar progress is measured in milliseconds, because updatePosition sets its max to the
     * track duration; dragging to progress p seeks to p ms.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isMoveingSeekBar = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isMoveingSeekBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the player. setProgress calls from the tick also reach this
            // method, but with fromUser false.
            if (isMoveingSeekBar && fromUser) {
                if (mp != null) {
                    mp.seekTo(progress);
                    seekbar.setMax(mp.getDuration());
                }
            }
        }
    };

    /**
     * Picks and starts the next song when a track ends. With no shuffle and repeat off, the index
     * stays the same and playback stops. Repeat all without shuffle steps forward with
     * wrap-around, and repeat one keeps the index and replays. With shuffle on, a random index is
     * drawn from randList and removed from it.
     */
    private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer arg0) {
            // Only a track that reached onPrepared advances; a completion that follows an error
            // before preparation leaves the state unchanged.
            if (isStarted) {
                isStarted = false;
                Log.d("mp3", "oncompletion listener");
                if (manager != null) {
                    manager.cancel(0);
                }

                // Shuffle with every song already drawn ends playback here when repeat is off.
                // Repeat-all first refills the list without the current song, because nextInt(0)
                // below would throw on an empty list; repeat-one replays the current song.
                if (Utilities.isShuffle && randList.size() == 0) {
                    if (Utilities.repeatMode == 1) {
                        CreateRandList();
                        EliminateCurrentSong();
                    } else if (Utilities.repeatMode == 0) {
                        playButton.setImageResource(R.drawable.btn_play);
                        return;
                    }
                }

                if (Utilities.isShuffle && Utilities.repeatMode == 0) {
                    int min = 0;
                    int max = randList.size() - 1;
                    Random random = new Random();
                    // nextInt(max - min + 1) + min equals nextInt(size), a uniform slot from 0 to
                    // size-1. Example: with randList [2, 0, 4] and value 1, position becomes 0 and
                    // the list becomes [2, 4].
                    int value = random.nextInt(max - min + 1) + min;
                    position = randList.get(value);
                    EliminateCurrentSong();
                } else if (Utilities.repeatMode == 1) {
                    if (Utilities.isShuffle) {
                        int min = 0;
                        int max = randList.size() - 1;
                        Random random = new Random();
                        int value = random.nextInt(max - min + 1) + min;
                        position = randList.get(value);
                        EliminateCurrentSong();
                    } else {
                        // Repeat all without shuffle wraps past the end: with 5 songs, position 4
                        // becomes 5 % 5 = 0.
                        position++;
                        position = position % SettingsClass.data.size();
                    }
                }

                if (mp != null) {
                    // The tick is removed before release, because updatePositionRunnable reads mp
                    // and would fail on a released or null player.
                    handler.removeCallbacks(updatePositionRunnable);
                    mp.release();
                    mp = null;
                }

                seekbar.setProgress(0);

                txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));

                selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                playButton.setImageResource(R.drawable.btn_play);

                // Only shuffle or a repeat mode restarts playback. With repeat off and no shuffle,
                // the UI stays reset on the same song with the play icon. In mode 2 the index is
                // unchanged, so the same song plays again.
                if (Utilities.isShuffle || Utilities.repeatMode != 0) {
                    if (Utilities.repeatMode == 1 && Utilities.isShuffle) {
                        // Refills the pool when the draw above emptied it, so the next completion
                        // still has songs to pick from.
                        if(randList.size() == 0) {
                            CreateRandList();
                            EliminateCurrentSong();
                        }
                    }
                    startPlay();
                    return;
                }
            }
        }

    };
    /**
     * Tick that refreshes both time labels and the seek bar, and needs a non-null mp. It posts
     * itself at 100 ms, but updatePosition then removes that post and schedules the next run
     * UPDATE_FREQUENCY (500 ms) later. updatePosition also sets progress to the position in
     * milliseconds, and that is the value the bar keeps.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekbar.setProgress(progress);
            handler.postDelayed(this, 100);//milisecond
            updatePosition();
        }
    };

    /**
     * Runs once prepareAsync finishes. Only here does the track start and isStarted become true,
     * which enables seeking and pause/resume on the play button.
     */
    private MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer arg0) {
            mp.start();
            isStarted = true;
            // Replaces the "buffering" notification posted in startPlay with "playing".
            addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
            updatePosition();
        }
    };

    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {

        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener. When the error comes before preparation, isStarted is still false
        // and that listener changes nothing.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playButton.setImageResource(R.drawable.btn_play);
            return false;
        }
    };

    /**
     * Builds a new player for the song at position and prepares it without blocking; playback
     * begins in onPrepared. A URL starting with "http" is streamed and needs a connection; without
     * one, no player is created and only the label shows the message. Any other value is treated
     * as a path inside the APK's assets and read through a file descriptor.
     */
    private void startPlay() {
        seekbar.setProgress(0);
        String urlLagu = SettingsClass.data.get(position).getUrlLagu();
        if (!isConnected() && urlLagu.startsWith("http")) {
            songCurrentDurationLabel.setText(R.string.no_internet_connection);
        } else {
            try {

                // Any previous player is stopped and released before the field is overwritten, so
                // its native resources are freed.
                if (mp != null) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }

                mp = new MediaPlayer();
                mp.setOnCompletionListener(onCompletion);
                mp.setOnErrorListener(onError);
                mp.setOnPreparedListener(onPrepared);
                if (urlLagu.startsWith("http")) {
                    mp.setDataSource(urlLagu);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    // openFd works only on assets stored uncompressed in the APK; for a compressed
                    // one it throws an IOException, which the catch below only logs.
                    AssetFileDescriptor descriptor = getAssets().openFd(urlLagu);
                    mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // The player keeps its own copy of the descriptor, so closing it after
                    // setDataSource returns does not affect playback.
                    descriptor.close();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }

                // prepareAsync returns at once, and the pause icon and "buffering" notification
                // show while the source loads.
                mp.prepareAsync();
                addNotification(SettingsClass.data.get(position).getJudulLagu(), "buffering");
                songCurrentDurationLabel.setText("buffering...");
                playButton.setImageResource(R.drawable.btn_pause);

            } catch (IllegalArgumentException e) {
                // Failures are only printed: nothing starts playing, and the labels keep their
                // previous text.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and resets the player to its idle state without releasing it, stops the tick, clears
     * the notification and marks the track as not started. mp must be non-null; the caller,
     * onDestroy, releases it right afterwards.
     */
    private void stopPlay() {
        mp.stop();
        mp.reset();
        playButton.setImageResource(R.drawable.btn_play);
        handler.removeCallbacks(updatePositionRunnable);
        seekbar.setProgress(0);
        seekbar.setMax(mp.getDuration());
        if (manager != null) {
            manager.cancel(0);
        }

        isStarted = false;
    }

    /**
     * Restarts the tick. Removing pending posts first keeps at most one updatePositionRunnable
     * queued. Requires a non-null mp.
     */
    private void updatePosition() {
        handler.removeCallbacks(updatePositionRunnable);
        seekbar.setProgress(mp.getCurrentPosition());
        seekbar.setMax(mp.getDuration());
        handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
    }

    /**
     * Each click closes the menu and counts toward the interstitial threshold before the button's
     * own action runs, even when that action then only asks for coins.
     */
    private View.OnClickListener onButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Action Click
            menuseting.setVisibility(View.GONE);
            showInterstitialAdCounter();

            // Action Click

            switch (v.getId()) {
                case R.id.play:
                    // Three states: a playing track pauses; a prepared but paused track resumes;
                    // with no player, or one not yet prepared, startPlay begins a new prepare,
                    // after an empty shuffle pool is refilled.
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            Log.d("random", "panggil play 1");
                            handler.removeCallbacks(updatePositionRunnable);
                            // The tick is stopped while paused and restarted by updatePosition on
                            // resume.
                            mp.pause();
                            addNotification(SettingsClass.data.get(position).getJudulLagu(), "pause");
                            playButton.setImageResource(R.drawable.btn_play);
                        } else {
                            if (isStarted) {
                                Log.d("random", "panggil play 2");
                                mp.start();
                                addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
                                playButton.setImageResource(R.drawable.btn_pause);
                                updatePosition();
                            } else {
                                Log.d("random", "panggil play 3");
                                if (Utilities.isShuffle) {
                                    if (randList.size() == 0) {
                                        CreateRandList();
                                        EliminateCurrentSong();
                                    }
                                }
                                startPlay();
                            }
                        }
                    } else {
                        Log.d("random","panggil play 4");
                        if (Utilities.isShuffle) {
                            if (randList.size() == 0) {
                                CreateRandList();
                                EliminateCurrentSong();
                            }
                        }
                        startPlay();
                    }
                    break;
                case R.id.prev:
                    // Prev, next, repeat and shuffle each cost coins. With a balance below
                    // koinCek, the rewarded-video offer opens and nothing else happens; otherwise
                    // minCoins deducts koinMin first.
                    if (SettingsClass.koin < SettingsClass.koinCek) {
                        addCoins();
                    } else {
                        minCoins();
                        if (manager != null) {
                            manager.cancel(0);
                        }

                        // Prev and next only select a song and reset the UI. The player is
                        // released, and playback does not start until play is pressed.
                        isStarted = false;

                        if (Utilities.isShuffle) {
                            if (randList.size() == 0) {
                                // An empty pool is refilled with every index, the current song
                                // included, so the draw may land on it again.
                                CreateRandList();
                            }
                            int min = 0;
                            int max = randList.size()-1;
                            Random random = new Random();
                            int value = random.nextInt((max - min) + 1) + min;
                            position = randList.get(value);
                            EliminateCurrentSong();
                        } else {
                            position--;
                            // Adding the size before the modulo keeps the index non-negative: with
                            // 5 songs, position 0 becomes (-1 + 5) % 5 = 4.
                            position = (position + SettingsClass.data.size()) % SettingsClass.data.size();
                        }

                        if (mp != null) {
                            handler.removeCallbacks(updatePositionRunnable);
                            mp.release();
                            mp = null;
                        }

                        seekbar.setProgress(0);
                        txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));

                        selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
                        songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                        songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                        playButton.setImageResource(R.drawable.btn_play);
                    }
                    break;
                case R.id.next:
                    if (SettingsClass.koin < SettingsClass.koinCek) {
                        addCoins();
                    } else {
                        minCoins();
                        if (manager != null) {
                            manager.cancel(0);
                        }

                        isStarted = false;

                        if (Utilities.isShuffle) {
                            if (randList.size() == 0) {
                                CreateRandList();
                            }
                            int min = 0;
                            int max = randList.size()-1;
                            Random random = new Random();
                            int value = random.nextInt((max - min) + 1) + min;
                            position = randList.get(value);
                            EliminateCurrentSong();
                        } else {
                            position++;
                            // Wraps forward, so the last index goes back to 0.
                            position = position % SettingsClass.data.size();
                        }

                        if (mp != null) {
                            handler.removeCallbacks(updatePositionRunnable);
                            mp.release();
                            mp = null;
                        }

                        seekbar.setProgress(0);

                        txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));

                        selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
                        songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                        songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                        playButton.setImageResource(R.drawable.btn_play);
                    }
                    break;
                case R.id.repeat:
                    if (SettingsClass.koin < SettingsClass.koinCek) {
                        addCoins();
                    } else {
                        minCoins();
                        // Cycles through 0, 1 and 2, then back to 0.
                        Utilities.repeatMode++;
                        Utilities.repeatMode %= 3;
                        if (Utilities.repeatMode == 0) {
                            repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat));
                            repeatButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            Toast.makeText(PlayRewardedActivity.this, "Repeat is off", Toast.LENGTH_SHORT).show();
                        } else if (Utilities.repeatMode == 1) {
                            repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat));
                            repeatButton.getBackground().setColorFilter(null);
                            Toast.makeText(PlayRewardedActivity.this, "Repeat all song", Toast.LENGTH_SHORT).show();
                        } else if (Utilities.repeatMode == 2) {
                            repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat_one));
                            repeatButton.getBackground().setColorFilter(null);
                            Toast.makeText(PlayRewardedActivity.this, "Repeat current song", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.shuffle:
                    if (SettingsClass.koin < SettingsClass.koinCek) {
                        addCoins();
                    } else {
                        minCoins();
                        // Turning shuffle off leaves randList as it is; turning it on starts a
                        // fresh round without the current song.
                        if (Utilities.isShuffle) {
                            Utilities.isShuffle = false;
                            shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            Toast.makeText(PlayRewardedActivity.this, "Shuffle is off", Toast.LENGTH_SHORT).show();
                        } else {
                            Utilities.isShuffle = true;
                            CreateRandList();
                            EliminateCurrentSong();
                            shuffleButton.getBackground().setColorFilter(null);
                            Toast.makeText(PlayRewardedActivity.this, "Shuffle is on", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Opens MainActivity, finishes this activity and counts the back press toward the interstitial
     * threshold.
     */
    @Override
    public void onBackPressed() {
        menuseting.setVisibility(View.GONE);

        Intent i = new Intent(PlayRewardedActivity.this, MainActivity.class);
        startActivity(i);
        finish();

        showInterstitialAdCounter();
        super.onBackPressed();
    }

    /**
     * Posts one ongoing notification with id 0 that shows the title and a status word, for example
     * "Song (playing)". Because the id is fixed, each call replaces the previous notification, and
     * cancel(0) elsewhere removes it. On API 26 and above, the channel whose id is R.string.dev is
     * created first, as those versions require one; creating it again with the same id does not
     * add a second channel.
     */
    private void addNotification(String judulLagu, String status) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.dev);
            String title = getString(R.string.app_name);

            // Tapping the notification fires the app's launcher intent from the package manager.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            notificationIntent.setPackage(null);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            NotificationChannel mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);

            Notification.Builder builder = new Notification.Builder(this)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_stat_audiotrack)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_icon_ab))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(judulLagu + " (" + status + ")")
                    .setChannelId(id)
                    .setContentIntent(intent);
            Notification notification = builder.build();

            // manager is stored here, and the completion, prev, next and stop paths check it
            // before cancelling; it stays null until the first notification is posted.
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mChannel);
            manager.notify(0, notification);
        } else {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_stat_audiotrack)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_icon_ab))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(judulLagu + " (" + status + ")");

            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            notificationIntent.setPackage(null);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notification.setContentIntent(intent);

            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, notification.build());
        }
    }

    /**
     * Saves the current index, which onCreate reads back only when the launching intent has no
     * extras.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);

    }

    /**
     * True when an active network exists and is connected or connecting, false when there is no
     * active network. It is checked before streaming, before the status check and before offering
     * a rewarded video.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Refills the shuffle pool with every index from 0 to size-1 of SettingsClass.data, dropping
     * whatever was left. With an empty data list the pool stays empty.
     */
    private void CreateRandList() {
        randList.clear();
        for (int i = 0; i < SettingsClass.data.size(); i++) {
            Log.d("random", "add " + i + " lagu " + SettingsClass.data.get(i).getJudulLagu());
            randList.add(i);
        }

        Log.d("random", "random count " + randList.size());
        Log.d("random", "data count " + SettingsClass.data.size());
    }

    /**
     * Slot of a song index within randList, or -1 once that song has been drawn.
     */
    private int GetSongPos(int id) {
        return randList.indexOf(id);
    }

    /**
     * indexOf takes the boxed song index and returns its slot, and remove(int) then deletes by
     * slot, not by value. Example: randList [3, 1, 4] with position 1 removes slot 1, leaving [3,
     * 4]. position must still be in the list; otherwise indexOf returns -1 and remove throws
     * IndexOutOfBoundsException.
     */
    private void EliminateCurrentSong() {
        randList.remove(randList.indexOf(position));
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after each close, so another rewarded video is ready for the next offer.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load is retried at once with the same kind of request.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Credits koinAdd coins when Admob reports the reward and saves the new balance with commit,
     * which writes synchronously. The label update is posted on the main thread 100 ms later.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        SettingsClass.koin = SettingsClass.koin + SettingsClass.koinAdd;
        SharedPreferences settings = getSharedPreferences("Mykoin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("koin", SettingsClass.koin);
        editor.commit();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtkoin.setText(String.valueOf(SettingsClass.koin));
            }
        }, 100);

        Toast.makeText(this, getString(R.string.reward_coins_get) + " " + Integer.toString(SettingsClass.koinAdd) + " " + getString(R.string.reward_coins), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * StartApp fallback for the rewarded video: only when startapp_status is "1" does it load a
     * rewarded video, showing it as soon as it arrives. Completion credits the same koinAdd coins
     * and stores them the same way as the Admob path. A failed load is only logged, with no coins
     * credited and no message to the user.
     */
    public void videoRewardstartapp() {
        //Start
        if (SettingsClass.startapp_status.equals("1")) {
            StartAppAd rewardedVideo = new StartAppAd(getApplicationContext());

            // Create and set the video listener
            rewardedVideo.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    SettingsClass.koin = SettingsClass.koin + SettingsClass.koinAdd;
                    SharedPreferences settings = getSharedPreferences("Mykoin", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("koin", SettingsClass.koin);
                    editor.commit();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtkoin.setText(String.valueOf(SettingsClass.koin));
                        }
                    }, 100);

                    Toast.makeText(PlayRewardedActivity.this, getString(R.string.reward_coins_get) + " " + Integer.toString(SettingsClass.koinAdd) + " " + getString(R.string.reward_coins), Toast.LENGTH_LONG).show();
                }
            });

            rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    rewardedVideo.showAd();
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    Log.e("MainActivity", "Failed to load rewarded video with reason: " + ad.getErrorMessage());
                }
            });
        }
        //End
    }

    /**
     * Requests an Admob rewarded video for the admob_rewarded unit; mRewardedVideoAd must already
     * exist, as onCreate ensures.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(SettingsClass.admob_rewarded,
                new AdRequest.Builder()
                        .addKeyword("asuransi")
                        .addKeyword("forex")
                        .build());
    }

    /**
     * Shows the Admob video when it is loaded and otherwise falls back to StartApp. If StartApp is
     * disabled as well, nothing appears.
     */
    private void showReward() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // Mulai video reward startapp
            videoRewardstartapp();
        }
    }

    //add Settings Coins Video reward
    private void addCoins() {
        // The dialog shows the current balance and the koinAdd reward. Only the watch button acts,
        // and only with a network; otherwise a toast reports no connection. Coins are credited
        // later by the ad callbacks, not here.
        alert = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_coin)
                .setTitle(R.string.reward_coins_menu)
                .setMessage(getString(R.string.reward_coins_remaining) + " " + Integer.toString(SettingsClass.koin) + getString(R.string.reward_coins_watch) + " " + Integer.toString(SettingsClass.koinAdd) + " " + getString(R.string.reward_coins))
                .setNegativeButton(R.string.reward_later, null)
                .setPositiveButton(R.string.reward_watch, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isConnected()) {
                            showReward();
                        } else {
                            Toast.makeText(PlayRewardedActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        alert.show();
    }

    private void minCoins() {
        // Deducts koinMin and saves the balance under "koin" in "Mykoin", the same key onCreate
        // reads. Callers compare the balance with koinCek first; this method does no check of its
        // own.
        SettingsClass.koin = SettingsClass.koin - SettingsClass.koinMin;
        SharedPreferences settings = getSharedPreferences("Mykoin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("koin", SettingsClass.koin);
        editor.commit();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtkoin.setText(String.valueOf(SettingsClass.koin));
            }
        }, 100);

    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is hidden; adView is null unless the native ad
        // failed and showBannerAd ran.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the banner, the player and the call listener in that order.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (mp != null) {
            // stopPlay resets the player and clears the notification, and release then frees it.
            stopPlay();
            mp.release();
        }
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters phoneStateListener, so call-state changes no longer reach
            // this destroyed activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
