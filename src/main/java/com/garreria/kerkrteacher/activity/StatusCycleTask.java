package com.garreria.kerkrteacher.activity;

/**
 * Posts one of four messages per pass and wraps dotStep back to 0 after 3.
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
        // dotStep above 3 posts nothing and never wraps.
        while (!activity.isDestroyed())
        {
            int index = activity.dotStep;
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
            activity.dotStep = 1 + activity.dotStep;
            if (activity.dotStep == 4)
                activity.dotStep = 0;
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
