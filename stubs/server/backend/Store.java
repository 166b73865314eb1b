// Stand-in for the app's backend (not the real service): the in-memory state and the seed loader.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** All state the stand-in keeps while it runs. Transient fields are internal and never sent. */
final class Store {
    /** Reads seed.json including transient fields; the default Gson (output) skips them. */
    static final Gson SEED_GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RND = new Random();

    // ---- shapes; public field names are the JSON keys the app reads ----
    static final class DatePrice { String startDate; float martPrice; float childrenPrice; }
    static final class RouteImage { int imageId; String imageUrl, imageTitle, imageDesc; }
    static final class RouteDay { int dataId; int dayNum; String travelSights; }
    static final class Question {
        int questionId, custId, lineId; String custName, nickName, portraitUrl, questionContent, createTime, updateTime, answerContent;
    }
    static final class Line {
        int id, interestNum, clickNum, forwardNum; float martPrice;
        String name, imageUrl, discountDesc, deductDesc, enName, travelTo, remark, startAddr, lineDetailUrl, htmlUrl, travelTime;
        transient int tagsId, days; transient float childrenPrice;
        transient String superior, priceInclude, pricePreclude, tips, lineNote;
        transient List<RouteImage> images = new ArrayList<>();
        transient List<String> dayPlan = new ArrayList<>();
        transient List<DatePrice> prices = new ArrayList<>();
        transient List<Question> questions = new ArrayList<>();
        transient Set<Integer> praisedBy = new HashSet<>();
    }
    static final class Agency { String name, address, contactTel; }
    static final class Rob {
        int id, useType, showCount, laveCount, needName, needIdcard, needAddr, interestNum, sellerId;
        float useMoney; long startTime, endTime;
        String name, imageUrl, actContent, sellerName, shareUrl, subTitle;
        transient Agency seller; transient int validDays;
        transient Set<Integer> praisedBy = new HashSet<>();
    }
    static final class Sign {
        int signId, status, actId, useType; float useMoney;
        String signCode, signName, phone, identNumber, address, createTime;
        transient int custId;
    }
    static final class Reply { int dataId; String nickName, replyContent, createTime, portraitUrl, imageUrl; }
    static final class Topic {
        int dataId, likeCount, replyCount; String nickName, custName, topicContent, createTime, portraitUrl, imageUrl;
        transient List<Reply> replies = new ArrayList<>();
        transient Set<Integer> likedBy = new HashSet<>();
    }
    static final class Board {
        int dataId, topicCount, clickCount; String boardTitle, boardDesc;
        transient String imageUrl; transient List<Topic> topics = new ArrayList<>();
    }
    static final class Ticket { int couponType; float totalMoney, useMoney; }
    static final class Order {
        int id; String name, imageUrl, orderNo, payTradeno, startDate, returnDate, startAddr, custName, custMobile, custAddr;
        int adultNumber, childrenNumber; float totalPay, discountMoney, factPay;
        List<Ticket> listDiscount = new ArrayList<>();
        transient int custId, lineId, payStatus = 1;
    }
    static final class Income { String detailId; int incomeType, sourceType; float income; String sourceDesc, createTime; }
    static final class Pay { int payId, useType; float useMoney; String actName, typeDesc, createTime; }
    static final class Customer {
        int custId, custSex; String custMobile, custName, addr, contactMobile, custEmail, identNumber, nickName, portraitUrl, customToken;
        transient int accountType; transient String thirdAccount, inviteCode;
        transient float cashIncome;
        transient List<Income> incomes = new ArrayList<>();
        transient List<Pay> pays = new ArrayList<>();
        float discountIncome() { return sum(1); }
        float reduceIncome() { return sum(2); }
        private float sum(int type) {
            float s = 0;
            for (Income i : incomes) if (i.incomeType == type) s += i.income;
            return s;
        }
        float totalCost() { float s = 0; for (Pay p : pays) s += p.useMoney; return s; }
    }
    static final class Collect { int id, custId, lineId; }

    // ---- state (lists are newest first) ----
    final List<Line> lines = new ArrayList<>();
    final List<Rob> robs = new ArrayList<>();
    final List<Sign> signs = new ArrayList<>();
    final List<Board> boards = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Collect> collects = new ArrayList<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, Map<String, String>> pushBindings = new HashMap<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final List<Map<String, String>> shares = new ArrayList<>();
    final List<String> uploads = new ArrayList<>();
    final Set<String> sharedOnce = new HashSet<>();
    final JsonObject seed;
    String latestVersion;
    private int nextId = 5000;

    Store() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found next to StubServer.class");
            seed = SEED_GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        latestVersion = seed.get("latestVersion").getAsString();
        loadLines();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("acts")) {
            Rob r = SEED_GSON.fromJson(e, Rob.class);
            r.startTime = now - 86_400_000L;
            r.endTime = now + r.validDays * 86_400_000L;
            r.sellerName = r.seller.name;
            r.shareUrl = "/page/act-" + r.id + ".html";
            robs.add(0, r);
        }
        for (JsonElement e : seed.getAsJsonArray("boards")) {
            Board b = SEED_GSON.fromJson(e, Board.class);
            b.topicCount = b.topics.size();
            for (Topic t : b.topics) t.replyCount = t.replies.size();
            boards.add(b);
        }
        Customer c = SEED_GSON.fromJson(seed.get("customer"), Customer.class);
        customers.put(c.custId, c);
        for (JsonElement e : seed.getAsJsonObject("customer").getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Line line = line(o.get("lineId").getAsInt());
            DatePrice dp = line.prices.get(o.get("priceIndex").getAsInt());
            Order ord = newOrder(c, line, dp, o.get("adultNumber").getAsInt(), o.get("childrenNumber").getAsInt(), "", c.custName, c.custMobile, c.addr, true);
            ord.id = o.get("id").getAsInt();
            ord.orderNo = o.get("orderNo").getAsString();
            ord.payTradeno = "PT" + ord.orderNo.substring(2);
            ord.payStatus = o.get("payStatus").getAsInt();
        }
    }

    /** Lines are stamped from a few templates: line i uses template (i-1) % n, priced a little higher each round. */
    private void loadLines() {
        JsonArray templates = seed.getAsJsonArray("lineTemplates");
        int count = seed.get("lineCount").getAsInt();
        LocalDate firstDate = LocalDate.now().plusDays(7);
        for (int id = 1; id <= count; id++) {
            int round = (id - 1) / templates.size();
            Line l = SEED_GSON.fromJson(templates.get((id - 1) % templates.size()), Line.class);
            l.id = id;
            if (round > 0) l.name = l.name + " (" + (round + 1) + ")";
            l.martPrice += 100 * round;
            l.childrenPrice += 50 * round;
            l.imageUrl = "/img/line" + id + ".png";
            l.lineDetailUrl = "/page/line-" + id + ".html";
            l.htmlUrl = "/page/line-" + id + "-intro.html";
            l.travelTime = l.days + " days";
            l.interestNum += id;
            l.clickNum += 10 * id;
            for (int k = 0; k < 4; k++) {
                DatePrice p = new DatePrice();
                p.startDate = firstDate.plusDays(7L * k + id % 3).toString();
                p.martPrice = l.martPrice + (k % 2) * 50;
                p.childrenPrice = l.childrenPrice + (k % 2) * 20;
                l.prices.add(p);
            }
            for (int k = 0; k < l.images.size(); k++) {
                RouteImage img = l.images.get(k);
                img.imageId = id * 100 + k + 1;
                img.imageUrl = "/img/spot" + img.imageId + ".png";
            }
            for (int k = 0; k < l.questions.size(); k++) {
                Question q = l.questions.get(k);
                q.questionId = id * 100 + k + 1;
                q.lineId = id;
                q.updateTime = q.createTime;
            }
            lines.add(0, l);
        }
    }

    synchronized int nextId() { return nextId++; }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RND.nextInt(10));
        return sb.toString();
    }

    Line line(int id) {
        for (Line l : lines) if (l.id == id) return l;
        throw new Api.ApiError(1001, "line not found");
    }

    Rob rob(int id) {
        for (Rob r : robs) if (r.id == id) return r;
        throw new Api.ApiError(1001, "activity not found");
    }

    Board board(int id) {
        for (Board b : boards) if (b.dataId == id) return b;
        throw new Api.ApiError(1001, "board not found");
    }

    Topic topic(int id) {
        for (Board b : boards) for (Topic t : b.topics) if (t.dataId == id) return t;
        throw new Api.ApiError(1001, "topic not found");
    }

    Board boardOf(Topic t) {
        for (Board b : boards) if (b.topics.contains(t)) return b;
        return null;
    }

    Customer findByMobile(String mobile) {
        for (Customer c : customers.values()) if (mobile.equals(c.custMobile)) return c;
        return null;
    }

    Customer newCustomer() {
        Customer c = new Customer();
        c.custId = nextId();
        c.inviteCode = "MZ" + Integer.toString(c.custId * 7 + 1000, 36).toUpperCase();
        customers.put(c.custId, c);
        return c;
    }

    Collect collect(int custId, int lineId) {
        for (Collect c : collects) if (c.custId == custId && c.lineId == lineId) return c;
        return null;
    }

    /** Discount rule: the customer's voucher (type 1) covers up to 5% of the total, the reduction (type 2) up to 50 per adult. */
    List<Ticket> discounts(Customer c, float totalPay, int adults) {
        List<Ticket> list = new ArrayList<>();
        if (c == null) return list;
        float left = totalPay;
        float[][] rules = {{1, c.discountIncome(), Math.round(totalPay * 0.05f)}, {2, c.reduceIncome(), 50f * adults}};
        for (float[] r : rules) {
            float use = Math.min(Math.min(r[1], r[2]), left);
            if (use > 0) {
                Ticket t = new Ticket();
                t.couponType = (int) r[0];
                t.totalMoney = r[1];
                t.useMoney = use;
                left -= use;
                list.add(t);
            }
        }
        return list;
    }

    DatePrice price(Line l, String startDate) {
        for (DatePrice p : l.prices) if (p.startDate.equals(startDate)) return p;
        throw new Api.ApiError(1001, "no departure on " + startDate);
    }

    /** Prices an order from the date price; when keep, it is stored (payStatus 1). */
    Order newOrder(Customer c, Line l, DatePrice dp, int adults, int children, String startAddr, String name, String mobile, String addr, boolean keep) {
        if (adults < 0 || children < 0 || adults + children < 1) throw new Api.ApiError(1001, "at least one traveller is needed");
        Order o = new Order();
        o.id = keep ? nextId() : 0;
        o.custId = c == null ? 0 : c.custId;
        o.lineId = l.id;
        o.name = l.name;
        o.imageUrl = l.imageUrl;
        o.startDate = dp.startDate;
        o.returnDate = LocalDate.parse(dp.startDate).plusDays(Math.max(l.days - 1, 0)).toString();
        o.startAddr = startAddr == null || startAddr.isEmpty() ? l.startAddr : startAddr;
        o.adultNumber = adults;
        o.childrenNumber = children;
        o.totalPay = adults * dp.martPrice + children * dp.childrenPrice;
        o.listDiscount = discounts(c, o.totalPay, adults);
        for (Ticket t : o.listDiscount) o.discountMoney += t.useMoney;
        o.factPay = o.totalPay - o.discountMoney;
        o.custName = name;
        o.custMobile = mobile;
        o.custAddr = addr;
        o.orderNo = "LY" + LocalDate.now().toString().replace("-", "") + o.id;
        o.payTradeno = "PT" + o.orderNo.substring(2) + digits(4);
        if (keep) orders.add(0, o);
        return o;
    }
}
