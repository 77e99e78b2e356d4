/*
 * Plays tracks from the shared SettingsClass.data list and shows each track's lyrics, title,
 * elapsed and total time, a seek bar and an ongoing notification. A track whose URL starts with
 * "http" is streamed; any other track is read from the app assets. Every button click goes through
 * onButtonClick. That listener first counts the click toward an interstitial ad, then plays,
 * pauses, moves to the previous or next track, or cycles the static repeat and shuffle settings
 * held in Utilities. startPlay builds a new MediaPlayer and prepares it in the background.
 * onPrepared then starts it and the periodic progress updates, and onCompletion picks the next
 * index from the repeat mode and the shuffle pool randList. A call-state listener pauses and
 * resumes playback around phone calls, and the bottom ad area falls back from a native ad to an
 * AdMob banner to the StartApp container.
 */
package com.bratalio.superm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;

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
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayInterstitialActivity extends AppCompatActivity {

    /**
     * Null until the first startPlay, and set back to null whenever prev, next or completion
     * releases it. Every handler except the runnable and updatePosition checks it for null before
     * use.
     */
    private MediaPlayer mp;
    /**
     * Index into SettingsClass.data of the shown track, shared by every handler. Prev, next and
     * completion wrap it by modulo so it stays within 0..size-1.
     */
    private int position = 0;

    // UI related
    private ImageButton playButton = null;
    private ImageButton prevButton = null;
    private ImageButton nextButton = null;
    private ImageButton shuffleButton = null;
    private ImageButton repeatButton = null;

    // UI
    private SeekBar seekbar;
    private TextView txtTitle;
    private TextView selelctedFile;

    /**
     * Created with the activity, so the updatePositionRunnable posts to it run on the same thread
     * that owns the views they update.
     */
    private final Handler handler = new Handler();
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Set true only in onPrepared and cleared by prev, next, completion and stopPlay. It decides
     * whether play resumes the current player or builds a new one, whether seek-bar touches get
     * through, and whether a finished call resumes playback.
     */
    private boolean isStarted = false;
    /**
     * True only between the start and end of a user drag, so onProgressChanged seeks only for real
     * drags and not for the runnable's own setProgress calls.
     */
    private boolean isMoveingSeekBar = false;
    /**
     * Records that a ringing or active call paused the player, so an idle call state resumes only
     * that pause and not one the user made.
     */
    private boolean isPausedByCall = false;
    private final String TAG = PlayInterstitialActivity.class.getSimpleName();
    /**
     * Update timer to this many milliseconds
     */
    private static final int UPDATE_FREQUENCY = 500;

    // utilitas timer dan mode play
    private Utilities utils;

    // Banner
    private AdView adView;
    private LinearLayout bannerLayout, bannerLayoutStartApp, nativeBottom;
    // Interstitial
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdFan;
    private InterstitialAdListener interstitialAdListener;

    // ringing telephone
    private PhoneStateListener phoneStateListener; //  provides callback methods for telephone state changes
    private TelephonyManager telephonyManager; // provides access to information about SIM and services

    NotificationManager manager;

    /**
     * Shuffle pool holding the track indices not yet played. CreateRandList fills it with every
     * index, and EliminateCurrentSong takes out the current position each time one is chosen.
     */
    private List<Integer> randList = new ArrayList<>();


    /**
     * Reads the player's duration and position in milliseconds, writes them to the two labels as
     * timer text and moves the seek bar. It needs mp to be non-null, which holds because every
     * release removes this runnable first.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Set Total Duration time
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Set Currently completed time
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Update progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekbar.setProgress(progress);


            // ini berguna untuk update seekbar setiap 100 milliseconds
            handler.postDelayed(this, 100);
            // nih buat update seekbar, dengan delay sesuai variable UPDATE_FREQUENCY
            updatePosition();
        }
    };

    /**
     * One listener is shared by the play, prev, next, repeat and shuffle buttons; the view id
     * chooses the action.
     */
    private View.OnClickListener onButtonClick = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {

            // Runs before the switch, so every click, including the shuffle and repeat toggles,
            // advances the shared ad counter and may show an interstitial.
            showInterstitialAdCounter();


            switch (v.getId()) {
                case R.id.play:
                    if (mp != null) {
                        // Pausing removes the pending progress update so the labels stay still
                        // while paused, and the notification text changes to "pause".
                        if (mp.isPlaying()) {
                            Log.d("random", "panggil play 1");
                            handler.removeCallbacks(updatePositionRunnable);
                            mp.pause();
                            addNotification(SettingsClass.data.get(position).getJudulLagu(), "pause");
                            playButton.setImageResource(R.drawable.btn_play);
                        } else {
                            // isStarted means this player finished preparing, so start resumes
                            // from where it paused. Otherwise the player never finished preparing,
                            // and startPlay replaces it.
                            if (isStarted) {
                                Log.d("random", "panggil play 2");
                                mp.start();
                                addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
                                playButton.setImageResource(R.drawable.btn_pause);
                                updatePosition();
                            } else {
                                Log.d("random", "panggil play 3");
                                // On a first play in shuffle mode the pool is seeded if empty and
                                // the current track is removed, so later shuffle picks skip it.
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
                        // mp is null on the first play or after prev, next or completion released
                        // it, so a new player is always built here.
                        Log.d("random", "panggil play 4");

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
                    // Cancels notification id 0, the only id addNotification posts. Prev only
                    // loads the track's text and resets the display; playback waits for the next
                    // play press.
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    isStarted = false;

                    if (Utilities.isShuffle) {
                        if (randList.size() == 0) {
                            CreateRandList();
                        }
                        // nextInt(size) picks a slot from 0 to size-1 of the pool. For example,
                        // with 4 entries left it picks 0, 1, 2 or 3. The chosen track index is then
                        // taken out of the pool.
                        int rand = new Random().nextInt(randList.size());
                        position = randList.get(rand);
                        EliminateCurrentSong();

                    } else {
                        // Worked example with 5 tracks at position 0: 0 - 1 = -1, then (-1 + 5) %
                        // 5 = 4, so prev from the first track goes to the last.
                        position = position - 1;

                        // mencegah nilai negatif
                        position = (position + SettingsClass.data.size()) % SettingsClass.data.size();
                    }

                    // Removes the runnable before release so no pending update calls getDuration
                    // on a released player. Nulling mp sends the next play press down the
                    // fresh-start branch.
                    if (mp != null) {
                        handler.removeCallbacks(updatePositionRunnable);
                        mp.release();
                        mp = null;
                    }
                    seekbar.setProgress(0);
                    // The lyrics are stored as HTML, so they are rendered with markup rather than
                    // shown as raw tags.
                    txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
                    selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
                    songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                    songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
                    // Shows the play icon because nothing plays until the user presses play on the
                    // newly selected track.
                    playButton.setImageResource(R.drawable.btn_play);

                    break;
                case R.id.next:
                    // Next mirrors prev: cancel the notification, choose a new index, release the
                    // player and reset the display without starting playback.
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    isStarted = false;


                    if (Utilities.isShuffle) {
                        if (randList.size() == 0) {
                            CreateRandList();
                        }
                        int rand = new Random().nextInt(randList.size());
                        position = randList.get(rand);
                        EliminateCurrentSong();

                    } else {
                        // Worked example with 5 tracks at position 4: 4 + 1 = 5 and 5 % 5 = 0, so
                        // next from the last track goes back to the first.
                        position++;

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

                    break;
                case R.id.repeat:
                    // Cycles the static repeat mode 0 (off), 1 (all), 2 (one). From 2: 2 + 1 = 3
                    // and 3 % 3 = 0. Being static, the mode carries over to later instances of
                    // this activity.
                    Utilities.repeatMode += 1;
                    Utilities.repeatMode %= 3;

                    if (Utilities.repeatMode == 0) {
                        // Off shows the repeat icon tinted gray by a MULTIPLY filter; modes 1 and
                        // 2 clear the filter, and mode 2 uses the repeat-one icon.
                        repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.ic_stat_repeat));
                        repeatButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        Toast.makeText(PlayInterstitialActivity.this, "Repeat is off", Toast.LENGTH_SHORT).show();
                    } else if (Utilities.repeatMode == 1) {
                        repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.ic_stat_repeat));
                        repeatButton.getBackground().setColorFilter(null);
                        Toast.makeText(PlayInterstitialActivity.this, "Repeat all song", Toast.LENGTH_SHORT).show();
                    } else if (Utilities.repeatMode == 2) {
                        repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.ic_stat_repeat_one));
                        repeatButton.getBackground().setColorFilter(null);
                        Toast.makeText(PlayInterstitialActivity.this, "Repeat current song", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.shuffle:
                    // Turning shuffle off leaves randList as it is. Turning it on always rebuilds
                    // the pool from every index and removes the current track, so a new shuffle
                    // cycle starts from the current song.
                    if (Utilities.isShuffle) {
                        Utilities.isShuffle = false;
                        shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        Toast.makeText(PlayInterstitialActivity.this, "Shuffle is off", Toast.LENGTH_SHORT).show();
                    } else {
                        Utilities.isShuffle = true;
                        CreateRandList();

                        EliminateCurrentSong();

                        shuffleButton.getBackground().setColorFilter(null);
                        Toast.makeText(PlayInterstitialActivity.this, "Shuffle is on", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer arg0) {
            // Acts only for a track that onPrepared actually started. isStarted is cleared at
            // once, so a repeated completion call for the same track returns here.
            if (!isStarted) {
                return;
            }
            isStarted = false;
            Log.d("mp3", "oncompletion listener");

            if (manager != null) {
                manager.cancel(0);
            }

            // In shuffle mode an empty pool means every track has been played. With repeat off
            // playback stops here instead of picking a new index; repeat-all refills the pool,
            // minus the current track, and repeat-one replays the current track.
            if (Utilities.isShuffle && randList.size() == 0) {
                if (Utilities.repeatMode == 1) {
                    CreateRandList();
                    EliminateCurrentSong();
                } else if (Utilities.repeatMode == 0) {
                    playButton.setImageResource(R.drawable.btn_play);
                    return;
                }
            }

            // Chooses the next index by mode. Shuffle with repeat off picks a random remaining
            // pool entry. Repeat all picks from the pool or steps forward with wrap-around. Repeat
            // one, and non-shuffle with repeat off, match neither branch, so position is
            // unchanged. For example, mode 2 keeps position 3 and replays track 3 below.
            if ((Utilities.isShuffle) && (Utilities.repeatMode == 0)) {
                int rand = new Random().nextInt(randList.size());
                position = randList.get(rand);
                EliminateCurrentSong();
            } else if (Utilities.repeatMode == 1) {

                if (Utilities.isShuffle) {
                    int rand = new Random().nextInt(randList.size());
                    position = randList.get(rand);
                    EliminateCurrentSong();
                } else {
                    position = position + 1;
                    position = position % SettingsClass.data.size();
                }
            }

            // Releases the finished player before startPlay builds its replacement, and removes
            // pending progress updates so none reads the released player.
            if (mp != null) {
                handler.removeCallbacks(updatePositionRunnable);
                mp.release();
                mp = null;
            }
            // Resets the display to the chosen track, the same as a prev or next press, before any
            // automatic restart.
            seekbar.setProgress(0);
            txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
            selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
            playButton.setImageResource(R.drawable.btn_play);


            // Playback continues on its own only when shuffle or a repeat mode is on. Non-shuffle
            // with repeat off stops here, showing the same track with the play icon.
            if (Utilities.isShuffle || Utilities.repeatMode != 0) {
                // In shuffle with repeat all, the pick above may have taken the last pool entry.
                // For example, a pool of [2] becomes [] after the pick, so it is refilled without
                // the new current track before the next completion needs it.
                if (Utilities.repeatMode == 1)
                    if (Utilities.isShuffle) {
                        if (randList.size() == 0) {
                            CreateRandList();
                            EliminateCurrentSong();
                        }
                    }

                startPlay();
            }


        }

    };

    /**
     * Playback start listener
     */
    private MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {

        // prepareAsync calls this once the data source is ready. isStarted is set only here, which
        // unlocks seek-bar touches and resume after a call, and updatePosition starts the periodic
        // refresh.
        public void onPrepared(MediaPlayer player) {
            mp.start();
            isStarted = true;
            addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
            updatePosition();
        }

    };

    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
        // Resets the icon and returns false, so MediaPlayer goes on to call onCompletion. That
        // listener returns early unless onPrepared had already set isStarted.
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playButton.setImageResource(R.drawable.btn_play);
            return false;
        }

    };

    private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            isMoveingSeekBar = false;
        }


        public void onStartTrackingTouch(SeekBar seekBar) {
            isMoveingSeekBar = true;
        }


        // The progress value goes straight to seekTo as a position in milliseconds, matching the
        // max that updatePosition sets to the track duration.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isMoveingSeekBar && fromUser) {
                if (mp != null) {
                    mp.seekTo(progress);
                    seekbar.setMax(mp.getDuration());

                }


            }
        }
    };



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        // Builds the player screen, chooses the starting track, prepares the ads and restores
        // button tints from the static Utilities state. It does not start playback.
        super.onCreate(icicle);
        setContentView(R.layout.activity_play_interstitial);

        // get status
            if (SettingsClass.status_json.equals("1") && isConnected()) {
                // Refreshes the remote status only when status_json is "1" and a network is active
                // or connecting.
                new SplashActivity.GetStatus().execute();
            }

        // aplikasi bar
        final ActionBar ab = getSupportActionBar();
        // Shows the app logo and the app name, padded with two spaces, in the action bar.
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setLogo(R.drawable.ic_icon_ab);
        ab.setTitle("  " + getString(R.string.app_name));


        // Getting the user selected song position
        Bundle extras = getIntent().getExtras();
        // The start index comes first from the intent extra, then from the saved state, and
        // otherwise defaults to 1. Bundle.getInt gives 0 when an extras bundle lacks the key.
        if (extras != null) {
            position = extras.getInt("position");
        } else if (icicle != null) {
            position = icicle.getInt("position");
        } else {
            position = 1;
        }

        // Interstitial Full Screen
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(SettingsClass.admob_interstitial);
        AdRequest interstitialRequest = new AdRequest.Builder()
                .addKeyword("asuransi").addKeyword("forex")
                .build();
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest = new AdRequest.Builder().addKeyword("asuransi")
                        .addKeyword("forex")
                        .build();
                mInterstitialAd.loadAd(adRequest);

            }
        });

        // Setup the Interstitial Audience Network
        interstitialAdFan = new InterstitialAd(this, SettingsClass.fan_interstitial);


        // Listeneer Ad FAN
        interstitialAdListener =
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(TAG, "Interstitial ad dismissed.");
                        interstitialAdFan.loadAd(
                                interstitialAdFan
                                        .buildLoadAdConfig()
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
                interstitialAdFan
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Home AdView as bottom banner admob / StartApp
        bannerLayout = findViewById(R.id.adView);
        bannerLayoutStartApp = findViewById(R.id.adView2);
        nativeBottom = findViewById(R.id.nativebottom);
        nativeBottom();


        // listener telepon
        callStateListener();

        // instance of our manager class
        utils = new Utilities();

        // UI lirik dan title lagu yang dimainkan
        txtTitle = findViewById(R.id.txtview);
        // The lyrics view uses a font loaded from the app assets at a fixed size of 22.
        txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
        Typeface MyriadPro = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
        txtTitle.setTypeface(MyriadPro);
        txtTitle.setTextSize(22);


        // UI title lagu
        selelctedFile = findViewById(R.id.selectedfile);
        selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
        // Setting the title view as selected is what lets a single-line marquee in the layout
        // scroll a long title.
        selelctedFile.setSelected(true);

        seekbar = findViewById(R.id.seekbar);
        seekbar.setProgress(0);
        seekbar.setClickable(false);

        // Touches on the seek bar are consumed until a track has been prepared. The bar is still
        // enabled, but it cannot seek before isStarted is true.
        seekbar.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) { // seekbar disabled, tapi tdk disabled benerannya
                // Play hasnt been pressed so return true / consume it and do
                // nothing
                if (!isStarted) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);

        // Stranding Button
        playButton = findViewById(R.id.play);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        shuffleButton = findViewById(R.id.shuffle);
        repeatButton = findViewById(R.id.repeat);

        // Listening to button event
        seekbar.setOnSeekBarChangeListener(seekBarChanged);
        playButton.setOnClickListener(onButtonClick);
        nextButton.setOnClickListener(onButtonClick);
        prevButton.setOnClickListener(onButtonClick);
        shuffleButton.setOnClickListener(onButtonClick);
        repeatButton.setOnClickListener(onButtonClick);


        // set warna button
        if (!Utilities.isShuffle) {
            shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        } else {
            shuffleButton.getBackground().setColorFilter(null);
            CreateRandList();
            EliminateCurrentSong();
        }

        // Restores the repeat icon and tint for modes 0, 1 and 2, matching what the repeat button
        // sets.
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
     * Counts clicks and, once SettingsClass.counter reaches interstitial_frequency (parsed from
     * its string on every call), tries the networks in order: AdMob if enabled and loaded, then
     * Audience Network if enabled and loaded, then StartApp if enabled. The counter resets only
     * when one of them is shown. If none can show, it stays at or above the threshold and every
     * later click tries again. With a frequency of "3", clicks 1 and 2 do nothing and click 3
     * attempts an ad.
     */
    private void showInterstitialAdCounter() {
        SettingsClass.counter++;
        // only show Interstitial Ads every interstitial_frequency clicks
        if (SettingsClass.counter >= Integer.parseInt(SettingsClass.interstitial_frequency)) {
            if (SettingsClass.admob_status.equals("1")) {
                if (mInterstitialAd.isLoaded()) {
                    AdRequest interstitialRequest = new AdRequest.Builder().addKeyword("asuransi")
                            .addKeyword("forex").build();
                    mInterstitialAd.loadAd(interstitialRequest);
                    // reset Counter
                    SettingsClass.counter = 0;
                    mInterstitialAd.show();
                } else {
                    // Interstitial Admob not yet available, try Facebook Audience networks
                    AdRequest adRequest = new AdRequest.Builder()
                            .addKeyword("asuransi").addKeyword("forex")
                            .build();
                    // AdMob had nothing loaded, so a new request is made here before Audience
                    // Network is tried.
                    mInterstitialAd.loadAd(adRequest);

                    if (SettingsClass.fan_status.equals("1")) {
                        if (interstitialAdFan.isAdLoaded()) {
                            interstitialAdFan.loadAd(
                                    interstitialAdFan
                                            .buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());
                            // reset Counter
                            SettingsClass.counter = 0;
                            interstitialAdFan.show();
                        } else {

                            // No Audience Network ad is ready, so a new one is requested here.
                            // StartApp then shows at once, if enabled, so this click still gets an
                            // ad.
                            interstitialAdFan.loadAd(
                                    interstitialAdFan
                                            .buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());
                            // Interstitial Audience not loaded either, launch Startapp Interstitial
                            if (SettingsClass.startapp_status.equals("1")) {
                                // reset Counter
                                SettingsClass.counter = 0;
                                StartAppAd.showAd(this);
                            }
                        }

                    } else if (SettingsClass.startapp_status.equals("1")) {
                        // Facebook not on, try Startapp Interstitial
                        // reset Counter
                        SettingsClass.counter = 0;
                        StartAppAd.showAd(this);
                    }
                }
            } else if (SettingsClass.fan_status.equals("1")) {
                // AdMob is disabled, so Audience Network is tried first, with StartApp as the only
                // fallback.
                if (interstitialAdFan.isAdLoaded()) {
                    interstitialAdFan.loadAd(
                            interstitialAdFan
                                    .buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                    // reset Counter
                    SettingsClass.counter = 0;
                    interstitialAdFan.show();
                } else {

                    interstitialAdFan.loadAd(
                            interstitialAdFan
                                    .buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                    if (SettingsClass.startapp_status.equals("1")) {
                        // reset Counter
                        SettingsClass.counter = 0;
                        StartAppAd.showAd(this);
                    }
                }
            } else if (SettingsClass.startapp_status.equals("1")) {
                // reset Counter
                SettingsClass.counter = 0;
                // With AdMob and Audience Network both disabled, StartApp is shown whenever the
                // threshold is reached, as long as it is enabled.
                StartAppAd.showAd(this);
            }
        }
    }

    // as an alternative to Native Ad Backup
    private void showBannerAd() {
        // ADMOB
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(SettingsClass.admob_banner);

        AdRequest adRequest = new AdRequest.Builder().addKeyword("asuransi").addKeyword("forex")
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerLayoutStartApp.setVisibility(View.GONE); // hide backup banner

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                if (SettingsClass.startapp_status.equals("1")) {
                    bannerLayoutStartApp.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);


                }
            }

        });

        // menambahkan banner ke layout
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The banner is added only here, so adView stays null, and onPause, onResume and onDestroy
        // skip it, unless the native ad failed.
        bannerLayout.addView(adView, layoutParam);

    }

    private void nativeBottom() {
        // Requests an AdMob native ad for the bottom template. On success both banner containers
        // are hidden. On failure the native area is hidden and showBannerAd is tried once as the
        // fallback.
        AdLoader.Builder builder = new AdLoader.Builder(this, SettingsClass.admob_native);
        AdLoader adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        // The loaded native ad is placed into the template view from the layout,
                        // using default template styles.
                        TemplateView template = findViewById(R.id.template_native_bottom);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }


                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        nativeBottom.setVisibility(View.GONE); // hide native

                        showBannerAd(); // backup load banner
                    }

                    @Override
                    public void onAdLoaded() {
                        nativeBottom.setVisibility(View.VISIBLE);
                        bannerLayout.setVisibility(View.GONE); // hide backup banner
                        bannerLayoutStartApp.setVisibility(View.GONE); // hide backup banner

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // listening Call State
    private void callStateListener() {
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and an active call share one branch: the player is paused only if it is
                // playing, and the flag records that the call paused it. On idle, playback resumes
                // only for a prepared track that the call paused, and the flag is cleared in every
                // idle case.
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                                isPausedByCall = true;
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle. Start playing again, if the call paused it.
                        if (isStarted && isPausedByCall) {
                            mp.start();
                        }
                        isPausedByCall = false;
                        break;
                }
            }
        };
        // Register the listener wit the telephony manager
        // Listen for changes to the device call state.
        if (telephonyManager != null) {
            // The listener stays registered until onDestroy passes LISTEN_NONE for it.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * An http track with no network shows a message and creates no player. Otherwise any old
     * player is stopped, reset and released, and a new one is built. Its listeners are set before
     * the data source, and the prepared callback starts playback. Any exception is only printed,
     * leaving isStarted false so the next play press tries startPlay again.
     */
    private void startPlay() {
        seekbar.setProgress(0);
        String urlLagu = SettingsClass.data.get(position).getUrlLagu();
        // jika link url, network available
        if (!isConnected() && urlLagu.startsWith("http")) {
            // musik play hanya di network
            songCurrentDurationLabel.setText(R.string.no_internet_connection);
        } else {
            try {

                if (mp != null) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
                mp = new MediaPlayer();
                mp.setOnCompletionListener(onCompletion);
                mp.setOnErrorListener(onError);
                mp.setOnPreparedListener(onPrepared);


                // URLs are streamed directly. Other values are asset paths, opened with their
                // start offset and length because an asset lives inside the package file; the
                // descriptor is closed once the player has been given it.
                if (urlLagu.startsWith("http")) {
                    mp.setDataSource(urlLagu); // setup song from URL to mediaplayer data source
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    // ambil data asset by musics
                    AssetFileDescriptor afd = getAssets()
                            .openFd(urlLagu);
                    mp.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }

                // prepareAsync returns at once and onPrepared starts the track later. Until then
                // the notification says "buffering" and the button already shows pause.
                mp.prepareAsync();
                // buat notifikasi
                addNotification(SettingsClass.data.get(position).getJudulLagu(), "buffering");
                songCurrentDurationLabel.setText("buffering...");
                playButton.setImageResource(R.drawable.btn_pause);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void stopPlay() {
        // Called only from onDestroy when mp is non-null. Stop and reset return the player to its
        // idle state, and the notification and isStarted are cleared.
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

    // Update timer on seekbar
    private void updatePosition() {
        // Removing pending callbacks first keeps a single update queued, even though this is
        // called from onPrepared, from resume on play, and from the runnable itself. mp must be
        // non-null.
        handler.removeCallbacks(updatePositionRunnable);
        seekbar.setProgress(mp.getCurrentPosition());
        seekbar.setMax(mp.getDuration());
        handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);

        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case R.id.action_info:
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_message) + " " + getString(R.string.dev))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case R.id.menu_more:
                // The developer page is addressed by the string resource that also names the
                // notification channel.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.dev))));
                return true;
            case R.id.menu_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                Intent.createChooser(sendIntent, "Share via");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
                break;

            case R.id.menu_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                return true;
            case R.id.action_privacy:
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(SettingsClass.privacyURL));
                startActivity(browse);

        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // Going back opens MainActivity and finishes this screen, and the back press also counts
        // toward the interstitial threshold.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        showInterstitialAdCounter();
        super.onBackPressed();
    }

    // notifikasi by getContentIntent
    private void addNotification(String title, String condition) {
        // Posts or replaces notification id 0 with the title and a state such as "playing",
        // "pause" or "buffering". On Android O and later a channel is required, so it is created
        // with the developer string as its id before notifying. manager is assigned here, so the
        // cancel calls elsewhere do nothing until the first notification exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = getString(R.string.dev);
            NotificationChannel channel = null;
            final String text = getString(R.string.app_name);

            // ketika kita tap notifikasi akan dibawa keactivity play, jika playing flag ini akan hold activity yang sudah berjalan
            Intent notificationIntent =
                    getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);

            channel = new NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_HIGH);

            Notification notification = new Notification.Builder(this)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_stat_audiotrack)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_ab))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(title + " (" + condition + ")")
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent).build();

            manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            manager.notify(0, notification);
        } else {

            // Before Android O no channel exists, so NotificationCompat builds the same ongoing
            // notification without one.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_stat_audiotrack)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_ab))
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(title + " (" + condition + ")");

            // ketika kita tap notifikasi akan dibawa keactivity play, jika playing flag ini akan hold activity yang sudah berjalan
            Intent notificationIntent =
                    getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent);

            manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, builder.build());

        }
    }

    // menyimpan last posisi sebelum state activity disimpan
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The saved index is used by onCreate only when the restarting intent carries no extras.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);
    }

    public boolean isConnected() {
        // Returns true only when an active network exists and is connected or connecting; a null
        // active network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private void CreateRandList() {
        // Rebuilds the shuffle pool with every index in order, for example [0, 1, 2, 3] for four
        // tracks. Clearing first means a rebuild never leaves duplicate indices.
        randList.clear();
        for (int i = 0; i < SettingsClass.data.size(); i++) {
            Log.d("random", "add " + i + " lagu " + SettingsClass.data.get(i).getJudulLagu());
            randList.add(i);
        }
        Log.d("random", "random count " + randList.size() + "");

        Log.d("random", "data count " + SettingsClass.data.size() + "");
    }

    private int GetSongPos(int song) {
        // Returns the slot of the given track index in the pool, or -1 when it has already been
        // played.
        return randList.indexOf(song);
    }

    private void EliminateCurrentSong() {
        // indexOf finds the slot holding position, and remove(int) removes by slot rather than by
        // value. Pool [0, 1, 2, 3] with position 2: indexOf gives 2, and removing slot 2 leaves
        // [0, 1, 3]. position must still be in the pool, otherwise indexOf gives -1 and remove
        // throws.
        randList.remove(randList.indexOf(position));
    }

    @Override
    public void onPause() {
        // Pauses the banner only if the native fallback created one.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after the superclass resumes; the null check covers screens where the
        // native ad loaded and no banner exists.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner, stops and releases the player, and unregisters the call listener
        // with LISTEN_NONE, so neither playback nor call handling continues after this screen is
        // destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (mp != null) {
            stopPlay();
            mp.release();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
