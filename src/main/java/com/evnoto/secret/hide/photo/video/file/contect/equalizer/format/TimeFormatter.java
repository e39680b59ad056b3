/*
 * Stateless conversions between millisecond times, percentages of a duration and clock-style text;
 * each method works in whole seconds and drops leftover milliseconds.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.format;

public class TimeFormatter {
    /**
     * The duration is cut to whole seconds before scaling, so progress 50 of 12345 gives 6000.
     */
    public int scaleValue(int progress, int duration) {
        return (int) (((double) progress / 100.0) * ((double) (duration / 1000))) * 1000;
    }

    /**
     * Both values are cut to whole seconds first, so 30500 of 61000 becomes 30/61, giving 49.
     */
    public int percentOf(long position, long duration) {
        int durationSeconds = (int) (duration / 1000);
        int positionSeconds = (int) (position / 1000);
        return Double.valueOf((positionSeconds / (double) durationSeconds) * 100.0).intValue();
    }

    /**
     * Hours appear only when nonzero and minutes are not padded, so 3725000 gives 1:2:05.
     */
    public String formatDuration(long millis) {
        String duration = "";
        int hour = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000)) / 60000;
        int seconds = (int) (((millis % 3600000) % 60000) / 1000);
        if (hour > 0) {
            duration = duration + hour + ":";
        }
        if (seconds < 10) {
            duration = duration + minutes + ":" + "0" + seconds;
        }else {
            duration = duration + minutes + ":" + seconds;
        }


        return duration;
    }
}
