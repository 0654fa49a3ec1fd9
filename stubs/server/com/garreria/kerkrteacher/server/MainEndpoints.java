package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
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
    public Map<String, Object> loginTeaUs(Map<String, String> p) {
        ServerData.Account account = data.accountByPhone(p.get("phone"));
        if (account == null) return reply(1001, "该手机号未注册");
        if (!account.password.equals(p.get("password"))) return reply(1002, "密码错误");
        return AccountEndpoints.profile(reply(1000, "登录成功"), account);
    }

    /** TeacherOverview; an unknown teacher (logged out) gets the counts alone. */
    public Map<String, Object> indexTeaSub(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        int answered = 0;
        for (ServerData.Call call : data.calls) {
            if (call.finished && account != null && account.teacherId.equals(call.teacherId)) answered++;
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

    /** ScoreResponse: income credited in all, income of this month and of the last. */
    public Map<String, Object> scoreTeaSub(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        Calendar month = Calendar.getInstance();
        String thisMonth = String.format("%tY-%<tm", month);
        month.add(Calendar.MONTH, -1);
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("score", ServerData.sum(account.records, 0, true, "").toString());
        reply.put("currentMonth", ServerData.sum(account.records, 0, null, thisMonth).toString());
        reply.put("lastMonth", ServerData.sum(account.records, 0, null, String.format("%tY-%<tm", month)).toString());
        return reply;
    }

    /** VersionResponse; notice is 1 when the app's versionNo is older than the server's. */
    public Map<String, Object> versionTeaUs(Map<String, String> p) throws IOException {
        String apk = "kkTeacher-" + data.versionNo + ".apk";
        data.uploadFile(apk).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(data.uploadFile(apk)))) {
            out.putNextEntry(new ZipEntry("version.txt"));
            out.write(data.versionNo.getBytes("UTF-8"));
        }
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("versionNo", data.versionNo);
        reply.put("force", data.versionForce);
        reply.put("notice", older(p.get("versionNo"), data.versionNo) ? 1 : 0);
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
