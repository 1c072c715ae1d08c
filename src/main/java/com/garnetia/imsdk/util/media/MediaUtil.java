/*
 * Plays voice-message audio through one shared MediaPlayer held by a process-wide singleton, gated
 * by audio focus. play asks AudioFocusManager for focus and starts playback at once when the
 * request is granted, or later when the focus callback calls start. The pause callback stops
 * playback. Ending a clip, failing to load it or calling stop gives the focus back. The static
 * againId records the id of the last clip started.
 */
package com.garnetia.imsdk.util.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.util.common.AudioFocusManager;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    /**
     * Static, so all callers share it; playVoice sets it before loading, so it holds the id even
     * when loading then fails.
     */
    private static String againId;//再次播放的音频id
    private AudioFocusManager audioFocusManager;

    private MediaUtil() {
        player = new MediaPlayer();
        audioFocusManager = new AudioFocusManager();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public static String getAgainUUid() {
        return againId;
    }

    public static void setAgainId(String againId) {
        MediaUtil.againId = againId;
    }

    /**
     * @param eventListener 录音停止播放回调
     */
    public void setEventListener(final EventListener eventListener) {
        if (null != player) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseAudioFocus();
                    if (null != eventListener) {
                        eventListener.onStop();
                    }
                }
            });
        }
    }

    /**
     * 播放音频
     *
     * @param msgId           消息id
     * @param fileInputStream 音频文件流
     */
    public void play(final String msgId, final FileInputStream fileInputStream, final PreparedListener preparedListener) {
        if (audioFocusManager == null) {
            return;
        }
        // playVoice ignores calls while a clip is still playing, so a start callback that arrives
        // after immediate playback does not restart the clip.
        int focus = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void start() {
                playVoice(msgId, fileInputStream, preparedListener);
            }

            @Override
            public void pause() {
                stop();
            }
        });

        // Focus granted at once plays the clip immediately instead of waiting for the callback.
        if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            playVoice(msgId, fileInputStream, preparedListener);
        }
    }

    private void playVoice(String id, FileInputStream fileInputStream, final PreparedListener preparedListener) {
        // A new clip is ignored while another is playing; call stop first to switch clips.
        if (null != player && !player.isPlaying()) {
            MediaUtil.againId = id;
            try {
                // The player is reused, so reset returns it to idle before a new data source can
                // be set.
                player.reset();
                player.setDataSource(fileInputStream.getFD());
                player.prepare();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (preparedListener != null) {
                            preparedListener.onPrepared();
                        }
                    }
                });
                player.start();
            } catch (IOException e) {
                // Only IOException is caught here; when it occurs the focus is given back and
                // nothing plays.
                audioFocusManager.releaseTheAudioFocus();
                Log.e(TAG, "play error:" + e);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Focus is released even when nothing is playing; the player is stopped but not reset,
        // which playVoice does on its next call.
        releaseAudioFocus();
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }

    public void releaseAudioFocus() {
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
    }

    public interface EventListener {
        void onStop();
    }

    public interface PreparedListener {
        void onPrepared();
    }

    /**
     * Returns the length in milliseconds, or 0 when the file cannot be opened as media.
     */
    public long getDuration(String filePath) {
        // A player of its own, released at once, so the shared player and its listener stay.
        MediaPlayer durationPlayer = MediaPlayer.create(IMApplication.getContext(), Uri.parse(filePath));
        if (durationPlayer == null) {
            return 0;
        } else {
            long duration = durationPlayer.getDuration();
            durationPlayer.release();
            return duration;
        }
    }
}
