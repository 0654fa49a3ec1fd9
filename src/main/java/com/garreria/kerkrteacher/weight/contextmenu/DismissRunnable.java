/*
 * Dismisses the menu fragment and then reverses its arrow; this path runs without checking whether
 * the fragment is still added.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

class DismissRunnable implements Runnable {
    final ContextMenuDialogFragment fragment;

    DismissRunnable(ContextMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
        fragment.animateArrow();
    }
}
