/*
 * Dialog that shows a frame-by-frame loading animation in an image view. The drawable is created
 * once in the constructor; startLoading and stopLoading check isRunning first, so a repeated call
 * to either has no further effect.
 */
package com.garreria.kerkrteacher.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garreria.kerkrteacher.R;

public class LoadingDialog extends Dialog {
    AnimationDrawable frameAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        ImageView loading = (ImageView) loadingView.findViewById(R.id.iv_loading);
        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws here during construction.
        frameAnimation = (AnimationDrawable) ContextCompat.getDrawable(context,
                R.drawable.loading_drawable);
        loading.setImageDrawable(frameAnimation);
        setContentView(loadingView);
    }

    public void startLoading() {
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    public void stopLoading() {
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }
}
