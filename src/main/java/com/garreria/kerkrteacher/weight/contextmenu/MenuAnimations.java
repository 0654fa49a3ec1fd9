package com.garreria.kerkrteacher.weight.contextmenu;

import android.view.View;

import com.a.a.d;
import com.a.a.m;

/**
 * Property-animator factories for rotation, alpha and translationX. Each pair moves between a
 * resting value and an out value.
 */
class MenuAnimations {

    static m rotateYOut(View target) {
        // Out rotations end at -90 degrees, edge-on to the viewer, and the In variants start
        // there.
        return m.a(target, "rotationY", new float[]{0, -90});
    }

    static m rotateYIn(View target) {
        return m.a(target, "rotationY", new float[]{-90, 0});
    }

    static m rotateXOut(View target) {
        return m.a(target, "rotationX", new float[]{0, -90});
    }

    static m rotateXIn(View target) {
        return m.a(target, "rotationX", new float[]{-90, 0});
    }

    static m fadeOut(View target) {
        return m.a(target, "alpha", new float[]{1, 0});
    }

    static m fadeIn(View target) {
        return m.a(target, "alpha", new float[]{0, 1});
    }

    /**
     * slideOut ends offset by translation, and slideIn starts from that offset.
     */
    static m slideOut(View target, float translation) {
        return m.a(target, "translationX", new float[]{0, translation});
    }

    static m slideIn(View target, float translation) {
        return m.a(target, "translationX", new float[]{translation, 0});
    }

    /**
     * Combines fadeOut and slideOut on the same target into one set.
     */
    static d fadeOutAndSlide(View target, float translation) {
        d set = new d();
        set.a(fadeOut(target), slideOut(target, translation));
        return set;
    }

}
