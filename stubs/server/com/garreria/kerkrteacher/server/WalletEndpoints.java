package com.garreria.kerkrteacher.server;

import static com.garreria.kerkrteacher.server.ServerStandIn.reply;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: a teacher's income, account lines and withdrawals to Alipay, all worked out
 * from the lines that the account holds.
 */
public class WalletEndpoints {

    private final ServerData data;

    public WalletEndpoints(ServerData data) {
        this.data = data;
    }

    /** What can be withdrawn: settled income less withdrawals. */
    private static BigDecimal balance(ServerData.Account account) {
        return ServerData.sum(account.records, 0, true, "").subtract(ServerData.sum(account.records, 1, null, ""));
    }

    /** Income in all, income today, balance and income still pending. */
    public Map<String, Object> selectIncomeTeaSub(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("countAll", ServerData.sum(account.records, 0, null, "").toString());
        reply.put("countTaked", ServerData.sum(account.records, 0, null, ServerData.now().substring(0, 10)).toString());
        reply.put("countRemain", balance(account).toString());
        reply.put("countSoon", ServerData.sum(account.records, 0, false, "").toString());
        return reply;
    }

    /** The account's lines by month, newest first. */
    public Map<String, Object> getRecordTeaPay(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        List<ServerData.Entry> lines = new ArrayList<ServerData.Entry>(account.records);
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

    public Map<String, Object> zhifubaoInfoTeaSub(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (account.toAccount == null) return reply(1002, "还没有支付宝账户");
        Map<String, Object> reply = reply(1000, "查询成功");
        reply.put("toAccount", account.toAccount);
        reply.put("toName", account.toName);
        return reply;
    }

    /** The password comes as its MD5 and must be the login password. */
    public Map<String, Object> withdrawCashTeaSub(Map<String, String> p) {
        ServerData.Account account = data.account(p.get("teacherId"));
        if (account == null) return reply(1001, "用户不存在");
        if (p.get("pwd") == null || !ServerData.loginForm(p.get("pwd")).equals(account.password)) {
            return reply(1002, "密码错误");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(p.get("money")).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (RuntimeException e) {
            return reply(1003, "金额有误");
        }
        if (money.signum() <= 0) return reply(1003, "金额有误");
        if (money.compareTo(balance(account)) > 0) return reply(1004, "余额不足");
        account.toAccount = p.get("toAccount");
        account.toName = p.get("toName");
        ServerData.Entry line = new ServerData.Entry();
        line.createTime = ServerData.now();
        line.type = 1;
        line.amount = money.toString();
        line.comment = "提现到支付宝" + account.toAccount;
        account.records.add(line);
        return reply(1000, "提现申请已提交");
    }
}
