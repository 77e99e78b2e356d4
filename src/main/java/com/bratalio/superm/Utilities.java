package com.bratalio.superm;

import java.util.Locale;

/**
 * The play modes that the two player screens share, and the time text of their labels.
 */
public class Utilities {

    /**
     * Static, so the modes carry over between the two players and across activities; AppTestBase
     * sets them back for each test.
     */
    public static boolean isShuffle = false;
    // 0 off, 1 repeat all, 2 repeat one
    public static int repeatMode = 0;

    /**
     * For example 125000 gives "2:05", and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The part played, from 0 to 100. A track without a known length counts as 0.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Capped at 100, so 5200 of 5000 gives 100, and 2500 of 5000 gives 50.
        return (int) (Math.min(currentDuration, totalDuration) * 100 / totalDuration);
    }
}
