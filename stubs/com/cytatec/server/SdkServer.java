// Stand-in for the game's union and platform server: an in-process HTTP server (the JDK's
// com.sun.net.httpserver) on loopback, with users, orders, gifts, promotions and codes in memory.
// It answers each endpoint from its input. WeChat and Alipay payments are billing and are never
// confirmed here; platform coin (ptb) and token (db) payments are paid from the balances at once.
// The SMS gateway is not rebuilt: a code "sent" to a phone is printed and kept for codeSentTo.
package com.cytatec.server;

import com.cytatec.game.net.AccountService;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public final class SdkServer {
    private static final int PAGE_SIZE = 2;
    private static final String[] GIFTS = {"新手礼包", "进阶礼包", "豪华礼包"};
    private static final String[] PROMOTIONS = {"首充双倍", "累计充值返利"};
    private static final String[][] DRAW_TYPES = {{"1", "支付宝"}, {"2", "银行卡"}};
    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Map<String, String>> roleReports = new ArrayList<>();
    private static int nextId;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    // 初始数据：账号 test001 / 123456，手机号 13800000000，平台币 100 元，代币 50 元，一个小号
    public static synchronized void reset() {
        users.clear();
        orders.clear();
        codes.clear();
        roleReports.clear();
        nextId = 1;
        User user = new User("test001", "123456", "13800000000");
        user.ptb = 10000;
        user.db = 5000;
    }

    public static synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public static synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(body.isEmpty() && query != null ? query : body);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String answer;
        synchronized (SdkServer.class) {
            answer = answer(exchange.getRequestURI().getPath().substring(1), params, host);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String answer(String path, Map<String, String> p, String host) {
        if (path.startsWith("union/")) {
            return union(path, p, host);
        }
        TreeMap<String, String> check = new TreeMap<>(p);
        String sign = check.remove("sign");
        if (sign == null || !sign.equals(AccountService.sign(check).get("sign"))) {
            return result(-1, "签名错误", null);
        }
        String account = p.get("account");
        switch (path) {
            case "game/login": {
                User user = users.get(account);
                return user == null || !user.password.equals(p.get("password")) ? result(1, "账号或密码错误", null) : result(0, "登录成功", user.bean());
            }
            case "game/register":
                if (users.containsKey(account)) {
                    return result(1, "账号已存在", null);
                }
                return result(0, "注册成功", new User(account, p.get("password"), "").bean());
            case "game/code": {
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) {
                    return result(1, "请先绑定手机号", null);
                }
                String code = String.format("%04d", new Random().nextInt(10000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return result(0, "验证码已发送", null);
            }
            case "game/topup/page":
                return page("平台币充值 ¥" + p.get("amount") + "分", "0".equals(p.get("payType")) ? host + "game/topup/alipay?userId=" + p.get("userId") : "weixin://wxpay/bizpayurl?pr=topup");
            case "game/order/h5":
                return page("微信H5支付 订单" + p.get("orderId") + " ¥" + p.get("amount"), "weixin://wxpay/bizpayurl?pr=" + p.get("orderId"));
            default:
        }
        User user = null;
        for (User u : users.values()) {
            if (u.userID.equals(p.get("userId"))) {
                user = u;
            }
        }
        return user == null ? result(1, "用户不存在", null) : userAnswer(path, p, user);
    }

    private static String userAnswer(String path, Map<String, String> p, User user) {
        int page = p.containsKey("page") ? Math.max(1, Integer.parseInt(p.get("page"))) : 1;
        switch (path) {
            case "game/password":
                if (!user.password.equals(p.get("oldPassword"))) {
                    return result(1, "原密码错误", null);
                }
                user.password = p.get("password");
                return result(0, "密码修改成功", null);
            case "game/sub/list":
                return result(0, "ok", user.subs);
            case "game/sub/add": {
                Sub sub = new Sub(nextId++, p.get("account"));
                user.subs.add(sub);
                return result(0, "添加成功", sub);
            }
            case "game/sub/rename":
            case "game/sub/login": {
                Sub sub = null;
                for (Sub s : user.subs) {
                    if (String.valueOf(s.id).equals(p.get("subAccountId"))) {
                        sub = s;
                    }
                }
                if (sub == null) {
                    return result(1, "小号不存在", null);
                }
                if (path.endsWith("rename")) {
                    sub.account = p.get("account");
                    return result(0, "修改成功", sub);
                }
                user.subAccountId = sub.id;
                user.token = "T" + user.userID + "-" + nextId++;
                return result(0, "登录成功", user.bean());
            }
            case "game/order":
                return createOrder(user, p);
            case "game/order/state": {
                Order order = orders.get(p.get("orderId"));
                if (order == null) {
                    return result(1, "订单不存在", null);
                }
                return order.paid ? result(0, "支付成功", status("paid")) : result(1, "订单未支付", null);
            }
            case "game/user":
                return result(0, "ok", user.bean());
            case "game/draw/accounts":
                return result(0, "ok", user.drawAccounts);
            case "game/draw/types": {
                List<Map<String, Object>> types = new ArrayList<>();
                for (String[] type : DRAW_TYPES) {
                    types.add(map("id", type[0], "type", type[1], "selected", false));
                }
                return result(0, "ok", types);
            }
            case "game/draw/bind": {
                if (!p.getOrDefault("verifyCode", "").equals(codes.get(user.phoneNum))) {
                    return result(1, "验证码错误", null);
                }
                String type = null;
                for (String[] t : DRAW_TYPES) {
                    type = t[0].equals(p.get("accountTypeId")) ? t[1] : type;
                }
                if (type == null) {
                    return result(1, "请选择账号类型", null);
                }
                user.drawAccounts.add(map("id", "" + nextId++, "account", type + "：" + p.get("account"), "selected", false));
                return result(0, "绑定成功", null);
            }
            case "game/draw/submit": {
                if (!p.getOrDefault("code", "").equals(codes.get(user.phoneNum))) {
                    return result(1, "验证码错误", null);
                }
                int money = Integer.parseInt(p.get("money"));
                if (money <= 0 || money > user.ptb) {
                    return result(1, "提现金额错误", null);
                }
                user.ptb -= money;
                return result(0, "提现申请已提交", null);
            }
            case "game/gift/list": {
                List<Map<String, Object>> gifts = new ArrayList<>();
                for (int i = 0; i < GIFTS.length; i++) {
                    boolean claimed = user.gifts.contains(i + 1);
                    gifts.add(map("giftid", i + 1, "name", GIFTS[i], "status", claimed ? "1" : "0", "giftCode", claimed ? "GIFT" + user.userID + "X" + (i + 1) : ""));
                }
                return result(0, "ok", page(gifts, page));
            }
            case "game/promo/list": {
                List<Map<String, Object>> promotions = new ArrayList<>();
                for (int i = 0; i < PROMOTIONS.length; i++) {
                    promotions.add(map("id", i + 1, "title", PROMOTIONS[i], "status", user.promotions.contains(i + 1) ? "1" : "0"));
                }
                return gson.toJson(map("code", 0, "msg", "ok", "data", page(promotions, page)));
            }
            case "game/gift/claim":
            case "game/promo/claim": {
                int id = Integer.parseInt(p.get("id"));
                Set<Integer> claimed = path.startsWith("game/gift") ? user.gifts : user.promotions;
                if (id < 1 || id > (claimed == user.gifts ? GIFTS : PROMOTIONS).length || !claimed.add(id)) {
                    return result(1, "已领取或不存在", null);
                }
                return result(0, "领取成功", null);
            }
            case "game/records": {
                List<Map<String, Object>> records = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.paid && order.user == user) {
                        records.add(map("orderId", order.id, "amount", yuan(order.amount), "time", order.time));
                    }
                }
                return result(0, "ok", map("data", page(records, page)));
            }
            // Top-up status is always "none" and top-up check always answers unpaid, whatever the
            // input, so no top-up is ever seen as paid in this stub, while the real server reports
            // each order's state.
            case "game/topup/status":
                return result(0, "ok", status("none"));
            case "game/topup/check":
                return result(1, "订单未支付", null);
            default:
                return result(404, "unknown " + path, null);
        }
    }

    // 按支付方式下单: "1" 微信链接, "2" 支付宝页面, "66"/"99" 平台币/代币余额支付
    private static String createOrder(User user, Map<String, String> p) {
        String way = p.get("payWay");
        int amount = new BigDecimal(p.get("amount")).movePointRight(2).intValue();
        Order order = new Order(user, amount, p.get("cpOrderId"));
        if ("1".equals(way)) {
            order.orderStr = "weixin://wxpay/bizpayurl?pr=" + order.id;
        } else if ("2".equals(way)) {
            order.orderStr = "<html><body><script>location.href='alipays://platformapi/startapp?orderId=" + order.id + "';</script></body></html>";
        } else if ("66".equals(way) || "99".equals(way)) {
            int balance = "66".equals(way) ? user.ptb : user.db;
            if (balance < amount) {
                return result(1, "66".equals(way) ? "平台币余额不足" : "代币余额不足", null);
            }
            if ("66".equals(way)) {
                user.ptb -= amount;
            } else {
                user.db -= amount;
            }
            order.paid = true;
        } else {
            return result(1, "请选择支付方式", null);
        }
        orders.put(order.id, order);
        return result(0, "下单成功", map("orderId", order.id, "orderStr", order.orderStr));
    }

    // 聚合支付: 按客户端已安装的支付应用与上次支付方式选择 flagMsg
    private static String union(String path, Map<String, String> p, String host) {
        if (path.equals("union/page")) {
            Order order = orders.get(p.get("orderId"));
            return page("订单 " + p.get("orderId") + (order == null ? "" : " ¥" + yuan(order.amount)), "weixin://wxpay/bizpayurl?pr=" + p.get("orderId"));
        }
        if (path.equals("union/function")) {
            Order order = null;
            for (Order o : orders.values()) {
                if (o.cpOrderId != null && o.cpOrderId.equals(p.get("orderId"))) {
                    order = o;
                }
            }
            if ("2".equals(p.get("cmd"))) {
                roleReports.add(p);
                return gson.toJson(map("cmd", 2, "success", true, "respMsg", "上报成功"));
            }
            boolean paid = order != null && order.paid;
            return gson.toJson(map("cmd", 1, "success", paid, "respMsg", order == null ? "订单不存在" : paid ? "支付成功" : "订单未支付", "data", order == null ? "" : order.id));
        }
        User user = null;
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(p.get("token"))) {
                user = u;
            }
        }
        if (user == null) {
            return gson.toJson(map("success", false, "respMsg", "请先登录"));
        }
        Order order = new Order(user, Integer.parseInt(p.get("totalFee")), p.get("payParam"));
        orders.put(order.id, order);
        boolean ali = "1".equals(p.get("firstSupported"));
        boolean wx = "1".equals(p.get("secondSupported"));
        String last = p.get("lastPayType");
        String flag = "1".equals(last) && ali ? "cgxp_ali" : "2".equals(last) && wx ? "cgxp_wx"
                : ali && wx ? "cgxp_select" : ali ? "cgxp_ali" : wx ? "cgxp_wx" : "cgxp_official";
        String payData = gson.toJson(map("orderInfo", "out_trade_no=" + order.id + "&total_fee=" + order.amount,
                "wxurl", "weixin://wxpay/bizpayurl?pr=" + order.id, "payurl", host + "union/page?orderId=" + order.id));
        return gson.toJson(map("success", true, "respMsg", "ok", "payData", payData, "orderId", order.id, "ext", p.get("ext"), "flagMsg", flag));
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static String page(String title, String payUrl) {
        return "<html><body><h3>" + title + "</h3><a href=\"" + payUrl + "\">去支付</a></body></html>";
    }

    private static Map<String, Object> status(String status) {
        return map("status", status);
    }

    private static String result(int code, String msg, Object result) {
        return gson.toJson(map("code", code, "msg", msg, "result", result));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    private static final class Sub {
        final Integer id;
        String account;

        Sub(int id, String account) {
            this.id = id;
            this.account = account;
        }
    }

    private static final class User {
        final String userID = String.valueOf(10000 + nextId++);
        final String account;
        final String phoneNum;
        String password;
        String token;
        int subAccountId;
        int ptb;
        int db;
        final List<Sub> subs = new ArrayList<>();
        final List<Map<String, Object>> drawAccounts = new ArrayList<>();
        final Set<Integer> gifts = new HashSet<>();
        final Set<Integer> promotions = new HashSet<>();

        User(String account, String password, String phoneNum) {
            this.account = account;
            this.password = password;
            this.phoneNum = phoneNum;
            subs.add(new Sub(nextId++, "小号1"));
            users.put(account, this);
        }

        Map<String, Object> bean() {
            return map("userID", userID, "account", account, "token", token, "phoneNum", phoneNum, "subAccountId", subAccountId, "ptb", yuan(ptb));
        }
    }

    private static final class Order {
        final String id = "P" + System.currentTimeMillis() + nextId++;
        final User user;
        final int amount;
        final String cpOrderId;
        final String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        String orderStr = "";
        boolean paid;

        Order(User user, int amount, String cpOrderId) {
            this.user = user;
            this.amount = amount;
            this.cpOrderId = cpOrderId;
        }
    }
}
