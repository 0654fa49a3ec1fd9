/*
 * Factory methods for the property animators used on menu views, built with the NineOldAndroids
 * ObjectAnimator. Each returns an unstarted animator over one named property: Y or X rotation
 * between 0 and -90 degrees, alpha between 1 and 0, or X translation between 0 and a given offset.
 * The In variants run the same range in reverse. fadeOutAndSlide puts a fade-out and a slide-out
 * in one AnimatorSet that plays both together.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class MenuAnimations {

    static ObjectAnimator rotateYOut(View target) {
        return ObjectAnimator.ofFloat(target, "rotationY", new float[]{0, -90});
    }

    static ObjectAnimator rotateYIn(View target) {
        return ObjectAnimator.ofFloat(target, "rotationY", new float[]{-90, 0});
    }

    static ObjectAnimator rotateXOut(View target) {
        return ObjectAnimator.ofFloat(target, "rotationX", new float[]{0, -90});
    }

    static ObjectAnimator rotateXIn(View target) {
        return ObjectAnimator.ofFloat(target, "rotationX", new float[]{-90, 0});
    }

    static ObjectAnimator fadeOut(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", new float[]{1, 0});
    }

    static ObjectAnimator fadeIn(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", new float[]{0, 1});
    }

    /**
     * translation is the end offset of the slide; slideIn starts at that offset and moves back to
     * 0.
     */
    static ObjectAnimator slideOut(View target, float translation) {
        return ObjectAnimator.ofFloat(target, "translationX", new float[]{0, translation});
    }

    static ObjectAnimator slideIn(View target, float translation) {
        return ObjectAnimator.ofFloat(target, "translationX", new float[]{translation, 0});
    }

    static AnimatorSet fadeOutAndSlide(View target, float translation) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeOut(target), slideOut(target, translation));
        return set;
    }

}
