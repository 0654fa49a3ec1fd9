/*
 * Waits for the entry button's fade-in to end, and only then gives the button its click handler,
 * so taps during the fade do nothing.
 */
package com.garreria.kerkrteacher.fragment;

import android.view.animation.Animation;

class GuideEntryAnimationListener implements Animation.AnimationListener {
    final GuideEntryFragment fragment;

     GuideEntryAnimationListener(GuideEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The click handler receives this listener, and through it reaches the fragment and its
        // activity.
        fragment.entryButton.setOnClickListener(new GuideEntryClickListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
