package com.garnetia.imsdk.util.media;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    private static final long[] PATTERN = {0, 300, 200, 300};

    /**
     * Vibrates the pattern once, or over and over when repeat is set.
     */
    public static void Vibrate(Context context, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PATTERN, repeat ? 0 : -1);
    }
}
