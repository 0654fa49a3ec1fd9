package com.garreria.kerkrteacher.activity;

class LoadingDotsRunnable6 implements Runnable {
	final RTSActivity6 activity;

	LoadingDotsRunnable6(RTSActivity6 activity) {
		this.activity = activity;
	}

	/**
	 * Cycles currentStep through 0, 1, 2, 3 and back to 0, posting one message to handler every
	 * 500 ms, until the activity is destroyed or the thread is interrupted.
	 */
	public void run() {
		// 每 500 毫秒依次发送 18050~18053 四种消息，循环往复
		while (!activity.isDestroyed()) {
			switch (activity.currentStep) {
				case 0:
					activity.handler.sendEmptyMessage(18050);
					break;
				case 1:
					activity.handler.sendEmptyMessage(18051);
					break;
				case 2:
					activity.handler.sendEmptyMessage(18052);
					break;
				case 3:
					activity.handler.sendEmptyMessage(18053);
					break;
			}
			activity.currentStep++;
			if(activity.currentStep==4) {
				activity.currentStep= 0;
			}
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
