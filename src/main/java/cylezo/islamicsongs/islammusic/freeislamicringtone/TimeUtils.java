package cylezo.islamicsongs.islammusic.freeislamicringtone;

public class TimeUtils {

    /**
     * Example: percent 50, max 125500 gives 125 s, then 62.5 truncated to 62, then 62000.
     */
    public int percentOf(int percent, int max) {
        // Truncated to whole seconds before converting back to milliseconds
        return (int) ((percent / 100.0) * (max / 1000)) * 1000;
    }

    /**
     * Both values are cut to whole seconds first; progress 45500 of max 120000 gives 45/120,
     * returned as 37.
     */
    public int progressPercent(long progress, long max) {
        int duration = (int) (max / 1000);
        int currentSeconds = (int) (progress / 1000);
        return Double.valueOf((((double) currentSeconds / (double) duration) * 100)).intValue();
    }

    public String formatTime(long miliseconds) {
        String timerString = "";
        String secondsString = "";

        // Convert total miliseconds into hours, minutes and seconds
        int hours = (int) (miliseconds / (60 * 60 * 1000));
        // Hours are removed first, so minutes stay in the range 0 to 59.
        int minutes = (int) ((miliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((miliseconds % (60 * 1000)) / 1000);

        // Add hours if there
        if (hours > 0) {
            timerString = hours + ":";
        }

        // Format seconds to contain two digits
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        // Minutes are not padded: 3725000 ms gives "1:2:05" and 65000 ms gives "1:05".
        timerString = timerString + minutes + ":" + secondsString;
        // return timer string
        return timerString;
    }
}
