/*
 * Alerts the user to a new message with the default notification sound and a vibration, each
 * chosen by flags in the setVideoOrVibrator preferences. setPromptMethod checks the stop flag,
 * then limitJudge reads the sound and vibration flags. The flags are read again on every call and
 * kept in static fields.
 */
package com.garnetia.imsdk.util.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garnetia.imsdk.util.storage.SharedPreferencesUtil;

import java.io.IOException;

public class PromptToneUtil {
    private static String setVideo = "";
    private static String setVibrator = "";
    private static String stop = "";

    //设置提示铃声的方式
    public static void setPromptMethod(Context context) {
        // A missing or empty stop flag, or a value of "1", lets alerts through; any other value
        // turns them off.
        stop = SharedPreferencesUtil.getPreference(context, "setVideoOrVibrator", "stop", null);
        if (!TextUtils.isEmpty(stop)) {
            if (stop.equals("1")) {
                limitJudge(context);
            }
        } else {
            limitJudge(context);
        }
    }

    /**
     * 开始判断用户要用什么方式提示
     *
     * @param context
     */
    private static void limitJudge(Context context) {
        setVideo = SharedPreferencesUtil.getPreference(context, "setVideoOrVibrator", "setVideo", null);
        setVibrator = SharedPreferencesUtil.getPreference(context, "setVideoOrVibrator", "setVibrator", null);
        // The four branches reduce to one rule per flag: sound plays when setVideo is missing,
        // empty or "1", and vibration runs when setVibrator is missing, empty or "1". For example,
        // setVideo "0" with no setVibrator gives vibration only.
        if ((!TextUtils.isEmpty(setVideo)) && (!TextUtils.isEmpty(setVibrator))) {
            //如果两个都不为空
            if (setVideo.equals("1")) {
                startAlarm(context);
            }
            if (setVibrator.equals("1")) {
                VibratorUtil.Vibrate(context, false);
            }
        } else if ((!TextUtils.isEmpty(setVideo)) && (TextUtils.isEmpty(setVibrator))) {
            //vibrator空, video不空
            if (setVideo.equals("1")) {
                startAlarm(context);
            }
            VibratorUtil.Vibrate(context, false);
        } else if ((TextUtils.isEmpty(setVideo)) && (!TextUtils.isEmpty(setVibrator))) {
            //video空, vibrator不空
            startAlarm(context);
            if (setVibrator.equals("1")) {
                VibratorUtil.Vibrate(context, false);
            }
        } else {
            //全为空
            startAlarm(context);
            VibratorUtil.Vibrate(context, false);
        }
    }

    /**
     * Does nothing when the system has no default notification sound or when the player cannot be
     * created.
     */
    private static void startAlarm(Context context) {
        //产生实例
        MediaPlayer mediaPlayer = null;
        if (getSystemDefaultRingtoneUri(context) != null) {
            mediaPlayer = MediaPlayer.create(context, getSystemDefaultRingtoneUri(context));
            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.setLooping(false);//单曲播放
            // Each alert has its own player, released once the tone has played.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            try {
                //准备
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                //捕获状态错误异常
                e.printStackTrace();
            } catch (IOException e) {
                //捕获输入输出异常
                e.printStackTrace();
            }
            // Playback is not awaited; the call returns while the tone plays.
            mediaPlayer.start();
        }
    }

    /**
     * Reads the notification sound chosen in system settings, which may be null.
     */
    private static Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
    }
}
