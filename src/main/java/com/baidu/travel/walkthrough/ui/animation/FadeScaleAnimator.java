/*
 * Fades two groups of views from opaque to transparent in a staggered wave, while the first view
 * of each group grows to twice its size and the last to one and a half times. The single static
 * method builds one AnimatorSet per group. Each set holds one alpha animator per view plus four
 * scale animators, and both sets are nested in a third set that is started at once. From API level
 * 11 the platform animation classes are used; below that the same timeline is built with
 * NineOldAndroids classes.
 */
package com.baidu.travel.walkthrough.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.travel.walkthrough.util.CompatUtils;

/**
 * 淡出两组视图，并放大每组的首尾视图；低版本系统使用 NineOldAndroids。
 */
public class FadeScaleAnimator {
    /**
     * Both arrays must be non-empty, because index 0 and the last index are read unconditionally;
     * with a single view, the first and last scale animators target the same view. Times are in
     * milliseconds. Example with staggering 50, offset 300 and four views: alpha durations are
     * 300, 150, 200 and 300, delays are 0, 50, 100 and 150, so the group ends at 450 ms.
     */
    @TargetApi(11)
    public static void playPairedAnimation(View[] views1, View[] views2,
            int staggering, int offset) {
        // The android.animation classes exist only from API 11, so older systems take the else
        // branch with the same timeline.
        if (CompatUtils.isHoneycombOrLater()) {
            final AnimatorSet set1 = new AnimatorSet();
            // Four slots after the per-view alpha animators hold the X and Y scale animators for
            // the first and last views.
            ObjectAnimator[] animators1 = new ObjectAnimator[views1.length+4];
            int delay = 0;
            for (int i=0; i < views1.length; ++i) {
                View view = views1[i];
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",1f, 0f);
                // Middle views get offset/3 plus index times staggering, using integer division,
                // so offset 100 gives 33 plus the index term; the first and last views fade over
                // the full offset with ease-in-out.
                if (i != 0 && i != views1.length - 1) {
                    animator.setDuration(offset / 3 + i * staggering);
                } else {
                    animator.setDuration(offset);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                // Each view starts staggering ms after the one before it; this delay alone creates
                // the wave, because playTogether starts every animator at the same moment.
                animator.setStartDelay(delay);
                delay += staggering;
                animators1[i] = animator;
            }

            // Copying the first alpha animator's delay and duration keeps this scale-up exactly in
            // step with that view's fade.
            ObjectAnimator firstScaleX1 = ObjectAnimator.ofFloat(views1[0],"scaleX", 1.0f,2.0f);
            firstScaleX1.setStartDelay(animators1[0].getStartDelay());
            firstScaleX1.setDuration(animators1[0].getDuration());
            firstScaleX1.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator firstScaleY1 = ObjectAnimator.ofFloat(views1[0],"scaleY", 1.0f,2.0f);
            firstScaleY1.setStartDelay(animators1[0].getStartDelay());
            firstScaleY1.setDuration(animators1[0].getDuration());
            firstScaleY1.setInterpolator(new AccelerateDecelerateInterpolator());
            // The last view grows only to 1.5 times over its own fade window and keeps the
            // animator's default interpolator, unlike the first view.
            ObjectAnimator lastScaleX1 = ObjectAnimator.ofFloat(views1[views1.length-1],"scaleX", 1.0f,1.5f);
            lastScaleX1.setStartDelay(animators1[views1.length-1].getStartDelay());
            lastScaleX1.setDuration(animators1[views1.length-1].getDuration());
            ObjectAnimator lastScaleY1 = ObjectAnimator.ofFloat(views1[views1.length-1],"scaleY", 1.0f,1.5f);
            lastScaleY1.setStartDelay(animators1[views1.length-1].getStartDelay());
            lastScaleY1.setDuration(animators1[views1.length-1].getDuration());
            // Order in the array has no effect on timing, since playTogether starts all entries
            // together and only the start delays separate them.
            animators1[views1.length] = firstScaleX1;
            animators1[views1.length+1] = lastScaleX1;
            animators1[views1.length+2] = firstScaleY1;
            animators1[views1.length+3] = lastScaleY1;

            set1.playTogether(animators1);

            // The second group repeats the same timing with its delay counter reset to zero, so
            // both waves begin at the same instant.
            final AnimatorSet set2 = new AnimatorSet();
            ObjectAnimator[] animators2 = new ObjectAnimator[views2.length+4];
            int delay1 = 0;
            for (int j=0; j < views2.length; ++j) {
                View view = views2[j];
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",1f,0);
                if (j != 0 && j != views2.length - 1) {
                    animator.setDuration(offset / 3 + j * staggering);
                } else {
                    animator.setDuration(offset);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animator.setStartDelay(delay1);
                delay1 += staggering;
                animators2[j] = animator;
            }

            ObjectAnimator firstScaleX2 = ObjectAnimator.ofFloat(views2[0],"scaleX", 1.0f,2.0f);
            firstScaleX2.setStartDelay(animators2[0].getStartDelay());
            firstScaleX2.setDuration(animators2[0].getDuration());
            firstScaleX2.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator firstScaleY2 = ObjectAnimator.ofFloat(views2[0],"scaleY", 1.0f,2.0f);
            firstScaleY2.setStartDelay(animators2[0].getStartDelay());
            firstScaleY2.setDuration(animators2[0].getDuration());
            firstScaleY2.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator lastScaleX2 = ObjectAnimator.ofFloat(views2[views2.length-1],"scaleX", 1.0f,1.5f);
            lastScaleX2.setStartDelay(animators2[views2.length-1].getStartDelay());
            lastScaleX2.setDuration(animators2[views2.length-1].getDuration());
            ObjectAnimator lastScaleY2 = ObjectAnimator.ofFloat(views2[views2.length-1],"scaleY", 1.0f,1.5f);
            lastScaleY2.setStartDelay(animators2[views2.length-1].getStartDelay());
            lastScaleY2.setDuration(animators2[views2.length-1].getDuration());
            animators2[views2.length] = firstScaleX2;
            animators2[views2.length+1] = lastScaleX2;
            animators2[views2.length+2] = firstScaleY2;
            animators2[views2.length+3] = lastScaleY2;

            set2.playTogether(animators2);

            // Nesting both group sets in one set and starting it makes the two groups animate in
            // parallel.
            AnimatorSet set3 = new AnimatorSet();
            set3.playTogether(set1,set2);
            set3.start();
        } else {
            // Mirrors the branch above with NineOldAndroids animators for systems below API 11,
            // reusing the same platform interpolator class.
            final com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.ObjectAnimator[] animators1 = new com.nineoldandroids.animation.ObjectAnimator[views1.length+4];
            int delay1 = 0;
            for (int i=0; i < views1.length; ++i) {
                View view = views1[i];
                com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view,"alpha",1f,0);
                if (i != 0 && i != views1.length - 1) {
                    animator.setDuration(offset / 3 + i * staggering);
                } else {
                    animator.setDuration(offset);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animator.setStartDelay(delay1);
                delay1 += staggering;
                animators1[i] = animator;
            }

            com.nineoldandroids.animation.ObjectAnimator firstScaleX1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views1[0],"scaleX",1.0f,2.0f);
            firstScaleX1.setStartDelay(animators1[0].getStartDelay());
            firstScaleX1.setDuration(animators1[0].getDuration());
            firstScaleX1.setInterpolator(new AccelerateDecelerateInterpolator());
            com.nineoldandroids.animation.ObjectAnimator firstScaleY1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views1[0],"scaleY",1.0f,2.0f);
            firstScaleY1.setStartDelay(animators1[0].getStartDelay());
            firstScaleY1.setDuration(animators1[0].getDuration());
            firstScaleY1.setInterpolator(new AccelerateDecelerateInterpolator());
            com.nineoldandroids.animation.ObjectAnimator lastScaleX1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views1[views1.length-1],"scaleX", 1.0f,1.5f);
            lastScaleX1.setStartDelay(animators1[views1.length-1].getStartDelay());
            lastScaleX1.setDuration(animators1[views1.length-1].getDuration());
            com.nineoldandroids.animation.ObjectAnimator lastScaleY1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views1[views1.length-1],"scaleY", 1.0f,1.5f);
            lastScaleY1.setStartDelay(animators1[views1.length-1].getStartDelay());
            lastScaleY1.setDuration(animators1[views1.length-1].getDuration());
            animators1[views1.length] = firstScaleX1;
            animators1[views1.length+1] = lastScaleX1;
            animators1[views1.length+2] = firstScaleY1;
            animators1[views1.length+3] = lastScaleY1;

            animatorSet.playTogether(animators1);

            final com.nineoldandroids.animation.AnimatorSet animatorSet2 = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.ObjectAnimator[] animators2 = new com.nineoldandroids.animation.ObjectAnimator[views2.length+4];
            int delay2 = 0;
            for (int j=0; j < views2.length; ++j) {
                View view = views2[j];
                com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view,"alpha",1f,0);
                if (j != 0 && j != views2.length - 1) {
                    animator.setDuration(offset / 3 + j * staggering);
                } else {
                    animator.setDuration(offset);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animator.setStartDelay(delay2);
                delay2 += staggering;
                animators2[j] = animator;
            }

            com.nineoldandroids.animation.ObjectAnimator firstScaleX2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views2[0],"scaleX", 1.0f,2.0f);
            firstScaleX2.setStartDelay(animators2[0].getStartDelay());
            firstScaleX2.setDuration(animators2[0].getDuration());
            firstScaleX2.setInterpolator(new AccelerateDecelerateInterpolator());
            com.nineoldandroids.animation.ObjectAnimator firstScaleY2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views2[0],"scaleY", 1.0f,2.0f);
            firstScaleY2.setStartDelay(animators2[0].getStartDelay());
            firstScaleY2.setDuration(animators2[0].getDuration());
            firstScaleY2.setInterpolator(new AccelerateDecelerateInterpolator());
            com.nineoldandroids.animation.ObjectAnimator lastScaleX2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views2[views2.length - 1],"scaleX", 1.0f,1.5f);
            lastScaleX2.setStartDelay(animators2[views2.length-1].getStartDelay());
            lastScaleX2.setDuration(animators2[views2.length-1].getDuration());
            com.nineoldandroids.animation.ObjectAnimator lastScaleY2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views2[views2.length - 1],"scaleY", 1.0f,1.5f);
            lastScaleY2.setStartDelay(animators2[views2.length-1].getStartDelay());
            lastScaleY2.setDuration(animators2[views2.length-1].getDuration());
            animators2[views2.length] = firstScaleX2;
            animators2[views2.length+1] = lastScaleX2;
            animators2[views2.length+2] = firstScaleY2;
            animators2[views2.length+3] = lastScaleY2;

            animatorSet2.playTogether(animators2);

            final com.nineoldandroids.animation.AnimatorSet animatorSet1 = new com.nineoldandroids.animation.AnimatorSet();

            animatorSet1.playTogether(animatorSet,animatorSet2);
            animatorSet1.start();
        }
    }
}
