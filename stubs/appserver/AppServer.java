// Replacement for the app's own server (Api.APP_DOMAIN), which cannot be had.
// A small HTTP server on 127.0.0.1 that answers the POST paths the app calls under /appstore/,
// keeping accounts, tokens, SMS codes, orders and feedback in memory. SMS codes are printed on the
// console in place of an SMS gateway, and feedback beside them. Billing is not rebuilt: nothing
// here ever sets an order paid.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class AppServer {

    // Refusal codes, as the app's Api names them.
    static final String OK = "0";
    static final String REFUSED = "1";
    static final String ACCOUNT_ID_INVALID = "1001";
    static final String TOKEN_INVALID = "1002";

    // Catalogue data: the VIP products and the pay channels.
    static final List<Product> PRODUCTS = Arrays.asList(
            new Product("1", "VIP 1 month", 12.0, "All features for 30 days"),
            new Product("2", "VIP 3 months", 30.0, "All features for 90 days"),
            new Product("3", "VIP 1 year", 98.0, "All features for 365 days"));
    static final List<PayChannel> PAY_CHANNELS = Arrays.asList(
            new PayChannel("WECHAT_PAY", "WeChat Pay"),
            new PayChannel("ALI_PAY", "Alipay"));
    static final String PAY_APP_ID = "wx-local-app";
    static final String PAY_PARTNER_ID = "local-partner";
    static final String PAY_PACKAGE = "Sign=WXPay";

    private final boolean adSwitch;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong orderSeq = new AtomicLong();

    // In-memory state; every access to the accounts goes through synchronized dispatch().
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<>());

    private HttpServer server;
    private ExecutorService executor;

    public AppServer(boolean adSwitch) {
        this.adSwitch = adSwitch;
    }

    /** Binds 127.0.0.1 on a free port. */
    public AppServer start() {
        return start(0);
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one). */
    public synchronized AppServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/appstore/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base URL the app's "app.domain" setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appstore/";
    }

    /** The last code "sent" to this phone, or null. */
    public String codeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** The orders by order number; only test code may set one paid. */
    public Map<String, Order> orders() {
        return orders;
    }

    /** The feedback received, oldest first. */
    public List<Feedback> feedbacks() {
        return feedbacks;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/appstore/".length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, null);
                return;
            }
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(readAll(in), StandardCharsets.UTF_8);
                JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            JsonObject answer;
            try {
                if (body == null) {
                    throw new Refusal(REFUSED, "Request body is not a JSON object");
                }
                Object result = dispatch(path, body);
                if (result == NOT_FOUND) {
                    send(exchange, 404, null);
                    return;
                }
                answer = answer(OK, "", result);
            } catch (Refusal r) {
                answer = answer(r.code, r.getMessage(), null);
            }
            send(exchange, 200, gson.toJson(answer));
        } finally {
            exchange.close();
        }
    }

    private static final Object NOT_FOUND = new Object();

    // One lock for all state changes keeps the account maps consistent.
    private synchronized Object dispatch(String path, JsonObject body) throws Refusal {
        switch (path) {
            case "app/config":
                return map("open", adSwitch);
            case "account/visitorLogin":
                return loginResult(newAccount(null));
            case "account/sendVerifyCode":
                return sendVerifyCode(str(body, "phone"));
            case "account/loginByMobile":
                return loginByMobile(body);
            case "account/getNewAccountId":
                return getNewAccountId(str(body, "phoneNum"), str(body, "token"));
            case "common/addFeedback":
                return addFeedback(auth(body, false), str(body, "feedType"), str(body, "content"));
            case "account/getAccountInfo": {
                Account account = auth(body, false);
                return map("type", account != null && account.vip ? "VIP" : "NORMAL");
            }
            case "account/logout":
                auth(body, true).token = null;
                return null;
            case "product/productList":
                auth(body, false);
                return PRODUCTS;
            case "product/payChannel":
                auth(body, false);
                return PAY_CHANNELS;
            case "order/create":
                return createOrder(auth(body, true), str(body, "productId"));
            case "order/submitOrder":
                return submitOrder(auth(body, true), str(body, "orderNo"), str(body, "payType"));
            case "order/queryPayOrder": {
                Account account = auth(body, true);
                Order order = findOrder(account, str(body, "orderNo"));
                if (order.paid) {
                    account.vip = true;
                }
                return map("orderNo", order.orderNo, "paid", order.paid);
            }
            // Any other path, app/base among them, gets a bare 404 with no body here instead of an
            // answer envelope.
            default:
                return NOT_FOUND;
        }
    }

    // Auth rule: empty id = visitor (null), unknown id -> 1001, token mismatch -> 1002.
    private Account auth(JsonObject body, boolean accountNeeded) throws Refusal {
        String accountId = str(body, "accountId");
        if (accountId.isEmpty()) {
            if (accountNeeded) {
                throw new Refusal(REFUSED, "Please log in first");
            }
            return null;
        }
        Account account = accountsById.get(accountId);
        if (account == null) {
            throw new Refusal(ACCOUNT_ID_INVALID, "Unknown account id");
        }
        if (account.token == null || !account.token.equals(str(body, "token"))) {
            throw new Refusal(TOKEN_INVALID, "Token is not valid");
        }
        return account;
    }

    private Object sendVerifyCode(String phone) throws Refusal {
        if (!isPhone(phone)) {
            throw new Refusal(REFUSED, "Invalid phone number");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // Stands in for the SMS gateway.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object addFeedback(Account account, String feedType, String content) throws Refusal {
        if (content.trim().isEmpty()) {
            throw new Refusal(REFUSED, "Feedback text is empty");
        }
        Feedback feedback = new Feedback(account == null ? "" : account.id, feedType, content);
        feedbacks.add(feedback);
        System.out.println("Feedback from " + feedback.accountId + " [" + feedType + "]: " + content);
        return null;
    }

    private Object loginByMobile(JsonObject body) throws Refusal {
        auth(body, true);
        String phone = str(body, "phone");
        if (!isPhone(phone)) {
            throw new Refusal(REFUSED, "Invalid phone number");
        }
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(body, "code"))) {
            throw new Refusal(REFUSED, "Wrong verification code");
        }
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            account = newAccount(phone);
            accountsByPhone.put(phone, account);
        }
        account.token = newToken();
        return loginResult(account);
    }

    private Object getNewAccountId(String phoneNum, String token) throws Refusal {
        Account account = accountsByPhone.get(phoneNum);
        if (account == null || account.token == null || !account.token.equals(token)) {
            throw new Refusal(TOKEN_INVALID, "Token is not valid");
        }
        accountsById.remove(account.id);
        account.id = newId();
        accountsById.put(account.id, account);
        return account.id;
    }

    private Object createOrder(Account account, String productId) throws Refusal {
        Product product = null;
        for (Product p : PRODUCTS) {
            if (p.id.equals(productId)) {
                product = p;
            }
        }
        if (product == null) {
            throw new Refusal(REFUSED, "Unknown product");
        }
        String orderNo = System.currentTimeMillis() + String.format("%06d", orderSeq.incrementAndGet());
        orders.put(orderNo, new Order(orderNo, product.id, product.price, account));
        return orderNo;
    }

    private Object submitOrder(Account account, String orderNo, String payType) throws Refusal {
        Order order = findOrder(account, orderNo);
        boolean knownChannel = false;
        for (PayChannel c : PAY_CHANNELS) {
            knownChannel |= c.type.equals(payType);
        }
        if (!knownChannel) {
            throw new Refusal(REFUSED, "Unknown pay type");
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appId", PAY_APP_ID);
        pay.put("partnerId", PAY_PARTNER_ID);
        pay.put("prepayId", "prepay" + order.orderNo);
        pay.put("packageValue", PAY_PACKAGE);
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Sign: hex SHA-256 over the other fields, in key order.
        StringBuilder signed = new StringBuilder();
        for (String key : new String[] {"appId", "nonceStr", "packageValue", "partnerId", "prepayId", "timeStamp"}) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(pay.get(key));
        }
        pay.put("sign", sha256Hex(signed.toString()));
        return pay;
    }

    private Order findOrder(Account account, String orderNo) throws Refusal {
        Order order = orders.get(orderNo);
        if (order == null || order.owner != account) {
            throw new Refusal(REFUSED, "Unknown order");
        }
        return order;
    }

    private Account newAccount(String phone) {
        Account account = new Account(newId(), newToken(), phone);
        accountsById.put(account.id, account);
        return account;
    }

    private static Map<String, Object> loginResult(Account account) {
        return map("accountId", account.id, "token", account.token);
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // The app's phone rule: 11 characters, starts with "1", all digits.
    static boolean isPhone(String phone) {
        return phone.length() == 11 && phone.startsWith("1") && phone.chars().allMatch(Character::isDigit);
    }

    private JsonObject answer(String code, String errorMsg, Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", code);
        answer.addProperty("errorMsg", errorMsg);
        answer.add("result", gson.toJsonTree(result));
        return answer;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: AppServer [--ads-on] [--port N] */
    public static void main(String[] args) {
        boolean adsOn = false;
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--ads-on".equals(args[i])) {
                adsOn = true;
            } else if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            }
        }
        AppServer server = new AppServer(adsOn).start(port);
        // The server's threads keep the JVM running.
        System.out.println("App server replacement listening on " + server.baseUrl());
    }

    /** An order; only test code may set paid. */
    public static class Order {
        public final String orderNo;
        public final String productId;
        public final double price;
        public volatile boolean paid;
        final Account owner;

        Order(String orderNo, String productId, double price, Account owner) {
            this.orderNo = orderNo;
            this.productId = productId;
            this.price = price;
            this.owner = owner;
        }
    }

    /** One feedback as received. */
    public static class Feedback {
        public final String accountId;
        public final String feedType;
        public final String content;

        Feedback(String accountId, String feedType, String content) {
            this.accountId = accountId;
            this.feedType = feedType;
            this.content = content;
        }
    }

    static class Account {
        String id;
        String token;
        final String phone;
        boolean vip;

        Account(String id, String token, String phone) {
            this.id = id;
            this.token = token;
            this.phone = phone;
        }
    }

    static class Product {
        final String id;
        final String name;
        final double price;
        final String desc;

        Product(String id, String name, double price, String desc) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.desc = desc;
        }
    }

    static class PayChannel {
        final String type;
        final String desc;

        PayChannel(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }

    static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
