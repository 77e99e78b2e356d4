/*
 * Robolectric tests that start the app from its launcher intent. They check that SplashActivity
 * hands off to MainActivity after filling SettingsClass.data with three songs, and that tapping a
 * list row finishes the list and starts a player chosen by SettingsClass.rewarded_status, with the
 * row index as "position". A second test serves status JSON from a local HttpServer, runs
 * SplashActivity.GetStatus against it, and checks which switches end up in SettingsClass. Both
 * tests read and write SettingsClass statics, which persist between tests.
 */
package com.bratalio.superm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The launcher, the song list, and the status fetch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /**
     * Assumes the layout's root view is the ListView, so the cast fails if MainActivity wraps the
     * list in another view.
     */
    private static ListView list(Activity main) {
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks with a null row view and an id equal to the position, then asserts that the click
     * finishes the activity before returning the intent it started.
     */
    private static Intent tap(Activity main, int position) {
        list(main).performItemClick(null, position, position);
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launcherFillsTheListAndATapOpensTheChosenPlayer() {
        // Clearing the data first means the size check below counts only songs added by this
        // launch.
        SettingsClass.data.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, SettingsClass.data.size());
        assertEquals("music/lagu1.wav", SettingsClass.data.get(0).getUrlLagu());

        Activity list = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView view = list(list);
        // Rows show titles in the same order as SettingsClass.data.
        assertEquals(Arrays.asList(title(0), title(1), title(2)),
                Arrays.asList(view.getItemAtPosition(0), view.getItemAtPosition(1), view.getItemAtPosition(2)));
        Intent player = tap(list, 2);
        assertEquals(PlayInterstitialActivity.class.getName(), player.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of reading as row 0.
        assertEquals(2, player.getIntExtra("position", -1));

        // Setting this to "1" before building a fresh MainActivity makes the tap on row 1 open
        // PlayRewardedActivity instead of the interstitial player.
        SettingsClass.rewarded_status = "1";
        player = tap(Robolectric.buildActivity(MainActivity.class, main).setup().get(), 1);
        assertEquals(PlayRewardedActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position", -1));
    }

    /**
     * Calling get() on the task blocks until the background fetch finishes, so the switches can be
     * read right after this returns.
     */
    private static void fetch(String url) throws Exception {
        SettingsClass.statusURL = url;
        new SplashActivity.GetStatus().execute().get();
        idle(0);
    }

    private static List<String> status() {
        return Arrays.asList(SettingsClass.admob_status, SettingsClass.fan_status,
                SettingsClass.startapp_status, SettingsClass.interstitial_frequency);
    }

    @Test
    public void getStatusCopiesTheSwitchesOrLeavesThem() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String[] file : new String[][]{
                {"/status.json", "{\"admob_status\":\"0\",\"fan_status\":\"0\",\"startapp_status\":\"1\",\"interstitial_frequency\":\"5\"}"},
                {"/partial.json", "{\"admob_status\":\"1\"}"}}) {
            byte[] body = file[1].getBytes(StandardCharsets.UTF_8);
            // Each context replies with status 200 and the exact body length.
            server.createContext(file[0], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            fetch(base + "/status.json");
            // The full file copies all four switches.
            assertEquals(Arrays.asList("0", "0", "1", "5"), status());
            fetch(base + "/partial.json");
            // The partial file holds only admob_status "1", yet all four switches stay the same,
            // so admob_status stays "0". A reply missing keys is not applied even in part.
            assertEquals(Arrays.asList("0", "0", "1", "5"), status());
            fetch(base + "/missing.json");
            // The JDK server answers 404 for a path with no context, and the switches stay
            // unchanged.
            assertEquals(Arrays.asList("0", "0", "1", "5"), status());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection fails, and the earlier values still stand.
        fetch(base + "/status.json");
        assertEquals(Arrays.asList("0", "0", "1", "5"), status());
    }
}
