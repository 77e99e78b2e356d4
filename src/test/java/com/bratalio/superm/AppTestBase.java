package com.bratalio.superm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What every test shares: the settings set again (they are static and outlive a test), with
 * interstitials out of the way; the device's media info (every song lasts 5 seconds and is ready
 * in 0.1); and the song list loaded the way the app loads it, by its launcher.
 */
public abstract class AppTestBase {

    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
        // These statics outlive a test in the same JVM, so each test starts from the same values.
        Utilities.isShuffle = false;
        Utilities.repeatMode = 0;
        SettingsClass.admob_status = "1";
        SettingsClass.fan_status = "1";
        SettingsClass.startapp_status = "1";
        // A test never presses 1000 times, so no interstitial fires unless the test lowers this.
        SettingsClass.interstitial_frequency = "1000";
        SettingsClass.counter = 0;
        SettingsClass.koin = 20;
        SettingsClass.rewarded_status = "0";
        // no status server during the tests: every fetch fails and changes nothing
        SettingsClass.statusURL = "http://127.0.0.1:1/status.json";
        // Every ad network serves unless a test turns it off.
        MobileAds.serving = true;
        InterstitialAd.serving = true;
        StartAppAd.serving = true;
        // A length of 5000 ms and a preparation of 100 ms are what the timing assertions in
        // PlayerTest count on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        // The launcher is run for its lagu.json load; the MainActivity it starts is only recorded,
        // never built.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Opens a player with the intent that MainActivity sends. */
    protected Activity open(Class<? extends Activity> player, int position) {
        return Robolectric.buildActivity(player, new Intent(app, player).putExtra("position", position)).setup().get();
    }

    protected static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs the work the click posted for now, so it is done before the next assertion.
        idle(0);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int image(Activity activity, int id) {
        // The drawable's source resource id, for comparing against R.drawable values.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String title(int position) {
        return SettingsClass.data.get(position).getJudulLagu();
    }

    /** The text of the player's notification, or null when there is none. */
    protected String notification() {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
