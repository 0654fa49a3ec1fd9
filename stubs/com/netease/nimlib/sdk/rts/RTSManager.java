/*
 * Stand-in for the NetEase IM SDK's real-time sessions: a voice tunnel and a data tunnel between
 * this side and a student. Sessions and their observers (per session and per kind) are kept in
 * memory; answers and notices come on the main thread. A run or a test plays the student's side
 * with incomingSession, receiveData, receiveControlCommand, hangUpRemote and timeOut, and reads
 * what this side did with getSentData, getSentCommands and isClosed.
 */
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTSManager {
    private static final int CODE_OK = 200;
    /** Failure code for a session that is unknown, closed or not in the state that a call needs. */
    private static final int CODE_NO_SESSION = 404;

    private static final String CALLEE_ACK = "calleeAck";
    private static final String ONLINE_ACK = "onlineAck";
    private static final String CHANNEL = "channel";
    private static final String HANG_UP = "hangUp";
    private static final String DATA = "data";
    private static final String TIMEOUT = "timeout";
    private static final String CONTROL = "control";

    private final List<Object> incomingObservers = new ArrayList<>();
    /** Observers by session id and kind. */
    private final Map<String, List<Object>> observers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int sessionCount;

    private static class Session {
        final RTSData data;
        boolean connected;
        boolean closed;
        final List<RTSTunData> sentData = new ArrayList<>();
        final List<String> sentCommands = new ArrayList<>();

        Session(RTSData data) {
            this.data = data;
        }
    }

    public static RTSManager getInstance() {
        return NIMClient.getService(RTSManager.class);
    }

    public synchronized void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        if (register) {
            incomingObservers.add(observer);
        } else {
            incomingObservers.remove(observer);
        }
    }

    public void observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer, boolean register) {
        observe(sessionId, CALLEE_ACK, observer, register);
    }

    public void observeOnlineAckNotification(String sessionId, Observer<RTSOnlineAckEvent> observer, boolean register) {
        observe(sessionId, ONLINE_ACK, observer, register);
    }

    public void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        observe(sessionId, CHANNEL, observer, register);
    }

    public void observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer, boolean register) {
        observe(sessionId, HANG_UP, observer, register);
    }

    public void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        observe(sessionId, DATA, observer, register);
    }

    public void observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer, boolean register) {
        observe(sessionId, TIMEOUT, observer, register);
    }

    public void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register) {
        observe(sessionId, CONTROL, observer, register);
    }

    /** Connects both tunnels of a ringing session and tells its channel observers. */
    public synchronized void accept(final String sessionId, RTSOptions options, final RTSCallback<Boolean> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed || session.connected) {
            fail(callback, CODE_NO_SESSION);
            return;
        }
        session.connected = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
                for (Object observer : observersOf(sessionId, CHANNEL)) {
                    for (RTSTunType tunType : RTSTunType.values()) {
                        ((RTSChannelStateObserver) observer).onConnectResult(tunType, CODE_OK);
                        ((RTSChannelStateObserver) observer).onChannelEstablished(tunType);
                    }
                }
            }
        });
    }

    public synchronized void close(String sessionId, RTSCallback<Void> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed) {
            fail(callback, CODE_NO_SESSION);
            return;
        }
        end(session);
        succeed(callback);
    }

    /** Keeps data sent on a connected session; false when it is not connected. */
    public synchronized boolean sendData(RTSTunData data) {
        Session session = sessions.get(data.getSessionId());
        if (session == null || !session.connected) {
            return false;
        }
        session.sentData.add(data);
        return true;
    }

    public synchronized void sendControlCommand(String sessionId, String command, RTSCallback<Void> callback) {
        Session session = sessions.get(sessionId);
        if (session == null || session.closed) {
            fail(callback, CODE_NO_SESSION);
            return;
        }
        session.sentCommands.add(command);
        succeed(callback);
    }

    /**
     * mute is ignored and nothing is muted; the result only says whether the session is known and
     * not closed, unlike the SDK, where this turns muting of the session's voice on or off.
     */
    public synchronized boolean setMute(String sessionId, boolean mute) {
        return isOpen(sessions.get(sessionId));
    }

    /**
     * on is ignored and the audio output never changes; the result only says whether the session
     * is known and not closed, unlike the SDK, where this switches the speaker on or off.
     */
    public synchronized boolean setSpeaker(String sessionId, boolean on) {
        return isOpen(sessions.get(sessionId));
    }

    /** The student's side starts a session with this side; returns the new session's id. */
    public synchronized String incomingSession(String account, String extra) {
        final RTSData data = new RTSData("rts-" + (++sessionCount), account, extra);
        sessions.put(data.getSessionId(), new Session(data));
        post(new Runnable() {
            @Override
            public void run() {
                for (Object observer : snapshot(incomingObservers)) {
                    deliver(observer, data);
                }
            }
        });
        return data.getSessionId();
    }

    /** The student's side sends data on a connected session; false when it is not connected. */
    public synchronized boolean receiveData(String sessionId, byte[] data) {
        Session session = sessions.get(sessionId);
        if (session == null || !session.connected) {
            return false;
        }
        tell(sessionId, DATA, new RTSTunData(sessionId, RTSTunType.TCP, session.data.getAccount(), data, data.length));
        return true;
    }

    /** The student's side sends a control command on an open session. */
    public synchronized boolean receiveControlCommand(String sessionId, String command) {
        if (!isOpen(sessions.get(sessionId))) {
            return false;
        }
        tell(sessionId, CONTROL, new RTSControlEvent(sessionId, command));
        return true;
    }

    /** The student's side hangs up: the session ends and its hang-up observers are told. */
    public synchronized boolean hangUpRemote(String sessionId) {
        Session session = sessions.get(sessionId);
        if (!isOpen(session)) {
            return false;
        }
        end(session);
        tell(sessionId, HANG_UP, new RTSCommonEvent(sessionId));
        return true;
    }

    /** A session offered to this side was not accepted in time: it ends, its time-out observers are told. */
    public synchronized boolean timeOut(String sessionId) {
        Session session = sessions.get(sessionId);
        if (!isOpen(session) || session.connected) {
            return false;
        }
        end(session);
        tell(sessionId, TIMEOUT, RTSTimeOutEvent.INCOMING_TIMEOUT);
        return true;
    }

    public synchronized List<RTSTunData> getSentData(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? new ArrayList<RTSTunData>() : new ArrayList<>(session.sentData);
    }

    public synchronized List<String> getSentCommands(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? new ArrayList<String>() : new ArrayList<>(session.sentCommands);
    }

    public synchronized boolean isClosed(String sessionId) {
        Session session = sessions.get(sessionId);
        return session != null && session.closed;
    }

    private static boolean isOpen(Session session) {
        return session != null && !session.closed;
    }

    private static void end(Session session) {
        session.closed = true;
        session.connected = false;
    }

    private synchronized void observe(String sessionId, String kind, Object observer, boolean register) {
        String key = sessionId + "/" + kind;
        List<Object> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        if (register) {
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    private synchronized List<Object> observersOf(String sessionId, String kind) {
        return snapshot(observers.get(sessionId + "/" + kind));
    }

    private synchronized List<Object> snapshot(List<Object> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Tells the session's observers of the kind on the main thread, as they stand then. */
    private void tell(final String sessionId, final String kind, final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Object observer : observersOf(sessionId, kind)) {
                    deliver(observer, event);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Object observer, Object event) {
        ((Observer<Object>) observer).onEvent(event);
    }

    private static void succeed(final RTSCallback<Void> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
    }

    private static void fail(final RTSCallback<?> callback, final int code) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
