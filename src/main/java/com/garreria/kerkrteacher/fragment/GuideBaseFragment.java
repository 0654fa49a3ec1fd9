/*
 * Common base for guide pages, so a host can start or stop any page's animation the same way.
 */
package com.garreria.kerkrteacher.fragment;

import android.support.v4.app.Fragment;

public abstract class GuideBaseFragment extends Fragment {
    public abstract void startAnimation();

    public abstract void stopAnimation();
}
