/*
 * Blocks its thread for 1.5 seconds and then makes the given view clickable again; an interrupted
 * sleep only shortens the wait.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

class ViewReenableTask implements Runnable {
	final RTSActivity6 activity;
	final View view;

	ViewReenableTask(RTSActivity6 activity, View view) {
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
