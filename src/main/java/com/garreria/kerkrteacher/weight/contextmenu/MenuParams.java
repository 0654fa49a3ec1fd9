/*
 * Holds fixed defaults behind getters only. getMenuItems returns the object's own array, so
 * changing that array changes the params.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

import com.garreria.kerkrteacher.R;

/**
 * The menu's items (string ids, in the order of their positions: give up, return, help) and how
 * it shows and closes.
 */
public class MenuParams {

    /**
     * Position i in the menu shows the string at index i, so reordering this array changes which
     * string each position stands for.
     */
    private int[] menuItems = {R.string.menu_give_up, R.string.menu_return, R.string.menu_help};
    private int animationDelay = 100;
    private int animationDuration = 100;
    private boolean fitsSystemWindow = false;
    private boolean clipToPadding = true;
    private boolean closableOutside = true;

    public int[] getMenuItems() {
        return menuItems;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public boolean isFitsSystemWindow() {
        return fitsSystemWindow;
    }

    public boolean isClipToPadding() {
        return clipToPadding;
    }

    public boolean isClosableOutside() {
        return closableOutside;
    }
}
