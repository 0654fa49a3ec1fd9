package com.garreria.kerkrteacher.server;

import com.garreria.kerkrteacher.media.EncryptUtil;
import com.google.gson.Gson;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's state, in memory, read from seed.json at each start. Passwords are kept
 * in the form that a login sends: the HMAC-SHA1, under the app's key, of the password's MD5.
 */
public class ServerData {

    public List<Account> accounts = new ArrayList<Account>();
    public List<Task> tasks = new ArrayList<Task>();
    public List<Call> calls = new ArrayList<Call>();
    /** Income credited for each session answered to its end, in yuan. */
    public String callReward;
    /** Income credited for each homework marked, in yuan. */
    public String taskReward;
    /** The newest version of the app, whether updating to it is forced (1), and what it brings. */
    public String versionNo, versionComment;
    public int versionForce;

    /** Codes sent by SMS and not yet used, by phone, and upload tokens issued, by key. */
    public transient Map<String, String> smsCodes = new HashMap<String, String>();
    public transient Map<String, String> uploadTokens = new HashMap<String, String>();
    public transient String baseUrl;
    private transient int lastId = 2000;

    public static class Account {
        public String teacherId, phone, password, userName, sex, headUrl, grade, subjectType;
        public String provinceCode, cityCode, certKey, imAccid, imToken, toAccount, toName, address;
        public int width, height;
        public List<Entry> records = new ArrayList<Entry>();
    }

    /** One line of a teacher's account: type 0 income, 1 withdrawal. */
    public static class Entry {
        public String createTime, amount, comment;
        public int type;
    }

    /** One homework photo; status waiting, taken (by teacherId), corrected, done (at markTime) or returned. */
    public static class Task {
        public String photoId, groupId, photoSort, subjectType, provinceCode, cityCode, createTime, markTime;
        public String status, teacherId, points, comment, score, reason;
        public int width, height;
    }

    /** One live session with a pupil (userId): callStatus 1 accepted, 2 refused; finished at finishTime. */
    public static class Call {
        public String recordId, userId, teacherId, answerTime, surplusTime, finishTime;
        public int callStatus;
        public boolean finished;
    }

    static ServerData load(String baseUrl) {
        InputStreamReader seed = new InputStreamReader(ServerData.class.getResourceAsStream("seed.json"),
                java.nio.charset.StandardCharsets.UTF_8);
        ServerData data = new Gson().fromJson(seed, ServerData.class);
        data.baseUrl = baseUrl;
        for (Account account : data.accounts) {
            account.password = EncryptUtil.hmacEncrypt(account.password);
        }
        return data;
    }

    public Account account(String teacherId) {
        for (Account account : accounts) if (account.teacherId.equals(teacherId)) return account;
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account account : accounts) if (account.phone.equals(phone)) return account;
        return null;
    }

    public Task task(String photoId) {
        for (Task task : tasks) if (task.photoId.equals(photoId)) return task;
        return null;
    }

    public Call call(String recordId) {
        for (Call call : calls) if (call.recordId.equals(recordId)) return call;
        return null;
    }

    public String newId(String prefix) {
        return prefix + (++lastId);
    }

    public String photoUrl(Task task) {
        return baseUrl + "photo/" + task.photoId + ".png";
    }

    /** An uploaded file, in the folder where the upload stand-in (UploadManager) writes. */
    public File uploadFile(String key) {
        return new File(UploadManager.uploadDir(), key);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The total of the lines of the type made from the time from on, and before the time to. */
    public static BigDecimal sum(List<Entry> entries, int type, String from, String to) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Entry entry : entries) {
            if (entry.type == type && entry.createTime.compareTo(from) >= 0 && entry.createTime.compareTo(to) < 0) {
                total = total.add(new BigDecimal(entry.amount));
            }
        }
        return total;
    }

    /** Made from the MD5 that registration and withdrawal send. */
    public static String loginForm(String md5) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("kerkrteacher".getBytes("UTF-8"), "HmacSHA1"));
            return hex(mac.doFinal(md5.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
