/*
 * Cubic timing curve: t = 2x - 1 and the output is (t³ + 1) / 2, so 0.25 maps to 0.4375.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

import android.view.animation.Interpolator;

class EaseInOutCubicInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input * 2 - 1;
        return (t * t * t + 1) * 0.5f;
    }
}
