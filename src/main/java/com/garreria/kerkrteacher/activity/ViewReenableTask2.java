/*
 * Waits 1500 ms on the running thread, then sets the given view back to clickable; if the sleep is
 * interrupted, the error is printed and the view is still re-enabled.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ViewReenableTask2 implements Runnable {
	final RTSActivity6 activity;
	final View view;

	ViewReenableTask2(RTSActivity6 activity, View view) {
		this.activity= activity;
		this.view= view;
	}

	public void run() {
		// 1.5 秒后恢复可点击
		try {
			Thread.sleep(1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.setClickable(true);
	}
}
