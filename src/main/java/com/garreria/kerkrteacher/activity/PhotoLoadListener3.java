/*
 * Makes a loaded photo zoomable and closes its popup on tap. Once the image finishes loading, a
 * PhotoViewAttacher is attached to the PhotoView with zoom enabled and a tap listener that
 * dismisses the popup window.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.garreria.kerkrteacher.weight.photoview.PhotoView;
import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoLoadListener3 extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final CorrectActivity5 activity;
	final PhotoView photoView;
	final PopupWindow popupWindow;

	PhotoLoadListener3(CorrectActivity5 activity, PhotoView photoView, PopupWindow popupWindow) {
		super();
		this.activity = activity;
		this.photoView = photoView;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// A new attacher is made on every completed load, after the image is in the view.
		PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
		attacher.setZoomable(true);
		attacher.setOnViewTapListener(new PhotoTapDismissListener2(this));
	}
}
