/*
 * Receives the loaded whiteboard image, scales it uniformly so its width fits the doodle view, and
 * stores it as the activity's currentBitmap. It then puts the pan anchor and offset at half the
 * fallback width and half the scaled height, redraws, and starts ImageLoadedTask6 on a new thread.
 * Start, failure and cancel events are ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.garreria.kerkrteacher.storage.PrefKey;

/**
 * 白板图片获取
 */
class DoodleImageLoadListener6 implements  com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final RTSActivity6 activity;

	DoodleImageLoadListener6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int width= loadedImage.getWidth();
		int height= loadedImage.getHeight();
		// A view that has not been laid out reports width 0, so this ratio would be 0 and is
		// replaced by the fallback below.
		float scaleRatioX= (float) activity.doodleView.getWidth()/width;

		if (activity.doodleView.getWidth()==0) {
			// Fallback target width is SCREEN_HEIGHT*527/667. For example, 1334 gives 1054, so
			// scaleRatioX = 1054/width.
			scaleRatioX= activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527f/667f/width;
		}

		Matrix matrix = new Matrix();
		// Equal scale on both axes keeps the aspect ratio: a 1000x800 image in a 500 wide view
		// gets ratio 0.5 and becomes 500x400.
		matrix.postScale(scaleRatioX, scaleRatioX);
		// With width = 0, scaleRatioX is infinite but width>0 fails, so an empty image skips all
		// setup.
		if(width>0&&height>0&&scaleRatioX>0) {
			activity.currentBitmap= Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);

			float left= activity.store.getInt(PrefKey.SCREEN_HEIGHT)*527f/667f/2;
			float top= (float) activity.currentBitmap.getHeight()/2;
			//以当前位置为初始位置
			activity.lastPoint.set(left, top);
			//当前偏移
			activity.offset.set(left, top);
			activity.drawFrame();
			new Thread(new ImageLoadedTask6(this)).start();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
