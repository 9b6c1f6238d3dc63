/*
 * Stand-in for the app's back-end (outside code; not part of the app). One in-memory server
 * behind both base URLs the app calls: MainConfig.BASE_URL ("https://test2.shop.example/xqgbackmanage/",
 * APIService through HttpMethods) and HttpUrlManager.RELEASE_URL ("https://test2.backend.example/backmanage/",
 * HttpRequestService through NetWorkManager). Built on the JDK's com.sun.net.httpserver and Gson.
 *
 * Routing: the app reaches it through the JVM proxy settings (useAsProxy()). Plain http requests arrive
 * at the HTTP server with absolute URIs; https requests send "CONNECT host:443" to a small tunnel that
 * pipes them to an HTTPS server with the same handler, whose self-signed certificate (for both host
 * names) keytool makes at start in a temp dir; useAsProxy() makes the JVM trust it through
 * javax.net.ssl.trustStore. The route is the path after "xqgbackmanage/" or "backmanage/" (e.g.
 * "member/getCode"); overTls(route) tells whether it arrived over TLS. Uploaded files are kept in memory
 * and served back on GET ".../upload/<name>"; their URLs are "http://test2.shop.example/upload/<name>". The seed's pictures
 * (resources/backend/seed-*.jpg, plain placeholders) are held as uploads from the start.
 *
 * Replies: {"status":"01001","msg":...,"data":...}. The quoted "01001" satisfies both BaseBean's int
 * check (Gson reads it as 1001) and the NetWorkManager entities' String check. Failures: "01000" and a
 * Chinese msg; "01007" duplicate merchant name, "01011" member exists, "01014" member has no password.
 *
 * Seed (resources/backend/seed.json, read from the classpath as /backend/seed.json) holds what the app
 * cannot create: "merchantTypes", "productCategories", "versions", "trackingSteps", and the template
 * rows "orders", "shopComments", "shopIncome" (copied, with fresh ids, to EVERY online shop when it is
 * created) and "merchantComments", "merchantIncome" (copied to every offline merchant when it is
 * created). So a test that creates a shop through the app finds its orders with
 * list("order") filtered on "shopId". Income rows carry "daysAgo" (0 = today) instead of a date.
 *
 * Record kinds for the test accessors (record/list/add/setStatus), with their id keys:
 * member(memberId) merchant(merchantId) shop(shopId) product(productId) productClass(classId)
 * productParam(itenCatId) order(orderId) comment(commentId) address(sendId) putcash(putCashId)
 * apply(applyId) income(id) file(name). Records are live maps; list-valued fields are kept as lists
 * (merchant.facadeImg, merchantAuditInfo.otherInformation, product.bannerImgs/detailImgs, and
 * shop.onlinemerchantImgs.headDetails, rows {id, productId, productName, url}) and turned
 * into the JSON-array text the app parses only when answering. A merchant holds its sections as the
 * nested maps "merchantAuditInfo" and "merchantImages", a shop "onlinemerchantAuditInfo" and
 * "onlinemerchantImgs"; a test can change their "status"/"bank1" directly to play the back office.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final String UPLOAD_URL = "http://test2.shop.example/upload/";
    static final int PAGE_SIZE = 10;
    static final String OK = "01001";
    static final String FAIL = "01000";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** kind, id key, id prefix */
    private static final String[][] KINDS = {
            {"member", "memberId", "U"}, {"merchant", "merchantId", "M"}, {"shop", "shopId", "S"},
            {"product", "productId", "P"}, {"productClass", "classId", "C"}, {"productParam", "itenCatId", "T"},
            {"order", "orderId", "O"}, {"comment", "commentId", "CM"}, {"address", "sendId", "A"},
            {"putcash", "putCashId", "PC"}, {"apply", "applyId", "AP"}, {"income", "id", "IN"},
            {"file", "name", "F"}};
    private static final String[] MERCHANT_FIELDS = {"merchantName", "merchantType", "businessHours", "province",
            "city", "areaOrCounty", "merchantAddress", "doorplate", "merchantMoblie", "merchantLng", "merchantLat",
            "merchantPrice", "merchantStory", "service"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Map<String, Map<String, Object>>> db = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Object> seed;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;
    private ExecutorService executor;
    private final Set<String> tlsRoutes = ConcurrentHashMap.newKeySet();
    private static final String PASS = "stand-in";
    private static Path keyStore;

    private BackendServer() {
        for (String[] k : KINDS) {
            db.put(k[0], new LinkedHashMap<>());
        }
        seed = loadSeed();
    }

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            b.server = HttpServer.create(new InetSocketAddress(local, port), 0);
            b.tls = HttpsServer.create(new InetSocketAddress(local, 0), 0);
            b.tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            b.tunnel = new ServerSocket(0, 50, local);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start on port " + port, e);
        }
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[]{b.server, b.tls}) {
            s.setExecutor(b.executor);
            s.createContext("/", b::handle);
            s.start();
        }
        b.executor.execute(b::tunnel);
        return b;
    }

    /** A self-signed certificate for the stand-in's host names, made once per JVM by keytool in a temp dir. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (keyStore == null) {
            Path dir = Files.createTempDirectory("backend-tls");
            Path ks = dir.resolve("stand-in.p12");
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS,
                    "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=test2.shop.example", "-ext", "SAN=dns:test2.shop.example,dns:test2.backend.example")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + p.exitValue());
            dir.toFile().deleteOnExit();
            ks.toFile().deleteOnExit();
            keyStore = ks;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric, SunJSSE's classes must initialise before each test puts Conscrypt first
        // among the providers: Conscrypt's EC parameters reject curves that SunJSSE lists at initialisation.
        ctx.createSSLEngine();
        return ctx;
    }

    /** The HTTPS proxy: answers each "CONNECT host:443" and pipes the bytes both ways to the HTTPS server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                executor.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) {
                n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : (b == '\r' ? 1 : 0);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> {
                try {
                    target.getInputStream().transferTo(c.getOutputStream());
                    c.close();
                } catch (IOException ignored) {
                    // the other side closed
                }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException ignored) {
            // the client closed
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    /** The port of the HTTPS proxy (CONNECT tunnel to this server over TLS). */
    public int tlsProxyPort() {
        return tunnel.getLocalPort();
    }

    /**
     * Points the JVM's HTTP and HTTPS proxies (which the app's OkHttp follows) at this server, and makes
     * the JVM trust its self-signed certificate.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsProxyPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("back-end stand-in listening on 127.0.0.1:" + b.port() + " (HTTP proxy), 127.0.0.1:"
                + b.tlsProxyPort() + " (HTTPS proxy)");
    }

    // ---- accessors for tests ----

    /** Whether a request for this route (e.g. "SendAddress/insertSendAddress") has arrived over TLS. */
    public boolean overTls(String route) {
        return tlsRoutes.contains(route);
    }

    /** The last SMS code made for this phone by member/getCode, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The live record of a kind (see the list at the top), or null. */
    public synchronized Map<String, Object> record(String kind, String id) {
        return db.get(kind).get(id);
    }

    /** All records of a kind, in creation order. */
    public synchronized List<Map<String, Object>> list(String kind) {
        return new ArrayList<>(db.get(kind).values());
    }

    /** Stores a record (an id is made when the id key is absent) and returns it. */
    public synchronized Map<String, Object> add(String kind, Map<String, Object> fields) {
        Map<String, Object> rec = new LinkedHashMap<>(fields);
        rec.putIfAbsent("createDate", now());
        return put(kind, rec);
    }

    /**
     * Plays the back office: sets the status of a record ("merchantStatus" for a merchant, "status"
     * otherwise) and, when reason is not null, its rejection reason "bank1".
     */
    public synchronized void setStatus(String kind, String id, String status, String reason) {
        Map<String, Object> rec = db.get(kind).get(id);
        rec.put("merchant".equals(kind) ? "merchantStatus" : "status", status);
        if (reason != null) rec.put("bank1", reason);
    }

    private String failNext;

    /** Answers the next request on this route (e.g. "OnlineProduct/selectByShopAndStatus") with a failure, as a busy server may. */
    public synchronized void failNext(String route) {
        failNext = route;
    }

    /** The bytes of an uploaded file, by its URL or name, or null. */
    public synchronized byte[] upload(String urlOrName) {
        return uploads.get(urlOrName.substring(urlOrName.lastIndexOf('/') + 1));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            int up = path.indexOf("/upload/");
            if ("GET".equals(ex.getRequestMethod()) && up >= 0) {
                byte[] data = upload(path.substring(up + 8));
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            String route = route(path);
            if (ex instanceof HttpsExchange) tlsRoutes.add(route);
            Req req = Req.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, Object> reply;
            synchronized (this) {
                reply = route.equals(failNext) ? fail("服务器繁忙") : dispatch(route, req);
                if (route.equals(failNext)) failNext = null;
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) reply = fail("接口不存在: " + route);
            send(ex, code, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            inFlight.decrementAndGet();
            answered.incrementAndGet();
        }
    }

    /** Requests answered so far, and whether one is being answered now: tests wait on them for a screen to settle. */
    public boolean quiet(int answeredBefore) {
        return inFlight.get() == 0 && answered.get() == answeredBefore;
    }

    public int answered() {
        return answered.get();
    }

    static String route(String path) {
        for (String base : new String[]{"xqgbackmanage/", "backmanage/"}) {
            int i = path.indexOf(base);
            if (i >= 0) return path.substring(i + base.length());
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Map<String, Object> dispatch(String route, Req r) {
        switch (route) {
            // members
            case "member/getCode": return getCode(r);
            case "member/checkCode":
                return codeMatches(r.get("phone"), r.get("code")) ? ok("验证成功", null) : fail("验证码错误");
            case "member/getMemberByPhone": return ok("查询成功", memberByPhone(r.get("phoneNumber")) != null ? "0" : "1");
            case "member/registerUser": return registerUser(r);
            case "member/loginByCode": return loginByCode(r);
            case "member/loginByPassword": return loginByPassword(r);
            case "member/setNewPwd": return setNewPwd(r);
            case "member/updateMemberPhone": return updateMemberPhone(r);
            case "memberinfo/getMemberInfoById": return memberInfo(r);
            case "memberinfo/getShareCode": return shareCode(r);
            case "memberinfo/updateMemberInfo": return updateMemberInfo(r);
            // offline merchants
            case "MerchantInfo/getMerchantType": return ok("查询成功", seedList("merchantTypes"));
            case "MerchantInfo/insertMerchant": return insertMerchant(r);
            case "MerchantInfo/updateMerchant2": return updateMerchant(r);
            case "MerchantInfo/updateMerchantAuditInfo": return updateMerchantAudit(r);
            case "MerchantInfo/updateMerchantImages": return updateMerchantImages(r);
            case "MerchantInfo/updateMerchantBusinessInfo": return updateBusinessInfo(r);
            case "MerchantInfo/getMerchantById": return getMerchant(r);
            case "MerchantInfo/selectMerchant2": return selectMerchant(r);
            case "MerchantInfo/openMerchanPaymenCode": return openPaymentCode(r);
            case "MerchantInfo/selectAccountByMemberId":
            case "shareinfo/selectByMemberId": return accounts(r);
            case "MerchantInfo/selectComein": return comein("merchantId", r);
            case "MerchantInfo/selectYearMonthByMerchantId": return yearMonths("merchantId", r);
            case "MerchantInfo/selectCommentByMerchantAudType": return merchantComments(r);
            // online shops, comments, orders
            case "OnlineMerchantInfo/insertMerchant": return insertShop(r);
            case "OnlineMerchantInfo/updateMerchant": return updateShop(r);
            case "OnlineMerchantInfo/updateMerchantAuditInfo": return updateShopAudit(r);
            case "OnlineMerchantInfo/updateMerchantImages": return updateShopImages(r);
            case "OnlineMerchantInfo/getMerchantById": return getShop(r);
            case "OnlineMerchantInfo/selectComein": return comein("shopId", r);
            case "OnlineMerchantInfo/selectYearMonthByShopId": return yearMonths("shopId", r);
            case "OnlineMerchantInfo/selectCommentByShopAudStatus": return shopComments(r);
            case "OnlineMerchantInfo/insertReply": return insertReply(r);
            case "OnlineMerchantInfo/sendGoods": return sendGoods(r);
            case "OnlineMerchantInfo/getLogisticsInfo": return logistics(r);
            case "OnlineMerchantInfo/updateOrderPrice": return updateOrderPrice(r);
            case "product/getOrder": return getOrder(r);
            // products and templates
            case "OnlineProduct/getProClass": return ok("查询成功", seedList("productCategories"));
            case "OnlineProduct/insertOnlineProductInfo": return insertProduct(r);
            case "OnlineProduct/updateOnlineProductInfo": return updateProduct(r);
            case "OnlineProduct/updateOnlineProductStatus": return updateProductStatus(r);
            case "OnlineProduct/getProductById": return getProduct(r);
            case "OnlineProduct/selectByShopAndStatus": return selectProducts(r);
            case "ProductClass/selectByMemberId": return templates("productClass", r);
            case "ProductClass/insertProductClass": return saveTemplate("productClass", "classData", r, false);
            case "ProductClass/updateProductClass": return saveTemplate("productClass", "classData", r, true);
            case "ProductClass/deleteByClassId": return deleteTemplate("productClass", r);
            case "ProductParam/selectByMemberId": return templates("productParam", r);
            case "ProductParam/insertProductParam": return saveTemplate("productParam", "paramData", r, false);
            case "ProductParam/updateProductParam": return saveTemplate("productParam", "paramData", r, true);
            case "ProductParam/deleteByItenCatId": return deleteTemplate("productParam", r);
            // sender addresses
            case "SendAddress/insertSendAddress": return saveAddress(r, false);
            case "SendAddress/updateSendAddress": return saveAddress(r, true);
            case "SendAddress/deleteSendAddress":
                return db.get("address").remove(nz(r.get("sendId"))) != null ? ok("删除成功", null) : fail("地址不存在");
            case "SendAddress/getSendAddressById": {
                Map<String, Object> a = record("address", nz(r.get("sendId")));
                return a == null ? fail("地址不存在") : ok("查询成功", a);
            }
            case "SendAddress/getSendAddressByMemberId":
                return ok("查询成功", where("address", a -> eq(a.get("memberId"), r.get("memberId"))));
            // withdrawals
            case "putcash/addPutCash": return savePutCash(r, false);
            case "putcash/updatePutCash": return savePutCash(r, true);
            case "putcash/deleteByPutCashId":
                return db.get("putcash").remove(nz(r.get("putCashId"))) != null ? ok("删除成功", null) : fail("账户不存在");
            case "putcash/selectByMemberAndType":
                return ok("查询成功", where("putcash",
                        a -> eq(a.get("memberId"), r.get("memberId")) && eq(a.get("type"), r.get("type"))));
            case "apply/insertPutCashApply":
            case "apply/appInsertPutCashApply": return insertApply(r);
            case "apply/showIncome":
                return ok("查询成功", where("apply", a -> eq(a.get("memberId"), r.get("memberId"))));
            case "apply/selectByApplyId": return selectApply(r);
            case "apply/updateByApplyId": return updateApply(r);
            case "EditionTips/selectByDeviceType": return version(r);
            default: return null;
        }
    }

    // ---- members ----

    private Map<String, Object> getCode(Req r) {
        String phone = r.get("phoneNumber");
        if (blank(phone)) return fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[back-end stand-in] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private Map<String, Object> memberByPhone(String phone) {
        for (Map<String, Object> m : db.get("member").values()) {
            if (eq(m.get("phone"), phone)) return m;
        }
        return null;
    }

    private Map<String, Object> registerUser(Req r) {
        String phone = r.get("phonenum");
        if (blank(phone)) return fail("请输入手机号");
        if (memberByPhone(phone) != null) return reply("01011", "会员已存在", null);
        if (!codeMatches(phone, r.get("code"))) return fail("验证码错误");
        Map<String, Object> m = put("member", obj("phone", phone, "password", blank(r.get("password")) ? null : r.get("password"),
                "nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "headImg", "", "shopAccount", phone,
                "shareCode", randomCode(), "invitedBy", r.get("shareCode"), "createDate", now()));
        m.put("accid", "xqg" + m.get("memberId"));
        m.put("token", Long.toHexString(random.nextLong()));
        device(m, r);
        return ok("注册成功", login(m));
    }

    private Map<String, Object> loginByCode(Req r) {
        Map<String, Object> m = memberByPhone(r.get("phonenum"));
        if (m == null) return fail("账号未注册");
        if (!codeMatches(s(m, "phone"), r.get("code"))) return fail("验证码错误");
        device(m, r);
        return ok("登录成功", login(m));
    }

    private Map<String, Object> loginByPassword(Req r) {
        Map<String, Object> m = memberByPhone(r.get("phonenum"));
        if (m == null) return fail("账号未注册");
        if (blank(s(m, "password"))) return reply("01014", "该账号未设置密码", null);
        if (!eq(m.get("password"), r.get("password"))) return fail("密码错误");
        device(m, r);
        return ok("登录成功", login(m));
    }

    private Map<String, Object> setNewPwd(Req r) {
        Map<String, Object> m = memberByPhone(r.get("phone"));
        if (m == null) return fail("账号不存在");
        if (blank(r.get("newPwd"))) return fail("请输入新密码");
        m.put("password", r.get("newPwd"));
        return ok("密码设置成功", null);
    }

    private Map<String, Object> updateMemberPhone(Req r) {
        Map<String, Object> m = record("member", nz(r.get("memberId")));
        String phone = r.get("phonenum");
        if (m == null) return fail("账号不存在");
        if (!codeMatches(phone, r.get("code"))) return fail("验证码错误");
        if (memberByPhone(phone) != null) return fail("该手机号已被使用");
        m.put("phone", phone);
        return ok("修改成功", memberVo(m));
    }

    private Map<String, Object> memberInfo(Req r) {
        Map<String, Object> m = record("member", nz(r.get("memberId")));
        return m == null ? fail("账号不存在") : ok("查询成功", memberVo(m));
    }

    private Map<String, Object> shareCode(Req r) {
        Map<String, Object> m = record("member", nz(r.get("memberId")));
        return m == null ? fail("账号不存在") : ok("查询成功", m.get("shareCode"));
    }

    private Map<String, Object> updateMemberInfo(Req r) {
        Map<String, Object> m = record("member", nz(r.get("memberId")));
        if (m == null) return fail("账号不存在");
        if (r.get("nickName") != null) m.put("nickName", r.get("nickName"));
        for (Req.Part p : r.files) {
            if (p.data.length > 0) m.put("headImg", store(p));
        }
        return ok("修改成功", memberVo(m));
    }

    private void device(Map<String, Object> m, Req r) {
        for (String k : new String[]{"deviceToken", "mobileModel", "versionNumber", "softwareNumber"}) {
            if (r.get(k) != null) m.put(k, r.get(k));
        }
    }

    private Map<String, Object> login(Map<String, Object> m) {
        return obj("memberVo", memberVo(m));
    }

    private static Map<String, Object> memberVo(Map<String, Object> m) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String k : new String[]{"memberId", "nickName", "headImg", "shopAccount", "phone", "accid", "token", "shareCode"}) {
            vo.put(k, m.get(k));
        }
        return vo;
    }

    // ---- offline merchants ----

    private Map<String, Object> insertMerchant(Req r) {
        String name = r.get("merchantName");
        if (blank(name)) return fail("请输入商户名称");
        if (nameTaken(name, null)) return reply("01007", "名字重复", null);
        Map<String, Object> m = obj("memberId", r.get("memberId"));
        for (String k : MERCHANT_FIELDS) {
            m.put(k, r.get(k));
        }
        m.putAll(obj("merchantCoupon", number(r.get("merchantCoupon")), "headImage", firstUrl(r, "headFile"),
                "facadeImg", new ArrayList<String>(), "merchantStatus", "0", "businessStatus", "1", "bank1", null,
                "paymentCode", null, "createDate", now(), "editDate", now()));
        put("merchant", m);
        String id = s(m, "merchantId");
        m.put("merchantAuditInfo", obj("merchantId", id, "status", "0", "otherInformation", new ArrayList<String>()));
        m.put("merchantImages", obj("status", "0", "headImg", new ArrayList<String>(), "headVideo", "",
                "productVideo", new ArrayList<String>(), "productImg", new ArrayList<Map<String, Object>>()));
        giveSeed("merchantComments", "comment", "merchantId", id);
        giveSeed("merchantIncome", "income", "merchantId", id);
        return ok("创建成功", merchantView(m));
    }

    private boolean nameTaken(String name, String exceptId) {
        for (Map<String, Object> m : db.get("merchant").values()) {
            if (eq(m.get("merchantName"), name) && !eq(m.get("merchantStatus"), "-1") && !eq(m.get("merchantId"), exceptId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> updateMerchant(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        if (m == null) return fail("商户不存在");
        String next = r.get("merchantStatus");
        if (next != null && !merchantStepAllowed(s(m, "merchantStatus"), next)) return fail("当前状态不能执行该操作");
        if (r.get("merchantName") != null && nameTaken(r.get("merchantName"), s(m, "merchantId"))) {
            return reply("01007", "名字重复", null);
        }
        for (String k : MERCHANT_FIELDS) {
            if (r.get(k) != null) m.put(k, r.get(k));
        }
        if (r.get("merchantCoupon") != null) m.put("merchantCoupon", number(r.get("merchantCoupon")));
        String head = firstUrl(r, "headFile");
        if (head != null) m.put("headImage", head);
        List<String> facade = strings(m, "facadeImg");
        facade.removeAll(split(r.get("delUrl")));
        facade.addAll(urls(r, "facadeFile"));
        if (next != null) m.put("merchantStatus", next);
        m.put("editDate", now());
        return ok("修改成功", null);
    }

    /** 0 待录入 → 1 entered → 2 submitted → 3 approved / 4 rejected (back office); -1 deleted. */
    private static boolean merchantStepAllowed(String current, String next) {
        switch (next) {
            case "-1": return true;
            case "1": return "0".equals(current) || "1".equals(current);
            case "2": return "0".equals(current) || "1".equals(current) || "4".equals(current);
            default: return false;
        }
    }

    private Map<String, Object> updateMerchantAudit(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        if (m == null) return fail("商户不存在");
        Map<String, Object> audit = map(m, "merchantAuditInfo");
        writeAudit(audit, r);
        List<String> other = strings(audit, "otherInformation");
        other.removeAll(split(r.get("delUrl")));
        other.addAll(urls(r, "otherFile"));
        m.put("editDate", now());
        return ok("提交成功", null);
    }

    /** The fields and photos shared by the offline and online qualification sections. */
    private void writeAudit(Map<String, Object> audit, Req r) {
        for (String k : new String[]{"name", "legalPersonNo", "phone", "type"}) {
            if (r.get(k) != null) audit.put(k, r.get(k));
        }
        String[][] photos = {{"faceCardFile", "faceCard"}, {"conCardFile", "conCard"},
                {"handFaceFile", "handFace"}, {"businessFile", "busniessImg"}};
        for (String[] p : photos) {
            String url = firstUrl(r, p[0]);
            if (url != null) audit.put(p[1], url);
        }
        sectionStatus(audit, r.get("status"));
    }

    /** Sets a section's status; an edited rejected section ("4") goes back to "1" when none is sent. */
    private static void sectionStatus(Map<String, Object> section, String status) {
        if (status != null) {
            section.put("status", status);
        } else if ("4".equals(section.get("status"))) {
            section.put("status", "1");
        }
    }

    private Map<String, Object> updateMerchantImages(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        if (m == null) return fail("商户不存在");
        Map<String, Object> im = map(m, "merchantImages");
        List<String> head = strings(im, "headImg");
        List<String> videos = strings(im, "productVideo");
        List<Map<String, Object>> rows = maps(im, "productImg");
        for (String url : split(r.get("delUrl"))) {
            head.remove(url);
            videos.remove(url);
            if (url.equals(im.get("headVideo"))) im.put("headVideo", "");
        }
        List<String> ids = split(r.get("ids"));
        rows.removeIf(row -> ids.contains(s(row, "id")));
        head.addAll(urls(r, "headImgFile"));
        String headVideo = firstUrl(r, "headVideoFile");
        if (headVideo != null) im.put("headVideo", headVideo);
        videos.addAll(urls(r, "productVideoFile"));
        // "msg" lists the changed rows: first one entry per productImgFile part (same order), then
        // caption updates. An entry with an id updates that row; one without makes a new row.
        List<String> photos = urls(r, "productImgFile");
        List<Map<String, Object>> entries = blank(r.get("msg")) ? new ArrayList<>()
                : gson.fromJson(r.get("msg"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (int i = 0; i < entries.size(); i++) {
            String id = s(entries.get(i), "id");
            String url = i < photos.size() ? photos.get(i) : null;
            Map<String, Object> row = null;
            for (Map<String, Object> x : rows) {
                if (id != null && id.equals(x.get("id"))) row = x;
            }
            if (row == null && url != null) {
                row = obj("id", nextId("productImg", "PI"));
                rows.add(row);
            }
            if (row != null) {
                row.put("msg", entries.get(i).get("msg"));
                if (url != null) row.put("url", url);
            }
        }
        sectionStatus(im, r.get("status"));
        m.put("editDate", now());
        return ok("提交成功", null);
    }

    private Map<String, Object> updateBusinessInfo(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        if (m == null) return fail("商户不存在");
        if (r.get("businessStatus") != null) m.put("businessStatus", r.get("businessStatus"));
        return ok("修改成功", null);
    }

    private Map<String, Object> getMerchant(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        return m == null ? fail("商户不存在") : ok("查询成功", merchantView(m));
    }

    /** A merchant as the app reads it (EntityShopDetailEntity / Entity1Entity). */
    private Map<String, Object> merchantView(Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.put("typeName", typeName(s(m, "merchantType")));
        v.put("facadeImg", jsonText(strings(m, "facadeImg")));
        Map<String, Object> audit = new LinkedHashMap<>(map(m, "merchantAuditInfo"));
        audit.put("otherInformation", jsonText(strings(audit, "otherInformation")));
        v.put("merchantAuditInfo", audit);
        List<Map<String, Object>> today = incomeOf("merchantId", s(m, "merchantId"), "1", null);
        v.put("todayPrice", money(sum(today)));
        v.put("todayNum", String.valueOf(today.size()));
        return v;
    }

    private String typeName(String classCode) {
        for (Map<String, Object> t : seedList("merchantTypes")) {
            if (eq(t.get("classCode"), classCode)) return s(t, "className");
        }
        return null;
    }

    /** status "1" 待提交 (merchant 0 or 1), "2" 审核中, "3" 可经营, "4" 审核未通过; shops by the same codes. */
    private Map<String, Object> selectMerchant(Req r) {
        String memberId = r.get("memberId");
        String status = nz(r.get("status"));
        Predicate<Object> wanted = st -> "1".equals(status) ? eq(st, "0") || eq(st, "1") : eq(st, status);
        List<Map<String, Object>> offline = new ArrayList<>();
        for (Map<String, Object> m : where("merchant", m -> eq(m.get("memberId"), memberId) && wanted.test(m.get("merchantStatus")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"merchantId", "merchantName", "createDate", "headImage", "businessStatus", "merchantStatus"}) {
                row.put(k, m.get(k));
            }
            row.put("typeName", typeName(s(m, "merchantType")));
            offline.add(row);
        }
        List<Map<String, Object>> online = new ArrayList<>();
        for (Map<String, Object> sh : where("shop", x -> eq(x.get("memberId"), memberId) && wanted.test(x.get("status")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"shopId", "shopName", "createDate", "headImg", "status"}) {
                row.put(k, sh.get(k));
            }
            online.add(row);
        }
        return ok("查询成功", obj("dataList", offline, "onlineList", online, "hasOnline", memberShop(memberId) != null));
    }

    private Map<String, Object> openPaymentCode(Req r) {
        Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
        if (m == null) return fail("商户不存在");
        if (m.get("paymentCode") == null) m.put("paymentCode", "http://test2.shop.example/pay/" + m.get("merchantId"));
        return ok("开通成功", m.get("paymentCode"));
    }

    /** Income per offline merchant and online shop of a member. */
    private Map<String, Object> accounts(Req r) {
        String memberId = r.get("memberId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : where("merchant", x -> eq(x.get("memberId"), memberId) && !eq(x.get("merchantStatus"), "-1"))) {
            rows.add(account(s(m, "merchantName"), incomeOf("merchantId", s(m, "merchantId"), "", null)));
        }
        Map<String, Object> shop = memberShop(memberId);
        if (shop != null) rows.add(account(s(shop, "shopName"), incomeOf("shopId", s(shop, "shopId"), "", null)));
        return ok("查询成功", rows);
    }

    private static Map<String, Object> account(String name, List<Map<String, Object>> income) {
        return obj("merchantName", name, "account", money(sum(income)));
    }

    private Map<String, Object> merchantComments(Req r) {
        String type = nz(r.get("type"));
        List<Map<String, Object>> list = where("comment", c -> eq(c.get("merchantId"), r.get("merchantId"))
                && ("1".equals(type) ? !replied(c) : !"2".equals(type) || replied(c)));
        return ok("查询成功", dataList(page(list, r.get("pageNum"))));
    }

    // ---- income ----

    /** type "1" today, "2" this month, "3" the month in yearMonth (e.g. "2024-05"); else all. */
    private List<Map<String, Object>> incomeOf(String key, String id, String type, String yearMonth) {
        String today = now().substring(0, 10);
        String prefix = "1".equals(type) ? today : "2".equals(type) ? today.substring(0, 7)
                : "3".equals(type) ? nz(yearMonth) : "";
        return where("income", x -> eq(x.get(key), id) && nz(s(x, "date")).startsWith(prefix));
    }

    private Map<String, Object> comein(String key, Req r) {
        List<Map<String, Object>> all = incomeOf(key, r.get(key), r.get("type"), r.get("yearMonth"));
        return ok("查询成功", obj("totalPrice", money(sum(all)), "dataList", page(all, r.get("pageNum"))));
    }

    private Map<String, Object> yearMonths(String key, Req r) {
        Map<String, List<String>> byYear = new LinkedHashMap<>();
        for (Map<String, Object> x : incomeOf(key, r.get(key), "", null)) {
            String month = s(x, "date").substring(0, 7);
            List<String> months = byYear.computeIfAbsent(month.substring(0, 4), y -> new ArrayList<>());
            if (!months.contains(month)) months.add(month);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : byYear.entrySet()) {
            data.add(obj("year", e.getKey(), "months", e.getValue()));
        }
        return ok("查询成功", data);
    }

    private static double sum(List<Map<String, Object>> income) {
        double total = 0;
        for (Map<String, Object> x : income) {
            total += number(s(x, "price"));
        }
        return total;
    }

    // ---- online shops ----

    private Map<String, Object> memberShop(String memberId) {
        for (Map<String, Object> sh : db.get("shop").values()) {
            if (eq(sh.get("memberId"), memberId) && !eq(sh.get("status"), "-1")) return sh;
        }
        return null;
    }

    private Map<String, Object> insertShop(Req r) {
        if (memberShop(r.get("memberId")) != null) return fail("您已有一个线上商城！");
        if (blank(r.get("shopName"))) return fail("请输入店铺名称");
        Map<String, Object> sh = put("shop", obj("memberId", r.get("memberId"), "shopName", r.get("shopName"),
                "allCoupon", r.get("allCoupon"), "headImg", firstUrl(r, "headFile"),
                "status", blank(r.get("status")) ? "1" : r.get("status"), "bank1", null, "createDate", now(), "editDate", now()));
        String id = s(sh, "shopId");
        sh.put("onlinemerchantAuditInfo", obj("merchantId", id, "status", "0"));
        sh.put("onlinemerchantImgs", obj("status", "0", "headDetails", new ArrayList<Map<String, Object>>()));
        giveSeed("orders", "order", "shopId", id);
        giveSeed("shopComments", "comment", "shopId", id);
        giveSeed("shopIncome", "income", "shopId", id);
        return ok("创建成功", sh);
    }

    /** The shop a request means: "shopId", else "merchantId" (the app sends the shop id there). */
    private Map<String, Object> shopOf(Req r) {
        Map<String, Object> sh = record("shop", nz(r.get("shopId")));
        if (sh == null) sh = record("shop", nz(r.get("merchantId")));
        if (sh == null) { // an offline merchant id from the prefs: its member's online shop
            Map<String, Object> m = record("merchant", nz(r.get("merchantId")));
            sh = m == null ? null : memberShop(s(m, "memberId"));
        }
        return sh;
    }

    private Map<String, Object> updateShop(Req r) {
        Map<String, Object> sh = shopOf(r);
        if (sh == null) return fail("店铺不存在");
        String next = r.get("status");
        if (next != null && !next.equals("-1") && !(next.equals("2") && (eq(sh.get("status"), "1") || eq(sh.get("status"), "4")))) {
            return fail("当前状态不能执行该操作");
        }
        for (String k : new String[]{"shopName", "allCoupon", "status"}) {
            if (r.get(k) != null) sh.put(k, r.get(k));
        }
        String head = firstUrl(r, "headFile");
        if (head != null) sh.put("headImg", head);
        sh.put("editDate", now());
        return ok("-1".equals(next) ? "删除成功" : "提交成功", null);
    }

    private Map<String, Object> updateShopAudit(Req r) {
        Map<String, Object> sh = shopOf(r);
        if (sh == null) return fail("店铺不存在");
        writeAudit(map(sh, "onlinemerchantAuditInfo"), r);
        sh.put("editDate", now());
        return ok("提交成功", null);
    }

    /**
     * "headDetails" lists every row of the decoration in display order ({id?, productId,
     * productName, url?}); each "headDetailsFile" part is the picture of the next row without a
     * url. Rows without an id are new and get one; "ids" lists the ids of deleted rows.
     */
    private Map<String, Object> updateShopImages(Req r) {
        Map<String, Object> sh = shopOf(r);
        if (sh == null) return fail("店铺不存在");
        Map<String, Object> imgs = map(sh, "onlinemerchantImgs");
        List<Map<String, Object>> rows = maps(imgs, "headDetails");
        if (r.get("headDetails") != null) {
            List<Map<String, Object>> sent = blank(r.get("headDetails")) ? new ArrayList<>()
                    : gson.fromJson(r.get("headDetails"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            List<String> photos = urls(r, "headDetailsFile");
            int next = 0;
            for (Map<String, Object> row : sent) {
                if (row.get("url") == null && next < photos.size()) row.put("url", photos.get(next++));
                if (row.get("id") == null) row.put("id", nextId("headDetail", "HD"));
            }
            rows.clear();
            rows.addAll(sent);
        }
        List<String> ids = split(r.get("ids"));
        rows.removeIf(row -> ids.contains(s(row, "id")));
        sectionStatus(imgs, r.get("status"));
        sh.put("editDate", now());
        return ok("提交成功", null);
    }

    private Map<String, Object> getShop(Req r) {
        Map<String, Object> sh = record("shop", nz(r.get("shopId")));
        if (sh == null) return fail("店铺不存在");
        Map<String, Object> v = new LinkedHashMap<>(sh);
        Map<String, Object> imgs = new LinkedHashMap<>(map(sh, "onlinemerchantImgs"));
        imgs.put("headDetails", jsonText(maps(imgs, "headDetails")));
        v.put("onlinemerchantImgs", imgs);
        List<Map<String, Object>> today = incomeOf("shopId", s(sh, "shopId"), "1", null);
        v.put("todayPrice", money(sum(today)));
        v.put("todayNum", String.valueOf(today.size()));
        v.put("wcl", String.valueOf(where("order", o -> eq(o.get("shopId"), sh.get("shopId")) && eq(o.get("status"), "2")).size()));
        return ok("查询成功", v);
    }

    private Map<String, Object> shopComments(Req r) {
        String status = nz(r.get("status"));
        List<Map<String, Object>> list = where("comment", c -> eq(c.get("shopId"), r.get("shopId"))
                && ("0".equals(status) ? !replied(c) : !"1".equals(status) || replied(c)));
        return ok("查询成功", dataList(page(list, r.get("pageNum"))));
    }

    private static boolean replied(Map<String, Object> c) {
        Object reply = c.get("reply");
        return reply instanceof List && !((List<?>) reply).isEmpty();
    }

    private Map<String, Object> insertReply(Req r) {
        Map<String, Object> c = record("comment", nz(r.get("commentId")));
        if (c == null || (r.get("shopId") != null && !eq(c.get("shopId"), r.get("shopId")))) return fail("评论不存在");
        if (blank(r.get("content"))) return fail("请输入回复内容");
        maps(c, "reply").add(obj("content", r.get("content"), "createDate", now()));
        return ok("回复成功", null);
    }

    // ---- orders ----

    /** status "1" 待付款, "2" 待发货, "3" 已发货, "5" 交易成功, "6" 退款售后. */
    private Map<String, Object> getOrder(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : page(where("order", o -> eq(o.get("shopId"), r.get("shopid"))
                && eq(o.get("status"), r.get("status"))), r.get("pagenum"))) {
            Map<String, Object> v = new LinkedHashMap<>(o);
            v.put("item", obj("address", gson.toJson(o.get("address")), "payDate", o.get("payDate")));
            v.remove("address");
            rows.add(v);
        }
        return ok("查询成功", dataList(rows));
    }

    private Map<String, Object> updateOrderPrice(Req r) {
        Map<String, Object> o = record("order", nz(r.get("orderId")));
        if (o == null) return fail("订单不存在");
        if (!eq(o.get("status"), "1")) return fail("该订单不能修改价格");
        double price;
        try {
            price = Double.parseDouble(nz(r.get("totalPrice")).trim());
        } catch (NumberFormatException e) {
            return fail("价格格式不正确");
        }
        o.put("totalPrice", price);
        return ok("修改成功", null);
    }

    /** Ships an order (status "2" → "3"); the ship time becomes its createDate, shown as 发货时间. */
    private Map<String, Object> sendGoods(Req r) {
        Map<String, Object> ship = r.json == null ? null : gson.fromJson(r.json, new TypeToken<Map<String, Object>>() { }.getType());
        Map<String, Object> o = ship == null ? null : record("order", nz(s(ship, "orderCode")));
        if (o == null) return fail("订单不存在");
        if (!eq(o.get("status"), "2")) return fail("该订单不能发货");
        if (blank(s(ship, "shipperName")) || blank(s(ship, "logisticCode"))) return fail("请填写物流信息");
        o.put("shipment", ship);
        o.put("shipperName", ship.get("shipperName"));
        o.put("logisticCode", ship.get("logisticCode"));
        o.put("status", "3");
        o.put("createDate", now());
        o.put("trace", trace(s(ship, "shipperName"), LocalDateTime.now()));
        return ok("发货成功", null);
    }

    /** Tracking steps from the seed, one minute apart, newest first. */
    private List<Map<String, Object>> trace(String company, LocalDateTime shipped) {
        List<Map<String, Object>> steps = new ArrayList<>();
        List<Object> texts = seedObjects("trackingSteps");
        for (int i = 0; i < texts.size(); i++) {
            steps.add(0, obj("acceptTime", TIME.format(shipped.plusMinutes(i)), "acceptStation", "【" + company + "】" + texts.get(i)));
        }
        return steps;
    }

    private Map<String, Object> logistics(Req r) {
        Map<String, Object> o = record("order", nz(r.get("orderId")));
        if (o == null) return fail("订单不存在");
        return ok("查询成功", obj("orderId", o.get("orderId"), "logisticsCompany", o.get("shipperName"),
                "logisticCode", o.get("logisticCode"), "data", o.get("trace") == null ? null : gson.toJson(o.get("trace"))));
    }

    // ---- products ----

    /** status "0" 草稿, "1" 审核中, "2" 待上架, "3" 出售中, "4" 已下架, "5" 未通过, "-1" deleted. */
    private Map<String, Object> insertProduct(Req r) {
        if (record("shop", nz(r.get("shopId"))) == null) return fail("店铺不存在");
        if (blank(r.get("productName"))) return fail("请输入商品名称");
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"shopId", "creatorId", "productName", "abstractInfo", "paramData", "category"}) {
            p.put(k, r.get(k));
        }
        p.putAll(obj("status", blank(r.get("status")) ? "0" : r.get("status"), "classInfo", null, "isFree", null,
                "express", null, "bank1", null, "bannerImgs", urls(r, "bannerFile"), "detailImgs", new ArrayList<String>(),
                "productVideo", null, "stockList", new ArrayList<Map<String, Object>>(), "sold", 0,
                "createDate", now(), "editDate", now()));
        put("product", p);
        return ok("保存成功", obj("productId", p.get("productId")));
    }

    private Map<String, Object> updateProduct(Req r) {
        Map<String, Object> p = record("product", nz(r.get("productId")));
        if (p == null) return fail("商品不存在");
        for (String k : new String[]{"productName", "abstractInfo", "paramData", "classInfo", "category", "isFree", "express", "status"}) {
            if (r.get(k) != null) p.put(k, r.get(k));
        }
        if ("1".equals(r.get("isFree"))) p.put("express", null);
        if (r.get("stocks") != null) {
            List<Map<String, Object>> stocks = gson.fromJson(r.get("stocks"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            // a row keeps its stockCode and an http img it already has; the other rows take the
            // stockImgs files in order (New2Activity sends one per row, ChangeSizeActivity one per new picture)
            List<String> imgs = urls(r, "stockImgs");
            List<Map<String, Object>> list = new ArrayList<>();
            int next = 0;
            for (Map<String, Object> st : stocks) {
                String img = s(st, "img");
                if (img == null || !img.startsWith("http")) img = next < imgs.size() ? imgs.get(next++) : null;
                list.add(obj("stockCode", blank(s(st, "stockCode")) ? nextId("stock", "SK") : s(st, "stockCode"),
                        "productId", p.get("productId"), "attribute", st.get("attribute"),
                        "stockNumber", s(st, "stockNumber"), "price", s(st, "price"), "img", img));
            }
            p.put("stockList", list);
        }
        List<String> banners = strings(p, "bannerImgs");
        List<String> details = strings(p, "detailImgs");
        for (String url : split(r.get("delUrl"))) {
            banners.remove(url);
            details.remove(url);
            if (url.equals(p.get("productVideo"))) p.put("productVideo", null);
        }
        banners.addAll(urls(r, "bannerFile"));
        details.addAll(urls(r, "productFile"));
        String video = firstUrl(r, "videoFile");
        if (video != null) p.put("productVideo", video);
        p.put("editDate", now());
        return ok("修改成功", null);
    }

    private Map<String, Object> updateProductStatus(Req r) {
        Map<String, Object> p = record("product", nz(r.get("productId")));
        if (p == null || (r.get("shopId") != null && !eq(p.get("shopId"), r.get("shopId")))) return fail("商品不存在");
        if (!blank(r.get("currentStatus")) && !eq(p.get("status"), r.get("currentStatus"))) return fail("商品状态已变化，请刷新");
        String next = nz(r.get("status"));
        String cur = s(p, "status");
        boolean allowed = next.equals("-1")
                || (next.equals("1") && (cur.equals("0") || cur.equals("4") || cur.equals("5")))
                || (next.equals("3") && cur.equals("2"))
                || (next.equals("4") && cur.equals("3"));
        if (!allowed) return fail("当前状态不能执行该操作");
        p.put("status", next);
        p.put("editDate", now());
        String msg = next.equals("-1") ? "删除成功" : next.equals("3") ? "上架成功" : next.equals("4") ? "下架成功" : "提交成功";
        return ok(msg, null);
    }

    private Map<String, Object> getProduct(Req r) {
        Map<String, Object> p = record("product", nz(r.get("productId")));
        if (p == null || eq(p.get("status"), "-1")) return fail("商品不存在");
        Map<String, Object> v = productRow(p);
        v.put("productImgs", obj("bannerImgs", jsonText(strings(p, "bannerImgs")),
                "productImgs", jsonText(strings(p, "detailImgs")), "productVideo", p.get("productVideo")));
        v.remove("bannerImgs");
        v.remove("detailImgs");
        v.remove("productVideo");
        return ok("查询成功", v);
    }

    /** A product with its derived headImg, price (lowest stock price) and stockQuantity. */
    private static Map<String, Object> productRow(Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        List<String> banners = strings(p, "bannerImgs");
        v.put("headImg", banners.isEmpty() ? null : banners.get(0));
        double min = -1;
        long quantity = 0;
        for (Map<String, Object> st : maps(p, "stockList")) {
            double price = number(s(st, "price"));
            min = min < 0 || price < min ? price : min;
            quantity += (long) number(s(st, "stockNumber"));
        }
        v.put("price", money(Math.max(min, 0)));
        v.put("stockQuantity", String.valueOf(quantity));
        return v;
    }

    private Map<String, Object> selectProducts(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : page(where("product", p -> eq(p.get("shopId"), r.get("shopId"))
                && eq(p.get("status"), r.get("status"))), r.get("pageNum"))) {
            Map<String, Object> v = productRow(p);
            v.remove("stockList");
            v.remove("bannerImgs");
            v.remove("detailImgs");
            v.remove("productVideo");
            rows.add(v);
        }
        return ok("查询成功", dataList(rows));
    }

    // ---- spec (ProductClass) and parameter (ProductParam) templates ----

    private String idKey(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) return k[1];
        }
        throw new IllegalArgumentException(kind);
    }

    private Map<String, Object> templates(String kind, Req r) {
        return ok("查询成功", where(kind, t -> eq(t.get("memberId"), r.get("memberId"))));
    }

    private Map<String, Object> saveTemplate(String kind, String dataKey, Req r, boolean update) {
        Map<String, Object> t = update ? record(kind, nz(r.get(idKey(kind)))) : new LinkedHashMap<>();
        if (t == null || (update && !eq(t.get("memberId"), r.get("memberId")))) return fail("模板不存在");
        t.put("memberId", r.get("memberId"));
        t.put("name", r.get("name"));
        t.put(dataKey, r.get(dataKey));
        if (!update) {
            t.put("createDate", now());
            put(kind, t);
        }
        return ok(update ? "修改成功" : "添加成功", null);
    }

    private Map<String, Object> deleteTemplate(String kind, Req r) {
        Map<String, Object> t = record(kind, nz(r.get(idKey(kind))));
        if (t == null || !eq(t.get("memberId"), r.get("memberId"))) return fail("模板不存在");
        db.get(kind).remove(s(t, idKey(kind)));
        return ok("删除成功", null);
    }

    // ---- sender addresses, withdrawal accounts and applications ----

    private Map<String, Object> saveAddress(Req r, boolean update) {
        Map<String, Object> a = update ? record("address", nz(r.get("sendId"))) : new LinkedHashMap<>();
        if (a == null) return fail("地址不存在");
        if (blank(r.get("name")) || blank(r.get("phone"))) return fail("请填写姓名和电话");
        for (String k : new String[]{"memberId", "name", "phone", "province", "city", "area", "address"}) {
            a.put(k, r.get(k));
        }
        if (!update) put("address", a);
        return ok(update ? "修改成功" : "添加成功", null);
    }

    /** type "1" 支付宝, "2" 银行卡, "3" 微信. */
    private Map<String, Object> savePutCash(Req r, boolean update) {
        Map<String, Object> a = update ? record("putcash", nz(r.get("putCashId"))) : new LinkedHashMap<>();
        if (a == null) return fail("账户不存在");
        if (blank(r.get("memberId")) || blank(r.get("type"))) return fail("参数错误");
        for (String k : new String[]{"memberId", "type", "name", "payNumber", "phone", "cardNo", "cardBank", "cardName"}) {
            a.put(k, r.get(k));
        }
        if (!update) {
            a.put("createDate", now());
            put("putcash", a);
        }
        return ok(update ? "修改成功" : "添加成功", null);
    }

    /** What a member can still withdraw: all income of their merchants and shop, less live applications. */
    private double balance(String memberId) {
        double total = 0;
        for (Map<String, Object> m : where("merchant", x -> eq(x.get("memberId"), memberId))) {
            total += sum(incomeOf("merchantId", s(m, "merchantId"), "", null));
        }
        for (Map<String, Object> sh : where("shop", x -> eq(x.get("memberId"), memberId))) {
            total += sum(incomeOf("shopId", s(sh, "shopId"), "", null));
        }
        for (Map<String, Object> a : where("apply", x -> eq(x.get("memberId"), memberId) && !eq(x.get("status"), "2"))) {
            total -= number(s(a, "money"));
        }
        return total;
    }

    /** status "0" 待审核, "1" 提现成功, "2" 审核不通过. */
    private Map<String, Object> insertApply(Req r) {
        Map<String, Object> acc = record("putcash", nz(r.get("putCashId")));
        if (acc == null || !eq(acc.get("memberId"), r.get("memberId"))) return fail("提现账户不存在");
        double money = number(r.get("money"));
        if (money <= 0) return fail("请输入提现金额");
        if (money > balance(r.get("memberId")) + 1e-9) return fail("余额不足");
        put("apply", obj("memberId", r.get("memberId"), "putCashId", r.get("putCashId"), "money", money(money),
                "type", r.get("type") != null ? r.get("type") : acc.get("type"), "applyType", r.get("applyType"),
                "status", "0", "createDate", now()));
        return ok("申请成功", obj("balance", money(balance(r.get("memberId")))));
    }

    private Map<String, Object> selectApply(Req r) {
        Map<String, Object> a = record("apply", nz(r.get("applyId")));
        if (a == null) return fail("申请不存在");
        Map<String, Object> v = new LinkedHashMap<>();
        Map<String, Object> acc = record("putcash", nz(s(a, "putCashId")));
        if (acc != null) v.putAll(acc);
        v.putAll(a);
        return ok("查询成功", v);
    }

    private Map<String, Object> updateApply(Req r) {
        Map<String, Object> a = record("apply", nz(r.get("applyId")));
        if (a == null) return fail("申请不存在");
        Map<String, Object> acc = record("putcash", nz(r.get("putCashId")));
        if (r.get("putCashId") != null && acc == null) return fail("提现账户不存在");
        if (acc != null) {
            a.put("putCashId", acc.get("putCashId"));
            a.put("type", acc.get("type"));
        }
        if (r.get("status") != null) a.put("status", r.get("status"));
        return ok("提交成功", null);
    }

    private Map<String, Object> version(Req r) {
        for (Map<String, Object> v : seedList("versions")) {
            if (eq(v.get("type"), r.get("type"))) return ok("查询成功", v);
        }
        return fail("暂无版本信息");
    }

    // ---- seed ----

    private Map<String, Object> loadSeed() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("/backend/seed.json is not on the classpath");
        String text;
        try {
            text = new String(readAll(in), StandardCharsets.UTF_8);
            // The seed's pictures ship beside it (backend/seed-*.jpg) and are held as uploads.
            Matcher m = Pattern.compile("/upload/(seed-[\\w-]+\\.jpg)").matcher(text);
            while (m.find()) {
                InputStream pic = BackendServer.class.getResourceAsStream("/backend/" + m.group(1));
                if (pic == null) throw new IllegalStateException("/backend/" + m.group(1) + " is not on the classpath");
                uploads.put(m.group(1), readAll(pic));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> raw = gson.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        @SuppressWarnings("unchecked")
        Map<String, Object> normalized = (Map<String, Object>) plain(raw);
        return normalized;
    }

    /** Copies a JSON tree, turning whole numbers back into Longs (Gson reads every number as a Double). */
    @SuppressWarnings("unchecked")
    private static Object plain(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> out.put(k, plain(v)));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) o) {
                out.add(plain(v));
            }
            return out;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) {
            return ((Double) o).longValue();
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private List<Object> seedObjects(String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Object>) plain(v);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> seedList(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : seedObjects(key)) {
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    /** Copies the seed rows under key into records of kind, owned by owner (shopId/merchantId) id. */
    private void giveSeed(String key, String kind, String ownerKey, String ownerId) {
        for (Map<String, Object> row : seedList(key)) {
            row.put(ownerKey, ownerId);
            if ("income".equals(kind)) {
                Object days = row.remove("daysAgo");
                row.put("date", TIME.format(LocalDateTime.now().minusDays(days == null ? 0 : (long) number(String.valueOf(days)))));
                row.put("createDate", row.get("date"));
            }
            if ("comment".equals(kind)) row.putIfAbsent("reply", new ArrayList<>());
            if ("order".equals(kind) && "3".equals(row.get("status")) && row.get("shipperName") != null) {
                row.put("trace", trace(s(row, "shipperName"), LocalDateTime.now().minusDays(1)));
            }
            put(kind, row);
        }
    }

    // ---- small helpers ----

    private Map<String, Object> put(String kind, Map<String, Object> rec) {
        String key = idKey(kind);
        if (rec.get(key) == null) {
            String prefix = "";
            for (String[] k : KINDS) {
                prefix = k[0].equals(kind) ? k[2] : prefix;
            }
            rec.put(key, nextId(kind, prefix));
        }
        db.get(kind).put(s(rec, key), rec);
        return rec;
    }

    private String nextId(String counter, String prefix) {
        int n = counters.merge(counter, 1, Integer::sum);
        return prefix + (1000 + n);
    }

    private List<Map<String, Object>> where(String kind, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : db.get(kind).values()) {
            if (p.test(rec)) out.add(rec);
        }
        return out;
    }

    /** Page n (from "1"; "" or missing = the first) of PAGE_SIZE rows; empty past the end. */
    private static <T> List<T> page(List<T> all, String pageNum) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(nz(pageNum).trim()));
        } catch (NumberFormatException ignored) {
            // "" and missing mean the first page
        }
        int from = (n - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> dataList(List<Map<String, Object>> rows) {
        return obj("dataList", rows);
    }

    /** Saves an uploaded part and returns its absolute URL. */
    private String store(Req.Part p) {
        String ext = "";
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        }
        String name = nextId("upload", "up") + ext;
        uploads.put(name, p.data);
        put("file", obj("name", name, "url", UPLOAD_URL + name, "field", p.name, "filename", p.filename, "size", p.data.length));
        return UPLOAD_URL + name;
    }

    private List<String> urls(Req r, String part) {
        List<String> out = new ArrayList<>();
        for (Req.Part p : r.files(part)) {
            out.add(store(p));
        }
        return out;
    }

    private String firstUrl(Req r, String part) {
        List<String> u = urls(r, part);
        return u.isEmpty() ? null : u.get(0);
    }

    /** A URL list as the app parses it: ["u1","u2"] without spaces, or null when empty. */
    private String jsonText(List<?> list) {
        return list.isEmpty() ? null : gson.toJson(list);
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String x : nz(csv).split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> rec, String key) {
        return (Map<String, Object>) rec.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, Object> rec, String key) {
        return (List<String>) rec.computeIfAbsent(key, k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> rec, String key) {
        return (List<Map<String, Object>>) rec.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    private Map<String, Object> ok(String msg, Object data) {
        return reply(OK, msg, data);
    }

    private static Map<String, Object> fail(String msg) {
        return reply(FAIL, msg, null);
    }

    private static Map<String, Object> reply(String status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    /** A record from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    private String randomCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String now() {
        return TIME.format(LocalDateTime.now());
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(nz(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
