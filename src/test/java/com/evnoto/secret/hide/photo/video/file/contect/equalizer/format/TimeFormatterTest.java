/*
 * Checks TimeFormatter's labels and seek arithmetic on sample values.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    private final TimeFormatter formatter = new TimeFormatter();

    @Test
    public void labelsAndSeekPositionsWorkOnWholeSeconds() {
        assertEquals("0:09", formatter.formatDuration(9999));
        assertEquals("1:05", formatter.formatDuration(65000));
        assertEquals("1:2:05", formatter.formatDuration(3725000));
        // Both values work on whole seconds: 30999 ms counts as 30 s of 120 s, giving 25, and 50
        // percent of 12345 ms is half of 12 s, giving 6000.
        assertEquals(25, formatter.percentOf(30999, 120000));
        assertEquals(6000, formatter.scaleValue(50, 12345));
    }
}
