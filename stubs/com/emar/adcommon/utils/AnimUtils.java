// Stand-in for the emar ad SDK's common utils (not served by any registry): a repeating "breathing" scale animation.
package com.emar.adcommon.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimUtils {

    /** Scales the view from start through middle to end (x and y together), over and over. */
    public static AnimatorSet scaleAnim(View view, long durationMs, float start, float middle, float end) {
        float[] scales = {start, middle, end};
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", scales);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", scales);
        x.setRepeatCount(ValueAnimator.INFINITE);
        y.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(durationMs);
        set.start();
        return set;
    }
}
