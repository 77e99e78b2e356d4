/*
 * Checks the coin rules of PlayRewardedActivity by seeding the saved balance, pressing buttons and
 * comparing the balance kept in SettingsClass, in the "Mykoin" preferences and on the txtkoin
 * label.
 */
package com.bratalio.superm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rewarded player's coins: what prev, next, repeat and shuffle cost, and how to earn them. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest extends AppTestBase {

    private static final int[] PAID = {R.id.prev, R.id.next, R.id.repeat, R.id.shuffle};

    private SharedPreferences saved() {
        return app.getSharedPreferences("Mykoin", Context.MODE_PRIVATE);
    }

    /**
     * The saved balance is written before the player opens, so the player starts from it rather
     * than from the default in SettingsClass.
     */
    private Activity openWith(int koin) {
        saved().edit().putInt("koin", koin).commit();
        return open(PlayRewardedActivity.class, 0);
    }

    private void assertKoin(Activity a, int koin) {
        // The short idle lets work queued by the last click finish before the three copies of the
        // balance are compared.
        idle(100);
        assertEquals(koin, SettingsClass.koin);
        assertEquals(koin, saved().getInt("koin", -1));
        assertEquals(String.valueOf(koin), text(a, R.id.txtkoin));
    }

    @Test
    public void belowKoinCekThePaidButtonsOpenTheCoinDialogOnly() {
        Activity a = openWith(1);
        for (int id : PAID) {
            click(a, id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // With balance 1, below koinCek 2, each paid button only shows this dialog, and song,
            // repeat and shuffle stay as they were.
            assertEquals("Coins left: 1. Watch a video to get 10 coins", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        assertKoin(a, 1);
        assertEquals(title(0), text(a, R.id.selectedfile));
        assertEquals(0, Utilities.repeatMode);
        assertFalse(Utilities.isShuffle);
    }

    @Test
    public void atOrAboveKoinCekEachPaidButtonCostsKoinMin() {
        Activity a = openWith(8);
        // Four presses from 8 at koinMin 2 each go 8, 6, 4, 2, then 0; the last press starts at 2,
        // equal to koinCek, which is still enough.
        for (int id : PAID) {
            click(a, id);
        }
        assertKoin(a, 0);
        assertEquals(1, Utilities.repeatMode);
        assertTrue(Utilities.isShuffle);
        assertEquals(0, ShadowAlertDialog.getShownDialogs().size());
    }

    private static void watch() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second passes so the rewarded video can run and its reward be applied before the
        // balance is checked.
        idle(1000);
    }

    @Test
    public void watchingARewardedVideoAddsKoinAdd() {
        Activity a = openWith(0);
        // Waits before the first tap so the rewarded ad has time to load.
        idle(1000);
        click(a, R.id.tbl_koin);
        watch();
        assertKoin(a, 10);
        assertEquals("You got 10 coins", ShadowToast.getTextOfLatestToast());

        // AdMob serves nothing: StartApp's rewarded video pays instead
        MobileAds.serving = false;
        idle(1000);
        click(a, R.id.txtkoin);
        watch();
        assertKoin(a, 20);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the dialog's positive button only shows a toast and the
        // balance stays at 20.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(a, R.id.tbl_koin);
        watch();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertKoin(a, 20);
    }
}
