package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Server stand-in: marking homework. A teacher takes a task from the queue of their subject and
 * works on it: marks it, comments on it (which credits the reward and, when they go on, hands on
 * the next waiting task of their subject), gives it up (back to the queue), returns it as
 * unreadable with the reason, or looks at the page before it in its group.
 */
public class MarkingEndpoints {

    private final ServerData data;

    public MarkingEndpoints(ServerData data) {
        this.data = data;
    }

    private ServerData.Task held(String teacherId, String photoId, String status) {
        ServerData.Task task = data.task(photoId == null ? "" : photoId);
        return task != null && status.equals(task.status) && task.teacherId.equals(teacherId) ? task : null;
    }

    /** The fields of PhotoRecord. */
    private Map<String, Object> photo(Map<String, Object> reply, ServerData.Task task) {
        reply.put("photoId", task.photoId);
        reply.put("photoUrl", data.photoUrl(task));
        reply.put("photoSort", task.photoSort);
        reply.put("createTime", task.createTime);
        reply.put("cityCode", task.cityCode);
        reply.put("provinceCode", task.provinceCode);
        reply.put("groupId", task.groupId);
        reply.put("width", task.width);
        reply.put("height", task.height);
        return reply;
    }

    /**
     * The main screen's "take a task" (its request 1014): the task that the teacher holds, else
     * the first waiting task of their subject, which becomes theirs; 1002 when none waits.
     */
    public Map<String, Object> getPhotoTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        ServerData.Task next = null;
        for (ServerData.Task task : data.tasks) {
            if ("taken".equals(task.status) && account.teacherId.equals(task.teacherId)) {
                return photo(reply(1000, "领取成功"), task);
            }
            if (next == null && "waiting".equals(task.status) && task.subjectType.equals(account.subjectType)) {
                next = task;
            }
        }
        if (next == null) return reply(1002, "暂时没有作业了");
        next.status = "taken";
        next.teacherId = account.teacherId;
        return photo(reply(1000, "领取成功"), next);
    }

    /** data is JsonHelper.buildPointsJson's: teacherId, subjectType, photoId, pointsResult. */
    public Map<String, Object> correctTeaSub(Map<String, String> form) {
        JsonObject marks = JsonParser.parseString(form.get("data")).getAsJsonObject();
        ServerData.Task task = held(marks.get("teacherId").getAsString(), marks.get("photoId").getAsString(), "taken");
        if (task == null) return reply(1001, "作业不存在或已处理");
        task.points = marks.get("pointsResult").toString();
        task.status = "corrected";
        return reply(1000, "批改已提交");
    }

    public Map<String, Object> addCommentTeaSub(Map<String, String> form) {
        ServerData.Task task = held(form.get("teacherId"), form.get("photoId"), "corrected");
        if (task == null) return reply(1001, "作业不存在或未批改");
        ServerData.Account account = data.account(form.get("teacherId"));
        task.comment = form.get("comment");
        task.score = form.get("score");
        task.status = "done";
        task.markTime = ServerData.now();
        ServerData.Task next = null;
        // score is the comment dialog's button: 1 goes on to the next task, 0 ends the marking
        // (1002, as when none waits).
        boolean goOn = "1".equals(form.get("score"));
        for (ServerData.Task waiting : data.tasks) {
            if (goOn && "waiting".equals(waiting.status) && waiting.subjectType.equals(form.get("subjectType"))) {
                next = waiting;
                break;
            }
        }
        Map<String, Object> reply = reply(next == null ? 1002 : 1000, next == null ? "暂时没有作业了" : "评语已提交");
        reply.put("accid", account.imAccid);
        reply.put("token", account.imToken);
        if (next != null) {
            next.status = "taken";
            next.teacherId = account.teacherId;
            photo(reply, next);
        }
        return reply;
    }

    /** The page before this one in its group. */
    public Map<String, Object> previousTeaSub(Map<String, String> form) {
        for (ServerData.Task task : data.tasks) {
            if (task.groupId.equals(form.get("groupId"))
                    && Integer.parseInt(task.photoSort) == Integer.parseInt(form.get("photoSort")) - 1) {
                return photo(reply(1000, "查询成功"), task);
            }
        }
        return reply(1001, "已经是第一张了");
    }

    public Map<String, Object> giveUpTeaSub(Map<String, String> form) {
        ServerData.Task task = held(form.get("teacherId"), form.get("photoId"), "taken");
        if (task == null) return reply(1001, "作业不存在或已处理");
        task.status = "waiting";
        task.teacherId = null;
        return reply(1000, "已放弃");
    }

    public Map<String, Object> fuzzyTeaSub(Map<String, String> form) {
        ServerData.Task task = held(form.get("teacherId"), form.get("photoId"), "taken");
        if (task == null) return reply(1001, "作业不存在或已处理");
        task.status = "returned";
        task.reason = form.get("reason");
        return reply(1000, "已退回");
    }
}
