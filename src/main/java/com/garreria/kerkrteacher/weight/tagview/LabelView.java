/*
 * A plain TextView with only the attribute-set constructor, so it is created from layout XML.
 */
package com.garreria.kerkrteacher.weight.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One label that a LabelSelector offers (right or wrong).
 */
public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
