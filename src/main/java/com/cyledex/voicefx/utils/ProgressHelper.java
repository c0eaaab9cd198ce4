package com.cyledex.voicefx.utils;

public class ProgressHelper {

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        if (totalSeconds == 0) {
            return 0;
        }

        // calculating percentage
        return (Double.valueOf(((double) currentSeconds / (double) totalSeconds) * 100)).intValue();
    }

    /**
     * Function to convert milliseconds time to timer format
     * Hours + Minutes + Seconds
     */
    public static String milliSecondsToTimer(long milliseconds) {
        int hours;
        int minutes;
        int seconds;
        String finalTimerString = "";

        hours = (int) (milliseconds / (1000 * 60 * 60));
        minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if exist
        if (hours > 0) {
            finalTimerString = finalTimerString + hours + ":" + (minutes < 10 ? "0" : "");
        }

        // Prepending 0 to seconds if less than 10
        if (seconds < 10) {
            finalTimerString = finalTimerString + minutes + ":" + "0" + seconds;
        } else {
            finalTimerString = finalTimerString + minutes + ":" + seconds;
        }

        // return timer string
        return finalTimerString;
    }


    /**
     * Function to get current timer position to total duration position
     *
     * @param progress      progress value in range [0-100]
     * @param totalDuration In Milliseconds
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration;

        double percentTotalDuration = (totalDuration / 1000);
        
        double percentCurrentDuration = progress;

        currentDuration = (int) (percentCurrentDuration / 100 * percentTotalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

}
