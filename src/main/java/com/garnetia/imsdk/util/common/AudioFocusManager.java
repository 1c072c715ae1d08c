/*
 * Requests transient audio focus on the music stream for a caller's listener and relays later
 * focus changes to it. Regaining full focus calls start, and any loss calls pause. The listener
 * set by requestTheAudioFocus is kept until the next request; releasing focus does not clear it.
 */
package com.garnetia.imsdk.util.common;

import android.content.Context;
import android.media.AudioManager;

import com.garnetia.imsdk.app.IMApplication;

/**
 * Asks the platform for audio focus while a voice clip plays.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private AudioListener audioListener;

    private AudioManager getAudioManager() {
        return (AudioManager) IMApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the platform's answer, AudioManager.AUDIOFOCUS_REQUEST_GRANTED (1) when granted.
     */
    public int requestTheAudioFocus(AudioListener audioListener) {
        this.audioListener = audioListener;
        // AUDIOFOCUS_GAIN_TRANSIENT tells other players the loss is temporary, so they may resume
        // after abandonAudioFocus.
        return getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void releaseTheAudioFocus() {
        getAudioManager().abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes that arrive before any request has set a listener are ignored.
        if (audioListener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioListener.start();
        } else if (focusChange < 0) {
            audioListener.pause();
        }
    }

    public interface AudioListener {
        void start();

        void pause();
    }
}
