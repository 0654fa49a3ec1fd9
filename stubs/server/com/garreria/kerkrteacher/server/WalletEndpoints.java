package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: a teacher's income, account lines and withdrawals to Alipay. Income is worked
 * out from the homework that the teacher has marked and the sessions answered to their end; it is
 * pending for a week, then it can be withdrawn. The account holds the withdrawals.
 */
public class WalletEndpoints {

    private final ServerData data;

    public WalletEndpoints(ServerData data) {
        this.data = data;
    }

    private static final String END = "9999";

    /** The account's lines: its withdrawals, and an income line for each homework and session. */
    private List<ServerData.Entry> lines(ServerData.Account account) {
        List<ServerData.Entry> lines = new ArrayList<ServerData.Entry>(account.records);
        for (ServerData.Task task : data.tasks) {
            if ("done".equals(task.status) && account.teacherId.equals(task.teacherId)) {
                lines.add(income(task.markTime, data.taskReward, "批改作业" + task.photoId));
            }
        }
        for (ServerData.Call call : data.calls) {
            if (call.finished && call.callStatus == 1 && account.teacherId.equals(call.teacherId)) {
                lines.add(income(call.finishTime, data.callReward, "在线答疑" + call.recordId));
            }
        }
        return lines;
    }

    private static ServerData.Entry income(String time, String amount, String comment) {
        ServerData.Entry line = new ServerData.Entry();
        line.createTime = time;
        line.amount = amount;
        line.comment = comment;
        return line;
    }

    /** Income earned from this time on is still pending. */
    private static String weekAgo() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
    }

    /** What can be withdrawn: income older than a week less withdrawals. */
    private BigDecimal balance(ServerData.Account account) {
        List<ServerData.Entry> lines = lines(account);
        return ServerData.sum(lines, 0, "", weekAgo()).subtract(ServerData.sum(lines, 1, "", END));
    }

    /** Income in all, income today, balance and income still pending. */
    public Map<String, Object> selectIncomeTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        List<ServerData.Entry> lines = lines(account);
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("countAll", ServerData.sum(lines, 0, "", END).toString());
        reply.put("countTaked", ServerData.sum(lines, 0, ServerData.now().substring(0, 10), END).toString());
        reply.put("countRemain", balance(account).toString());
        reply.put("countSoon", ServerData.sum(lines, 0, weekAgo(), END).toString());
        return reply;
    }

    /** The account's lines by month, newest first. */
    public Map<String, Object> getRecordTeaPay(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        List<ServerData.Entry> lines = lines(account);
        lines.sort((a, b) -> b.createTime.compareTo(a.createTime));
        Map<String, List<ServerData.Entry>> months = new LinkedHashMap<String, List<ServerData.Entry>>();
        for (ServerData.Entry line : lines) {
            months.computeIfAbsent(line.createTime.substring(0, 7), m -> new ArrayList<ServerData.Entry>()).add(line);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<ServerData.Entry>> month : months.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("month", month.getKey());
            item.put("record", month.getValue());
            list.add(item);
        }
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("teaList", list);
        return reply;
    }

    public Map<String, Object> zhifubaoInfoTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (account.toAccount == null) return reply(1002, "还没有支付宝账户");
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("toAccount", account.toAccount);
        reply.put("toName", account.toName);
        return reply;
    }

    /** The password comes as its MD5 and must be the login password. */
    public Map<String, Object> withdrawCashTeaSub(Map<String, String> form) {
        ServerData.Account account = data.account(form.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (form.get("pwd") == null || !ServerData.loginForm(form.get("pwd")).equals(account.password)) {
            return reply(1002, "密码错误");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(form.get("money")).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (RuntimeException e) {
            return reply(1003, "金额有误");
        }
        if (money.signum() <= 0) return reply(1003, "金额有误");
        if (money.compareTo(balance(account)) > 0) return reply(1004, "余额不足");
        account.toAccount = form.get("toAccount");
        account.toName = form.get("toName");
        ServerData.Entry line = new ServerData.Entry();
        line.createTime = ServerData.now();
        line.type = 1;
        line.amount = money.toString();
        line.comment = "提现到支付宝" + account.toAccount;
        account.records.add(line);
        return reply(1000, "提现申请已提交");
    }
}
