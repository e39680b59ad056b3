package com.evnoto.secret.hide.photo.video.file.contect.equalizer.format;

public class TimeFormatter {
    /**
     * The timestamp is cut to whole seconds before scaling, so velocity 50 and 12345 give 6000.
     */
    public int scaleValue(int velocity, int timestamp) {
        return (int) (((double) velocity / 100.0) * ((double) (timestamp / 1000))) * 1000;
    }

    /**
     * Both inputs are cut to whole seconds first, so a duration under 1000 leaves a zero divisor.
     */
    public int percentOf(long displacement, long duration) {
        int durationConverted = (int) (duration / 1000);
        int displacementConverted = (int) (displacement / 1000);
        Double percent = 0.0;
        return percent.valueOf((displacementConverted / (double) durationConverted) * 100.0).intValue();
    }

    /**
     * Minutes are not padded, and hours show only when nonzero: 3725000 gives "1:2:05".
     */
    public String formatDuration(long i) {
        String duration = "";
        int hour = (int) (i / 3600000);
        int minutes = (int) ((i % 3600000)) / 60000;
        int seconds = (int) (((i % 3600000) % 60000) / 1000);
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
