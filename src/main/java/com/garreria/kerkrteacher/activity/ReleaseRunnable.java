/*
 * Releases RTSActivity11's ring player, which is reached through the observer that started the
 * thread.
 */
package com.garreria.kerkrteacher.activity;

class ReleaseRunnable implements Runnable{
    final SessionEndObserver observer;
    
    ReleaseRunnable(SessionEndObserver observer)
    {
        this.observer = observer;
    }
    
    public void run()
    {
        observer.activity.ringPlayer.release();
    }
}
