/*
 * Robolectric tests for the SDK's media helpers: voice clips under audio focus, the notification
 * prompt tone against its sound and vibration preferences, and the voice animation that a second
 * call stops. setUp makes the shadow player report every data source as 4000 ms long and records
 * each MediaPlayer built. The tests use those records to reach players that the helpers create
 * internally, and check whether each one plays or was released.
 */
package com.garnetia.imsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.garnetia.imsdk.util.media.MediaUtil;
import com.garnetia.imsdk.util.media.PromptToneUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private Application app;
    /**
     * Every MediaPlayer constructed during a test, in creation order, filled by the create
     * listener in setUp.
     */
    private final List<MediaPlayer> created = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each source gets a duration of 4000 ms and no preparation delay, and getDuration is
        // expected to return that 4000 below.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
    }

    @Test
    public void voiceClipPlaysWithFocusAndStopReleasesIt() throws Exception {
        File voice = new File(app.getFilesDir(), "voice.amr");
        // Four bytes will do, since the shadow player never decodes the file.
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MediaUtil media = MediaUtil.getInstance();

        media.play("m1", new FileInputStream(voice), null);
        assertTrue(media.getPlayer().isPlaying());
        assertEquals("m1", MediaUtil.getAgainUUid());
        media.stop();
        assertFalse(media.getPlayer().isPlaying());
        // stop must give up the audio focus that play requested.
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        // Without focus nothing plays until focus is gained; losing it stops the clip.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        media.play("m2", new FileInputStream(voice), null);
        assertFalse(media.getPlayer().isPlaying());
        // Calling the listener from the refused request by hand stands in for the system granting
        // focus and then taking it back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(media.getPlayer().isPlaying());
        // A transient loss must stop the clip too, not only a permanent one.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(media.getPlayer().isPlaying());

        // The duration comes from a player of its own, released; the shared one stays.
        MediaPlayer shared = media.getPlayer();
        assertEquals(4000, media.getDuration(voice.getPath()));
        assertSame(shared, media.getPlayer());
        // The last player created is the one getDuration made for itself, and END is the state
        // after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(created.size() - 1)).getState());
    }

    @Test
    public void promptToneFollowsTheSoundAndVibrationPreferences() {
        // Gives the tone a sound to play; the provider in setUp lets the shadow player accept any
        // URI.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/1");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // stop, setVideo, setVibrator -> sound, vibration
        String[][] cases = {
                {null, null, null, "true", "true"},
                {"1", "1", "1", "true", "true"},
                {null, "1", "0", "true", "false"},
                {null, "0", "1", "false", "true"},
                {null, null, "0", "true", "false"},
                {null, "0", null, "false", "true"},
                {"0", "1", "1", "false", "false"},
        };
        // putString with null removes the key. The rows expect a missing setVideo or setVibrator
        // to count as on and "0" to turn that one off. A stop of "0" silences both even when the
        // other two are "1", while a stop of "1" changes nothing; e.g. {null, "1", "0"} expects
        // sound but no vibration.
        for (String[] c : cases) {
            app.getSharedPreferences("setVideoOrVibrator", Context.MODE_PRIVATE).edit()
                    .putString("stop", c[0]).putString("setVideo", c[1]).putString("setVibrator", c[2]).commit();
            // Reset so that index 0 is the first player this call makes and a buzz left over from
            // the previous row is not counted.
            created.clear();
            vibrator.cancel();
            PromptToneUtil.setPromptMethod(app);
            boolean sound = !created.isEmpty() && created.get(0).isPlaying();
            assertArrayEquals(String.join(",", c), new boolean[]{Boolean.parseBoolean(c[3]), Boolean.parseBoolean(c[4])},
                    new boolean[]{sound, shadowOf(vibrator).isVibrating()});
        }
        // The tone's player is released once it has played.
        app.getSharedPreferences("setVideoOrVibrator", Context.MODE_PRIVATE).edit().clear().commit();
        created.clear();
        // With every key cleared, sound and vibration are both on, as in the first row.
        PromptToneUtil.setPromptMethod(app);
        // Five seconds of main-looper time runs past the end of the 4000 ms clip, so its
        // completion can fire and the player can be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
    }

    @Test
    public void voiceAnimationTogglesOnEachCall() {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(0xFF1E88E5), 200);
        animation.addFrame(new ColorDrawable(0xFFE0E0E0), 200);
        View view = new View(app);
        view.setBackground(animation);
        AnimDrawableUtil.getInstance().startAnim(view);
        assertTrue(animation.isRunning());
        AnimDrawableUtil.getInstance().startAnim(view);
        assertFalse(animation.isRunning());
        // Stopping also rewinds the animation to its first frame rather than holding the current
        // one.
        assertEquals(animation.getFrame(0), animation.getCurrent());
    }
}
