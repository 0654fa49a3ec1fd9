package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Server stand-in: what the app's start and main screen ask for: the login, the teacher's
 * overview (live sessions answered, tasks waiting), the score by month and the newest version of
 * the app, whose APK it offers from the upload folder. The status check is checkTeaSub.
 */
public class MainEndpoints {

    private final ServerData data;

    public MainEndpoints(ServerData data) {
        this.data = data;
    }

    /** The password comes as the login form (EncryptUtil.hmacEncrypt). */
    public Map<String, Object> loginTeaUs(Map<String, String> form) {
        ServerData.Account account = data.accountByPhone(form.get("phone"));
        if (account == null) return reply(1001, "该手机号未注册");
        if (!account.password.equals(form.get("password"))) return reply(1002, "密码错误");
        return AccountEndpoints.profile(reply(1000, "登录成功"), account);
    }

    /** TeacherOverview; an unknown teacher (logged out) gets the counts alone. */
    public Map<String, Object> indexTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        int answered = 0;
        for (ServerData.Call call : data.calls) {
            if (answered(call, account)) answered++;
        }
        int waiting = 0;
        for (ServerData.Task task : data.tasks) {
            if ("waiting".equals(task.status) && (account == null || task.subjectType.equals(account.subjectType))) waiting++;
        }
        Map<String, Object> reply = reply(1000, "查询成功");
        if (account != null) AccountEndpoints.profile(reply, account);
        reply.put("onlineCount", String.valueOf(answered));
        reply.put("taskCount", String.valueOf(waiting));
        return reply;
    }

    /**
     * ScoreResponse, in points: one for each homework marked and each session answered to its end,
     * in all, this month and the month before.
     */
    public Map<String, Object> scoreTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        List<String> times = new ArrayList<String>();
        for (ServerData.Task task : data.tasks) {
            if ("done".equals(task.status) && account.teacherId.equals(task.teacherId)) times.add(task.markTime);
        }
        for (ServerData.Call call : data.calls) {
            if (answered(call, account)) times.add(call.finishTime);
        }
        Calendar month = Calendar.getInstance();
        String thisMonth = String.format("%tY-%<tm", month);
        month.add(Calendar.MONTH, -1);
        String lastMonth = String.format("%tY-%<tm", month);
        int current = 0, last = 0;
        for (String time : times) {
            if (time.startsWith(thisMonth)) current++;
            if (time.startsWith(lastMonth)) last++;
        }
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("score", String.valueOf(times.size()));
        reply.put("currentMonth", String.valueOf(current));
        reply.put("lastMonth", String.valueOf(last));
        return reply;
    }

    private static boolean answered(ServerData.Call call, ServerData.Account account) {
        return call.finished && call.callStatus == 1 && account != null && account.teacherId.equals(call.teacherId);
    }

    /** VersionResponse; notice is 1 when the app's versionNo is older than the server's. */
    public Map<String, Object> versionTeaUs(Map<String, String> form) throws IOException {
        String apk = "kkTeacher-" + data.versionNo + ".apk";
        data.uploadFile(apk).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(data.uploadFile(apk)))) {
            out.putNextEntry(new ZipEntry("version.txt"));
            out.write(data.versionNo.getBytes("UTF-8"));
        }
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("versionNo", data.versionNo);
        reply.put("force", data.versionForce);
        reply.put("notice", older(form.get("versionNo"), data.versionNo) ? 1 : 0);
        reply.put("comment", data.versionComment);
        reply.put("downloadUrl", data.baseUrl + "upload/" + apk);
        return reply;
    }

    private static boolean older(String version, String newest) {
        String[] a = String.valueOf(version).split("\\."), b = newest.split("\\.");
        for (int i = 0; i < b.length; i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            if (x != Integer.parseInt(b[i])) return x < Integer.parseInt(b[i]);
        }
        return false;
    }
}
