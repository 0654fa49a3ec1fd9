/*
 * Shows a non-cancelable horizontal progress dialog while the work image loads and closes it on
 * failure, cancellation or success. On success it stops giveUpTimer, scales the image to the
 * drawing container's width keeping its aspect ratio, stores it as workBitmap and centres it
 * vertically before redrawing.
 */
package com.garreria.kerkrteacher.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.R;

/**
 * Every method but the first dismisses progressDialog, so they expect the first one to have
 * created it.
 */
class ImageLoadListener3 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final CorrectActivity5 activity;

	ImageLoadListener3(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setMessage(activity.getString(R.string.listview_loading));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressDialog.dismiss();
		activity.giveUpTimer.cancel();
		int bw = loadedImage.getWidth();
		int bh = loadedImage.getHeight();
		// Example: a 1000 x 1400 image in a 720 px container gives scaleX 0.72, so the stored
		// bitmap is 720 x 1008.
		float scaleX = (float) activity.drawingContainer.getWidth() / bw;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleX);
		// Zero sizes or a zero container width skip creating workBitmap, leaving the previous
		// bitmap and anchor untouched.
		if (bw <= 0) {
			return;
		}
		if (bh <= 0) {
			return;
		}
		if (scaleX == 0) {
			return;
		}
		activity.workBitmap = Bitmap.createBitmap(loadedImage, 0, 0, bw, bh, matrix, true);
		// anchorPoint.y is set before redraw so the first frame is centred; only y changes, x
		// keeps its current value.
		activity.anchorPoint.y = activity.drawingContainer.getHeight() / 2.0F;
		activity.redraw();
		activity.anchorPoint.y = activity.drawingContainer.getHeight() / 2.0F;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.progressDialog.dismiss();
	}
}
