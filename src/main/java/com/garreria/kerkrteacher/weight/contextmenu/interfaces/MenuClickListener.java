/*
 * Carries only the tapped view; the receiver works out which item it was.
 */
package com.garreria.kerkrteacher.weight.contextmenu.interfaces;

import android.view.View;

/**
 * A click on one of the menu's item views (a button or its text).
 */
public interface MenuClickListener {

    void onClick(View clickedView);
}
