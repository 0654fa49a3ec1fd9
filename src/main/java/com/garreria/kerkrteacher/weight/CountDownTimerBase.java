/*
 * Counts down through one self-rescheduling message on the main looper. start and resume set the
 * stop time and post the message, pause and cancel remove it, and each handled message ticks and
 * posts the next one. All state is guarded by the instance lock, which the handler takes too, so
 * the control calls may come from any thread. start can be called again to restart from the full
 * time.
 */
package com.garreria.kerkrteacher.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown on the main thread, like android.os.CountDownTimer, that can also be paused and
 * resumed: the time spent paused is not counted. onTick gets the milliseconds left, the first
 * time at start.
 */
public abstract class CountDownTimerBase {
    private static final int MSG = 1;

    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * Elapsed-realtime moment at which the count ends. It stays zero until the first start, which
     * is how pause tells that the timer was never started.
     */
    private long stopTimeInFuture;
    private long millisLeftAtPause;
    private boolean cancelled = false;
    private boolean paused = false;

    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final void start() {
        cancelled = false;
        paused = false;
        if (millisInFuture <= 0) {
            onFinish();
            return;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    /**
     * Stops the ticks and keeps the time left. Does nothing when not running.
     */
    public synchronized final void pause() {
        if (cancelled || paused || stopTimeInFuture == 0) {
            return;
        }
        paused = true;
        // resume builds the new stop time from this. For example, with 4000 ms left at pause and
        // resume called 10 s later, the count ends 4000 ms after resume.
        millisLeftAtPause = stopTimeInFuture - SystemClock.elapsedRealtime();
        handler.removeMessages(MSG);
    }

    /**
     * Goes on from where pause left off.
     */
    public synchronized final void resume() {
        if (cancelled || !paused) {
            return;
        }
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeftAtPause;
        handler.sendMessage(handler.obtainMessage(MSG));
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerBase.this) {
                if (cancelled || paused) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long tickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // The next tick aims one interval ahead, less the time onTick took, and never past
                // the end. With a 1000 ms interval, 3500 ms left and a 20 ms onTick, the delay is
                // 980. With 400 ms left it is 380, and that next message finishes. If onTick ran
                // longer than an interval, whole intervals are added to the delay, so missed ticks
                // are skipped.
                long delay = Math.min(millisLeft, countDownInterval) - (SystemClock.elapsedRealtime() - tickStart);
                while (delay < 0) {
                    delay += countDownInterval;
                }
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
}
