/*
 * Inflates its layout into itself and only changes its own visibility; the label buttons and their
 * click handling come from the layout and the screen.
 */
package com.garreria.kerkrteacher.weight.tagview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garreria.kerkrteacher.R;

/**
 * Lies over the marking screen's photo and offers the labels for the spot just tapped: right
 * (iv_tag_correct) and wrong (iv_tag_wrong), which the screen's onClick handles.
 */
public class LabelSelector extends RelativeLayout {

    public LabelSelector(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.label_selector, this);
    }

    public void showToTop() {
        setVisibility(VISIBLE);
        // bringToFront moves it last among its siblings, so it draws above the photo and gets
        // touches first.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
