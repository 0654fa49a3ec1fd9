/*
 * Opens the about screen when the about row is tapped, starting the activity through the owning
 * menu fragment with its host as context.
 */
package com.garreria.kerkrteacher.fragment;

import android.view.View;

import com.garreria.kerkrteacher.activity.AboutActivity;

class AboutClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    AboutClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(AboutActivity.createIntent(fragment.getActivity()));
    }
}
