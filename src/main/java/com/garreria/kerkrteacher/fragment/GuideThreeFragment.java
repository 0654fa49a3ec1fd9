/*
 * Third guide page, following the same pattern as the other pages: three images animate in when
 * the view is created and again whenever startAnimation is called.
 */
package com.garreria.kerkrteacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garreria.kerkrteacher.R;

public class GuideThreeFragment extends GuideBaseFragment {

    private ImageView picView;
    private ImageView bgView;
    private ImageView textView;

    private boolean animating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_three, null);
        picView = (ImageView) view.findViewById(R.id.iv_three_pic);
        bgView = (ImageView) view.findViewById(R.id.iv_three_bg);
        textView = (ImageView) view.findViewById(R.id.iv_three_text);
        // Runs the intro at once, so the page animates on first display without the host calling
        // start.
        startAnimation();
        return view;
    }

    @Override
    public void startAnimation() {
        animating = true;
        // The picture moves from y -500 to 0, coming down into place from above.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -500.0f, 0);
        animation.setDuration(800);
        animation.setFillAfter(true);
        picView.startAnimation(animation);

        // The background moves the other way, starting 400 px lower, and both reach their place
        // together at 800 ms.
        TranslateAnimation bgAnimation = new TranslateAnimation(0, 0, 400.0f, 0);
        bgAnimation.setDuration(800);
        bgAnimation.setFillAfter(true);
        bgView.startAnimation(bgAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The text has no fill-after; once the fade ends it simply draws at full opacity.
        alphaAnimation.setDuration(1000);
        textView.startAnimation(alphaAnimation);
    }

    @Override
    public void stopAnimation() {
        // Clears all three animations, so a later startAnimation begins again from the initial
        // offsets.
        animating = false;
        picView.clearAnimation();
        bgView.clearAnimation();
        textView.clearAnimation();
    }
}
