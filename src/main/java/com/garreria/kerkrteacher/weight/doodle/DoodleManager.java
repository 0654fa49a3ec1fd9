/*
 * One eagerly made instance holds two maps under its lock: paint classes by type value, filled by
 * register, and views by session id, filled by attach and emptied by detach. A view gets its
 * strokes from createPaint, and handleData hands data to the view attached for a session.
 */
package com.garreria.kerkrteacher.weight.doodle;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the paint class of each DoodleType and the doodle view of each running session, and hands
 * the data received on a session's tunnel to that view.
 */
public class DoodleManager {
    private static final DoodleManager instance = new DoodleManager();

    private final Map<Integer, Class<? extends DoodlePaint>> paints = new HashMap<>();
    private final Map<String, DoodleView> views = new HashMap<>();

    public static DoodleManager getInstance() {
        return instance;
    }

    public synchronized void register(int type, Class<? extends DoodlePaint> paintClass) {
        // Registering a class for a type that already has one replaces the earlier class.
        paints.put(type, paintClass);
    }

    /**
     * A new stroke of the type, or null when no class is registered for it.
     */
    synchronized DoodlePaint createPaint(int type) {
        Class<? extends DoodlePaint> paintClass = paints.get(type);
        if (paintClass == null) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor. Any failure is rethrown as an
            // unchecked IllegalStateException.
            return paintClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + paintClass, e);
        }
    }

    synchronized void attach(String sessionId, DoodleView view) {
        views.put(sessionId, view);
    }

    synchronized void detach(String sessionId, DoodleView view) {
        // The entry is removed only if this view is still the one attached. An old view ending
        // after a new one attached leaves the new one in place.
        if (views.get(sessionId) == view) {
            views.remove(sessionId);
        }
    }

    /**
     * The view draws the data on the handler's thread. Data for a session without a view is
     * dropped.
     */
    public void handleData(String sessionId, final String data, Handler handler) {
        final DoodleView view;
        synchronized (this) {
            // Looked up under the lock but posted outside it. The view found now gets the data
            // even if it is detached before the post runs.
            view = views.get(sessionId);
        }
        if (view != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.onReceive(data);
                }
            });
        }
    }
}
