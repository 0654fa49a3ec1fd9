package com.garreria.kerkrteacher.activity;

/**
 * Posts one of four messages per pass and wraps currentStep back to 0 after 3.
 */
class StatusCycleTask implements Runnable {
    final RTSActivity11 activity;
    
    StatusCycleTask(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    
    // posts one of four messages in turn, every 500 ms
    public void run()
    {
        // The loop ends when the activity is destroyed, or on an interrupt, which is printed. A
        // currentStep above 3 posts nothing and never wraps.
        while (!activity.isDestroyed())
        {
            int index = activity.currentStep;
            switch (index)
            {
            case 0:
				activity.uiHandler.sendEmptyMessage(18050);
				break;
            case 1:
				activity.uiHandler.sendEmptyMessage(18051);
				break;
            case 2:
				activity.uiHandler.sendEmptyMessage(18052);
				break;
            case 3:
				activity.uiHandler.sendEmptyMessage(18053);
				break;
            }
            activity.currentStep = 1 + activity.currentStep;
            if (activity.currentStep == 4)
                activity.currentStep = 0;
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
