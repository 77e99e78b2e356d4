package com.bratalio.superm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: Robolectric is the device here. It launches the manifest's launcher
 * activity, follows the activities that it starts, taps the song -Dtap=N and presses the player
 * buttons -Dpress=play,next,... if given, then prints what the screen shows, with the notification
 * and the last toast, and saves it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The device's part: a device reads the media itself, here every song lasts 4 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 100));

        // The manifest's launcher intent is used, so the run starts wherever the manifest points.
        Activity activity = follow(launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bratalio.superm")));
        // the status fetch runs on its own thread, then answers on the main looper
        Thread.sleep(500);
        // Two seconds of looper time let the ad loads and the status answer land before any tap.
        idle(Duration.ofSeconds(2));
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            int position = Integer.parseInt(tap);
            // The view is passed as null; MainActivity's listener uses only the position.
            list.performItemClick(null, position, position);
            // MainActivity starts a player and finishes, so the new screen is taken from its
            // started intent.
            activity = follow(activity);
            idle(Duration.ofSeconds(2));
        }
        for (String button : System.getProperty("press", "").split(",")) {
            if (!button.isEmpty()) {
                // Button names are resource ids: -Dpress=play,next clicks R.id.play, then
                // R.id.next.
                activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
                idle(Duration.ofMillis(1500));
            }
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        // Notification id 0 is the player's one, the same id AppTestBase.notification reads.
        Notification playing = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        if (playing != null) {
            System.out.println("Notification: " + playing.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // The decor view has a size here because setup() already laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent names only the class, but Robolectric needs the Class object to build the
        // activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getSimpleName());
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches each activity that the last one started, until one starts none. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        idle(Duration.ZERO);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents with no component, such as ACTION_VIEW or a chooser, end the chain because no
        // class can be built from them.
        while (next != null && next.getComponent() != null) {
            activity = launch(next);
            idle(Duration.ZERO);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Lets the main looper run for that long: ad answers, playback, the status fetch. */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void print(View view, String indent) {
        // Hidden subtrees are skipped, so ad slots set to GONE do not print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        // Adapter views print their items instead of their child views, so rows off screen are
        // listed too.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + i + ": " + list.getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
