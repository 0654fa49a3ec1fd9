/*
 * Adds only the two constructors, one for code and one for layout inflation; all behaviour is
 * ImageView's own.
 */
package com.garreria.kerkrteacher.weight.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that a PhotoViewAttacher makes zoomable.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
