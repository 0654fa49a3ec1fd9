/*
 * Forwards image download progress to the progress dialog as a percentage and records the raw byte
 * counts in the activity.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ImageProgressListener3 implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final CorrectActivity5 activity;

	ImageProgressListener3(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Example: 512 of 2048 gives 25.
		activity.progressDialog.setProgress((int) ((float) current / total * 100));
		activity.loadedCount = current;
		activity.totalCount = total;
		// giveUpTimer restarts on every progress update.
		activity.giveUpTimer.start();
	}
}
