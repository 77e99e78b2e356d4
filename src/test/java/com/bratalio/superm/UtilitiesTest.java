/*
 * Checks how Utilities formats play times and computes progress percentages.
 */
package com.bratalio.superm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    private final Utilities utils = new Utilities();

    @Test
    public void timeText() {
        // Seconds are always two digits, and hours appear only from 3600000 ms on, so 3725000
        // gives 1:02:05.
        assertEquals("2:05", utils.milliSecondsToTimer(125000));
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressPercentage() {
        // A zero total gives 0, and a position past the end is capped at 100.
        assertEquals(50, utils.getProgressPercentage(2500, 5000));
        assertEquals(100, utils.getProgressPercentage(5200, 5000));
        assertEquals(0, utils.getProgressPercentage(1000, 0));
    }
}
