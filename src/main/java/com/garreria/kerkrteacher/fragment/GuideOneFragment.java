/*
 * First guide page, built from a picture, a background and a text image. Creating the view starts
 * the intro animation at once. The host may then call stopAnimation and startAnimation to reset
 * and replay it when the page is shown again.
 */
package com.garreria.kerkrteacher.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garreria.kerkrteacher.R;

public class GuideOneFragment extends GuideBaseFragment {

    private ImageView picView;
    private ImageView bgView;
    private ImageView textView;

    private boolean animating;

    private Bitmap guideBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_one, null);
        picView = (ImageView) view.findViewById(R.id.iv_one_pic);
        bgView = (ImageView) view.findViewById(R.id.iv_one_bg);

        textView = (ImageView) view.findViewById(R.id.iv_one_text);

        guideBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.guide_one_pics);

        // The views are looked up before this call, since startAnimation touches all three.
        startAnimation();

        return view;
    }

    @Override
    public void startAnimation() {
        animating = true;
        // The offsets are absolute pixels: the picture starts 500 px above its place and slides
        // down to its layout position over 800 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -500.0f, 0);
        animation.setDuration(800);
        // Fill-after keeps the view at the end offset once the slide is done, which here is its
        // own layout position.
        animation.setFillAfter(true);
        picView.startAnimation(animation);

        // The background rises from 400 px below, in step with the picture.
        TranslateAnimation bgAnimation = new TranslateAnimation(0, 0, 400.0f, 0);
        bgAnimation.setDuration(800);
        bgAnimation.setFillAfter(true);
        bgView.startAnimation(bgAnimation);

        // The text fades from transparent to opaque over 1000 ms, so it finishes 200 ms after the
        // slides.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        textView.startAnimation(alphaAnimation);
    }

    @Override
    public void stopAnimation() {
        animating = false;
        // Clearing drops any running or filled animation, so each view shows at its layout place.
        picView.clearAnimation();
        bgView.clearAnimation();
        textView.clearAnimation();
    }
}
