package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageProgressListener6 implements com.b.a.b.f.b_2{

    final DrawLableActivity activity;

    ImageProgressListener6(DrawLableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageuri, View view, int current, int total) {
        // Sets the progress as a percentage: 250 of 1000 gives 25. The raw counts are also kept on
        // the activity.
        activity.loadDialog.setProgress((int)((float)current / total * 100));
        activity.clds = current;
        activity.tlds = total;
    }
}
