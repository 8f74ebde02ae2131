// Stand-in for the app's backend: a small working server for the paths of APIInterface, on the JDK's
// com.sun.net.httpserver with Gson, fed by the seed data in stubs/server-data/stubserver/seed.json.
// Tests run it in-process with StubServer.start(port); main() runs it alone (port 8089 or args[0]).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private static final String LOGIN = "/api/v1/mobile/assessor/login";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final List<String> SLOTS = Arrays.asList("am", "lunch", "tea", "bed");
    private static final Set<String> QUARTERS = new HashSet<>(Arrays.asList("am", "lunch", "tea", "bed", "shopping", "domestic", "sitting"));
    private static final Map<String, String> METHODS = new LinkedHashMap<>();
    static {
        METHODS.put("A", "Administered");
        METHODS.put("NA", "Not Available");
        METHODS.put("R", "Refusal");
        METHODS.put("LO", "Left Out");
        METHODS.put("NR", "Not Required");
        METHODS.put("O", "Others");
    }
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // seed data, changed by the requests
    private final JsonObject settings;
    private final Map<String, JsonObject> branches = new LinkedHashMap<>();
    private final Map<String, JsonObject> carers = new LinkedHashMap<>();
    private final Map<String, JsonObject> clients = new LinkedHashMap<>();
    private final Map<String, JsonObject> visits = new LinkedHashMap<>();
    private final List<JsonObject> holidays = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, List<JsonObject>> administrations = new HashMap<>(); // client id -> medication rounds
    private final Map<String, String> tokens = new HashMap<>(); // bearer token -> carer userID
    private final Map<String, String> resetCodes = new HashMap<>(); // email -> code
    private final Set<String> verifiedEmails = new HashSet<>();
    private final Map<String, byte[]> seedImages = new HashMap<>();

    // what the app submitted
    private final Map<String, JsonObject> carePlans = new LinkedHashMap<>(); // visit id -> last submission
    private final List<JsonObject> receipts = new ArrayList<>();
    private final List<JsonObject> nosReports = new ArrayList<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>(); // user_id -> token_id
    private final Map<String, byte[]> images = new LinkedHashMap<>(); // stored name -> bytes
    private int adminSeq;
    private int uploadSeq;

    private StubServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null)
                throw new IOException("seed /stubserver/seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        LocalDate today = LocalDate.now();
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("branches"))
            branches.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("carers"))
            carers.put(str(e.getAsJsonObject(), "userID"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject c = e.getAsJsonObject();
            clients.put(str(c, "clientID"), c);
            List<JsonObject> rounds = new ArrayList<>();
            for (JsonElement h : c.getAsJsonObject("carePlan").getAsJsonArray("medicationHistory")) {
                JsonObject r = h.getAsJsonObject();
                rounds.add(round(str(r, "medicationId"), str(r, "quarter"), today.plusDays(r.get("day").getAsInt()).toString(),
                        str(r, "time"), str(r, "carerID"), str(r, "method"), str(r, "note"), null));
            }
            administrations.put(str(c, "clientID"), rounds);
        }
        for (JsonElement e : seed.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("date", today.plusDays(v.get("day").getAsInt()).toString());
            visits.put(str(v, "visitID"), v);
        }
        for (JsonElement e : seed.getAsJsonArray("holidays"))
            holidays.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("messageDate", today.plusDays(m.get("day").getAsInt()) + " " + str(m, "time"));
            messages.add(m);
        }

        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server in this process on daemon threads; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server.http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println("Stand-in server listening on " + server.getBaseUrl() + "/ (stop it with Ctrl+C)");
        new CountDownLatch(1).await();
    }

    // ---- read access for tests ----

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    /** The visit's record: visitStatus, visitActualStartTime, visitActualEndTime, date, and the "start" / "end" bodies received. */
    public synchronized JsonObject getVisit(String visitId) {
        JsonObject v = visits.get(visitId);
        return v == null ? null : v.deepCopy();
    }

    public synchronized String getVisitStatus(String visitId) {
        JsonObject v = visits.get(visitId);
        return v == null ? null : str(v, "visitStatus");
    }

    /** The last care plan submitted for the visit (the RequestCareplan body plus visitID, clientID, submittedAt). */
    public synchronized JsonObject getSubmittedCarePlan(String visitId) {
        JsonObject p = carePlans.get(visitId);
        return p == null ? null : p.deepCopy();
    }

    public synchronized Map<String, JsonObject> getSubmittedCarePlans() {
        return new LinkedHashMap<>(carePlans);
    }

    /** The RequestReceipt bodies received, each with receivedAt. */
    public synchronized List<JsonObject> getReceipts() {
        return new ArrayList<>(receipts);
    }

    /** The not-on-site reports: visit_id, location, image_url, reportedAt. */
    public synchronized List<JsonObject> getNosReports() {
        return new ArrayList<>(nosReports);
    }

    /** Push tokens by the user_id sent. */
    public synchronized Map<String, String> getPushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    /** The last reset code made for the email, or null. */
    public synchronized String getResetCode(String email) {
        return resetCodes.get(key(email));
    }

    /** Uploaded images by stored name (the last part of the URL an upload answers). */
    public synchronized Map<String, byte[]> getImages() {
        return new LinkedHashMap<>(images);
    }

    /** The medication rounds recorded for a client (seed history plus submitted care plans). */
    public synchronized List<JsonObject> getMedicationRounds(String clientId) {
        return new ArrayList<>(administrations.getOrDefault(clientId, Collections.emptyList()));
    }

    // ---- HTTP ----

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + getPort());
            Reply r;
            try {
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders(), body, base);
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
                r = bad("The request is not valid: " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                JsonObject o = envelope(false, "Server error: " + e);
                o.addProperty("error_code", 500);
                r = json(500, o);
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0)
                ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private synchronized Reply route(String method, String path, Headers headers, byte[] body, String base) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        Matcher m;
        if (get && (m = match(path, "/uploads/([^/]+)")) != null) {
            byte[] img = images.get(m.group(1));
            if (img == null)
                return notFound("Image not found");
            String type = URLConnection.guessContentTypeFromName(m.group(1));
            return new Reply(200, type != null ? type : "application/octet-stream", img);
        }
        if (get && (m = match(path, "/images/([^/]+)\\.png")) != null) {
            byte[] img = seedImage(m.group(1));
            return img == null ? notFound("Image not found") : new Reply(200, "image/png", img);
        }

        JsonObject carer = null;
        if (path.startsWith("/api/v1/") && !path.equals(LOGIN)) {
            carer = carerForToken(headers.getFirst("Authorization"));
            if (carer == null) {
                JsonObject o = envelope(false, "Unauthenticated.");
                o.addProperty("error_code", 401);
                return json(401, o);
            }
        }

        if (post && path.equals(LOGIN))
            return login(jsonBody(body));
        if (post && (m = match(path, "/api/v1/mobile/assessor/visit/([^/]+)/start")) != null)
            return startVisit(carer, m.group(1), jsonBody(body));
        if (post && (m = match(path, "/api/v1/mobile/assessor/visit/([^/]+)/end")) != null)
            return endVisit(carer, m.group(1), jsonBody(body));
        if (get && (m = match(path, "/api/v1/mobile/assessor/visits/list/([^/]+)")) != null)
            return tasksHome(carer, m.group(1));
        if (post && path.equals("/api/v1/mobile/assessor/visits/filter"))
            return tasksFilter(carer, jsonBody(body));
        if (post && path.equals("/api/v1/mobile/mivozo/dashboard/stats"))
            return stats(carer, jsonBody(body));
        if (get && path.equals("/api/v1/mobile/mivozo/holidays/list"))
            return holidays(carer);
        if (get && path.equals("/api/v1/mobile/mivozo/messages/list"))
            return messages(carer);
        if (get && (m = match(path, "/api/v1/mobile/mivozo/visit/([^/]+)/display-driving-popup")) != null)
            return drivingPopup(carer, m.group(1));
        if (get && (m = match(path, "/api/v1/mobile/mivozo/visit/([^/]+)/is-primary")) != null)
            return isPrimary(carer, m.group(1));
        if (get && path.equals("/api/v1/mobile/mivozo/client/list"))
            return clientList(carer);
        if (get && (m = match(path, "/api/v1/mobile/mivozo/visit/([^/]+)/careplan/([^/]+)")) != null)
            return getCarePlan(carer, m.group(1), m.group(2), base);
        if (post && (m = match(path, "/api/v1/mobile/assessor/visit/([^/]+)/careplan/([^/]+)")) != null)
            return setCarePlan(carer, m.group(1), m.group(2), jsonBody(body));
        if (get && (m = match(path, "/api/v1/mobile/mivozo/visit/([^/]+)/validate-quarter/([^/]+)")) != null)
            return validateQuarter(carer, m.group(1), m.group(2));
        if (post && path.equals("/api/v1/mobile/mivozo/refresh-token"))
            return ok("Token is valid", null);
        if (post && path.equals("/api/user_notification"))
            return updateToken(form(body));
        if (post && path.equals("/api/get_reset_password_code"))
            return resetCode(form(body));
        if (post && path.equals("/api/verify_reset_password_code"))
            return verifyCode(form(body));
        if (post && path.equals("/api/reset_password"))
            return resetPassword(form(body));
        if (post && path.equals("/api/get_careplan_medications_details"))
            return recentMedications(form(body));
        if (post && path.equals("/api/carerTaskDetail"))
            return medications(form(body));
        if (post && path.equals("/api/submit-nos-case"))
            return nosCase(form(body));
        if (post && path.equals("/api/upload-nos-image"))
            return upload(headers.getFirst("Content-Type"), body, base);
        if (post && path.equals("/api/add-financial-transaction"))
            return financial(jsonBody(body));
        return notFound("No route for " + method + " " + path);
    }

    // ---- account ----

    private Reply login(JsonObject b) {
        String email = str(b, "loginEmail"), password = str(b, "loginPassword");
        List<String> errors = new ArrayList<>();
        if (blank(email))
            errors.add("The login email field is required.");
        if (blank(password))
            errors.add("The login password field is required.");
        if (!errors.isEmpty())
            return bad(errors.toArray(new String[0]));
        JsonObject carer = carerByEmail(email);
        if (carer == null || !str(carer, "password").equals(password))
            return fail(401, "Invalid email or password");
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte x : raw)
            token.append(String.format("%02x", x));
        tokens.put(token.toString(), str(carer, "userID"));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"userID", "userECMID", "userForename", "userSurname", "userAddress", "userMobileNumber"})
            d.add(k, carer.get(k));
        d.addProperty("userToken", token.toString());
        JsonArray data = new JsonArray();
        data.add(d);
        return ok("Login successful", data);
    }

    private Reply resetCode(Map<String, String> f) {
        Reply missing = required(f, "email", "branch_id");
        if (missing != null)
            return missing;
        if (!branches.containsKey(f.get("branch_id").trim()))
            return fail(404, "Unknown branch");
        if (carerByEmail(f.get("email")) == null)
            return fail(404, "No account was found with this email");
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(key(f.get("email")), code);
        verifiedEmails.remove(key(f.get("email")));
        System.out.println("Reset code for " + key(f.get("email")) + ": " + code);
        return ok("A verification code has been sent to your email", null);
    }

    private Reply verifyCode(Map<String, String> f) {
        Reply missing = required(f, "email", "code");
        if (missing != null)
            return missing;
        String code = resetCodes.get(key(f.get("email")));
        if (code == null || !code.equals(f.get("code").trim()))
            return fail(422, "Invalid verification code");
        verifiedEmails.add(key(f.get("email")));
        return ok("Code verified", null);
    }

    private Reply resetPassword(Map<String, String> f) {
        Reply missing = required(f, "email", "password");
        if (missing != null)
            return missing;
        if (f.get("password").length() < 6)
            return bad("The password must be at least 6 characters.");
        JsonObject carer = carerByEmail(f.get("email"));
        if (carer == null)
            return fail(404, "No account was found with this email");
        if (!verifiedEmails.remove(key(f.get("email"))))
            return fail(403, "Please verify the code sent to your email first");
        resetCodes.remove(key(f.get("email")));
        carer.addProperty("password", f.get("password"));
        return ok("Password changed", null);
    }

    private Reply updateToken(Map<String, String> f) {
        Reply missing = required(f, "user_id", "token_id");
        if (missing != null)
            return missing;
        String user = f.get("user_id").trim();
        boolean known = false;
        for (JsonObject c : carers.values())
            known |= user.equals(str(c, "userID")) || user.equals(str(c, "userECMID"));
        if (!known)
            return fail(404, "User not found");
        pushTokens.put(user, f.get("token_id"));
        return ok("Token updated", null);
    }

    // ---- visits ----

    private Reply startVisit(JsonObject carer, String visitId, JsonObject b) {
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        String time = str(b, "visitStartTime");
        if (!isTime(time))
            return bad("The visit start time must be a time as HH:mm:ss.");
        String status = str(v, "visitStatus");
        if (!status.equals("pending") && !status.equals("inprogress"))
            return fail(409, "This visit is " + status + " and cannot be started");
        v.addProperty("visitActualStartTime", time);
        v.addProperty("visitStatus", "inprogress");
        v.add("start", b.deepCopy());
        return ok("Visit started", null);
    }

    private Reply endVisit(JsonObject carer, String visitId, JsonObject b) {
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        String time = str(b, "visitEndTime");
        if (!isTime(time))
            return bad("The visit end time must be a time as HH:mm:ss.");
        String status = str(v, "visitStatus");
        if (!status.equals("inprogress"))
            return fail(409, status.equals("pending") ? "This visit has not been started" : "This visit is " + status + " and cannot be ended");
        v.addProperty("visitActualEndTime", time);
        v.addProperty("visitStatus", "completed");
        v.add("end", b.deepCopy());
        return ok("Visit ended", null);
    }

    private Reply tasksHome(JsonObject carer, String status) {
        Predicate<String> wanted = statusFilter(status);
        if (wanted == null)
            return bad("Unknown visit status: " + status);
        String today = LocalDate.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : visits.values())
            if (str(v, "carerID").equals(str(carer, "userID")) && str(v, "date").equals(today) && wanted.test(str(v, "visitStatus")))
                list.add(v);
        list.sort(Comparator.comparing((JsonObject v) -> str(v, "visitPlannedStartTime")));
        return visitList(list);
    }

    private Reply tasksFilter(JsonObject carer, JsonObject b) {
        List<String> errors = new ArrayList<>();
        String status = blank(str(b, "status")) ? "all" : str(b, "status");
        Predicate<String> wanted = statusFilter(status);
        if (wanted == null)
            errors.add("Unknown visit status: " + status);
        LocalDate from = date(str(b, "startDate")), to = date(str(b, "endDate"));
        if (from == null)
            errors.add("The start date must be a date as yyyy-MM-dd.");
        if (to == null)
            errors.add("The end date must be a date as yyyy-MM-dd.");
        if (from != null && to != null && from.isAfter(to))
            errors.add("The start date must not be after the end date.");
        int start = b.has("start") ? b.get("start").getAsInt() : 0, limit = b.has("limit") ? b.get("limit").getAsInt() : 0;
        if (start < 0 || limit < 0)
            errors.add("Start and limit must not be negative.");
        if (!errors.isEmpty())
            return bad(errors.toArray(new String[0]));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : visits.values()) {
            LocalDate d = LocalDate.parse(str(v, "date"));
            if (str(v, "carerID").equals(str(carer, "userID")) && !d.isBefore(from) && !d.isAfter(to) && wanted.test(str(v, "visitStatus")))
                list.add(v);
        }
        list.sort(Comparator.comparing((JsonObject v) -> str(v, "date")).thenComparing(v -> str(v, "visitPlannedStartTime")));
        int end = limit == 0 ? list.size() : Math.min(list.size(), start + limit);
        return visitList(start >= list.size() ? new ArrayList<>() : list.subList(start, end));
    }

    /** "pending" takes in the visits in progress too, as the app's CommonUtils.getVisitStatus counts both as pending. */
    private static Predicate<String> statusFilter(String status) {
        switch (status.toLowerCase()) {
            case "all":
                return s -> true;
            case "pending":
                return s -> s.equals("pending") || s.equals("inprogress");
            case "inprogress":
                return s -> s.equals("inprogress");
            case "completed":
                return s -> s.equals("completed");
            case "cancelled":
            case "canceled":
                return s -> s.equals("cancelled");
            default:
                return null;
        }
    }

    private Reply visitList(List<JsonObject> list) {
        JsonArray data = new JsonArray();
        for (JsonObject v : list)
            data.add(visitJson(v));
        JsonObject o = envelope(!list.isEmpty(), list.isEmpty() ? "No visits found" : "Visits found");
        o.add("data", data);
        o.add("settings", settings.deepCopy());
        return json(200, o);
    }

    private JsonObject visitJson(JsonObject v) {
        JsonObject c = clients.get(str(v, "clientID"));
        JsonObject o = new JsonObject();
        o.addProperty("visitID", str(v, "visitID"));
        o.add("visitECMID", v.get("visitECMID"));
        o.addProperty("visitPlannedStartTime", str(v, "visitPlannedStartTime"));
        o.addProperty("visitPlannedEndTime", str(v, "visitPlannedEndTime"));
        o.addProperty("visitActualStartTime", orEmpty(str(v, "visitActualStartTime")));
        o.addProperty("visitActualEndTime", orEmpty(str(v, "visitActualEndTime")));
        o.addProperty("visitStatus", str(v, "visitStatus"));
        o.addProperty("visitIsPrimary", v.get("visitIsPrimary").getAsBoolean());
        o.addProperty("visitBranchName", str(branches.get(str(c, "clientBranchID")), "name"));
        o.addProperty("clientID", str(c, "clientID"));
        o.addProperty("clientECMID", str(c, "clientEcmID"));
        o.addProperty("clientName", str(c, "clientTitle") + " " + str(c, "clientForename") + " " + str(c, "clientSurname"));
        o.addProperty("clientTelephone", str(c, "clientTelephone"));
        o.addProperty("clientAddress1", str(c, "clientAddress1"));
        o.addProperty("clientAddress2", str(c, "clientAddress2"));
        o.addProperty("clientAddress3", str(c, "clientAddress3"));
        o.addProperty("clientAddressTown", str(c, "clientAddressTown"));
        o.addProperty("clientAddressCountry", str(c, "clientAddressCountry"));
        o.addProperty("clientPostCode", str(c, "clientPostcode"));
        o.addProperty("clientKeyCode", str(c, "clientKeyCode"));
        o.addProperty("clientAccomodationAccessCode", str(c, "clientaccom_access_code"));
        o.add("clientLocationLatitude", c.get("latitude"));
        o.add("clientLocationLongitude", c.get("longitude"));
        JsonObject other = carers.get(str(v, "doubleUpCarerID"));
        o.addProperty("doubleUp", other != null);
        o.addProperty("doubleUpIsPrimary", other != null && !v.get("visitIsPrimary").getAsBoolean());
        o.addProperty("doubleUpCarerName", other == null ? "" : str(other, "userForename") + " " + str(other, "userSurname"));
        o.addProperty("doubleUpCarerTelephone", other == null ? "" : str(other, "userMobileNumber"));
        return o;
    }

    private Reply stats(JsonObject carer, JsonObject b) {
        LocalDate today = LocalDate.now();
        Predicate<LocalDate> inRange;
        int week;
        if (b.has("week")) {
            week = b.get("week").getAsInt();
            long max = today.range(IsoFields.WEEK_OF_WEEK_BASED_YEAR).getMaximum();
            if (week < 1 || week > max)
                return bad("The week must be between 1 and " + max + ".");
            int year = today.get(IsoFields.WEEK_BASED_YEAR), w = week;
            inRange = d -> d.get(IsoFields.WEEK_BASED_YEAR) == year && d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == w;
        } else if (b.has("date")) {
            LocalDate day = date(str(b, "date"));
            if (day == null)
                return bad("The date must be a date as yyyy-MM-dd.");
            week = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            inRange = day::equals;
        } else {
            return bad("A date or a week is required.");
        }
        int completed = 0, ongoing = 0, cancelled = 0;
        for (JsonObject v : visits.values()) {
            if (!str(v, "carerID").equals(str(carer, "userID")) || !inRange.test(LocalDate.parse(str(v, "date"))))
                continue;
            switch (str(v, "visitStatus")) {
                case "completed":
                    completed++;
                    break;
                case "cancelled":
                    cancelled++;
                    break;
                default:
                    ongoing++; // pending and in progress
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("completed", completed);
        d.addProperty("ongoing", ongoing);
        d.addProperty("cancelled", cancelled);
        d.addProperty("week_no", week);
        return ok("Stats found", d);
    }

    private Reply drivingPopup(JsonObject carer, String visitId) {
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        JsonObject d = new JsonObject();
        d.addProperty("display_popup", v.get("displayDrivingPopup").getAsBoolean());
        return ok("Driving popup", d);
    }

    private Reply isPrimary(JsonObject carer, String visitId) {
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        return v.get("visitIsPrimary").getAsBoolean() ? ok("You are the primary carer for this visit", null)
                : fail(0, "You are not the primary carer for this visit");
    }

    private Reply validateQuarter(JsonObject carer, String visitId, String quarter) {
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        if (!QUARTERS.contains(quarter.toLowerCase()))
            return fail(422, "Invalid quarter: " + quarter);
        for (JsonObject p : carePlans.values()) {
            JsonObject other = visits.get(str(p, "visitID"));
            if (!str(other, "visitID").equals(visitId) && str(other, "clientID").equals(str(v, "clientID"))
                    && str(other, "date").equals(str(v, "date")) && quarter.equalsIgnoreCase(str(p, "quarter")))
                return fail(409, "The " + quarter + " call has already been recorded for this client on this day");
        }
        return ok("Quarter is valid", null);
    }

    // ---- lists of the carer ----

    private Reply holidays(JsonObject carer) {
        LocalDate today = LocalDate.now();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject h : holidays)
            if (str(h, "carerID").equals(str(carer, "userID")))
                own.add(h);
        own.sort(Comparator.comparingInt(h -> h.get("fromDay").getAsInt()));
        JsonArray data = new JsonArray();
        for (JsonObject h : own) {
            JsonObject o = new JsonObject();
            o.addProperty("holidayFrom", today.plusDays(h.get("fromDay").getAsInt()).toString());
            o.addProperty("holidayTo", today.plusDays(h.get("toDay").getAsInt()).toString());
            o.addProperty("holidayStatus", str(h, "holidayStatus"));
            o.addProperty("holidayNote", str(h, "holidayNote"));
            data.add(o);
        }
        return list(data, "Holidays found", "No holidays found");
    }

    private Reply messages(JsonObject carer) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject m : messages)
            if (str(m, "carerID").equals(str(carer, "userID")))
                own.add(m);
        own.sort(Comparator.comparing((JsonObject m) -> str(m, "messageDate")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject m : own) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"messageTitle", "messageBody", "messageDate"})
                o.addProperty(k, str(m, k));
            data.add(o);
        }
        return list(data, "Messages found", "No messages found");
    }

    private Reply clientList(JsonObject carer) {
        Set<String> own = new HashSet<>();
        for (JsonObject v : visits.values())
            if (str(v, "carerID").equals(str(carer, "userID")))
                own.add(str(v, "clientID"));
        JsonArray data = new JsonArray();
        for (JsonObject c : clients.values()) {
            if (!own.contains(str(c, "clientID")))
                continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"clientID", "clientEcmID", "clientTitle", "clientForename", "clientSurname", "clientPinNo",
                    "clientTelephone", "clientAddress1", "clientAddress2", "clientAddress3", "clientAddressTown", "clientPostcode",
                    "clientSocialServicesID", "clientBranchID", "clientStartDate", "clientDateOfBirth", "clientaccom_access_code",
                    "clientStatusCode", "clientAllowCachedTimings"})
                o.add(k, c.get(k));
            data.add(o);
        }
        return list(data, "Clients found", "No clients found");
    }

    // ---- care plan ----

    private Reply getCarePlan(JsonObject carer, String visitId, String clientId, String base) {
        JsonObject c = clients.get(clientId);
        if (c == null)
            return fail(404, "Client not found");
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        if (!str(v, "clientID").equals(clientId))
            return fail(404, "This visit is not for this client");
        JsonObject plan = c.getAsJsonObject("carePlan");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"manualHandling", "personalCare", "incidentReports", "mealsAndFluids"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray(k)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(e.getAsJsonObject(), "id"));
                o.addProperty("title", str(e.getAsJsonObject(), "title"));
                o.addProperty("comment", "");
                a.add(o);
            }
            d.add(k, a);
        }
        for (String k : new String[]{"catheterCare", "bowelMovemement"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray(k)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(e.getAsJsonObject(), "id"));
                o.addProperty("name", str(e.getAsJsonObject(), "name"));
                o.addProperty("imageUrl", base + "/images/" + str(e.getAsJsonObject(), "id") + ".png");
                o.addProperty("comment", "");
                a.add(o);
            }
            d.add(k, a);
        }
        JsonObject all = new JsonObject();
        for (String slot : SLOTS) {
            JsonArray a = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray("medications")) {
                JsonObject med = e.getAsJsonObject();
                if (med.getAsJsonObject("slots").has(slot))
                    a.add(medicationJson(clientId, med, slot, str(v, "date")));
            }
            all.add(slot, a);
        }
        JsonObject medications = new JsonObject();
        medications.add("all", all);
        d.add("medications", medications);
        d.add("dailyTasks", plan.getAsJsonArray("dailyTasks").deepCopy());
        JsonObject info = plan.getAsJsonObject("personalInfo").deepCopy();
        info.addProperty("clientECMId", str(c, "clientEcmID"));
        d.add("personalInfo", info);
        d.addProperty("carenotes", str(c, "carenotes"));
        JsonArray data = new JsonArray();
        data.add(d);
        return ok("Care plan found", data);
    }

    /** given = a round of this medication in this slot on the visit's day; the history is the latest round in the slot. */
    private JsonObject medicationJson(String clientId, JsonObject med, String slot, String day) {
        JsonObject o = new JsonObject();
        o.addProperty("medicationId", str(med, "id"));
        o.addProperty("medicationName", str(med, "name"));
        o.addProperty("medicationCode", str(med, "code"));
        o.addProperty("medicationDosage", str(med, "dosage"));
        o.addProperty("medicationQuantity", str(med, "quantity"));
        o.addProperty("medicationTime", str(med.getAsJsonObject("slots"), slot));
        o.addProperty("medicationIsPRN", med.get("prn").getAsBoolean());
        o.addProperty("medicationSpecialInstructions", str(med, "instructions"));
        boolean given = false;
        JsonObject last = null;
        for (JsonObject r : administrations.get(clientId)) {
            if (!str(r, "medicationId").equals(str(med, "id")) || !str(r, "quarter").equals(slot))
                continue;
            given |= str(r, "date").equals(day);
            if (last == null || (str(r, "date") + str(r, "time")).compareTo(str(last, "date") + str(last, "time")) > 0)
                last = r;
        }
        o.addProperty("given", given);
        if (last != null) {
            JsonObject h = new JsonObject();
            h.addProperty("carerName", str(last, "carerName"));
            h.addProperty("date", str(last, "date"));
            h.addProperty("time", str(last, "time"));
            h.addProperty("note", str(last, "note"));
            o.add("medicationHistory", h);
        }
        return o;
    }

    private Reply setCarePlan(JsonObject carer, String visitId, String clientId, JsonObject b) {
        JsonObject c = clients.get(clientId);
        if (c == null)
            return fail(404, "Client not found");
        JsonObject v = ownVisit(carer, visitId);
        if (v == null)
            return fail(404, "Visit not found");
        if (!str(v, "clientID").equals(clientId))
            return fail(404, "This visit is not for this client");
        if (!str(v, "visitStatus").equals("inprogress"))
            return fail(409, "This visit is not in progress");

        List<String> errors = new ArrayList<>();
        String carerId = str(b, "carerId"), quarter = str(b, "quarter");
        if (blank(carerId))
            errors.add("The carer id field is required.");
        else if (!carerId.equals(str(carer, "userID")) && !carerId.equals(str(carer, "userECMID")))
            errors.add("The carer id does not match the logged in carer.");
        if (blank(quarter))
            errors.add("The quarter field is required.");
        else if (!QUARTERS.contains(quarter.toLowerCase()))
            errors.add("Unknown quarter: " + quarter);
        JsonObject plan = c.getAsJsonObject("carePlan");
        String[][] sections = {{"manualHandling", "manualHandling"}, {"personalCare", "personalCare"}, {"incidentReports", "incidentReports"},
                {"mealsAndFluids", "mealsAndFluids"}, {"catheterCare", "catheterCare"}, {"bowelMovement", "bowelMovemement"}};
        for (String[] s : sections) {
            Set<String> ids = ids(plan.getAsJsonArray(s[1]));
            for (JsonObject item : items(b, s[0]))
                if (!ids.contains(str(item, "id")))
                    errors.add("Unknown " + s[0] + " item: " + str(item, "id"));
        }
        Map<String, JsonObject> meds = new HashMap<>();
        for (JsonElement e : plan.getAsJsonArray("medications"))
            meds.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        List<JsonObject> given = items(b, "medications");
        if (!given.isEmpty() && (quarter == null || !SLOTS.contains(quarter.toLowerCase())))
            errors.add("Medications can only be recorded on an am, lunch, tea or bed call.");
        for (JsonObject item : given) {
            JsonObject med = meds.get(str(item, "medicationId"));
            if (med == null)
                errors.add("Unknown medication: " + str(item, "medicationId"));
            else if (quarter != null && SLOTS.contains(quarter.toLowerCase()) && !med.getAsJsonObject("slots").has(quarter.toLowerCase()))
                errors.add("Medication " + str(item, "medicationId") + " is not due at " + quarter + ".");
            if (!METHODS.containsKey(orEmpty(str(item, "method"))))
                errors.add("Unknown medication method: " + str(item, "method"));
        }
        if (!errors.isEmpty())
            return bad(errors.toArray(new String[0]));

        JsonObject stored = b.deepCopy();
        stored.addProperty("visitID", visitId);
        stored.addProperty("clientID", clientId);
        stored.addProperty("submittedAt", LocalDateTime.now().withNano(0).toString());
        carePlans.put(visitId, stored);
        List<JsonObject> rounds = administrations.get(clientId);
        rounds.removeIf(r -> visitId.equals(str(r, "visitID")));
        String time = str(v, "visitActualStartTime").substring(0, 5);
        for (JsonObject item : given)
            rounds.add(round(str(item, "medicationId"), quarter.toLowerCase(), str(v, "date"), time, str(carer, "userID"),
                    str(item, "method"), orEmpty(str(item, "comment")), visitId));
        if (!blank(str(b, "visitNotes")))
            c.addProperty("carenotes", str(b, "visitNotes"));
        return ok("Care plan submitted", null);
    }

    private JsonObject round(String medicationId, String quarter, String date, String time, String carerId, String method, String note, String visitId) {
        JsonObject carer = carers.get(carerId);
        JsonObject r = new JsonObject();
        r.addProperty("id", "R" + (++adminSeq));
        r.addProperty("medicationId", medicationId);
        r.addProperty("quarter", quarter);
        r.addProperty("date", date);
        r.addProperty("time", time);
        r.addProperty("carerID", carerId);
        r.addProperty("carerName", str(carer, "userForename") + " " + str(carer, "userSurname"));
        r.addProperty("method", method);
        r.addProperty("reason", METHODS.get(method));
        r.addProperty("note", note);
        if (visitId != null)
            r.addProperty("visitID", visitId);
        return r;
    }

    // ---- the older /api endpoints (result / msg / data) ----

    private Reply recentMedications(Map<String, String> f) {
        if (blank(f.get("client_id")) || blank(f.get("number_of_days")))
            return old(false, "client_id and number_of_days are required", null);
        // The app sends the client's internal id from the client list and its ECM id from a visit's
        // Medications section: either names the client.
        JsonObject c = clients.get(f.get("client_id").trim());
        for (JsonObject other : clients.values())
            if (c == null && f.get("client_id").trim().equalsIgnoreCase(str(other, "clientEcmID")))
                c = other;
        if (c == null)
            return old(false, "Client not found", null);
        int days = Integer.parseInt(f.get("number_of_days").trim());
        if (days < 1)
            return old(false, "number_of_days must be at least 1", null);
        String from = LocalDate.now().minusDays(days - 1).toString(), to = LocalDate.now().toString();
        List<JsonObject> rounds = new ArrayList<>(administrations.get(str(c, "clientID")));
        rounds.sort(Comparator.comparing((JsonObject r) -> str(r, "date") + str(r, "time")).reversed());
        JsonArray data = new JsonArray();
        for (JsonElement e : c.getAsJsonObject("carePlan").getAsJsonArray("medications")) {
            JsonObject med = e.getAsJsonObject(), slots = med.getAsJsonObject("slots");
            JsonObject details = new JsonObject();
            for (String slot : SLOTS) {
                JsonArray list = new JsonArray();
                for (JsonObject r : rounds) {
                    if (!str(r, "medicationId").equals(str(med, "id")) || !str(r, "quarter").equals(slot)
                            || str(r, "date").compareTo(from) < 0 || str(r, "date").compareTo(to) > 0)
                        continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("id", str(r, "id"));
                    g.addProperty("date", str(r, "date"));
                    g.addProperty("time", str(r, "time"));
                    g.addProperty("carer_id", str(r, "carerID"));
                    g.addProperty("carer_name", str(r, "carerName"));
                    g.addProperty("reason", str(r, "reason"));
                    list.add(g);
                }
                details.add(slot, list);
            }
            JsonObject o = new JsonObject();
            o.addProperty("client_medication_id", str(med, "id"));
            o.addProperty("MedicationCode", str(med, "code"));
            o.addProperty("Description", str(med, "name"));
            o.add("details", details);
            o.addProperty("medication_prescribed_date", str(med, "prescribed"));
            o.addProperty("medication_end_date", str(med, "endDate"));
            o.addProperty("medication_on_going", blank(str(med, "endDate")) ? "Yes" : "No");
            o.addProperty("is_am", slots.has("am") ? 1 : 0);
            o.addProperty("is_lunch", slots.has("lunch") ? 1 : 0);
            o.addProperty("is_tea", slots.has("tea") ? 1 : 0);
            o.addProperty("is_bed", slots.has("bed") ? 1 : 0);
            o.addProperty("medication_days", str(med, "days"));
            o.addProperty("is_prn", med.get("prn").getAsBoolean() ? "Yes" : "No");
            o.addProperty("medication_added_by", str(med, "addedBy"));
            o.addProperty("self_administer", str(med, "selfAdminister"));
            data.add(o);
        }
        return old(true, "Medications found", data);
    }

    private Reply medications(Map<String, String> f) {
        JsonObject c = blank(f.get("client_id")) ? null : clients.get(f.get("client_id").trim());
        if (c == null)
            return old(false, "Client not found", null);
        JsonArray data = new JsonArray();
        for (JsonElement e : c.getAsJsonObject("carePlan").getAsJsonArray("medications")) {
            JsonObject med = e.getAsJsonObject(), slots = med.getAsJsonObject("slots");
            JsonObject o = new JsonObject();
            o.addProperty("MedicationID", str(med, "id"));
            o.addProperty("MedicationCode", str(med, "code"));
            o.addProperty("MedicationDescription", str(med, "name"));
            o.addProperty("Dosage", str(med, "dosage"));
            o.addProperty("Frequency", slots.size() + (slots.size() == 1 ? " time a day" : " times a day"));
            o.addProperty("MedicationDate", str(med, "prescribed"));
            o.addProperty("SelfAdminister", str(med, "selfAdminister"));
            String[][] keys = {{"am", "AM", "AMTime"}, {"lunch", "Lunch", "LunchTime"}, {"tea", "Tea", "TeatTime"}, {"bed", "Bed", "BedTime"}};
            for (String[] k : keys) {
                o.addProperty(k[1], slots.has(k[0]) ? "Yes" : "No");
                o.addProperty(k[2], slots.has(k[0]) ? str(slots, k[0]) : "");
            }
            data.add(o);
        }
        return old(true, "Medications found", data);
    }

    // ---- reports and uploads ----

    private Reply nosCase(Map<String, String> f) {
        Reply missing = required(f, "visit_id", "location");
        if (missing != null)
            return missing;
        if (!visits.containsKey(f.get("visit_id").trim()))
            return fail(404, "Visit not found");
        JsonObject r = new JsonObject();
        r.addProperty("visit_id", f.get("visit_id").trim());
        r.addProperty("location", f.get("location"));
        r.addProperty("image_url", orEmpty(f.get("image_url")));
        r.addProperty("reportedAt", LocalDateTime.now().withNano(0).toString());
        nosReports.add(r);
        return ok("Not on site case submitted", null);
    }

    private Reply financial(JsonObject b) {
        String visitId = str(b, "visit_id");
        if (blank(visitId))
            return bad("The visit id field is required.");
        if (!visits.containsKey(visitId))
            return fail(404, "Visit not found");
        for (JsonObject r : items(b, "receipts"))
            if (blank(str(r, "url")))
                return bad("Every receipt needs a url.");
        JsonObject stored = b.deepCopy();
        stored.addProperty("receivedAt", LocalDateTime.now().withNano(0).toString());
        receipts.add(stored);
        return ok("Financial details saved", null);
    }

    private Reply upload(String contentType, byte[] body, String base) {
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/") || !boundary.find())
            return bad("A multipart/form-data body is required.");
        byte[] delim = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the CRLF
            int next = indexOf(body, delim, start);
            if (next < 0)
                break;
            int headEnd = indexOf(body, gap, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find() && name.group(1).equals("nosImage")) {
                    byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                    if (data.length == 0)
                        return bad("The nos image is empty.");
                    String stored = (++uploadSeq) + "-" + (file.find() ? file.group(1) : "image").replaceAll("[^A-Za-z0-9._-]", "_");
                    images.put(stored, data);
                    JsonObject o = envelope(true, "Image uploaded");
                    o.addProperty("data", base + "/uploads/" + stored);
                    return json(200, o);
                }
            }
            pos = next;
        }
        return bad("The nos image field is required.");
    }

    /** A plain square in the item's seed colour, for the catheter and bowel pictures. */
    private byte[] seedImage(String id) {
        if (seedImages.containsKey(id))
            return seedImages.get(id);
        for (JsonObject c : clients.values())
            for (String k : new String[]{"catheterCare", "bowelMovemement"})
                for (JsonElement e : c.getAsJsonObject("carePlan").getAsJsonArray(k))
                    if (str(e.getAsJsonObject(), "id").equals(id)) {
                        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                        int rgb = Color.decode(str(e.getAsJsonObject(), "color")).getRGB();
                        for (int x = 0; x < 96; x++)
                            for (int y = 0; y < 96; y++)
                                img.setRGB(x, y, rgb);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try {
                            ImageIO.write(img, "png", out);
                        } catch (IOException ex) {
                            throw new IllegalStateException(ex);
                        }
                        seedImages.put(id, out.toByteArray());
                        return out.toByteArray();
                    }
        return null;
    }

    // ---- helpers ----

    private JsonObject carerForToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        String userId = tokens.get(authorization.substring(7).trim());
        return userId == null ? null : carers.get(userId);
    }

    private JsonObject carerByEmail(String email) {
        for (JsonObject c : carers.values())
            if (str(c, "email").equalsIgnoreCase(email.trim()))
                return c;
        return null;
    }

    /** The visit if it is the carer's, else null. */
    private JsonObject ownVisit(JsonObject carer, String visitId) {
        JsonObject v = visits.get(visitId);
        return v != null && str(v, "carerID").equals(str(carer, "userID")) ? v : null;
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonObject jsonBody(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject())
            throw new JsonParseException("the body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static Reply required(Map<String, String> f, String... keys) {
        List<String> errors = new ArrayList<>();
        for (String k : keys)
            if (blank(f.get(k)))
                errors.add("The " + k.replace('_', ' ') + " field is required.");
        return errors.isEmpty() ? null : bad(errors.toArray(new String[0]));
    }

    private static List<JsonObject> items(JsonObject b, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (b.has(key) && !b.get(key).isJsonNull())
            for (JsonElement e : b.getAsJsonArray(key))
                list.add(e.getAsJsonObject());
        return list;
    }

    private static Set<String> ids(JsonArray a) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : a)
            ids.add(str(e.getAsJsonObject(), "id"));
        return ids;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || key == null)
            return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull())
            return null;
        if (!e.isJsonPrimitive())
            throw new IllegalStateException(key + " must be a plain value");
        return e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase();
    }

    private static boolean isTime(String s) {
        try {
            return s != null && LocalTime.parse(s, TIME) != null;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++)
                if (hay[i + j] != needle[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject envelope(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("error_code", 0);
        return o;
    }

    private static Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(String message, JsonElement data) {
        JsonObject o = envelope(true, message);
        if (data != null)
            o.add("data", data);
        return json(200, o);
    }

    /** HTTP 200 with status false and the message; error_code tells the case (404 unknown id, 409 wrong state, ...). */
    private static Reply fail(int errorCode, String message) {
        JsonObject o = envelope(false, message);
        o.addProperty("error_code", errorCode);
        return json(200, o);
    }

    private static Reply notFound(String message) {
        JsonObject o = envelope(false, message);
        o.addProperty("error_code", 404);
        return json(404, o);
    }

    /** HTTP 400 with the list of errors, as the app reads them. */
    private static Reply bad(String... errors) {
        JsonObject o = envelope(false, errors[0]);
        o.addProperty("error_code", 400);
        JsonArray a = new JsonArray();
        for (String e : errors)
            a.add(new JsonPrimitive(e));
        o.add("errors", a);
        return json(400, o);
    }

    /** A list answer: status false with an empty data list when there is nothing, as the list screens expect. */
    private static Reply list(JsonArray data, String found, String none) {
        JsonObject o = envelope(data.size() > 0, data.size() > 0 ? found : none);
        o.add("data", data);
        return json(200, o);
    }

    private static Reply old(boolean ok, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok ? 1 : 0);
        o.addProperty("msg", msg);
        o.add("data", data != null ? data : new JsonArray());
        return json(200, o);
    }
}
