/*
 * Formats a millisecond duration as a play-time string with minutes and seconds, adding an hour
 * field once the time reaches one hour.
 */
package com.cyvadex.common.ui.util;

/**
 * 字符串工具
 */
public class Strings {

    /**
     * 毫秒转为播放时间，如65000为"01:05"，满一小时为"1:01:05"
     */
    public static String millisToString(int millis) {
        // Integer division drops the remainder, so 65999 ms is also 65 seconds, giving "01:05";
        // 3665000 ms gives 3665 seconds and "1:01:05".
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
