/*
 * Last guide page, which shows an entry button that fades in when startAnimation runs.
 * GuideEntryAnimationListener attaches the button's click handler once that fade ends.
 */
package com.garreria.kerkrteacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.garreria.kerkrteacher.R;

public class GuideEntryFragment extends GuideBaseFragment {
    Button entryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_entry, null);
        entryButton = (Button) view.findViewById(R.id.btn_entry);
        return view;
    }

    @Override
    public void startAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        entryButton.startAnimation(alphaAnimation);
        // The listener is set just after the start call; the fade plays on later frames, so its
        // end callback still reaches this listener.
        alphaAnimation.setAnimationListener(new GuideEntryAnimationListener(this));
    }

    @Override
    public void stopAnimation() {
        // Cancels a running fade; startAnimation must run again to replay it.
        entryButton.clearAnimation();
    }
}
