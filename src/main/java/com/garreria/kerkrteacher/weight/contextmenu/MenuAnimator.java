/*
 * The constructor builds every row hidden, and showMenu plays one animation per row in sequence.
 * Buttons and texts are matched by index, child i of each wrapper being item i, so nothing else
 * may be added to either wrapper. Both kinds of view send their clicks to this class, which passes
 * them on.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.weight.contextmenu.interfaces.MenuClickListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the menu's two columns, one row an item (a button, and its text beside it), and turns
 * the rows in one after the other. A click on a button or a text goes to the click listener;
 * the item's position is its index in its column.
 */
class MenuAnimator implements View.OnClickListener {

    private final LinearLayout buttonsWrapper;
    private final LinearLayout textWrapper;
    private MenuClickListener clickListener;
    private int animationDuration;

    MenuAnimator(Context context, LinearLayout buttonsWrapper, LinearLayout textWrapper, int[] menuItems) {
        this.buttonsWrapper = buttonsWrapper;
        this.textWrapper = textWrapper;
        // The height is 48 dp converted to pixels and is also each button's width. A density of 3
        // gives 144 px.
        int rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int item : menuItems) {
            ImageView button = new ImageView(context);
            button.setImageResource(R.drawable.menu_button);
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setOnClickListener(this);
            // The button is turned edge-on and, below, the text is made fully transparent, so
            // nothing shows until showMenu runs.
            button.setRotationY(-90);
            buttonsWrapper.addView(button, new LinearLayout.LayoutParams(rowHeight, rowHeight));
            TextView text = new TextView(context);
            // Each item is a string resource id, so setText reads it as a resource rather than
            // printing the number.
            text.setText(item);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            text.setOnClickListener(this);
            text.setAlpha(0);
            textWrapper.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
        }
    }

    void setClickListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    void showMenu() {
        // In each row the button and text play together for the set duration, which is 0 until
        // setAnimationDuration is called. Rows run one after another, so three rows of 100 ms take
        // 300 ms.
        List<Animator> rows = new ArrayList<Animator>();
        for (int i = 0; i < buttonsWrapper.getChildCount(); i++) {
            AnimatorSet row = new AnimatorSet();
            row.playTogether(MenuAnimations.rotateYIn(buttonsWrapper.getChildAt(i)),
                    MenuAnimations.fadeIn(textWrapper.getChildAt(i)));
            row.setDuration(animationDuration);
            rows.add(row);
        }
        AnimatorSet menu = new AnimatorSet();
        // The outer set applies its interpolator to all of its child animations.
        menu.setInterpolator(new EaseInOutCubicInterpolator());
        menu.playSequentially(rows);
        menu.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
