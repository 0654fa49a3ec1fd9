/*
 * Handles the tap on the guide's entry button: it opens the main screen and closes the guide.
 */
package com.garreria.kerkrteacher.fragment;

import android.view.View;

import com.garreria.kerkrteacher.activity.GuideActivity;
import com.garreria.kerkrteacher.activity.MainActivity;

class GuideEntryClickListener implements View.OnClickListener {
    final GuideEntryAnimationListener listener;

     GuideEntryClickListener(GuideEntryAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment to be hosted by GuideActivity.
        GuideActivity activity = (GuideActivity) listener.fragment.getActivity();
        listener.fragment.
                startActivity(MainActivity.createIntent(activity));
        // Finishing after starting the main screen keeps the back button from returning to the
        // guide.
        activity.finish();

    }
}
