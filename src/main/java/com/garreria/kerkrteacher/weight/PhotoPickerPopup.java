/*
 * Builds a full-width popup from the photo menu layout, as tall as its content. The same listener
 * is set on all three items.
 */
package com.garreria.kerkrteacher.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.R;

/**
 * Bottom menu for a photo (certificate or head): take one, pick one from the album, or cancel. The
 * listener gets each tap (tv_take_photo, tv_get_photo, tv_cancel) and dismisses the popup.
 */
public class PhotoPickerPopup extends PopupWindow {

    public PhotoPickerPopup(Activity context, View.OnClickListener listener) {
        // The true flag makes the popup focusable, so it takes key events while it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_get_photo).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(listener);
        setAnimationStyle(R.style.UpEnter);
        // The ARGB value gives a translucent black backdrop behind the menu items.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
