package com.example.themecyber.callrecorder.helper;

/**
 * Time conversions for the player's labels and its 0 to 100 progress bar.
 */
public class Utilities {

    // Timer text such as 1:05, or 1:02:05 from an hour on.
    public String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600, minutes = (seconds / 60) % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%d:%02d", minutes, seconds % 60);
    }

    // From 0 to 100; 0 while the total is unknown.
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    // The 0 to 100 progress back into milliseconds of the track.
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
