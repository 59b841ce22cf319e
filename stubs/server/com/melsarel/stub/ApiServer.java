// Stand-in for the app's API server and H5 host: answers computed from data.json beside this file.
package com.melsarel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's API server and H5 host (JDK HttpServer on this machine). Every answer is
 * computed from data.json beside this file: POST /api/<endpoint> (form or query params, header
 * "token") answers {"code":0,"msg":"ok","data":...}, a failure a non-zero code and a readable msg
 * (400 missing or bad parameter, 401 no valid token, 404, 1001 refused); /api/taobaoAuth, the
 * redirect of Taobao's OAuth, binds a relationId and redirects to success.html. GET
 * /html/<page>.html serves the H5 pages, /img/<name>.png a solid picture, /download/app.apk the
 * update.
 */
public class ApiServer {
    /** Product sort codes of getGoodCidSearch: 1/2 price up/down, 4/7 sales down/up; "-" is descending. */
    private static final String[] CID_SORTS = {null, "itemEndPrice", "-itemEndPrice", null, "-itemSale", null, null, "itemSale"};
    /** Product sort codes of superSearch and getGoodByTag: 2/3 sales down/up, 4/5 price up/down. */
    private static final String[] SEARCH_SORTS = {null, null, "-itemSale", "itemSale", "itemEndPrice", "-itemEndPrice"};
    /** Member sort codes of getChild: 1/2 income up/down, 3/4 invite time up/down. */
    private static final String[] CHILD_SORTS = {null, "totalWithdrawalAmount", "-totalWithdrawalAmount", "userCreateTime", "-userCreateTime"};

    private static ApiServer running;

    private final String host;
    /** The data of data.json as it changes (bindings, balances, cash-outs); tests may edit it. */
    public JSONObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> mobileCodes = new HashMap<>();
    private int tokenCount;

    /**
     * Starts the server on the port of apiHost (e.g. "http://127.0.0.1:18765/api/"), or returns
     * the one already running.
     */
    public static synchronized ApiServer start(String apiHost) throws IOException {
        if (running == null) {
            running = new ApiServer(URI.create(apiHost).getPort());
        }
        return running;
    }

    private ApiServer(int port) throws IOException {
        host = "http://127.0.0.1:" + port;
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Reloads data.json and forgets tokens and sent codes. Products get their computed prices
     * (itemEndPrice = itemPrice - couponMoney, itemFinishPrice = itemEndPrice - subsidyMoney),
     * picture, item link and coupon link; orders their product's title and picture.
     */
    public synchronized void reset() throws IOException {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/com/melsarel/stub/data.json");
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{host}", host));
        tokens.clear();
        mobileCodes.clear();
        for (JSONObject item : list("products")) {
            String id = item.getString("itemId");
            double endPrice = round(item.getDoubleValue("itemPrice") - item.getDoubleValue("couponMoney"));
            item.put("itemEndPrice", endPrice);
            item.put("itemFinishPrice", round(endPrice - item.getDoubleValue("subsidyMoney")));
            item.put("itemPic", host + "/img/" + id + ".png");
            item.put("itemUrl", item.getIntValue("plat") == 1 ? "https://item.taobao.com/item.htm?id=" + id : "https://item.jd.com/" + id + ".html");
            if (item.getDoubleValue("couponMoney") > 0) {
                item.put("couponUrl", item.getIntValue("plat") == 1 ? "https://uland.taobao.com/quan/detail?itemId=" + id : "https://coupon.m.jd.com/coupons/show.action?itemId=" + id);
            }
        }
        for (JSONObject order : list("orders")) {
            JSONObject item = product(order.getString("itemId"), order.getIntValue("plat"));
            order.put("itemTitle", item.getString("itemTitle"));
            order.put("itemPic", item.getString("itemPic"));
        }
        data.getJSONObject("version").put("downloadUrl", host + "/download/app.apk");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            readParams(body.toString("UTF-8"), params);
        }
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] answer;
        if (path.startsWith("/api/")) {
            type = "application/json; charset=utf-8";
            answer = api(path.substring(5), params, exchange.getRequestHeaders().getFirst("token"));
            if (path.equals("/api/taobaoAuth") && JSON.parseObject(new String(answer, StandardCharsets.UTF_8)).getIntValue("code") == 0) {
                status = 302;
                exchange.getResponseHeaders().set("Location", host + "/html/success.html");
            }
        } else if (path.startsWith("/html/") && path.endsWith(".html")
                && data.getJSONObject("pages").containsKey(path.substring(6, path.length() - 5))) {
            answer = html(path.substring(6, path.length() - 5));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            type = "image/png";
            answer = picture(path);
        } else if (path.equals("/download/app.apk")) {
            type = "application/vnd.android.package-archive";
            answer = apk();
        } else {
            status = 404;
            answer = "<html><head><title>404</title></head><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static void readParams(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
    }

    private byte[] api(String endpoint, Map<String, String> params, String token) {
        JSONObject answer = new JSONObject(true);
        try {
            Object result = call(endpoint, params, token);
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", result);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", "服务器错误：" + e);
        }
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private Object call(String endpoint, Map<String, String> p, String token) {
        switch (endpoint) {
            case "login":
                return login(p.get("code"), token);
            case "getUserById":
                user(token);
                return userAnswer(userById(need(p, "userId")), token);
            case "checkVersion": {
                JSONObject version = data.getJSONObject("version");
                return compareVersion(version.getString("versionName"), need(p, "version")) > 0 ? version : null;
            }
            case "getChannelAll":
                return channels(data.getJSONObject("home"));
            case "getSubject": {
                JSONObject subject = data.getJSONObject("subjects").getJSONObject(need(p, "key"));
                if (subject == null) {
                    throw new ApiError(404, "专题不存在");
                }
                return channels(subject);
            }
            case "getGoodByTag": {
                List<JSONObject> items = products(number(p, "plat", 0), p.get("key"), 0, null, null);
                sort(items, SEARCH_SORTS, number(p, "sort", 0));
                return cursorPage(items, number(p, "page", -1), number(p, "pageSize", -1));
            }
            case "superSearch": {
                List<JSONObject> items = products(number(p, "plat", 0), need(p, "key"), 0, p.get("filter_id"), p.get("price_range"));
                sort(items, SEARCH_SORTS, number(p, "sort", 0));
                return cursorPage(items, number(p, "min_id", 1), 20);
            }
            case "getGoodCidSearch": {
                List<JSONObject> items = products(number(p, "plat", 0), p.get("key"), number(p, "parentCid", -1), p.get("filter_id"), p.get("price_range"));
                sort(items, CID_SORTS, number(p, "sort", 0));
                return cursorPage(items, number(p, "min_id", 1), number(p, "pageSize", -1));
            }
            case "getGoodDetail":
                return detail(found(product(need(p, "itemId"), number(p, "plat", -1))));
            case "getGoodsSimilar": {
                JSONObject item = found(product(need(p, "itemId"), number(p, "plat", -1)));
                List<JSONObject> items = products(item.getIntValue("plat"), null, item.getIntValue("cid"), null, null);
                items.remove(item);
                return items.subList(0, Math.min(6, items.size()));
            }
            case "getClassify":
                return data.get("classify");
            case "hotKey": {
                List<JSONObject> keys = new ArrayList<>();
                JSONArray words = data.getJSONObject("hotKey").getJSONArray(String.valueOf(number(p, "plat", -1)));
                for (Object word : words == null ? new JSONArray() : words) {
                    keys.add(new JSONObject().fluentPut("keyword", word));
                }
                return keys;
            }
            case "getMessagePushList": {
                String userId = user(token).getString("id");
                int type = number(p, "type", -1);
                List<JSONObject> messages = new ArrayList<>();
                for (JSONObject message : list("messages")) {
                    if ((type == 0 || message.getIntValue("type") == type)
                            && (message.get("userId") == null || userId.equals(message.getString("userId")))) {
                        messages.add(message);
                    }
                }
                return page(messages, number(p, "page", -1), number(p, "pageSize", -1));
            }
            case "getUserOrder": {
                String userId = user(token).getString("id");
                int status = number(p, "orderStatus", -1);
                int grade = number(p, "orderGrade", -1);
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject order : list("orders")) {
                    int orderGrade = order.getIntValue("grade");
                    if (userId.equals(order.getString("userId")) && (status == 0 || order.getIntValue("orderStatus") == status)
                            && (grade == 99 ? orderGrade != 1 : orderGrade == grade)) {
                        orders.add(order);
                    }
                }
                return page(orders, number(p, "page", -1), number(p, "pageSize", -1));
            }
            case "getUserCashOutInfo": {
                String userId = user(token).getString("id");
                List<JSONObject> records = new ArrayList<>();
                for (JSONObject record : list("cashOuts")) {
                    if (userId.equals(record.getString("userId"))
                            && (p.get("applicantStatus") == null || p.get("applicantStatus").equals(record.getString("applicantStatus")))) {
                        records.add(record);
                    }
                }
                records.sort(Comparator.comparingLong((JSONObject record) -> record.getLongValue("applicantTime")).reversed());
                return page(records, number(p, "page", -1), number(p, "pageSize", -1));
            }
            case "getUserCash":
                return new JSONObject().fluentPut("balance", user(token).getDoubleValue("balance"));
            case "getChild": {
                String userId = user(token).getString("id");
                List<JSONObject> children = new ArrayList<>();
                for (JSONObject child : list("children")) {
                    if (userId.equals(child.getString("parentId"))) {
                        children.add(child);
                    }
                }
                sort(children, CHILD_SORTS, number(p, "sort", 0));
                return page(children, number(p, "page", -1), number(p, "pageSize", -1));
            }
            case "getInvite": {
                JSONObject invite = (JSONObject) data.getJSONObject("invite").clone();
                invite.put("url", invite.getString("url") + "?inviteCode=" + user(token).getString("meInviteCode"));
                return invite;
            }
            case "itemConvert":
                return itemConvert(user(token), p);
            case "saveUserBack": {
                String userId = user(token).getString("id");
                String content = need(p, "content").trim();
                if (content.isEmpty()) {
                    throw new ApiError(400, "反馈内容不能为空");
                }
                data.computeIfAbsent("feedbacks", key -> new JSONArray());
                data.getJSONArray("feedbacks").add(new JSONObject().fluentPut("userId", userId).fluentPut("content", content));
                return null;
            }
            case "getMobileCode": {
                user(token);
                String mobile = need(p, "mobile");
                if (!mobile.matches("^1[0-9]{10}$")) {
                    throw new ApiError(1001, "手机号码格式不正确");
                }
                // The stub sends no SMS: the code is the mobile's last four digits.
                mobileCodes.put(mobile, mobile.substring(7));
                return null;
            }
            case "bindMobile": {
                JSONObject user = user(token);
                String mobile = need(p, "mobile");
                if (!need(p, "code").equals(mobileCodes.get(mobile))) {
                    throw new ApiError(1001, "验证码错误");
                }
                mobileCodes.remove(mobile);
                user.put("phoneNumber", mobile);
                return null;
            }
            case "bindAlipay": {
                JSONObject user = user(token);
                user.put("userRealName", need(p, "userRealName"));
                user.put("alipayAccount", need(p, "alipayAccount"));
                return null;
            }
            case "taobaoAuth": {
                // Taobao's OAuth answer (state: the user id) binds the user's relationId, then success.html.
                need(p, "code");
                // The code is only checked for presence; under OAuth 2.0 a server exchanges it at
                // the provider's token endpoint, which this stub never calls.
                JSONObject user = userById(need(p, "state"));
                if (user.getString("relationId") == null) {
                    user.put("relationId", "2088000" + user.getString("id"));
                }
                return null;
            }
            case "applyCashOut":
                return applyCashOut(user(token), need(p, "amount"));
            default:
                throw new ApiError(404, "接口不存在：" + endpoint);
        }
    }

    /** With a code, the user of that login code and a new token; without one, the token's user. */
    private JSONObject login(String code, String token) {
        if (code == null || code.isEmpty()) {
            return userAnswer(user(token), token);
        }
        for (JSONObject user : list("users")) {
            if (code.equals(user.getString("loginCode"))) {
                String newToken = "token-" + user.getString("id") + "-" + (++tokenCount);
                tokens.put(newToken, user.getString("id"));
                return userAnswer(user, newToken);
            }
        }
        throw new ApiError(1001, "登录失败，授权码无效");
    }

    private JSONObject user(String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        return userById(userId);
    }

    private JSONObject userById(String userId) {
        for (JSONObject user : list("users")) {
            if (userId.equals(user.getString("id"))) {
                return user;
            }
        }
        throw new ApiError(404, "用户不存在");
    }

    private static JSONObject userAnswer(JSONObject user, String token) {
        JSONObject answer = (JSONObject) user.clone();
        answer.remove("loginCode");
        answer.put("token", token);
        return answer;
    }

    private JSONObject channels(JSONObject source) {
        JSONObject answer = (JSONObject) source.clone();
        answer.put("h5Host", host);
        answer.put("platAll", data.get("platAll"));
        answer.put("platTag", data.getJSONObject("platTag").toJSONString());
        return answer;
    }

    /**
     * Products of a platform (0: all) whose title or category holds every word of key (or whose
     * id or title key holds, as pasted text does), in category cid (0: all), with every tag of
     * filterIds and an itemEndPrice inside priceRange ("min,max", either side may be empty).
     */
    private List<JSONObject> products(int plat, String key, int cid, String filterIds, String priceRange) {
        String[] words = key == null || key.trim().isEmpty() ? new String[0] : key.trim().split("\\s+");
        List<String> tags = filterIds == null || filterIds.isEmpty() ? new ArrayList<String>() : Arrays.asList(filterIds.split(","));
        String[] range = priceRange == null ? new String[0] : priceRange.split(",", -1);
        double min = range.length > 0 && !range[0].trim().isEmpty() ? decimal("price_range", range[0]) : 0;
        double max = range.length > 1 && !range[1].trim().isEmpty() ? decimal("price_range", range[1]) : Double.MAX_VALUE;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : list("products")) {
            String text = item.getString("itemTitle") + " " + item.getString("category");
            boolean matches = words.length == 0 || key.contains(item.getString("itemId")) || key.contains(item.getString("itemTitle"));
            if (!matches) {
                matches = true;
                for (String word : words) {
                    matches &= text.contains(word);
                }
            }
            double price = item.getDoubleValue("itemEndPrice");
            if (matches && (plat <= 0 || item.getIntValue("plat") == plat) && (cid <= 0 || item.getIntValue("cid") == cid)
                    && item.getJSONArray("tags").containsAll(tags) && price >= min && price <= max) {
                items.add(item);
            }
        }
        return items;
    }

    private JSONObject product(String itemId, int plat) {
        for (JSONObject item : list("products")) {
            if (item.getString("itemId").equals(itemId) && item.getIntValue("plat") == plat) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject found(JSONObject item) {
        if (item == null) {
            throw new ApiError(404, "商品不存在或已下架");
        }
        return item;
    }

    /** The product (its pictures, shop and coupon period come with it from data.json), its coupon type and shop scores. */
    private JSONObject detail(JSONObject item) {
        JSONObject detail = (JSONObject) item.clone();
        detail.put("couponType", item.containsKey("couponType") ? item.getIntValue("couponType") : 1);
        detail.put("shopScore", data.get("shopScore"));
        return detail;
    }

    /** type 1 (buy) of a Taobao item needs the user's relationId; type 2 is a share link. */
    private JSONObject itemConvert(JSONObject user, Map<String, String> p) {
        JSONObject item = found(product(need(p, "itemId"), number(p, "plat", -1)));
        String relationId = user.getString("relationId");
        if (number(p, "type", 1) == 1 && item.getIntValue("plat") == 1 && (relationId == null || relationId.isEmpty())) {
            throw new ApiError(1001, "请先绑定淘宝账号");
        }
        String itemUrl = p.containsKey("itemUrl") ? p.get("itemUrl") : item.getString("itemUrl");
        String url = item.getIntValue("plat") == 1
                ? "https://uland.taobao.com/coupon/edetail?itemId=" + item.getString("itemId") + (relationId == null ? "" : "&relationId=" + relationId)
                : "https://union-click.jd.com/jdc?materialId=" + encode(itemUrl) + "&positionId=" + user.getString("id");
        if (p.get("couponLink") != null) {
            url += "&couponUrl=" + encode(p.get("couponLink"));
        }
        return new JSONObject().fluentPut("url", url);
    }

    /** Lowers the balance by amount and adds an application; needs a bound Alipay account. */
    private JSONObject applyCashOut(JSONObject user, String amountText) {
        double amount = decimal("amount", amountText);
        if (amount <= 0) {
            throw new ApiError(400, "提现金额必须大于0");
        }
        if (user.getString("alipayAccount") == null || user.getString("userRealName") == null) {
            throw new ApiError(1001, "请先绑定支付宝账号");
        }
        if (amount > user.getDoubleValue("balance")) {
            throw new ApiError(1001, "余额不足");
        }
        user.put("balance", round(user.getDoubleValue("balance") - amount));
        data.getJSONArray("cashOuts").add(0, new JSONObject().fluentPut("userId", user.getString("id")).fluentPut("amount", amount)
                .fluentPut("applicantTime", System.currentTimeMillis()).fluentPut("remark", "审核中").fluentPut("applicantStatus", 0));
        return new JSONObject().fluentPut("balance", user.getDoubleValue("balance"));
    }

    private byte[] html(String name) {
        JSONArray page = data.getJSONObject("pages").getJSONArray(name);
        return ("<html><head><meta charset=\"utf-8\"><title>" + page.getString(0) + "</title></head><body><h3>" + page.getString(0)
                + "</h3><p>" + page.getString(1) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A 60x60 picture of one colour taken from its name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small APK (a zip with a manifest entry) of the newest version. */
    private byte[] apk() throws IOException {
        // Android cannot install this zip: a real APK holds a compiled binary manifest, code and a
        // signature.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionName=" + data.getJSONObject("version").getString("versionName")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Sorts by the field of code in table ("-" first: descending); 0 or an unknown code keeps the data order. */
    private static void sort(List<JSONObject> items, String[] table, int code) {
        if (code <= 0 || code >= table.length || table[code] == null) {
            return;
        }
        String field = table[code].replace("-", "");
        Comparator<JSONObject> order = Comparator.comparingDouble(item -> item.getDoubleValue(field));
        items.sort(table[code].startsWith("-") ? order.reversed() : order);
    }

    /** A page of a min_id list: min_id is the next page, 0 after the last one. */
    private static JSONObject cursorPage(List<JSONObject> items, int page, int size) {
        checkPage(page, size);
        return new JSONObject(true).fluentPut("records", slice(items, page, size)).fluentPut("min_id", page * size < items.size() ? page + 1 : 0);
    }

    /** A page of a numbered list: current page (1-based) and the number of pages. */
    private static JSONObject page(List<JSONObject> items, int page, int size) {
        checkPage(page, size);
        return new JSONObject(true).fluentPut("records", slice(items, page, size)).fluentPut("current", page)
                .fluentPut("pages", (items.size() + size - 1) / size);
    }

    private static void checkPage(int page, int size) {
        if (page < 1 || size < 1) {
            throw new ApiError(400, "分页参数错误");
        }
    }

    private static List<JSONObject> slice(List<JSONObject> items, int page, int size) {
        int from = Math.min((page - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    /** The records of a list of the data themselves, so changes to them are kept. */
    private List<JSONObject> list(String name) {
        List<JSONObject> records = new ArrayList<>();
        for (Object record : data.getJSONArray(name)) {
            records.add((JSONObject) record);
        }
        return records;
    }

    private static String need(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "缺少参数：" + name);
        }
        return value;
    }

    /** An integer parameter; missing, it is fallback (-1: required). */
    private static int number(Map<String, String> params, String name, int fallback) {
        String value = fallback == -1 ? need(params, name) : params.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数格式错误：" + name);
        }
    }

    private static double decimal(String name, String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数格式错误：" + name);
        }
    }

    private static int compareVersion(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = versionPart(a, i) - versionPart(b, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
