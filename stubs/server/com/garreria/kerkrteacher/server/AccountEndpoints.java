package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.util.Map;
import java.util.Random;

/**
 * Server stand-in: registration, SMS codes, passwords, the profile and the files that a teacher
 * uploads (certificate, head photo).
 */
public class AccountEndpoints {

    private final ServerData data;

    private final Random random = new Random();

    public AccountEndpoints(ServerData data) {
        this.data = data;
    }

    /** 注册验证码: only for a phone that has no account yet. */
    public Map<String, Object> sendCodeSTeaUs(Map<String, String> form) {
        if (data.accountByPhone(form.get("phone")) != null) return reply(1001, "该手机号已注册");
        return smsCode(form.get("phone"));
    }

    /** 找回密码验证码: only for a phone that has an account. */
    public Map<String, Object> sendCodeRSTeaUs(Map<String, String> form) {
        if (data.accountByPhone(form.get("phone")) == null) return reply(1001, "该手机号未注册");
        return smsCode(form.get("phone"));
    }

    /** The code goes to the phone by SMS only; the server keeps it to check the request that brings it. */
    private Map<String, Object> smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(phone, code);
        return reply(1000, "验证码已发送");
    }

    /** Whether the request brings, as verifyCode, the code last sent to its phone; a match uses it up. */
    private boolean smsCodeMatches(Map<String, String> form) {
        String code = data.smsCodes.get(form.get("phone"));
        if (code == null || !code.equals(form.get("verifyCode"))) return false;
        data.smsCodes.remove(form.get("phone"));
        return true;
    }

    public Map<String, Object> forgerPasswordTeaUs(Map<String, String> form) {
        ServerData.Account account = data.accountByPhone(form.get("phone"));
        if (account == null) return reply(1001, "该手机号未注册");
        if (!smsCodeMatches(form)) return reply(1003, "验证码错误");
        account.password = form.get("password");
        return reply(1000, "密码修改成功");
    }

    /**
     * Registration; the password comes as its MD5, the certificate's upload key as classroom, the
     * grade's code as region and the subject's as school, the located place as address, the SMS
     * code as verifyCode.
     */
    public Map<String, Object> addTeaUs(Map<String, String> form) {
        if (data.accountByPhone(form.get("phone")) != null) return reply(1001, "该手机号已注册");
        if (!smsCodeMatches(form)) return reply(1003, "验证码错误");
        ServerData.Account account = new ServerData.Account();
        account.teacherId = data.newId("T");
        account.phone = form.get("phone");
        account.password = ServerData.loginForm(form.get("password"));
        account.userName = form.get("userName");
        account.sex = form.get("sex");
        account.provinceCode = form.get("provinceCode");
        account.cityCode = form.get("cityCode");
        account.certKey = form.get("classroom");
        account.grade = form.get("region");
        account.subjectType = form.get("school");
        account.address = form.get("address");
        account.imAccid = "tea" + account.teacherId;
        account.imToken = Long.toHexString(random.nextLong());
        data.accounts.add(account);
        return profile(reply(1000, "注册成功"), account);
    }

    /** The fields of TeacherProfile. */
    public static Map<String, Object> profile(Map<String, Object> reply, ServerData.Account account) {
        reply.put("teacherId", account.teacherId);
        reply.put("headUrl", account.headUrl);
        reply.put("userName", account.userName);
        reply.put("grade", account.grade);
        reply.put("cityCode", account.cityCode);
        reply.put("provinceCode", account.provinceCode);
        reply.put("subjectType", account.subjectType);
        reply.put("width", account.width);
        reply.put("height", account.height);
        return reply;
    }

    /** Upload token and key for a certificate; asked for during registration too. */
    public Map<String, Object> getTokenTeaUs(Map<String, String> form) {
        return uploadToken("cert_" + form.get("teacherId"));
    }

    public Map<String, Object> getHeadTeaTokenTeaUs(Map<String, String> form) {
        if (data.account(form.get("teacherId")) == null) return reply(1001, "用户不存在");
        return uploadToken("head_" + form.get("teacherId"));
    }

    private Map<String, Object> uploadToken(String prefix) {
        String key = data.newId(prefix + "_") + ".jpg";
        String token = Long.toHexString(random.nextLong());
        data.uploadTokens.put(key, token);
        Map<String, Object> reply = reply(1000, "获取成功");
        reply.put("token", token);
        reply.put("key", key);
        return reply;
    }

    private boolean uploaded(String key) {
        return key != null && data.uploadTokens.containsKey(key) && data.uploadFile(key).isFile();
    }

    public Map<String, Object> upHeadTeaOKTeaUs(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (!uploaded(form.get("key"))) return reply(1002, "头像未上传");
        account.headUrl = data.baseUrl + "upload/" + form.get("key");
        account.width = Integer.parseInt(form.get("width"));
        account.height = Integer.parseInt(form.get("height"));
        return reply(1000, "头像修改成功");
    }

    /** A teacher not yet registered keeps the key until addTeaUs brings it. */
    public Map<String, Object> uploadCerOKTeaUs(Map<String, String> form) {
        if (!uploaded(form.get("key"))) return reply(1002, "证书未上传");
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account != null) account.certKey = form.get("key");
        return reply(1000, "证书上传成功");
    }

    public Map<String, Object> updateInfoTeaUs(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        account.grade = form.get("grade");
        account.subjectType = form.get("subjectType");
        account.cityCode = form.get("cityCode");
        account.provinceCode = form.get("provinceCode");
        account.userName = form.get("userName");
        return profile(reply(1000, "资料修改成功"), account);
    }

    /** 1004 while the teacher has no certificate. */
    public Map<String, Object> checkTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (account.certKey == null || account.certKey.isEmpty()) return reply(1004, "请上传教师资格证");
        return reply(1000, "资料已完善");
    }
}
