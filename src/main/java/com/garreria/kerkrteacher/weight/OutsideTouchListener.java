/*
 * Closes the ErrorTagPopup when a touch is lifted above the panel's top edge, and returns true for
 * every event it receives.
 */
package com.garreria.kerkrteacher.weight;

import android.view.MotionEvent;
import android.view.View;

import com.garreria.kerkrteacher.R;

class OutsideTouchListener implements View.OnTouchListener {
    final ErrorTagPopup popup;

    OutsideTouchListener(ErrorTagPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both values are in the content view's coordinates; for example, a lift at y 120 with the
        // panel top at 300 closes the popup.
        int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                popup.dismiss();
            }
        }
        return true;
    }
}
