/*
 * Keeps one shared background animation: a view's AnimationDrawable is started, then stopped and
 * reset by the next toggle or by stopAnim. The drawable is held statically, so calls from any view
 * act on that same animation.
 */
package com.garnetia.imsdk.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class AnimDrawableUtil {

    private static AnimDrawableUtil instance = new AnimDrawableUtil();
    private static AnimationDrawable animation = null;
    private AnimEventListener animEventListener;

    public static AnimDrawableUtil getInstance() {
        return instance;
    }

    // Toggles: starts the view's background animation, or stops and resets the one already running.
    public void startAnim(View view) {
        if (animation == null) {
            // The view's background must be an AnimationDrawable, or this cast throws.
            animation = (AnimationDrawable) view.getBackground();
            animation.start();
        } else {
            animation.stop();
            // Returning to frame 0 leaves the view showing the first frame instead of wherever
            // playback stopped.
            animation.selectDrawable(0);
            animation = null;
        }
    }

    public void stopAnim() {
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(0);
            animation = null;
        }
    }

    public void setAnimListener(AnimEventListener l) {
        this.animEventListener = l;
    }

    public interface AnimEventListener {
        void onStop();
    }

}
