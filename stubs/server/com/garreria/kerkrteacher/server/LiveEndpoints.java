package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.util.Map;

/**
 * Server stand-in: the state of a live session with a pupil, as the teacher's side reports it.
 */
public class LiveEndpoints {

    private final ServerData data;

    public LiveEndpoints(ServerData data) {
        this.data = data;
    }

    /** callStatus 1 accepted, 2 refused. */
    public Map<String, Object> callStatusNetease(Map<String, String> form) {
        ServerData.Call call = data.call(form.get("recordId"));
        if (call == null || call.finished) return reply(1001, "答疑记录不存在");
        call.teacherId = form.get("teacherId");
        call.callStatus = Integer.parseInt(form.get("callStatus"));
        return reply(1000, call.callStatus == 1 ? "已接听" : "已拒绝");
    }

    public Map<String, Object> finishNetease(Map<String, String> form) {
        ServerData.Call call = data.call(form.get("recordId"));
        if (call == null || call.finished) return reply(1001, "答疑记录不存在");
        call.answerTime = form.get("answerTime");
        call.surplusTime = form.get("surplusTime");
        call.finished = true;
        call.finishTime = ServerData.now();
        return reply(1000, "答疑已结束");
    }
}
