/*
 * Runs every test once with PlayInterstitialActivity and once with PlayRewardedActivity, on
 * Robolectric's looper, with songs that last 5 seconds and prepare in 0.1. Tests open a player at
 * a position, click its buttons, advance time with idle, then read labels, icons, the notification
 * text and the latest toast. The song list holds three entries, the last one streamed from a URL,
 * so prev and next wrap modulo 3.
 */
package com.bratalio.superm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The jobs that both players have, each run on both. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest extends AppTestBase {

    /**
     * The "{0}" name puts the player class in each test's name, and each row becomes the
     * constructor's single argument.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> players() {
        return Arrays.asList(new Object[][]{{PlayInterstitialActivity.class}, {PlayRewardedActivity.class}});
    }

    private final Class<? extends Activity> player;

    public PlayerTest(Class<? extends Activity> player) {
        this.player = player;
    }

    private void assertShows(Activity a, int position) {
        assertEquals(title(position), text(a, R.id.selectedfile));
        assertEquals(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()).toString(), text(a, R.id.txtview));
        assertEquals("0:00", text(a, R.id.songCurrentDurationLabel));
    }

    private int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** As a device's player does, reports a seek's target as its position until the seek is done. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        protected int getCurrentPosition() {
            // While a seek is pending, getPendingSeek gives 0 or more and that target is returned,
            // so the label can show it before the seek completes.
            return getPendingSeek() >= 0 ? getPendingSeek() : super.getCurrentPosition();
        }
    }

    @Test
    @Config(shadows = DevicePlayer.class)
    public void playPauseResumeAndSeek() {
        Activity a = open(player, 0);
        click(a, R.id.play);
        // Right after play the song is still preparing, so both the notification and the time
        // label report buffering.
        assertEquals(title(0) + " (buffering)", notification());
        assertEquals("buffering...", text(a, R.id.songCurrentDurationLabel));
        idle(1500);
        assertEquals(title(0) + " (playing)", notification());
        // 1500 ms minus 100 ms of preparing leaves about 1.4 s played, shown as "0:01"; the bar's
        // maximum equals the 5000 ms length.
        assertEquals("0:01", text(a, R.id.songCurrentDurationLabel));
        assertEquals("0:05", text(a, R.id.songTotalDurationLabel));
        SeekBar seekbar = a.findViewById(R.id.seekbar);
        assertEquals(5000, seekbar.getMax());
        assertEquals(1, seekbar.getProgress() / 1000);
        assertEquals(R.drawable.btn_pause, image(a, R.id.play));

        click(a, R.id.play);
        assertEquals(title(0) + " (pause)", notification());
        assertEquals(R.drawable.btn_play, image(a, R.id.play));
        idle(3000);
        click(a, R.id.play);
        assertEquals(title(0) + " (playing)", notification());
        assertEquals(R.drawable.btn_pause, image(a, R.id.play));
        idle(1200);
        // Paused near 1.4 s, the 3000 ms idle adds nothing; 1200 ms more of playing gives about
        // 2.6 s, so "0:02".
        assertEquals("0:02", text(a, R.id.songCurrentDurationLabel));

        // a finger holds the bar at 3 s while the bar updates itself, then lets go
        float x = seekbar.getPaddingLeft() + 0.6f * (seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight());
        // x lies at 60% of the track, which maps to 0.6 times 5000 = 3000 ms; holding it for 1100
        // ms checks that the periodic updates do not pull the bar back below that.
        seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, seekbar.getHeight() / 2f, 0));
        idle(1100);
        assertTrue(seekbar.getProgress() >= 3000);
        seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, seekbar.getHeight() / 2f, 0));
        idle(500);
        // After release the seek targets 3000 ms, and 500 ms later the position is between 3.0 and
        // 3.5 s, so "0:03".
        assertEquals("0:03", text(a, R.id.songCurrentDurationLabel));
    }

    @Test
    public void prevAndNextWrapAndStopThePlayer() {
        Activity a = open(player, 0);
        assertShows(a, 0);
        click(a, R.id.play);
        idle(1000);
        click(a, R.id.prev);
        // From song 0, prev wraps to index 2, the last of three, and switching songs stops
        // playback and clears the notification.
        assertShows(a, 2);
        assertNull(notification());
        assertEquals(R.drawable.btn_play, image(a, R.id.play));
        click(a, R.id.next);
        // next from index 2 wraps forward to 0.
        assertShows(a, 0);
        click(a, R.id.next);
        assertShows(a, 1);
    }

    @Test
    public void shuffleDrawsEverySongOnceThenOff() {
        Activity a = open(player, 0);
        click(a, R.id.shuffle);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        Set<String> drawn = new HashSet<>();
        click(a, R.id.next);
        drawn.add(text(a, R.id.selectedfile));
        click(a, R.id.next);
        drawn.add(text(a, R.id.selectedfile));
        // From song 0, two shuffled nexts draw songs 1 and 2 in either order, never the current
        // song and never one twice.
        assertEquals(Set.of(title(1), title(2)), drawn);

        click(a, R.id.shuffle);
        assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
        int position = SettingsClass.data.indexOf(SettingsClass.data.stream()
                .filter(lagu -> lagu.getJudulLagu().equals(text(a, R.id.selectedfile))).findFirst().get());
        click(a, R.id.next);
        // With shuffle off, next again steps by one from whichever song shuffle left on screen,
        // wrapping modulo 3.
        assertShows(a, (position + 1) % 3);
    }

    @Test
    public void shuffledPlaybackStopsWhenThePoolIsEmpty() {
        Activity a = open(player, 0);
        click(a, R.id.shuffle);
        click(a, R.id.play);
        Set<String> played = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each 5500 ms covers one 5 s song plus its 0.1 s preparation, so every pass lands on
            // the next shuffled song while it plays.
            idle(5500);
            played.add(text(a, R.id.selectedfile));
            assertEquals(text(a, R.id.selectedfile) + " (playing)", notification());
        }
        assertEquals(Set.of(title(1), title(2)), played);
        // After songs 1 and 2 the shuffle pool is empty, so the third song end stops playback
        // instead of drawing again.
        idle(5500);
        assertNull(notification());
        assertEquals(R.drawable.btn_play, image(a, R.id.play));
    }

    @Test
    public void repeatOffAllAndOne() {
        Activity a = open(player, 0);
        click(a, R.id.play);
        idle(5500);
        // off: the song ends and nothing more plays
        assertShows(a, 0);
        assertNull(notification());
        assertEquals(R.drawable.btn_play, image(a, R.id.play));

        click(a, R.id.repeat);
        // The first press sets repeat all: the end of song 0 now moves on to song 1, which keeps
        // playing.
        assertEquals("Repeat all song", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_stat_repeat, background(a, R.id.repeat));
        click(a, R.id.play);
        idle(5500);
        assertEquals(title(1) + " (playing)", notification());

        click(a, R.id.repeat);
        assertEquals("Repeat current song", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_stat_repeat_one, background(a, R.id.repeat));
        // The second press sets repeat one: after another 5 s, the end of song 1 starts song 1
        // again.
        idle(5000);
        assertEquals(title(1), text(a, R.id.selectedfile));
        assertEquals(title(1) + " (playing)", notification());

        click(a, R.id.repeat);
        assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
        // The third press turns repeat off, which uses the same background drawable as repeat all.
        assertEquals(R.drawable.ic_stat_repeat, background(a, R.id.repeat));
    }

    @Test
    public void urlSongNeedsANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity a = open(player, 2);
        click(a, R.id.play);
        // Song 2 is streamed, so without a network play only writes this message and nothing
        // starts.
        assertEquals("No internet connection", text(a, R.id.songCurrentDurationLabel));
        assertNull(notification());
        assertEquals(R.drawable.btn_play, image(a, R.id.play));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(a, R.id.play);
        idle(1000);
        assertEquals(title(2) + " (playing)", notification());
    }

    /** Presses play that many times and gives the toast of the interstitial shown, if any. */
    private String adAfterPresses(Activity a, int presses) {
        // Resetting first means a null result says no interstitial toast appeared during these
        // presses.
        ShadowToast.reset();
        for (int i = 0; i < presses; i++) {
            click(a, R.id.play);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void interstitialEveryFrequencyPressesFollowingTheSwitches() {
        SettingsClass.interstitial_frequency = "3";
        Activity a = open(player, 0);
        idle(1000);
        assertNull(adAfterPresses(a, 2));
        // With frequency 3, two presses show nothing and the third shows AdMob's ad and resets the
        // counter to 0.
        assertEquals("Ad (AdMob)", adAfterPresses(a, 1));
        assertEquals(0, SettingsClass.counter);
        SettingsClass.admob_status = "0";
        // Each switch turned off passes the turn to the next network in the order AdMob, Audience
        // Network, StartApp.
        assertEquals("Ad (Audience Network)", adAfterPresses(a, 3));
        SettingsClass.fan_status = "0";
        assertEquals("Ad (StartApp)", adAfterPresses(a, 3));
        SettingsClass.startapp_status = "0";
        assertNull(adAfterPresses(a, 3));
        // With all three switches off, three presses show nothing and the counter is left at 3
        // rather than reset.
        assertEquals(3, SettingsClass.counter);

        // AdMob and Audience Network switched on but with no ad loaded
        MobileAds.serving = false;
        com.facebook.ads.InterstitialAd.serving = false;
        SettingsClass.admob_status = "1";
        SettingsClass.fan_status = "1";
        SettingsClass.counter = 0;
        a = open(player, 0);
        idle(1000);
        assertNull(adAfterPresses(a, 3));
        SettingsClass.startapp_status = "1";
        // Networks switched on but without a loaded ad are skipped, so after three presses that
        // showed nothing, one more press already shows StartApp's ad.
        assertEquals("Ad (StartApp)", adAfterPresses(a, 1));
    }

    private void assertBottom(Activity a, int nativeAd, int banner, int startApp) {
        assertEquals(nativeAd, a.findViewById(R.id.nativebottom).getVisibility());
        assertEquals(banner, a.findViewById(R.id.adView).getVisibility());
        assertEquals(startApp, a.findViewById(R.id.adView2).getVisibility());
    }

    @Test
    public void bottomSlotNativeElseBannerElseStartApp() {
        Activity a = open(player, 0);
        idle(1000);
        // With every network serving, the native ad takes the bottom slot and the banner and
        // StartApp views stay hidden.
        assertBottom(a, View.VISIBLE, View.GONE, View.GONE);
        assertEquals("Ad", text(a, R.id.template_native_bottom));

        MobileAds.serving = false;
        a = open(player, 0);
        idle(1000);
        MobileAds.serving = true;
        idle(1000);
        // A native request made while AdMob served nothing leaves the slot to the banner, which
        // shows once AdMob serves again.
        assertBottom(a, View.GONE, View.VISIBLE, View.GONE);
        assertEquals("Ad", ((android.widget.TextView) ((android.view.ViewGroup) a.findViewById(R.id.adView)).getChildAt(0)).getText().toString());

        MobileAds.serving = false;
        a = open(player, 0);
        idle(2000);
        // With AdMob still serving nothing for 2 s, StartApp's view takes the slot.
        assertBottom(a, View.GONE, View.GONE, View.VISIBLE);

        SettingsClass.startapp_status = "0";
        a = open(player, 0);
        idle(2000);
        // With StartApp switched off too, the slot falls back to the banner view.
        assertBottom(a, View.GONE, View.VISIBLE, View.GONE);
    }

    @Test
    public void aCallPausesAndIdleResumes() {
        Activity a = open(player, 0);
        click(a, R.id.play);
        idle(1100);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(2000);
        // Playback began 0.1 s in and ran 1.0 s before the ring; the 2000 ms of ringing add
        // nothing, so the label stays "0:01".
        assertEquals("0:01", text(a, R.id.songCurrentDurationLabel));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(2200);
        // Back to idle, playback resumes by itself: 1.0 s plus 2.2 s is about 3.2 s, so "0:03".
        assertEquals("0:03", text(a, R.id.songCurrentDurationLabel));

        // paused by the user, it stays paused when a call comes and goes
        click(a, R.id.play);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(2500);
        // A pause made by the user outlasts the call: the notification still says pause 2.5 s
        // after the call ends.
        assertEquals(title(0) + " (pause)", notification());
        click(a, R.id.play);
        assertEquals(title(0) + " (playing)", notification());
    }

    @Test
    public void backOpensTheSongList() {
        Activity a = open(player, 1);
        // Back from a player starts MainActivity and finishes the player, since MainActivity
        // finished itself when it opened the player.
        a.onBackPressed();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
