/*
 * Calls toggle on MainActivity's sliding menu each time that menu reports it has opened, so every
 * opening is followed straight away by a toggle.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.slidingmenu.SlidingMenu;

class MenuOpenListener implements SlidingMenu.OnOpenListener{

    final MainActivity activity;

    MenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.slidingMenu.toggle();
    }
}
