/*
 * Runs after the animation delay and starts the menu's show animation, so menuAnimator must
 * already have been built by onCreateView.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

class ShowMenuRunnable implements Runnable {
    final ContextMenuDialogFragment fragment;

    ShowMenuRunnable(ContextMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.menuAnimator.showMenu();
    }
}
