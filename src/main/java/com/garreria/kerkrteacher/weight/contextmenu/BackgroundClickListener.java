package com.garreria.kerkrteacher.weight.contextmenu;

import android.view.View;

/**
 * Acts only when fragment.isAdded() is true, then runs the same two steps as DismissRunnable.
 */
class BackgroundClickListener implements View.OnClickListener {
    final ContextMenuDialogFragment fragment;

    BackgroundClickListener(ContextMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment.animateArrow();
        }
    }
}
