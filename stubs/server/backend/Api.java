// Stand-in for the app's backend (not the real service): one method per .do call, all answered from Store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Store.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Handles backend calls: the constructor fills a table from call names to handlers, and call()
 * looks up the handler, wraps the parameters in P and runs it while holding the Store's lock, so
 * handlers and payNotify read and change the shared state one at a time. Most handlers reply
 * through ok() with statusCode 1000. A handler signals a rejected call by throwing ApiError, which
 * call() turns into a {statusCode, message} reply; 1001 means bad input and 5000 means no
 * logged-in customer.
 */
final class Api {
    /** A failed call: answered as {statusCode, message}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * The statusCode of the reply. The handlers here use 1001 for rejected input and 5000 for
         * an unknown customer.
         */
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** The merged query-string and form parameters of one call. */
    static final class P {
        final Map<String, String> m;
        P(Map<String, String> m) { this.m = m; }
        /**
         * A missing value and the literal text "null" both read as "", and anything else is
         * trimmed, so callers can test isEmpty() for absence; " 12 " gives "12".
         */
        String s(String k) { String v = m.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        int i(String k, int def) {
            // Parses as a double and then casts, so "3.7" gives 3 and "-2.9" gives -2. An empty or
            // unparseable value gives def. A value past the int range is clamped by the cast, so
            // "1e12" gives Integer.MAX_VALUE.
            try { return s(k).isEmpty() ? def : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }
        String need(String k, String what) {
            // Emptiness is tested after s(), so a blank value or "null" counts as missing and
            // fails with 1001. The trimmed value is returned.
            if (s(k).isEmpty()) throw new ApiError(1001, what + " is required");
            return s(k);
        }
    }

    /**
     * The shared state that every handler reads and changes. call() and payNotify lock on it.
     */
    private final Store st;
    /**
     * Filled only in the constructor and afterwards only read by call().
     */
    private final Map<String, Function<P, JsonObject>> calls = new HashMap<>();

    Api(Store st) {
        this.st = st;
        calls.put("getImageList", this::imageList);
        calls.put("getRegistVerifycode", this::verifyCode);
        calls.put("customRegist", this::register);
        calls.put("partnerLogin", this::partnerLogin);
        calls.put("bindMobile", this::bindMobile);
        calls.put("customUpdate", this::customUpdate);
        calls.put("updateBDUserData", this::pushBind);
        calls.put("feedback", this::feedback);
        calls.put("updateClient", this::updateClient);
        calls.put("lineList", this::lineList);
        calls.put("userIncome", this::userIncome);
        calls.put("incomeDetailList", this::incomeDetails);
        calls.put("getUserpayList", this::payList);
        calls.put("getInviteCode", this::inviteCode);
        // One handler serves both share calls: false builds from a line, true from an activity.
        // The collect handler below uses a flag the same way.
        calls.put("getShareParameter", p -> share(p, false));
        calls.put("getActivityShareParameter", p -> share(p, true));
        calls.put("notifyShareLine", this::notifyShare);
        calls.put("praiseLine", this::praiseLine);
        calls.put("praiseActivity", this::praiseActivity);
        calls.put("praiseTopic", this::praiseTopic);
        calls.put("queryCustomLine", this::queryLine);
        calls.put("queryCustomAct", this::queryAct);
        calls.put("lineCollect", p -> collect(p, true));
        calls.put("cancelLineCollect", p -> collect(p, false));
        calls.put("lineCollectList", this::collectList);
        calls.put("activitySign", this::activitySign);
        calls.put("getActivityImage", this::activityImage);
        calls.put("getActivitySignDetail", this::signDetail);
        calls.put("activitySignList", this::signList);
        calls.put("getClubHomeData", this::clubHome);
        calls.put("getTopicList", this::topicList);
        calls.put("publishTopic", this::publishTopic);
        calls.put("getTopicDetail", this::topicDetail);
        calls.put("replyTopic", this::replyTopic);
        calls.put("getLineDatePrice", this::datePrices);
        calls.put("signSettlePrice", this::settlePrice);
        calls.put("submitLineOrder", this::submitOrder);
        calls.put("deleteOrder", this::deleteOrder);
        calls.put("getWxpayPrepay", this::wxPrepay);
        calls.put("getZfbParameter", this::zfbParams);
        calls.put("getOrderDetail", this::orderDetail);
        calls.put("getOrderList", this::orderList);
        calls.put("lineSignList", this::lineSignList);
        calls.put("newLineDetail", this::routeDetail);
        // These two answer inline: the rule text comes from the seed data, and the note from the
        // line named by lineId.
        calls.put("getRuleDesc", p -> ok("ruleDesc", st.seed.get("ruleDesc").getAsString()));
        calls.put("getLineNote", p -> ok("lineNote", st.line(p.i("lineId", 0)).lineNote));
        calls.put("getLineQuestion", this::questions);
        calls.put("askLine", this::askLine);
    }

    /** Answers one call by name (the X of X.do); null when the name is unknown. */
    JsonObject call(String name, Map<String, String> params) {
        // An unknown name gives null rather than an error reply, so the caller can tell "no such
        // call" apart from a failed one.
        Function<P, JsonObject> f = calls.get(name);
        if (f == null) return null;
        try {
            // Holding st's lock for the whole handler keeps multi-step changes, such as a stock
            // check followed by a decrement, from interleaving with other requests or with
            // payNotify.
            synchronized (st) {
                return f.apply(new P(params));
            }
        } catch (ApiError e) {
            // Only ApiError becomes a reply. Any other exception thrown by a handler passes out of
            // call().
            return status(e.code, e.getMessage());
        }
    }

    // ---- helpers ----
    static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(Object... kv) {
        // kv holds key/value pairs in turn, and each value is serialized with Store.OUT. For
        // example, ok("a", 1) gives {statusCode:1000, message:"success", a:1}. Keys must be
        // Strings, and an odd count fails on the missing value.
        JsonObject o = status(1000, "success");
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Store.OUT.toJsonTree(kv[i + 1]));
        return o;
    }

    /**
     * The bean must serialize to a JSON object; Gson's getAsJsonObject throws
     * IllegalStateException for anything else.
     */
    static JsonObject tree(Object bean) { return Store.OUT.toJsonTree(bean).getAsJsonObject(); }

    /** The customer a call needs: unknown or 0 means "log in again" (5000). */
    private Customer cust(P p) {
        // A missing or unparseable custId becomes 0 and is looked up like any other id. If no
        // customer is found, the call fails with 5000.
        Customer c = st.customers.get(p.i("custId", 0));
        if (c == null) throw new ApiError(5000, "please log in again");
        return c;
    }

    /**
     * For calls that also serve guests: null stands for a viewer who is not logged in.
     */
    private Customer custOrNull(P p) { return st.customers.get(p.i("custId", 0)); }

    /**
     * A page of a newest-first list: after the item whose id is lastInfoId when given,
     * else by pageIndex (a page number from 1, or an item offset when offset is true).
     */
    static <T> List<T> page(List<T> all, ToIntFunction<T> id, P p, int defSize, boolean offset) {
        // A missing or non-positive pageSize falls back to defSize.
        int size = p.i("pageSize", defSize);
        if (size <= 0) size = defSize;
        // With lastInfoId, the page starts just after the matching item. For example, with ids
        // [9,7,4] and lastInfoId 7, start is 2 and the page is [4].
        int last = p.i("lastInfoId", 0), start;
        if (last > 0) {
            start = all.size();
            for (int k = 0; k < all.size(); k++) {
                if (id.applyAsInt(all.get(k)) == last) { start = k + 1; break; }
            }
            // If no item has that id (for example, it was deleted), the page starts at the first
            // id below it, which relies on ids falling through the list. With [9,7,4] and
            // lastInfoId 8, the page starts at 7. If no id is lower, start stays at the end and
            // the page is empty.
            if (start == all.size()) {
                for (int k = 0; k < all.size(); k++) if (id.applyAsInt(all.get(k)) < last) { start = k; break; }
            }
        } else {
            int pi = p.i("pageIndex", 0);
            // As a page number, pageIndex 0 or 1 starts at 0, and pageIndex 3 with size 10 starts
            // at item 20. In offset mode, pageIndex 15 starts at item 15.
            start = offset ? Math.max(pi, 0) : Math.max(pi - 1, 0) * size;
        }
        // The start is clamped so that a page past the end gives an empty list instead of a
        // subList exception.
        start = Math.min(start, all.size());
        // The ArrayList constructor copies the slice, so the result does not change when the
        // store's list is changed later.
        return new ArrayList<>(all.subList(start, Math.min(start + size, all.size())));
    }

    /**
     * Adds the viewer-specific fields to a line: the viewer's collect id or 0, the id of the first
     * of the viewer's orders for the line in store order or 0, and whether the viewer has praised
     * it. A guest is looked up as customer 0.
     */
    private JsonObject lineJson(Line l, Customer c) {
        JsonObject o = tree(l);
        int cid = c == null ? 0 : c.custId;
        Collect col = st.collect(cid, l.id);
        o.addProperty("collectId", col == null ? 0 : col.id);
        int signId = 0;
        for (Order ord : st.orders) if (ord.custId == cid && ord.lineId == l.id) { signId = ord.id; break; }
        o.addProperty("signId", signId);
        o.addProperty("hasInterested", l.praisedBy.contains(cid));
        return o;
    }

    /**
     * Adds the viewer's newest sign-up id (or 0) and whether the viewer has praised the activity;
     * a guest is looked up as customer 0.
     */
    private JsonObject robJson(Rob r, Customer c) {
        JsonObject o = tree(r);
        int cid = c == null ? 0 : c.custId;
        Sign s = latestSign(cid, r.id);
        o.addProperty("signId", s == null ? 0 : s.signId);
        o.addProperty("hasInterested", r.praisedBy.contains(cid));
        return o;
    }

    private JsonObject topicJson(Topic t, Customer c) {
        JsonObject o = tree(t);
        // A guest always gets hasLike false.
        o.addProperty("hasLike", c != null && t.likedBy.contains(c.custId));
        return o;
    }

    private Sign latestSign(int custId, int actId) {
        // activitySign puts each new sign at the front of st.signs, so the first match is the
        // customer's most recent sign-up.
        for (Sign s : st.signs) if (s.custId == custId && s.actId == actId) return s;
        return null;
    }

    /**
     * The name shown on posts. The order of preference is nickname, then custName, then the mobile
     * number masked, so "13812345678" gives "138****5678". A mobile that is null or shorter than 7
     * characters gives "traveller" plus the id, such as "traveller42".
     */
    private static String display(Customer c) {
        if (c.nickName != null && !c.nickName.isEmpty()) return c.nickName;
        if (c.custName != null && !c.custName.isEmpty()) return c.custName;
        String m = c.custMobile == null ? "" : c.custMobile;
        return m.length() >= 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : "traveller" + c.custId;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Two uppercase hex digits per byte, so the result is always 32 characters. Every Java
            // platform must provide MD5, so the catch only wraps an unexpected failure.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- client, login and account ----
    private JsonObject imageList(P p) {
        // An imageType that is missing from the seed gives an empty array rather than an error.
        JsonElement list = st.seed.getAsJsonObject("imageLists").get(p.s("imageType"));
        return ok("imageList", list == null ? new JsonArray() : list);
    }

    private JsonObject verifyCode(P p) {
        String mobile = p.need("custMobile", "mobile number");
        // Accepts 11 digits starting with 1.
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1001, "mobile number is not valid");
        // A new 6-digit code replaces any earlier code for this number. The code is kept only in
        // the store and is not sent back in the reply.
        st.verifyCodes.put(mobile, Store.digits(6));
        return ok();
    }

    private void checkCode(String mobile, String code) {
        String issued = st.verifyCodes.get(mobile);
        // A wrong code leaves the issued one in place so the user can retry. A right code is
        // removed, so each code works only once.
        if (issued == null || !issued.equals(code)) throw new ApiError(1001, "verify code wrong");
        st.verifyCodes.remove(mobile);
    }

    private JsonObject login(Customer c) {
        // Each login issues a fresh 32-character hex token, replacing the token stored from the
        // previous login.
        c.customToken = UUID.randomUUID().toString().replace("-", "");
        return ok("customInfo", c, "customToken", c.customToken);
    }

    private JsonObject register(P p) {
        String mobile = p.need("custMobile", "mobile number");
        // The code is used up before the invite is checked, so a call rejected for its invite code
        // needs a new verify code.
        checkCode(mobile, p.s("verifyCode"));
        String invite = p.s("inviteCode");
        // An empty invite is skipped. A given invite must match some customer's inviteCode,
        // ignoring case.
        if (!invite.isEmpty() && st.customers.values().stream().noneMatch(c -> invite.equalsIgnoreCase(c.inviteCode)))
            throw new ApiError(1001, "invite code not found");
        // A number that is already registered logs into its existing account, so this call also
        // works as a mobile login.
        Customer c = st.findByMobile(mobile);
        if (c == null) {
            c = st.newCustomer();
            c.custMobile = mobile;
        }
        return login(c);
    }

    private JsonObject partnerLogin(P p) {
        String account = p.need("thirdAccount", "account");
        int type = p.i("accountType", 0);
        // Only account types 1 to 3 are accepted.
        if (type < 1 || type > 3) throw new ApiError(1001, "unknown account type");
        Customer c = null;
        // The loop does not stop at the first match, so if several customers match, the last one
        // found is used.
        for (Customer k : st.customers.values()) if (k.accountType == type && account.equals(k.thirdAccount)) c = k;
        // Profile fields are taken from the parameters only when the account is created. Later
        // logins leave the stored profile as it is.
        if (c == null) {
            c = st.newCustomer();
            c.accountType = type;
            c.thirdAccount = account;
            c.custName = p.s("custName");
            c.nickName = p.s("nickName");
            c.portraitUrl = p.s("portraitUrl");
            c.custSex = p.i("useSex", 0);
        }
        return login(c);
    }

    private JsonObject bindMobile(P p) {
        Customer c = cust(p);
        String mobile = p.need("custMobile", "mobile number");
        // The ownership check comes before checkCode, so a number taken by another account does
        // not use up the verify code. Binding the customer's own number again is allowed.
        Customer other = st.findByMobile(mobile);
        if (other != null && other != c) throw new ApiError(1001, "mobile number already bound to another account");
        checkCode(mobile, p.s("verifyCode"));
        c.custMobile = mobile;
        return ok("customInfo", c);
    }

    private JsonObject customUpdate(P p) {
        Customer c = cust(p);
        for (String k : new String[]{"custName", "nickName", "addr", "contactMobile", "custEmail", "identNumber"}) {
            // Only keys present in the request are touched: an absent key keeps the field, while
            // an empty value or "null" clears it to "".
            if (!p.m.containsKey(k)) continue;
            String v = p.s(k);
            switch (k) {
                case "custName": c.custName = v; break;
                case "nickName": c.nickName = v; break;
                case "addr": c.addr = v; break;
                case "contactMobile": c.contactMobile = v; break;
                case "custEmail": c.custEmail = v; break;
                default: c.identNumber = v;
            }
        }
        // An unparseable custSex keeps the current value because it is passed as the default.
        if (p.m.containsKey("custSex")) c.custSex = p.i("custSex", c.custSex);
        // An uploaded portrait gets a new path built from the customer id and a fresh store id;
        // the file data itself is not kept here. Without a file, a non-empty portraitUrl parameter
        // is used instead.
        if (!p.s("fileData").isEmpty()) c.portraitUrl = "/img/portrait-" + c.custId + "-" + st.nextId() + ".png";
        else if (!p.s("portraitUrl").isEmpty()) c.portraitUrl = p.s("portraitUrl");
        return ok("customInfo", c, "customToken", c.customToken);
    }

    private JsonObject pushBind(P p) {
        Map<String, String> b = new LinkedHashMap<>();
        // All five values are kept as trimmed strings, in this order.
        for (String k : new String[]{"custId", "baiduUserid", "baiduChanid", "deviceType", "deployFlag"}) b.put(k, p.s(k));
        if (b.get("baiduUserid").isEmpty()) throw new ApiError(1001, "baiduUserid is required");
        // The binding is keyed by the parsed custId, so "07" and "7" share an entry and a missing
        // id is stored under "0". A new binding replaces the earlier one for that key.
        st.pushBindings.put(String.valueOf(p.i("custId", 0)), b);
        return ok();
    }

    private JsonObject feedback(P p) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"custId", "lineFeed", "shareFeed", "feedback", "userContact"}) f.put(k, p.s(k));
        // At least one of the three text fields must be filled in; userContact alone is rejected.
        if (f.get("feedback").isEmpty() && f.get("lineFeed").isEmpty() && f.get("shareFeed").isEmpty())
            throw new ApiError(1001, "feedback is empty");
        f.put("createTime", Store.now());
        st.feedbacks.add(f);
        return ok();
    }

    private JsonObject updateClient(P p) {
        // isUpdate is 1 only when the client's version compares lower. For example, "1.9" against
        // "1.10" compares 9 with 10 and gives 1. The placeholder {v} in the description is filled
        // with the latest version.
        return ok("isUpdate", compareVersions(p.s("version"), st.latestVersion) < 0 ? 1 : 0, "latestVersion", st.latestVersion,
                "versionDesc", st.seed.get("versionDesc").getAsString().replace("{v}", st.latestVersion),
                "versionUrl", "/files/tour-" + st.latestVersion + ".apk");
    }

    /** Compares dotted version numbers ("20", "1.2.3") part by part; non-digits count as 0. */
    static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "2" equals "2.0". split drops trailing empty parts, and an
        // empty string gives one part that counts as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length ? num(x[k]) : 0, v = k < y.length ? num(y[k]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    private static long num(String s) {
        String d = s.replaceAll("\\D", "");
        // "12a3" gives 123. Keeping at most 18 digits keeps the value below Long.MAX_VALUE (19
        // digits), so parseLong cannot overflow.
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    // ---- lines, activities, income ----
    private JsonObject lineList(P p) {
        Customer c = custOrNull(p);
        // A tagsId of 0 or less, including a missing one, lists lines of all tags.
        int tag = p.i("tagsId", 0);
        List<Line> all = new ArrayList<>();
        for (Line l : st.lines) if (tag <= 0 || l.tagsId == tag) all.add(l);
        JsonArray lines = new JsonArray(), acts = new JsonArray();
        for (Line l : page(all, x -> x.id, p, 20, false)) lines.add(lineJson(l, c));
        // pageIndex defaults to 1 here, so the activities are added only to a first page: no
        // lastInfoId and a pageIndex that is missing, 0 or 1.
        boolean first = p.i("lastInfoId", 0) <= 0 && p.i("pageIndex", 1) <= 1;
        if (first) for (Rob r : st.robs) acts.add(robJson(r, c));
        // lineCount is the number of lines that passed the tag filter, not the size of this page.
        return ok("listLine", lines, "listAct", acts, "lineCount", all.size(), "actCount", st.robs.size(),
                "coverUrl", st.seed.get("coverUrl").getAsString(), "duobaoUrl", st.seed.get("duobaoUrl").getAsString());
    }

    private JsonObject userIncome(P p) {
        Customer c = cust(p);
        JsonObject d = new JsonObject();
        // For example, discount 10 plus reduce 5 plus cash 20.5 gives an incomeSum of 35.5, in
        // float arithmetic.
        float di = c.discountIncome(), ri = c.reduceIncome();
        d.addProperty("incomeSum", di + ri + c.cashIncome);
        d.addProperty("discountIncome", di);
        d.addProperty("reduceIncome", ri);
        d.addProperty("cashIncome", c.cashIncome);
        d.addProperty("totalCost", c.totalCost());
        return ok("incomeData", d);
    }

    private JsonObject incomeDetails(P p) {
        Customer c = cust(p);
        int type = p.i("incomeType", 0);
        List<Income> all = new ArrayList<>();
        for (Income i : c.incomes) if (type <= 0 || i.incomeType == type) all.add(i);
        // detailId is a String and is parsed as an int only to serve as the paging id.
        return ok("listData", page(all, i -> Integer.parseInt(i.detailId), p, 15, false));
    }

    private JsonObject payList(P p) {
        // Offset mode: pageIndex here is the index of the first item, not a page number.
        return ok("listData", page(cust(p).pays, x -> x.payId, p, 15, true));
    }

    private JsonObject inviteCode(P p) {
        Customer c = cust(p);
        JsonObject inv = st.seed.getAsJsonObject("invite");
        // The {code} placeholder in the forwarded text is replaced with the customer's own invite
        // code.
        return ok("inviteCode", c.inviteCode, "inviteTitle", inv.get("inviteTitle").getAsString(),
                "forwardContent", inv.get("forwardContent").getAsString().replace("{code}", c.inviteCode),
                "inviteUrl", "/page/invite.html?inviteCode=" + c.inviteCode);
    }

    private JsonObject share(P p, boolean act) {
        Customer c = custOrNull(p);
        // A guest is put into the share URL as custId 0.
        int cid = c == null ? 0 : c.custId;
        JsonObject sh = st.seed.getAsJsonObject("share");
        String title, content, url, icon;
        int id;
        if (act) {
            Rob r = st.rob(p.i("actId", 0));
            id = r.id; title = r.name; content = r.actContent; icon = r.imageUrl;
            url = r.shareUrl + "?actId=" + r.id + "&custId=" + cid;
        } else {
            Line l = st.line(p.i("lineId", 0));
            id = l.id; title = l.name; content = l.remark; icon = l.imageUrl;
            url = "/page/share-line-" + l.id + ".html?lineId=" + l.id + "&custId=" + cid;
        }
        // The key has the form kind, id, colon, customer id, such as "l12:7", and Set.add returns
        // true only the first time a key is added. A guest never gets firstFlag 1, but a guest
        // share still adds its key, such as "l12:0".
        boolean first = st.sharedOnce.add((act ? "a" : "l") + id + ":" + cid);
        // Each call draws a new forwardId from the store's id sequence.
        return ok("id", id, "forwardId", st.nextId(), "forwardTitle", sh.get("titlePrefix").getAsString() + title,
                "forwardContent", content, "forwardUrl", url, "forwardIcon", icon,
                "forwardPrompt", sh.get("forwardPrompt").getAsString(), "firstFlag", first && c != null ? 1 : 0);
    }

    /** A post made with share params: kept with its forwardId, fwdType and fwdChannel. */
    private JsonObject notifyShare(P p) {
        // Called only for its login check, which fails with 5000; the customer itself is not used.
        cust(p);
        p.need("forwardId", "forwardId");
        // Keeps a copy of every raw, untrimmed parameter of the call, plus the time it was
        // recorded.
        Map<String, String> s = new LinkedHashMap<>(p.m);
        s.put("createTime", Store.now());
        st.shares.add(s);
        return ok();
    }

    private JsonObject praiseLine(P p) {
        Customer c = cust(p);
        Line l = st.line(p.i("lineId", 0));
        // The set records who has praised, so repeating the call neither counts twice nor fails,
        // and hasInterested is always true in the reply.
        if (l.praisedBy.add(c.custId)) l.interestNum++;
        return ok("interestNum", l.interestNum, "hasInterested", true);
    }

    private JsonObject praiseActivity(P p) {
        Customer c = cust(p);
        Rob r = st.rob(p.i("actId", 0));
        if (r.praisedBy.add(c.custId)) r.interestNum++;
        return ok("interestNum", r.interestNum, "hasInterested", true);
    }

    private JsonObject queryLine(P p) {
        Line l = st.line(p.i("lineId", 0));
        Customer c = custOrNull(p);
        // A guest is looked up as -1. signStatus counts the customer's orders for the line rather
        // than being a 0/1 flag.
        int cid = c == null ? -1 : c.custId, signs = 0;
        for (Order o : st.orders) if (o.custId == cid && o.lineId == l.id) signs++;
        return ok("collectStatus", st.collect(cid, l.id) != null ? 1 : 0, "signStatus", signs);
    }

    private JsonObject queryAct(P p) {
        Rob r = st.rob(p.i("actId", 0));
        Customer c = custOrNull(p);
        int n = 0;
        // signStatus is the number of this customer's sign-ups; collectStatus is always 0 because
        // activities have no collects here.
        for (Sign s : st.signs) if (c != null && s.custId == c.custId && s.actId == r.id) n++;
        return ok("signStatus", n, "collectStatus", 0);
    }

    private JsonObject collect(P p, boolean add) {
        Customer c = cust(p);
        Line l = st.line(p.i("lineId", 0));
        Collect existing = st.collect(c.custId, l.id);
        // Both directions can be repeated safely: adding again returns the existing collect's id,
        // and cancelling something not collected returns 0. A new collect goes to the front, so
        // the collect list shows the newest first.
        if (add && existing == null) {
            Collect k = new Collect();
            k.id = st.nextId();
            k.custId = c.custId;
            k.lineId = l.id;
            st.collects.add(0, k);
            existing = k;
        } else if (!add && existing != null) {
            st.collects.remove(existing);
            existing = null;
        }
        return ok("collectId", existing == null ? 0 : existing.id);
    }

    private JsonObject collectList(P p) {
        Customer c = cust(p);
        List<Line> mine = new ArrayList<>();
        // Each collect becomes its line, in collect order, and lineJson then adds the viewer
        // fields.
        for (Collect k : st.collects) if (k.custId == c.custId) mine.add(st.line(k.lineId));
        JsonArray out = new JsonArray();
        for (Line l : page(mine, x -> x.id, p, 20, false)) out.add(lineJson(l, c));
        return ok("listData", out);
    }

    private JsonObject activitySign(P p) {
        Customer c = cust(p);
        Rob r = st.rob(p.i("actId", 0));
        int n = p.i("signNum", 1);
        long now = System.currentTimeMillis();
        // Every check comes before any change, so a rejected sign-up leaves the stock, the balance
        // and the lists untouched.
        if (n < 1) throw new ApiError(1001, "signNum must be at least 1");
        // startTime and endTime are compared with System.currentTimeMillis(), so they are epoch
        // milliseconds. The window includes both ends.
        if (now < r.startTime || now > r.endTime) throw new ApiError(1001, "activity is not open");
        if (r.laveCount < n) throw new ApiError(1001, "sold out");
        if (r.needName == 1) p.need("signName", "name");
        if (r.needIdcard == 1) p.need("identNumber", "ID card number");
        if (r.needAddr == 1) p.need("address", "address");
        // An empty phone parameter falls back to the account's mobile number. If both are empty,
        // the call fails.
        String phone = p.s("phone").isEmpty() ? c.custMobile : p.s("phone");
        if (phone == null || phone.isEmpty()) throw new ApiError(1001, "phone is required");
        // The price per place times the number of places is taken from cashIncome. For example,
        // 25.5 × 2 = 51, and a balance of 50 is rejected.
        float cost = r.useMoney * n;
        if (c.cashIncome < cost) throw new ApiError(1001, "balance not enough");
        c.cashIncome -= cost;
        r.laveCount -= n;
        Sign s = new Sign();
        s.signId = st.nextId();
        s.custId = c.custId;
        s.actId = r.id;
        s.status = 1;
        s.signCode = "/img/signcode-" + Store.digits(8) + ".png"; // the image of the code the user shows
        s.signName = p.s("signName");
        s.phone = phone;
        s.identNumber = p.s("identNumber");
        s.address = p.s("address");
        s.useType = r.useType;
        s.useMoney = cost;
        s.createTime = Store.now();
        // The sign and the matching pay record both go to the front of their lists, which keeps
        // latestSign and the pay list newest-first.
        st.signs.add(0, s);
        Pay pay = new Pay();
        pay.payId = st.nextId();
        pay.useType = r.useType;
        pay.useMoney = cost;
        pay.actName = r.name;
        pay.typeDesc = "activity sign-up x" + n;
        pay.createTime = s.createTime;
        c.pays.add(0, pay);
        return ok("signId", s.signId, "signCode", s.signCode, "laveCount", r.laveCount);
    }

    private JsonObject activityImage(P p) {
        Customer c = custOrNull(p);
        // Each call gives a new random path; a guest is shown as 0.
        return ok("imageUrl", "/img/verify-" + (c == null ? 0 : c.custId) + "-" + Store.digits(6) + ".png");
    }

    private JsonObject signDetail(P p) {
        Customer c = cust(p);
        Rob r = st.rob(p.i("actId", 0));
        // Login is required even just to view the detail.
        Sign s = latestSign(c.custId, r.id);
        // Not signed up yet (opened from an activity list): the activity and its seller only.
        if (s == null) return ok("actDetail", robJson(r, c), "sellerData", r.seller);
        return ok("signDetail", s, "actDetail", robJson(r, c), "sellerData", r.seller);
    }

    private JsonObject signList(P p) {
        Customer c = cust(p);
        List<Rob> mine = new ArrayList<>();
        // Each activity is listed once, at the position of the customer's most recent sign-up for
        // it. totalCount is the number of distinct activities.
        for (Sign s : st.signs) {
            Rob r = st.rob(s.actId);
            if (s.custId == c.custId && !mine.contains(r)) mine.add(r);
        }
        JsonArray out = new JsonArray();
        for (Rob r : page(mine, x -> x.id, p, 20, false)) out.add(robJson(r, c));
        return ok("listData", out, "totalCount", mine.size());
    }

    // ---- community ----
    private JsonObject clubHome(P p) {
        JsonArray images = new JsonArray(), list = new JsonArray();
        // Boards are paged by dataId, 10 per page, and only the boards on this page are given
        // images.
        List<Board> pg = page(st.boards, b -> b.dataId, p, 10, false);
        for (Board b : pg) {
            JsonObject o = tree(b);
            list.add(o);
            if (b.imageUrl != null) {
                // The image entry is a deep copy, so setting its imageUrl does not change the
                // matching object in listData.
                JsonObject im = o.deepCopy();
                im.addProperty("imageUrl", b.imageUrl);
                images.add(im);
            }
        }
        return ok("imageListData", images, "listData", list, "totalCount", st.boards.size());
    }

    private JsonObject topicList(P p) {
        Board b = st.board(p.i("boardId", 0));
        Customer c = custOrNull(p);
        JsonArray out = new JsonArray();
        // A guest sees every topic with hasLike false.
        for (Topic t : page(b.topics, x -> x.dataId, p, 10, false)) out.add(topicJson(t, c));
        return ok("listData", out, "totalCount", b.topics.size());
    }

    private String upload(P p, String kind, int id) {
        // The raw file data is appended to st.uploads. The returned path uses kind and id, with
        // extension gif only when fileType is exactly "gif" and png otherwise; for example
        // "/img/topic-57.gif". With no file, the result is null.
        if (!p.s("fileData").isEmpty()) st.uploads.add(p.s("fileData"));
        return p.s("fileData").isEmpty() ? null : "/img/" + kind + "-" + id + "." + (p.s("fileType").equals("gif") ? "gif" : "png");
    }

    private JsonObject publishTopic(P p) {
        Board b = st.board(p.i("boardId", 0));
        Customer c = cust(p);
        Topic t = new Topic();
        // The id is drawn before the upload so that the image path can carry the topic's id.
        t.dataId = st.nextId();
        t.imageUrl = upload(p, "topic", t.dataId);
        t.topicContent = p.s("topicContent");
        // A topic needs either text or an image.
        if (t.topicContent.isEmpty() && t.imageUrl == null) throw new ApiError(1001, "topic content is empty");
        t.nickName = display(c);
        t.custName = c.custName;
        t.portraitUrl = c.portraitUrl;
        t.createTime = Store.now();
        b.topics.add(0, t);
        b.topicCount++;
        JsonObject o = ok();
        // The topic's fields are copied to the top level of the success reply instead of being
        // nested under a key.
        for (Map.Entry<String, JsonElement> e : topicJson(t, c).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject praiseTopic(P p) {
        Customer c = cust(p);
        Topic t = st.topic(p.i("topicId", 0));
        // As with praising a line: counted once per customer, and the reply always says hasLike
        // true.
        if (t.likedBy.add(c.custId)) t.likeCount++;
        return ok("likeCount", t.likeCount, "hasLike", true);
    }

    private JsonObject topicDetail(P p) {
        Topic t = st.topic(p.i("topicId", 0));
        List<Reply> pg = page(t.replies, r -> r.dataId, p, 10, false);
        JsonObject o = ok("replyList", pg, "totalCount", t.replies.size());
        // pageIndex defaults to 0 here, so a first page (no lastInfoId and a pageIndex of 1 or
        // less) also carries the topic itself with the viewer's hasLike.
        if (p.i("lastInfoId", 0) <= 0 && p.i("pageIndex", 0) <= 1) o.add("topicDetail", topicJson(t, custOrNull(p)));
        return o;
    }

    private JsonObject replyTopic(P p) {
        Topic t = st.topic(p.i("topicId", 0));
        Customer c = cust(p);
        Reply r = new Reply();
        r.dataId = st.nextId();
        r.imageUrl = upload(p, "reply", r.dataId);
        r.replyContent = p.s("replyContent");
        // A reply needs either text or an image, the same rule as for topics.
        if (r.replyContent.isEmpty() && r.imageUrl == null) throw new ApiError(1001, "reply content is empty");
        r.nickName = display(c);
        r.portraitUrl = c.portraitUrl;
        r.createTime = Store.now();
        t.replies.add(0, r);
        t.replyCount++;
        // The reply's own fields form the response, with the status fields added by hand instead
        // of through ok().
        JsonObject o = tree(r);
        o.addProperty("statusCode", 1000);
        o.addProperty("message", "success");
        o.addProperty("replyCount", t.replyCount);
        return o;
    }

    // ---- orders and payment ----
    private JsonObject datePrices(P p) {
        return ok("listData", st.line(p.i("lineId", 0)).prices);
    }

    private Order priced(P p, Customer c, boolean keep) {
        Line l = st.line(p.i("lineId", 0));
        // startDate is required and selects the line's price for that date.
        DatePrice dp = st.price(l, p.need("startDate", "start date"));
        // Shared by both pricing calls: settlePrice passes keep false, for a quote, and
        // submitOrder passes true; the flag goes to Store.newOrder.
        return st.newOrder(c, l, dp, p.i("adultNumber", 0), p.i("childrenNumber", 0), p.s("startAddr"),
                p.s("custName"), p.s("custMobile"), p.s("custAddr"), keep);
    }

    private JsonObject settlePrice(P p) {
        // A guest may ask for a quote; only submitting needs a login.
        Order o = priced(p, custOrNull(p), false);
        return ok("startDate", o.startDate, "returnDate", o.returnDate, "adultNumber", o.adultNumber,
                "childrenNumber", o.childrenNumber, "totalPay", o.totalPay, "discountMoney", o.discountMoney,
                "factPay", o.factPay, "startAddr", o.startAddr, "listDiscount", o.listDiscount);
    }

    private JsonObject submitOrder(P p) {
        Customer c = cust(p);
        // Contact name and mobile are required only when submitting, and they are checked before
        // pricing.
        p.need("custName", "contact name");
        p.need("custMobile", "contact mobile");
        Order o = priced(p, c, true);
        return ok("orderNo", o.orderNo, "payTradeno", o.payTradeno, "totalPay", o.totalPay, "factPay", o.factPay,
                "discountMoney", o.discountMoney, "listDiscount", o.listDiscount);
    }

    private Order myOrder(Customer c, String field, String value) {
        for (Order o : st.orders) {
            // field "orderNo" matches the order number, and any other value matches payTradeno.
            // Only the caller's own orders are searched, so another customer's number gives "order
            // not found".
            if (o.custId == c.custId && value.equals(field.equals("orderNo") ? o.orderNo : o.payTradeno)) return o;
        }
        throw new ApiError(1001, "order not found");
    }

    private JsonObject deleteOrder(P p) {
        Order o = myOrder(cust(p), "orderNo", p.need("orderNo", "order number"));
        // payNotify changes payStatus from 1 to 2 on payment, so only orders still at 1 can be
        // deleted.
        if (o.payStatus != 1) throw new ApiError(1001, "a paid order cannot be deleted");
        st.orders.remove(o);
        return ok();
    }

    /**
     * The address of the payment notification, carrying the order's payTradeno.
     */
    private String callback(Order o) { return "/lyapp/pay/notify.do?payTradeno=" + o.payTradeno; }

    private JsonObject wxPrepay(P p) {
        Order o = myOrder(cust(p), "payTradeno", p.need("payTradeno", "payTradeno"));
        if (o.payStatus != 1) throw new ApiError(1001, "order already paid");
        // totalFee is optional. When it is given, it must be within 0.01 of factPay.
        if (!p.s("totalFee").isEmpty() && Math.abs(Float.parseFloat(p.s("totalFee")) - o.factPay) > 0.01f)
            throw new ApiError(1001, "amount does not match the order");
        JsonObject wx = st.seed.getAsJsonObject("pay");
        String appid = wx.get("wxAppId").getAsString(), partner = wx.get("wxPartnerId").getAsString();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is "wx", then the Unix time in seconds, then the first 12 hex characters
        // of an MD5 of the trade number and nonce, in lowercase.
        String prepay = "wx" + ts + md5(o.payTradeno + nonce).substring(0, 12).toLowerCase();
        String pkg = "Sign=WXPay";
        // The fields are joined in alphabetical order of their key names, the merchant key is
        // appended last, and the result is MD5-hashed to uppercase hex.
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + wx.get("wxKey").getAsString());
        return ok("appid", appid, "partnerid", partner, "prepayid", prepay, "wxpackage", pkg, "noncestr", nonce,
                "timestamp", ts, "sign", sign, "callbackUrl", callback(o));
    }

    private JsonObject zfbParams(P p) {
        Order o = myOrder(cust(p), "payTradeno", p.need("payTradeno", "payTradeno"));
        // The same unpaid-order check as for the other payment route, but without an amount check.
        if (o.payStatus != 1) throw new ApiError(1001, "order already paid");
        JsonObject z = st.seed.getAsJsonObject("pay");
        return ok("callbackUrl", callback(o), "partnerId", z.get("zfbPartnerId").getAsString(),
                "seller", z.get("zfbSeller").getAsString());
    }

    /** The payment notification the callbackUrl points at: marks the order paid. */
    boolean payNotify(String payTradeno) {
        synchronized (st) {
            for (Order o : st.orders) {
                // Only an unpaid order moves to paid, so a repeated notification for the same
                // trade number returns false. The customer is not checked here.
                if (o.payTradeno.equals(payTradeno) && o.payStatus == 1) {
                    o.payStatus = 2;
                    return true;
                }
            }
            return false;
        }
    }

    private JsonObject orderDetail(P p) {
        Customer c = cust(p);
        Order o = myOrder(c, "orderNo", p.need("orderNo", "order number"));
        Line l = st.line(o.lineId);
        JsonObject d = tree(o);
        d.addProperty("lineDetailUrl", l.lineDetailUrl);
        // payStatus is written into the detail explicitly.
        d.addProperty("payStatus", o.payStatus);
        return ok("signDetail", d, "lineData", lineJson(l, c), "agencyData", st.seed.get("agency"));
    }

    private JsonObject orderList(P p) {
        Customer c = cust(p);
        // A payStatus of 0 or less, including a missing one, lists the customer's orders in every
        // status.
        int status = p.i("payStatus", 0);
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders) if (o.custId == c.custId && (status <= 0 || o.payStatus == status)) mine.add(o);
        JsonArray out = new JsonArray();
        for (Order o : page(mine, x -> x.id, p, 10, false)) {
            JsonObject j = tree(o);
            // List entries drop the prices and contact details; orderDetail returns the full
            // order.
            for (String k : new String[]{"totalPay", "discountMoney", "listDiscount", "payTradeno", "custName", "custMobile", "custAddr"}) j.remove(k);
            out.add(j);
        }
        return ok("listData", out, "totalCount", mine.size());
    }

    private JsonObject lineSignList(P p) {
        Customer c = cust(p);
        List<Line> mine = new ArrayList<>();
        // Each line is listed once, at the position of the customer's first order for it in
        // st.orders.
        for (Order o : st.orders) {
            Line l = st.line(o.lineId);
            if (o.custId == c.custId && !mine.contains(l)) mine.add(l);
        }
        JsonArray out = new JsonArray();
        for (Line l : page(mine, x -> x.id, p, 20, false)) out.add(lineJson(l, c));
        return ok("listData", out, "totalCount", mine.size());
    }

    // ---- route detail and questions ----
    private JsonObject routeDetail(P p) {
        // The app names the line by its lineDetailUrl (".../page/line-<id>.html").
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("line-(\\d+)").matcher(p.s("lineDetailUrl"));
        Line l = st.line(m.find() ? Integer.parseInt(m.group(1)) : p.i("lineId", 0));
        List<RouteDay> days = new ArrayList<>();
        for (int k = 0; k < l.dayPlan.size(); k++) {
            RouteDay d = new RouteDay();
            d.dataId = l.id * 100 + k + 1;
            d.dayNum = k + 1;
            d.travelSights = l.dayPlan.get(k);
            days.add(d);
        }
        return ok("lineId", l.id, "lineName", l.name, "travelTo", l.travelTo, "superior", l.superior,
                "priceInclude", l.priceInclude, "pricePreclude", l.pricePreclude, "tips", l.tips,
                "listImage", l.images, "listDayTravel", days);
    }

    private JsonObject questions(P p) {
        Line l = st.line(p.i("lineId", 0));
        // Questions are listed newest first, since askLine puts each new one at the front, 10 per
        // page.
        return ok("listData", page(l.questions, q -> q.questionId, p, 10, false), "totalCount", l.questions.size());
    }

    private JsonObject askLine(P p) {
        Customer c = cust(p);
        Line l = st.line(p.i("lineId", 0));
        Question q = new Question();
        // questionContent is used when present; otherwise the content parameter is used.
        q.questionContent = p.s("questionContent").isEmpty() ? p.s("content") : p.s("questionContent");
        if (q.questionContent.isEmpty()) throw new ApiError(1001, "question is empty");
        q.questionId = st.nextId();
        q.custId = c.custId;
        q.lineId = l.id;
        q.custName = c.custName;
        q.nickName = display(c);
        q.portraitUrl = c.portraitUrl;
        // A new question has equal create and update times and an empty answer.
        q.createTime = q.updateTime = Store.now();
        q.answerContent = "";
        l.questions.add(0, q);
        return ok("questionId", q.questionId, "createTime", q.createTime);
    }
}
