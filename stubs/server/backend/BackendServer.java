// Stand-in for the app's backend, which cannot be had: the PHP endpoints under BaseActivity.BASE_URL
// (Retrofit, HTTP), the older screens' form POSTs under Constant.BASE_URL (HTTPS with the key whose
// certificate is res/raw/asd) and the offer-wall API that Offers calls. Test-only, not in the app:
// JDK HttpServer/HttpsServer, state in memory, seeded from stubs/server/data.json.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The live record of one user; tests may change the fields directly. */
    public static class User {
        public int id;
        public int golds, tic;
        public String username, email, token, refcode;
        public String googleId, url = "null", time;
        public int nextGame, spins, scratches, buys, invites;
        /** The inviter's user id (qrefcode.php), or null; invitedAt is when (the join time when unset). */
        public String referrer, invitedAt;
        public final Set<String> collected = new HashSet<>();
        int ago;
    }

    /** One row of the seeded or recorded history (earns, pools, bonuses, coupons, invites, items, payouts). */
    static class Rec {
        int id, user, other, golds, earnings, won, ago;
        String uniqid, offer_id, from, prod_id, item_id, code, status, type, payment, msgdata, time;
    }

    static class Denom {
        String id, li_name, en, tr, typo, use_link, li_img;
        int price, li_stock;
    }

    static class Product {
        String prod_id, prod_name, prod_img, info, dex, prod_use;
        List<Denom> items;
    }

    static class Task {
        String id, level, retittle, tittle, text, metric;
        int goal, ticket;
    }

    static class Offer {
        String offer_id, offer_name, offer_desc, image_url, preview_url, disclaimer, offer_url_easy;
        int amount;
        List<String> countries;
    }

    static class Data {
        String aes_key;
        int start_golds, start_tic, invite_bonus, pool_golds, scratch_cost;
        int[] wheel, scratch;
        List<User> users;
        List<Product> products;
        List<Task> level_tasks;
        List<Offer> offers;
        List<Rec> earns, pools, bonuses, coupons, invites, items, payouts;
    }

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Data d;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final AtomicLong served = new AtomicLong();
    private final AtomicInteger inFlight = new AtomicInteger();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    /** When not 0, the HTTP status the app's endpoints answer with (a test's server error). */
    public volatile int failWith;

    private BackendServer(Data data) {
        d = data;
        LocalDateTime now = LocalDateTime.now();
        for (User u : d.users) {
            u.time = FMT.format(now.minusMinutes(u.ago));
            u.googleId = "g" + u.id;
            users.put("seed:" + u.id, u);
        }
        for (List<Rec> list : List.of(d.earns, d.pools, d.bonuses, d.coupons, d.invites, d.items, d.payouts)) {
            for (Rec r : list) {
                r.time = FMT.format(now.minusMinutes(r.ago));
                r.id = list.indexOf(r) + 1;
            }
        }
        for (Rec r : d.items) user(r.user).buys++;
        for (Rec r : d.invites) {
            user(r.user).invites++;
            user(r.other).referrer = String.valueOf(r.user);
            user(r.other).invitedAt = r.time;
        }
    }

    /** Starts on 127.0.0.1 with free ports, seeded from stubs/server/data.json. */
    public static BackendServer start() {
        return start(0, 0, null);
    }

    public static BackendServer start(int port, int securePort, String dataFile) {
        try {
            Data data;
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(
                    dataFile != null ? new File(dataFile) : file("data.json")), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(in, Data.class);
            }
            BackendServer s = new BackendServer(data);
            s.pool = Executors.newCachedThreadPool();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", securePort), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer h : new HttpServer[]{s.http, s.https}) {
                h.createContext("/", s::handle);
                h.setExecutor(s.pool);
                h.start();
            }
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static File file(String name) {
        File f = new File("stubs/server", name);
        return f.exists() ? f : new File(name);
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file("localhost.p12"))) {
            ks.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "backend".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** "http://127.0.0.1:P/GiftCenter/" (BaseActivity.BASE_URL). */
    public String url() {
        return offersUrl() + "/GiftCenter/";
    }

    /** "https://127.0.0.1:Q/GiftCenter/" (Constant.BASE_URL). */
    public String secureUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/GiftCenter/";
    }

    /** Scheme and host of the offer-wall API (Offers.API_HOST). */
    public String offersUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** How many requests have been answered so far. */
    public long served() {
        return served.get();
    }

    /** How many requests are being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Finds or creates the user for an ID token, as login.php does; returns its user id. */
    public synchronized String userIdForToken(String idToken) {
        User u = users.get(idToken);
        if (u == null) {
            u = new User();
            u.id = 1001 + users.size() - d.users.size();
            u.token = idToken;
            u.username = "user" + u.id;
            u.email = u.username + "@example.com";
            u.googleId = "g" + u.id;
            u.refcode = String.valueOf(u.id);
            u.golds = d.start_golds;
            u.tic = d.start_tic;
            u.time = now();
            u.nextGame = random.nextInt(d.wheel.length);
            users.put(idToken, u);
        }
        return String.valueOf(u.id);
    }

    /** The live record of a user, or null. */
    public synchronized User user(String userId) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(userId)) return u;
        return null;
    }

    private User user(int id) {
        return user(String.valueOf(id));
    }

    private User byToken(String token) {
        return token == null || token.isEmpty() ? null : users.get(token);
    }

    private void handle(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            int code = 200;
            byte[] out;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/img/")) {
                out = PNG;
                type = "image/png";
            } else if (path.startsWith("/go/")) {
                out = ("Offer page " + path.substring(4)).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                Object answer;
                synchronized (this) {
                    answer = answer(path.substring(path.lastIndexOf('/') + 1), path, p);
                }
                if (answer == null) {
                    code = 404;
                    answer = Map.of("error", "no such endpoint");
                }
                if (failWith != 0) code = failWith;
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
            served.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The answer of one endpoint, or null when there is no such endpoint. */
    private Object answer(String name, String path, Map<String, String> p) {
        User u = byToken(p.get("token"));
        switch (name) {
            case "login.php":
                if (p.get("token") == null || p.get("token").isEmpty()) return Map.of("statu", "false");
                return Map.of("statu", "true", "user_id", Integer.parseInt(userIdForToken(p.get("token"))));
            case "qprofil.php":
                return u == null ? Map.of("statu", "false") : profile(u);
            case "userprofile.php":
            case "getusero.php":
                User o = user(p.get("user_id"));
                return o == null ? Map.of("statu", "false") : profile(o);
            case "getshop.php":
                return Rows.of(d.products, (r, x) -> r.put("prod_id", x.prod_id).put("prod_name", x.prod_name)
                        .put("prod_img", abs(x.prod_img)).put("info", x.info).put("dex", x.dex).put("prod_use", abs(x.prod_use)));
            case "getshoplist.php":
                Product shop = product(p.get("id"));
                return shop == null ? List.of() : denoms(shop);
            case "getshopall.php":
                List<Object> goals = new ArrayList<>();
                for (Product x : d.products) {
                    goals.add(new Row().put("type", "1").put("shop_name", x.prod_name).put("shop_id", x.prod_id).put("image", abs(x.prod_img)).m);
                    for (Denom n : x.items) goals.add(new Row().put("type", "0").put("name", n.li_name).put("price", n.price)
                            .put("image", abs(n.li_img)).put("shop_name", x.prod_name).put("li_id", n.id).put("shop_id", x.prod_id).m);
                }
                return goals;
            case "qshop.php":
                return buy(u, p.get("prod_id"), p.get("id"));
            case "qgetenvanter.php":
                return u == null ? List.of() : Rows.of(mine(d.items, u.id), (r, x) -> item(r, x).put("msgdata", x.code)
                        .put("use_url", abs(denom(x.item_id).use_link)));
            case "quserenvanter.php":
                return Rows.of(mine(d.items, num(p.get("user_id"))), (r, x) -> item(r, x).put("iname", denom(x.item_id).li_name)
                        .put("name", product(x.prod_id).prod_name));
            case "qlastbuys.php":
                return Rows.of(mine(d.items, 0), (r, x) -> userRow(r, user(x.user), "user_time")
                        .put("name", denom(x.item_id).li_name).put("status", x.status).put("time", x.time));
            case "qleveltasks.php":
                return u == null ? List.of() : Rows.of(d.level_tasks, (r, t) -> {
                    int v = Math.min(metric(u, t.metric), t.goal);
                    r.put("id", t.id).put("level", t.level).put("retittle", t.retittle).put("tittle", t.tittle).put("text", t.text)
                            .put("ticket", t.ticket).put("pra", v * 100 / t.goal).put("usertasks", v + "/" + t.goal)
                            .put("statu", String.valueOf(v >= t.goal)).put("a", String.valueOf(u.collected.contains(t.id)));
                });
            case "qcollectstasks.php":
                for (Task t : d.level_tasks) {
                    if (u != null && t.id.equals(p.get("id")) && metric(u, t.metric) >= t.goal && u.collected.add(t.id)) {
                        u.tic += t.ticket;
                        return Map.of("statu", "true", "tic", String.valueOf(u.tic));
                    }
                }
                return Map.of("statu", "false");
            case "lasttasks.php":
                return Rows.of(offersDone(0), (r, x) -> userRow(r, user(x.user), "user_time").put("offer_id", x.offer_id)
                        .put("points_added", x.golds).put("offer_datetime", x.time));
            case "qgetusertasks.php":
                return Rows.of(offersDone(num(p.get("user_id"))), (r, x) -> r.put("offer_id", x.offer_id).put("golds", x.golds)
                        .put("from", x.from).put("time", x.time).put("tarih", now()));
            case "luckywheel_new.php":
                return wheel(u, num(p.get("get_game")), Math.max(1, num(p.get("spin_c"))));
            case "scratch.php":
                return scratch(u);
            case "credit.php":
            case "creditgold.php":
                return credit(u, name.equals("creditgold.php"), p.get("orderid"), p.get("productId"), Math.max(1, num(p.get("total"))));
            case "lastpools.php":
                return Rows.of(mine(d.pools, 0), (r, x) -> userRow(r, user(x.user), "user_time").put("id", x.id)
                        .put("user_earnings", x.earnings).put("user_won", x.won).put("time", x.time));
            case "topm.php":
                return top(LocalDate.now().withDayOfMonth(1).atStartOfDay());
            case "topw.php":
                return top(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay());
            case "givs.php":
                LocalDateTime end = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay();
                return Map.of("z", String.valueOf(Duration.between(LocalDateTime.now(), end).getSeconds()));
            case "getlastbonus.php":
                return bonusRows(mine(d.bonuses, 0));
            case "getlastcoupons.php":
                return bonusRows(mine(d.coupons, 0));
            case "quserearns.php":
                return u == null ? List.of() : bonusRows(mine(d.bonuses, u.id));
            case "getinvites.php":
                return Rows.of(invited(null), (r, x) -> userRow(r, user(x.referrer), "utime").put("ugolds", user(x.referrer).golds)
                        .put("username2", x.username).put("golds", d.invite_bonus).put("time", invitedAt(x)));
            case "qgetlastearns.php":
                return u == null ? List.of() : Rows.of(mine(d.earns, u.id), (r, x) -> r.put("uniqid", x.uniqid)
                        .put("golds", x.golds).put("time", x.time).put("tarih", now()));
            case "getmobi.php":
                return Rows.of(offers(p.get("country")), (r, x) -> r.put("offer_id", x.offer_id).put("offer_name", x.offer_name)
                        .put("offer_desc", x.offer_desc).put("amount", x.amount).put("image_url", abs(x.image_url))
                        .put("preview_url", abs(x.preview_url)).put("disclaimer", x.disclaimer).put("offer_url_easy", abs(x.offer_url_easy)));
            case "qrefcode.php":
                return referrer(u, p.get("pcode"));
            case "bilgiler.php":
                for (User x : users.values()) {
                    if (x.email.equals(p.get("mail")) || x.googleId.equals(p.get("id")))
                        return Map.of("message", "Successfully", "user_info", Map.of("golds", String.valueOf(x.golds)));
                }
                return Map.of("message", "Some Error Occured");
            case "Payout.php":
                return payout(user(p.get("user_id")), p);
            case "envanter.php":
                String key = decrypt(p.get("3kGOKnjIcZ2tW7B8VbA"), d.aes_key);
                User e = key == null ? null : user(decrypt(p.get("Fyfs2POx8KSeQdMqiaX"), key));
                List<Rec> payouts = e == null ? List.of() : mine(d.payouts, e.id);
                if (payouts.isEmpty()) return Map.of("message", "Some Error Occured");
                return Map.of("message", "Successfully", "Data", Rows.of(payouts, (r, x) -> r.put("payout_id", x.id)
                        .put("payment", x.payment).put("type", x.type).put("msgdata", x.msgdata).put("time", x.time).put("tarih", now())));
            case "Invites.php":
                List<User> inv = invited(String.valueOf(num(p.get("user_id"))));
                if (inv.isEmpty()) return Map.of("message", "Some Error Occured");
                return Map.of("message", "Successfully", "Data", Rows.of(inv, (r, x) -> r.put("promohistory_id", x.id)
                        .put("username", user(x.referrer).username).put("username2", x.username)
                        .put("url", abs(x.url)).put("time", invitedAt(x)).put("tarih", now())));
            default:
                if (path.startsWith("/offers/get/"))
                    return Map.of("offers", Rows.of(offers(p.get("countries")), (r, x) -> r.put("name", x.offer_name)
                            .put("conversion_instructions_short", x.offer_desc).put("daily_cap", x.amount)
                            .put("icon", abs(x.image_url)).put("tracking_link", abs(x.offer_url_easy))));
                return null;
        }
    }

    private Map<String, Object> profile(User u) {
        StringBuilder s = new StringBuilder();
        for (Rec r : offersDone(u.id)) s.append(r.offer_id).append(',');
        return userRow(new Row(), u, "time").put("statu", "true").put("email", u.email).put("tic", u.tic)
                .put("next_game", u.nextGame).put("tgorev", earned(u)).put("s", s.toString())
                .put("pool_golds", d.pool_golds).m;
    }

    /** The user fields every list row carries; the user's join time goes under timeKey. */
    private Row userRow(Row r, User u, String timeKey) {
        return r.put("user_id", u.id).put("username", u.username).put("golds", u.golds).put("refs", u.invites)
                .put("url", abs(u.url)).put(timeKey, u.time).put("tarih", now())
                .put("total_f", u.buys).put("total_g", earned(u));
    }

    private List<Object> bonusRows(List<Rec> list) {
        return Rows.of(list, (r, x) -> userRow(r, user(x.user), "utime").put("ugolds", user(x.user).golds)
                .put("golds", x.golds).put("time", x.time));
    }

    private Row item(Row r, Rec x) {
        Denom n = denom(x.item_id);
        return r.put("name", n.li_name).put("status", x.status).put("imgurl", abs(n.li_img)).put("time", x.time).put("tarih", now());
    }

    private List<Object> denoms(Product x) {
        return Rows.of(x.items, (r, n) -> r.put("id", n.id).put("prod_id", x.prod_id).put("price", n.price).put("en", n.en)
                .put("tr", n.tr).put("use_link", abs(n.use_link)).put("typo", n.typo).put("li_name", n.li_name)
                .put("li_stock", n.li_stock).put("li_img", abs(n.li_img)));
    }

    private Product product(String id) {
        for (Product p : d.products) if (p.prod_id.equals(id)) return p;
        return null;
    }

    private Denom denom(String id) {
        for (Product p : d.products) for (Denom n : p.items) if (n.id.equals(id)) return n;
        return null;
    }

    private Object buy(User u, String prodId, String id) {
        Denom n = denom(id);
        Product p = product(prodId);
        if (u == null || p == null || !p.items.contains(n)) return Map.of("statu", "error");
        if (n.li_stock <= 0) return Map.of("statu", "stock");
        if (u.golds < n.price) return Map.of("statu", "false");
        u.golds -= n.price;
        u.buys++;
        n.li_stock--;
        Rec r = add(d.items, u.id);
        r.prod_id = prodId;
        r.item_id = id;
        r.status = "0";
        r.code = String.format("GC-%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000));
        return Map.of("statu", "true");
    }

    private Object wheel(User u, int index, int spins) {
        if (u == null || u.tic < 10 * spins || index < 0 || index >= d.wheel.length)
            return Map.of("code", "50", "tic", u == null ? "0" : String.valueOf(u.tic));
        int won = d.wheel[index] * spins;
        u.tic -= 10 * spins;
        u.golds += won;
        u.spins++;
        u.nextGame = random.nextInt(d.wheel.length);
        earn(u, "20", won);
        return Map.of("code", String.valueOf(u.nextGame), "golds", String.valueOf(won), "tic", String.valueOf(u.tic));
    }

    /** A prize answers code "0" with the count before the app deducts the cost itself. */
    private Object scratch(User u) {
        if (u == null || u.tic < d.scratch_cost) return Map.of("tic", u == null ? "0" : String.valueOf(u.tic));
        u.tic -= d.scratch_cost;
        u.scratches++;
        int prize = d.scratch[random.nextInt(d.scratch.length)];
        if (prize == 0) return Map.of("code", "1", "golds", "0", "tic", String.valueOf(u.tic));
        u.golds += prize;
        earn(u, "12", prize);
        return Map.of("code", "0", "golds", String.valueOf(prize), "tic", String.valueOf(u.tic + d.scratch_cost));
    }

    /** Credits a purchase once per order id: tickets by the number in the product id, or 2000 gold per unit. */
    private Object credit(User u, boolean gold, String order, String product, int units) {
        int tickets = num(product == null ? "" : product.replaceAll("\\D.*", ""));
        if (u == null || order == null || (!gold && tickets == 0) || !orders.add(order)) return Map.of("code", "1");
        if (gold) u.golds += 2000 * units;
        else u.tic += tickets * units;
        return Map.of("code", String.valueOf(gold ? u.golds : u.tic), "golds", String.valueOf(u.golds), "tic", String.valueOf(u.tic));
    }

    /** Records once who invited this user (the inviter's referral code or, as Invite's link carries, user id) and pays the bonus. */
    private Object referrer(User u, String code) {
        if (u == null || u.referrer != null || code == null) return Map.of("statu", "false");
        for (User x : users.values()) {
            if (x != u && (code.equals(x.refcode) || code.equals(String.valueOf(x.id)))) {
                u.referrer = String.valueOf(x.id);
                u.invitedAt = now();
                x.invites++;
                x.golds += d.invite_bonus;
                return Map.of("statu", "true");
            }
        }
        return Map.of("statu", "false");
    }

    private Object payout(User u, Map<String, String> p) {
        int price = num(p.get("howmuch"));
        if (u == null || price <= 0) return Map.of("message", "Some Error Occured");
        if (u.golds < price) return Map.of("message", "not enough");
        u.golds -= price;
        Rec r = add(d.payouts, u.id);
        r.type = p.get("type");
        r.payment = p.get("payment");
        r.msgdata = p.get("message2");
        return Map.of("message", "ödeme alındı");
    }

    private List<Object> top(LocalDateTime since) {
        Map<Integer, Integer> sum = new LinkedHashMap<>();
        for (Rec r : d.earns)
            if (!LocalDateTime.parse(r.time, FMT).isBefore(since)) sum.merge(r.user, r.golds, Integer::sum);
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(sum.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> rows = Rows.of(list, (r, e) -> userRow(r, user(e.getKey()), "time").put("id", list.indexOf(e) + 1).put("total_e", e.getValue()));
        // TopMAdapter shows positions 0, 20, 40... as ad rows and reads the list by position: placeholders there
        for (int i = 0; i <= rows.size(); i += 20) rows.add(i, Map.of("id", "0"));
        return rows;
    }

    /** The users invited by one user (by everybody for null), newest first. */
    private List<User> invited(String inviter) {
        List<User> list = new ArrayList<>();
        for (User x : users.values())
            if (x.referrer != null && (inviter == null || inviter.equals(x.referrer))) list.add(x);
        list.sort((a, b) -> invitedAt(b).compareTo(invitedAt(a)));
        return list;
    }

    private static String invitedAt(User x) {
        return x.invitedAt != null ? x.invitedAt : x.time;
    }

    private List<Offer> offers(String country) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : d.offers) if (country != null && o.countries.contains(country.toUpperCase())) list.add(o);
        return list;
    }

    private List<Rec> offersDone(int user) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : mine(d.earns, user)) if (r.offer_id != null) list.add(r);
        return list;
    }

    /** The total gold a user has earned: the sum of that user's earnings rows. */
    private int earned(User u) {
        int sum = 0;
        for (Rec r : mine(d.earns, u.id)) sum += r.golds;
        return sum;
    }

    private int metric(User u, String metric) {
        switch (metric) {
            case "spins": return u.spins;
            case "scratches": return u.scratches;
            case "buys": return u.buys;
            case "invites": return u.invites;
            default: return 0;
        }
    }

    /** The rows of one user (all rows for 0), newest first. */
    private static List<Rec> mine(List<Rec> list, int user) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : list) if (user == 0 || r.user == user) out.add(0, r);
        out.sort((a, b) -> b.time.compareTo(a.time));
        return out;
    }

    private Rec add(List<Rec> list, int user) {
        Rec r = new Rec();
        r.id = list.size() + 1;
        r.user = user;
        r.time = now();
        list.add(r);
        return r;
    }

    public void earn(User u, String uniqid, int golds) {
        Rec r = add(d.earns, u.id);
        r.uniqid = uniqid;
        r.golds = golds;
    }

    /** Empties the pools' history, as before the first pool ends. */
    public synchronized void clearPools() {
        d.pools.clear();
    }

    /** A path of the stand-in ("/img/x.png") as a full address; other values unchanged. */
    private String abs(String v) {
        return v != null && v.startsWith("/") ? offersUrl() + v : v;
    }

    private static String now() {
        return FMT.format(LocalDateTime.now());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** As the app's Encryptor.decrypt: AES/ECB/PKCS5Padding, Base64 with '-' for '+'; null when it fails. */
    static String decrypt(String data, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(data.replace("-", "+"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** One JSON object under construction. */
    static class Row {
        final Map<String, Object> m = new LinkedHashMap<>();

        Row put(String k, Object v) {
            m.put(k, v instanceof Integer ? v.toString() : v);
            return this;
        }
    }

    interface Rows<T> {
        void fill(Row r, T item);

        static <T> List<Object> of(List<T> items, Rows<T> f) {
            List<Object> out = new ArrayList<>();
            for (T x : items) {
                Row r = new Row();
                f.fill(r, x);
                out.add(r.m);
            }
            return out;
        }
    }

    /** A 1x1 grey PNG for every /img/ address. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOYsGQdAAOqAeM+kqSgAAAAAElFTkSuQmCC");

    /** Own start: [--port N] [--secure-port M] [data file]; HTTPS defaults to N+1. */
    public static void main(String[] args) {
        int port = 8080, securePort = -1;
        String data = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--secure-port")) securePort = Integer.parseInt(args[++i]);
            else data = args[i];
        }
        BackendServer s = start(port, securePort < 0 ? port + 1 : securePort, data);
        System.out.println("Backend stand-in: " + s.url() + " (BaseActivity.BASE_URL), " + s.secureUrl()
                + " (Constant.BASE_URL), " + s.offersUrl() + " (Offers.API_HOST)");
    }
}
