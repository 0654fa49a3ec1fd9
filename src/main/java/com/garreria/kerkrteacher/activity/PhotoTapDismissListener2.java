/*
 * Dismisses the popup window held by the parent PhotoLoadListener3 when the photo is tapped,
 * whatever the tap position.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.weight.photoview.PhotoViewAttacher;

class PhotoTapDismissListener2 implements PhotoViewAttacher.OnViewTapListener {
	final PhotoLoadListener3 parent;

	PhotoTapDismissListener2(PhotoLoadListener3 listener) {
		this.parent = listener;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		parent.popupWindow.dismiss();
	}
}
