/*
 * Walks the five menu actions of each player through one shared check: about opens a dialog, more
 * apps and rate open Play Store pages, share goes through a chooser, and privacy opens
 * SettingsClass.privacyURL. The interstitial player reaches them through its options menu, the
 * rewarded player through a panel toggled by txtsetting.
 */
package com.bratalio.superm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntConsumer;

/** The interstitial player's options menu and the rewarded player's settings panel. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    private static final String STORE = "https://play.google.com/store/apps/";

    private static void assertView(Activity a, String url) {
        // Each call takes the next started intent off the activity's queue, so the checks must run
        // in the order the actions were triggered.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** Opens info, more apps, share, rate and privacy through choose, in that order. */
    private void assertMenu(Activity a, IntConsumer choose, int... items) {
        // items must hold five ids in the order about, more apps, share, rate, privacy, since each
        // assertion below expects that action.
        choose.accept(items[0]);
        assertEquals("Song lyrics with music, made by Bratalio",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        choose.accept(items[1]);
        assertView(a, STORE + "developer?id=Bratalio");
        choose.accept(items[2]);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE + "details?id=com.bratalio.superm", send.getStringExtra(Intent.EXTRA_TEXT));
        choose.accept(items[3]);
        assertView(a, STORE + "details?id=com.bratalio.superm");
        choose.accept(items[4]);
        assertView(a, SettingsClass.privacyURL);
    }

    @Test
    public void interstitialOptionsMenu() {
        Activity a = open(PlayInterstitialActivity.class, 0);
        assertMenu(a, id -> shadowOf(a).clickMenuItem(id),
                R.id.action_info, R.id.menu_more, R.id.menu_share, R.id.menu_rate, R.id.action_privacy);
    }

    @Test
    public void rewardedSettingsPanel() {
        Activity a = open(PlayRewardedActivity.class, 0);
        View panel = a.findViewById(R.id.lay_menu);
        assertEquals(View.GONE, panel.getVisibility());
        // Tapping the main area, the lyrics area or the play button each hides the panel, so it is
        // reopened before every check.
        for (int hide : new int[]{R.id.utama, R.id.linearLayoutlirik, R.id.play}) {
            click(a, R.id.txtsetting);
            assertEquals(View.VISIBLE, panel.getVisibility());
            click(a, hide);
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertMenu(a, id -> {
            click(a, R.id.txtsetting);
            click(a, id);
            // Each panel action must also close the panel.
            assertEquals(View.GONE, panel.getVisibility());
        }, R.id.txtabout, R.id.txtn_more_app, R.id.txtshare, R.id.txtrate, R.id.txtpripol);

        a.findViewById(R.id.txtsetting).performLongClick();
        assertEquals("Options", ShadowToast.getTextOfLatestToast());
        for (int coins : new int[]{R.id.tbl_koin, R.id.txtkoin}) {
            // Clearing the toasts first makes each long press prove its own toast rather than pass
            // on the previous one.
            ShadowToast.reset();
            a.findViewById(coins).performLongClick();
            assertEquals("Coins: tap to get more", ShadowToast.getTextOfLatestToast());
        }
    }
}
