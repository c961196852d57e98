/*
 * Stand-in for the app's REST backend, its SMS gateway and its push endpoint: a small working
 * replacement on the JDK's HttpServer and Gson. It answers every call of network/APIInterface at
 * its path, with the query keys and bodies the app sends, in the status/message/data shape the app
 * parses. Reference data comes from backend-seed.json; what the app writes (users, appointments,
 * my-doctors, lab orders, cards, feedback, device ids) is kept in memory. Images that the data
 * names are served from /images/ as plain solid-colour PNGs (a name ending .pdf as a one-page blank PDF).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_ONGOING = "Ongoing";
    public static final String STATUS_COMPLETED = "Completed";

    private static final String[] USER_FIELDS = {"userName", "emailId", "contactNo", "registrationDate",
            "maritalStatus", "address", "gender", "bloodGroup", "pincode", "weight", "height", "bloodPressure",
            "sugar", "dateOfBirth", "allergies"};
    private static final String[] PATIENT_FIELDS = {"patientName", "patientContact", "patientAge", "patientGender",
            "paymentMode", "paymentStatus"};
    private static final String[] DATE_FORMATS = {"M-d-yyyy", "yyyy-M-d", "M/d/yyyy", "d MMM yyyy"};

    /** A message the SMS gateway path was asked to send. */
    public static class SmsMessage {
        private final String number, text;
        SmsMessage(String number, String text) { this.number = number; this.text = text; }
        public String getNumber() { return number; }
        public String getText() { return text; }
    }

    /** A notification the push path was asked to deliver. */
    public static class PushMessage {
        private final String token, title, body;
        PushMessage(String token, String title, String body) { this.token = token; this.title = title; this.body = body; }
        public String getToken() { return token; }
        public String getTitle() { return title; }
        public String getBody() { return body; }
    }

    private static class Request {
        String method, path, host, contentType;
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] raw;
        JsonObject body = new JsonObject();

        String s(String key) { String v = query.get(key); return v == null ? "" : v.trim(); }
        long l(String key) { try { return Long.parseLong(s(key)); } catch (NumberFormatException e) { return 0; } }
    }

    private static class Reply {
        final int code; final String type; final byte[] bytes;
        Reply(int code, String type, byte[] bytes) { this.code = code; this.type = type; this.bytes = bytes; }
    }

    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<SmsMessage> smsMessages = new CopyOnWriteArrayList<>();
    private final List<PushMessage> pushMessages = new CopyOnWriteArrayList<>();
    private final Map<String, Reply> nextAnswers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        loadSeed();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts a server on the port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend replacement on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public List<SmsMessage> getSmsMessages() { return new ArrayList<>(smsMessages); }

    public List<PushMessage> getPushMessages() { return new ArrayList<>(pushMessages); }

    /** The next call to the path is answered with status false and the message: with 200 as a refusal, else as that error. */
    public synchronized void answerNext(String path, int code, String message) { nextAnswers.put(path, json(code, fail(message))); }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + backend.port() + "/");
    }

    // ---------------------------------------------------------------- seed and store

    private void loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                db.put(table.getKey(), rows);
            }
        }
        for (String table : new String[]{"myDoctors", "feedback"}) db.putIfAbsent(table, new ArrayList<>());
    }

    public List<JsonObject> rows(String table) { return db.get(table); }

    private List<JsonObject> where(String table, String key, long id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) if (l(row, key) == id) found.add(row);
        return found;
    }

    private JsonObject row(String table, String key, long id) {
        List<JsonObject> found = where(table, key, id);
        return found.isEmpty() ? null : found.get(0);
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table)) max = Math.max(max, l(row, key));
        return max + 1;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long l(JsonObject o, String key) {
        try { return (long) Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    private static double d(JsonObject o, String key) {
        try { return Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    private String name(String table, String key, long id, String field) { return s(row(table, key, id), field); }

    private static LocalDate date(String text) {
        for (String pattern : DATE_FORMATS) {
            try { return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }
            catch (RuntimeException ignored) { }
        }
        return null;
    }

    private static boolean sameDate(String a, String b) {
        LocalDate x = date(a), y = date(b);
        return x != null && y != null ? x.equals(y) : a.trim().equals(b.trim());
    }

    private static boolean cancelled(JsonObject appointment) {
        return s(appointment, "appointmentStatus").toLowerCase(Locale.ROOT).startsWith("cancel");
    }

    private String url(Request q, String image) {
        if (image.isEmpty() || image.startsWith("http")) return image;
        return "http://" + q.host + "/images/" + image;
    }

    private String storeUpload(String name, byte[] bytes) {
        String file = "upload-" + (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9.]", "");
        uploads.put(file, bytes);
        return file;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(read(ex));
        } catch (RuntimeException e) {
            reply = json(400, fail("Bad request: " + e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.bytes); }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request q = new Request();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getPath();
        q.host = ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port();
        q.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.query.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            q.raw = buffer.toByteArray();
        }
        String text = new String(q.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) q.body = new JsonParser().parse(text).getAsJsonObject();
        return q;
    }

    private synchronized Reply dispatch(Request q) {
        if (q.method.equals("GET") && q.path.startsWith("/images/")) return image(q.path.substring("/images/".length()));
        if (nextAnswers.containsKey(q.path)) return nextAnswers.remove(q.path);
        Function<Request, Reply> route = routes.get(q.method + " " + q.path);
        return route != null ? route.apply(q) : json(404, fail("No such endpoint: " + q.method + " " + q.path));
    }

    private Reply json(int code, JsonObject body) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", true);
        body.addProperty("message", message);
        body.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return json(200, body);
    }

    private Reply ok(Object data) { return ok("Success", data); }

    private static JsonObject fail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", false);
        body.addProperty("message", message);
        return body;
    }

    /** 200 with status false: the app shows the message. */
    private Reply refuse(String message) { return json(200, fail(message)); }

    /** A non-2xx answer: the app takes its failure path. */
    private Reply error(int code, String message) { return json(code, fail(message)); }

    private Reply image(String name) {
        byte[] bytes = uploads.get(name);
        if (bytes == null && name.endsWith(".pdf")) {
            String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            return new Reply(200, "application/pdf", pdf.getBytes(StandardCharsets.US_ASCII));
        }
        if (bytes == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", png); } catch (IOException e) { throw new IllegalStateException(e); }
            bytes = png.toByteArray();
        }
        return new Reply(200, "image/png", bytes);
    }

    private void get(String path, Function<Request, Reply> route) { routes.put("GET " + path, route); }

    private void post(String path, Function<Request, Reply> route) { routes.put("POST " + path, route); }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        // users
        post("/api/userregistration/userregistration", this::register);
        get("/api/userregistration/userlogin", q -> {
            JsonObject user = userByPhone(q.s("contactno"));
            if (user == null || !s(user, "password").equals(q.s("password"))) return error(401, "Invalid phone number or password");
            return ok("Login successful", profile(q, user));
        });
        get("/api/userregistration/forgotpassword", q -> {
            JsonObject user = userByPhone(q.s("contactno"));
            if (user == null) return refuse("User not found.");
            JsonObject data = new JsonObject();
            data.addProperty("userId", l(user, "userId"));
            return ok(data);
        });
        post("/api/userregistration/changepassword", q -> {
            JsonObject user = row("users", "userId", l(q.body, "getUserId"));
            if (user == null) return error(404, "User not found");
            if (s(q.body, "getPassword").isEmpty()) return refuse("Password is required");
            user.addProperty("password", s(q.body, "getPassword"));
            return ok("Password changed", new JsonObject());
        });
        post("/api/userregistration/updateprofile", this::updateProfile);
        get("/api/userregistration/getuserdetails", q -> {
            JsonObject user = row("users", "userId", q.l("userId"));
            return user == null ? error(404, "User not found") : ok(profile(q, user));
        });
        post("/api/userregistration/setdeviceid", q -> {
            JsonObject user = row("users", "userId", l(q.body, "getUserId"));
            if (user == null) return refuse("User not found");
            user.addProperty("deviceId", s(q.body, "getDeviceId"));
            return ok("Device id saved", new JsonObject());
        });
        post("/api/userfeedback/sendfeedback", q -> {
            if (row("users", "userId", l(q.body, "getUserId")) == null) return refuse("User not found");
            if (s(q.body, "getSubject").isEmpty() || s(q.body, "getFeedback").isEmpty()) return refuse("Subject and feedback are required");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackId", nextId("feedback", "feedbackId"));
            feedback.addProperty("userId", l(q.body, "getUserId"));
            feedback.addProperty("subject", s(q.body, "getSubject"));
            feedback.addProperty("feedback", s(q.body, "getFeedback"));
            feedback.addProperty("createdAt", LocalDate.now().toString());
            rows("feedback").add(feedback);
            return ok("Thank you for your feedback", new JsonObject());
        });
        post("/", this::uploadImage);

        // places and reference lists
        get("/api/country/loadcountry", q -> ok(project(rows("countries"), "countryId", "country")));
        get("/api/state/loadstate", q -> ok(project(where("states", "countryId", q.l("countryid")), "stateId", "state")));
        get("/api/city/loadcity", q -> ok(project(where("cities", "stateId", q.l("stateid")), "cityId", "city")));
        get("/api/city/loadLocation", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject city : rows("cities")) {
                if (where("clinics", "cityId", l(city, "cityId")).isEmpty()) continue;
                JsonObject location = new JsonObject();
                location.addProperty("cityId", l(city, "cityId"));
                location.addProperty("location", s(city, "city") + ", " + name("states", "stateId", l(city, "stateId"), "state"));
                list.add(location);
            }
            return list.size() == 0 ? refuse("No location found.") : ok(list);
        });
        get("/api/sliderimage/loadslider", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject slide : rows("sliderImages")) {
                JsonObject row = new JsonObject();
                row.addProperty("sliderImageId", l(slide, "sliderImageId"));
                row.addProperty("sliderImage", url(q, s(slide, "sliderImage")));
                list.add(row);
            }
            return ok(list);
        });
        get("/api/faq/loadfaq", q -> rows("faq").isEmpty() ? refuse("No FAQ found.") : ok(project(rows("faq"), "question", "answer")));
        get("/api/doctortype/loaddoctortype", q -> ok(project(rows("doctorTypes"), "doctorTypeId", "doctorType")));
        get("/api/ambulanceservice/searchambulance", q -> ok(project(where("ambulances", "cityId", q.l("cityId")),
                "ambulanceId", "ambulanceServiceName", "contactNo")));

        // articles
        get("/api/doctorarticles/loaddoctorarticles", q -> {
            JsonArray list = new JsonArray();
            List<JsonObject> articles = new ArrayList<>(rows("articles"));
            articles.sort(Comparator.comparingLong((JsonObject a) -> l(a, "articleId")).reversed());
            for (JsonObject article : articles) {
                JsonObject row = project(article, "articleId", "title", "description", "articleDate");
                row.addProperty("doctorName", name("doctors", "doctorId", l(article, "doctorId"), "doctorName"));
                row.addProperty("image", url(q, s(article, "image")));
                list.add(row);
            }
            return ok(list);
        });
        get("/api/doctorarticles/doctorarticledetail", q -> {
            JsonObject article = row("articles", "articleId", q.l("articleid"));
            if (article == null) return error(404, "Article not found");
            JsonObject details = project(article, "articleId", "title", "description", "articleDate");
            details.addProperty("articleImage", url(q, s(article, "image")));
            JsonObject doctor = row("doctors", "doctorId", l(article, "doctorId"));
            JsonObject doctorDetails = project(doctor, "doctorId", "doctorName", "degreeName");
            doctorDetails.addProperty("doctorType", doctorType(doctor));
            doctorDetails.addProperty("doctorImage", url(q, s(doctor, "doctorImage")));
            JsonObject data = new JsonObject();
            data.add("articleDetails", details);
            data.add("doctorDetails", doctorDetails);
            return ok(data);
        });

        // doctors
        get("/api/doctorregistration/searchdoctor", this::searchDoctor);
        get("/api/doctorregistration/getdoctordetails", this::doctorDetail);
        get("/api/clinic/loadclinicdetails", q -> {
            if (row("doctors", "doctorId", q.l("doctorid")) == null) return error(404, "Doctor not found");
            JsonArray list = new JsonArray();
            for (JsonObject clinic : where("clinics", "doctorId", q.l("doctorid"))) {
                JsonObject row = project(clinic, "clinicId", "clinicName", "clinicAddress", "consultingFeeFirstTime");
                row.addProperty("clinicImage", url(q, s(clinic, "clinicImage")));
                list.add(row);
            }
            return ok(list);
        });
        get("/api/doctorservices/loaddoctorservices", q -> {
            JsonArray list = project(where("services", "doctorId", q.l("doctorid")), "serviceId", "serviceName", "serviceFee");
            for (JsonElement service : list) service.getAsJsonObject().addProperty("status", false);
            return ok(list);
        });
        get("/api/timeslot/loadtimeslot", q -> ok(slots(where("timeSlots", "clinicId", q.l("clinicid")), q)));
        get("/api/videotimeslot/loadvideotimeslot", q -> ok(slots(rows("videoTimeSlots"), q)));
        get("/api/mydoctor/loadmydoctor", this::myDoctors);
        get("/api/mydoctor/existingdoctor", q -> {
            JsonObject data = new JsonObject();
            data.addProperty("doctorExist", myDoctor(q.l("userId"), q.l("doctorid")) == null ? 0 : 1);
            return ok(data);
        });
        post("/api/mydoctor/savemydoctor", q -> {
            long userId = l(q.body, "getUserId"), doctorId = l(q.body, "getDoctorId");
            if (row("users", "userId", userId) == null || row("doctors", "doctorId", doctorId) == null) return error(404, "Unknown user or doctor");
            if (myDoctor(userId, doctorId) == null) {
                JsonObject pair = new JsonObject();
                pair.addProperty("userId", userId);
                pair.addProperty("doctorId", doctorId);
                rows("myDoctors").add(pair);
            }
            return ok("Doctor added to my doctors", new JsonObject());
        });
        post("/api/mydoctor/removemydoctor", q -> {
            JsonObject pair = myDoctor(l(q.body, "getUserId"), l(q.body, "getDoctorId"));
            if (pair == null) return error(404, "Doctor is not in my doctors");
            rows("myDoctors").remove(pair);
            return ok("Doctor removed from my doctors", new JsonObject());
        });

        // appointments
        post("/api/appointment/bookappointment", q -> book(q, "normal"));
        post("/api/videoappointment/bookvideoappointment", q -> book(q, "video"));
        get("/api/appointment/ongoingappointmentstatus", q -> ok(ongoing(queue("normal", q.l("doctorid"), q.l("clinicid"),
                q.s("appointmentdate"), q.l("appointslotno")), q.l("userid"))));
        get("/api/videoappointment/ongoingvideoappointmentstatus", q -> ok(ongoing(queue("video", q.l("doctorid"), 0,
                q.s("appointmentdate"), q.l("appointslotno")), q.l("userid"))));
        get("/api/appointment/paymenthistory", this::history);
        get("/api/appointment/patientpaymentdetail", q -> appointmentDetail(q, "normal", q.l("appointmentid")));
        get("/api/videoappointment", q -> appointmentDetail(q, "video", q.l("videoappointmentid")));
        post("/api/appointment/upadateappointmentstatus", this::updateAppointmentStatus);

        // labs
        get("/api/pathlabregistration/pathlablist", q -> rows("pathlabs").isEmpty() ? refuse("No pathlab found.")
                : ok(project(rows("pathlabs"), "pathlabId", "pathlabName", "mobileNo", "address")));
        get("/api/pathlabregistration/pathlabdetails", q -> {
            JsonObject lab = row("pathlabs", "pathlabId", q.l("PathlabId"));
            if (lab == null) return refuse("Pathlab not found.");
            JsonObject data = new JsonObject();
            data.add("details", project(lab, "pathlabId", "pathlabName", "mobileNo", "address", "aboutPathlab", "deviceId"));
            data.add("services", project(where("pathlabServices", "pathlabId", l(lab, "pathlabId")),
                    "pathlabServiceId", "pathlabId", "serviceName", "serviceFee"));
            return ok(data);
        });
        get("/api/pathlabservices/loadpathlabservices", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject service : where("pathlabServices", "pathlabId", q.l("PathlabId"))) {
                JsonObject row = project(service, "pathlabServiceId", "pathlabId", "serviceName", "serviceFee", "discount");
                row.addProperty("newServiceFee", discounted(service));
                list.add(row);
            }
            return list.size() == 0 ? refuse("No Services Found") : ok(list);
        });
        get("/api/pathlabpackages/loadpathlabpackages", q -> {
            List<JsonObject> packages = where("pathlabPackages", "pathlabId", q.l("PathlabId"));
            return packages.isEmpty() ? refuse("No package found.") : ok(project(packages, "packageId", "packageName", "packageAmount", "description"));
        });
        get("/api/pathlabpackagedetails/loadpathlabpackagedetails", q -> {
            JsonObject pack = row("pathlabPackages", "packageId", q.l("PackageId"));
            return pack == null ? refuse("Package not found.") : ok(pack.get("tests"));
        });
        post("/api/pathlaborders/bookorder", this::bookOrder);
        get("/api/pathlaborderedreports/pathlaborderhistory", this::orderHistory);
        get("/api/pathlabtestreports/patientorderdetails", this::orderDetail);

        // cards
        get("/api/requestcardactivation/cardstatus", q -> {
            JsonObject card = row("cards", "patientId", q.l("patientid"));
            return card == null || q.l("patientid") == 0 ? error(404, "No card for this patient")
                    : ok(project(card, "cardNo", "cardStatus", "expiryDate", "patientId"));
        });
        post("/api/requestcardactivation/cardactivation", this::activateCard);

        // SMS gateway and push
        get("/sms/user/urlsms.php", this::sms);
        post("/fcm/send", this::push);
    }

    // ---------------------------------------------------------------- users

    private JsonObject userByPhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        for (JsonObject user : rows("users")) {
            if (!digits.isEmpty() && s(user, "contactNo").replaceAll("\\D", "").equals(digits)) return user;
        }
        return null;
    }

    private JsonObject profile(Request q, JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", l(user, "userId"));
        for (String field : USER_FIELDS) p.addProperty(field, s(user, field));
        p.addProperty("userImage", url(q, s(user, "userImage")));
        p.addProperty("cityId", l(user, "cityId"));
        p.addProperty("stateId", l(user, "stateId"));
        p.addProperty("countryId", l(user, "countryId"));
        p.addProperty("city", name("cities", "cityId", l(user, "cityId"), "city"));
        p.addProperty("state", name("states", "stateId", l(user, "stateId"), "state"));
        p.addProperty("country", name("countries", "countryId", l(user, "countryId"), "country"));
        return p;
    }

    private Reply register(Request q) {
        JsonObject b = q.body;
        if (s(b, "getUserName").trim().isEmpty() || s(b, "getContactNo").isEmpty() || s(b, "getPassword").isEmpty()) {
            return refuse("Name, phone number and password are required");
        }
        if (userByPhone(s(b, "getContactNo")) != null) return refuse("Phone number already registered");
        JsonObject user = new JsonObject();
        user.addProperty("userId", nextId("users", "userId"));
        user.addProperty("userName", s(b, "getUserName").trim());
        user.addProperty("emailId", s(b, "getEmailId"));
        user.addProperty("contactNo", s(b, "getContactNo"));
        user.addProperty("password", s(b, "getPassword"));
        user.addProperty("registrationDate", LocalDate.now().format(DateTimeFormatter.ofPattern("M-d-yyyy")));
        rows("users").add(user);
        return ok("Registration successful", new JsonObject());
    }

    private Reply updateProfile(Request q) {
        JsonObject user = row("users", "userId", l(q.body, "getUserId"));
        if (user == null) return error(404, "User not found");
        for (Map.Entry<String, JsonElement> field : q.body.entrySet()) {
            String key = field.getKey().startsWith("get") ? Character.toLowerCase(field.getKey().charAt(3)) + field.getKey().substring(4) : "";
            if (key.isEmpty() || key.equals("userId") || field.getValue().isJsonNull()) continue;
            user.add(key, field.getValue());
        }
        String image = s(user, "userImage");
        if (!image.isEmpty() && !image.startsWith("http") && !image.endsWith(".png")) {
            user.addProperty("userImage", storeUpload("user.png", Base64.getMimeDecoder().decode(image)));
        }
        return ok("Profile updated", new JsonObject());
    }

    private Reply uploadImage(Request q) {
        String boundary = q.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(q.raw, StandardCharsets.ISO_8859_1);
        String name = "", file = "";
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4).replaceAll("\r\n$", "");
            if (head.contains("filename=")) {
                file = storeUpload(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (head.contains("name=\"name\"")) {
                name = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        if (file.isEmpty()) return refuse("No image received");
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("imageUrl", url(q, file));
        return ok("Image uploaded", data);
    }

    // ---------------------------------------------------------------- doctors

    private String doctorType(JsonObject doctor) {
        return name("doctorTypes", "doctorTypeId", l(doctor, "doctorTypeId"), "doctorType");
    }

    private JsonObject doctorRow(Request q, JsonObject doctor, JsonObject clinic) {
        JsonObject row = project(doctor, "doctorId", "doctorName", "degreeName");
        row.addProperty("doctorType", doctorType(doctor));
        row.addProperty("clinicName", s(clinic, "clinicName"));
        row.addProperty("clinicContactNo", s(clinic, "contactNo"));
        row.addProperty("clinicAddress", s(clinic, "clinicAddress"));
        row.addProperty("city", name("cities", "cityId", l(clinic, "cityId"), "city"));
        row.addProperty("doctorImage", url(q, s(doctor, "doctorImage")));
        return row;
    }

    /** One path, two forms: searchkeys matches words against the doctors' data; cityid and doctortypeid filter. */
    private Reply searchDoctor(Request q) {
        JsonArray list = new JsonArray();
        boolean byKeys = q.query.containsKey("searchkeys");
        String[] words = q.s("searchkeys").toLowerCase(Locale.ROOT).split("\\s+");
        for (JsonObject doctor : rows("doctors")) {
            List<JsonObject> clinics = where("clinics", "doctorId", l(doctor, "doctorId"));
            if (clinics.isEmpty()) continue;
            JsonObject clinic = clinics.get(0);
            if (byKeys) {
                StringBuilder text = new StringBuilder(s(doctor, "doctorName") + " " + s(doctor, "degreeName") + " " + doctorType(doctor));
                for (JsonObject c : clinics) text.append(' ').append(s(c, "clinicName")).append(' ').append(name("cities", "cityId", l(c, "cityId"), "city"));
                boolean all = true;
                for (String word : words) all &= text.toString().toLowerCase(Locale.ROOT).contains(word);
                if (!all) continue;
            } else {
                if (q.l("doctortypeid") != 0 && l(doctor, "doctorTypeId") != q.l("doctortypeid")) continue;
                if (q.l("cityid") != 0) {
                    clinic = null;
                    for (JsonObject c : clinics) if (clinic == null && l(c, "cityId") == q.l("cityid")) clinic = c;
                    if (clinic == null) continue;
                }
            }
            list.add(doctorRow(q, doctor, clinic));
        }
        return list.size() == 0 ? refuse("No doctor found.") : ok(list);
    }

    private Reply doctorDetail(Request q) {
        JsonObject doctor = row("doctors", "doctorId", q.l("doctorId"));
        if (doctor == null) return error(404, "Doctor not found");
        JsonObject details = project(doctor, "doctorId", "doctorName", "degreeName", "workingHistory", "aboutDoctor");
        details.addProperty("doctorType", doctorType(doctor));
        details.addProperty("calculateExperience", LocalDate.now().getYear() - l(doctor, "practiceStartYear"));
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", url(q, s(doctor, "doctorImage")));
        JsonObject data = new JsonObject();
        data.add("details", details);
        data.add("clinic", project(where("clinics", "doctorId", l(doctor, "doctorId")),
                "clinicId", "clinicName", "clinicAddress", "consultingFeeFirstTime", "videoConsultingFee"));
        data.add("doctorImage", image);
        return ok(data);
    }

    /** The doctor's slots (clinic slots already narrowed to the clinic) held on the asked weekday. */
    private JsonArray slots(List<JsonObject> slots, Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject slot : slots) {
            if (l(slot, "doctorId") != q.l("doctorid")) continue;
            boolean onDay = false;
            for (JsonElement day : slot.getAsJsonArray("days")) onDay |= day.getAsString().equalsIgnoreCase(q.s("day"));
            if (!onDay) continue;
            JsonObject row = project(slot, "slotNo", "startTime", "endTime");
            row.addProperty("day", q.s("day"));
            list.add(row);
        }
        return list;
    }

    private JsonObject myDoctor(long userId, long doctorId) {
        for (JsonObject pair : rows("myDoctors")) {
            if (l(pair, "userId") == userId && l(pair, "doctorId") == doctorId) return pair;
        }
        return null;
    }

    private Reply myDoctors(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject pair : where("myDoctors", "userId", q.l("userid"))) {
            JsonObject doctor = row("doctors", "doctorId", l(pair, "doctorId"));
            JsonObject clinic = where("clinics", "doctorId", l(doctor, "doctorId")).get(0);
            JsonObject city = row("cities", "cityId", l(clinic, "cityId"));
            JsonObject state = row("states", "stateId", l(city, "stateId"));
            JsonObject row = project(doctor, "doctorId", "doctorName");
            row.addProperty("doctorType", doctorType(doctor));
            row.addProperty("clinicName", s(clinic, "clinicName"));
            row.addProperty("address", s(clinic, "clinicAddress"));
            row.addProperty("city", s(city, "city"));
            row.addProperty("state", s(state, "state"));
            row.addProperty("country", name("countries", "countryId", l(state, "countryId"), "country"));
            row.addProperty("pincode", s(clinic, "pincode"));
            row.addProperty("contactNo", s(clinic, "contactNo"));
            row.addProperty("doctorImage", url(q, s(doctor, "doctorImage")));
            list.add(row);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- appointments

    /** Appointments of one queue: kind, doctor, clinic (clinic visits only), date and slot, by token. */
    private List<JsonObject> queue(String type, long doctorId, long clinicId, String date, long slotNo) {
        List<JsonObject> queue = new ArrayList<>();
        for (JsonObject a : rows("appointments")) {
            if (s(a, "type").equals(type) && l(a, "doctorId") == doctorId && (type.equals("video") || l(a, "clinicId") == clinicId)
                    && l(a, "appointmentSlotNo") == slotNo && sameDate(s(a, "appointmentDate"), date)) queue.add(a);
        }
        queue.sort(Comparator.comparingLong(a -> l(a, "tokenNo")));
        return queue;
    }

    private Reply book(Request q, String type) {
        JsonObject b = q.body;
        long doctorId = l(b, "doctorId"), clinicId = l(b, "clinicId"), slotNo = l(b, "appointmentSlotNo");
        JsonObject doctor = row("doctors", "doctorId", doctorId);
        if (doctor == null || row("users", "userId", l(b, "userId")) == null) return error(404, "Unknown doctor or user");
        JsonObject clinic = type.equals("video") ? where("clinics", "doctorId", doctorId).get(0) : row("clinics", "clinicId", clinicId);
        if (clinic == null || l(clinic, "doctorId") != doctorId) return error(404, "Unknown clinic");
        JsonObject slot = null;
        for (JsonObject s : where(type.equals("video") ? "videoTimeSlots" : "timeSlots", "slotNo", slotNo)) {
            if (l(s, "doctorId") == doctorId && (type.equals("video") || l(s, "clinicId") == clinicId)) slot = s;
        }
        if (slot == null) return error(409, "No such time slot");
        if (date(s(b, "appointmentDate")) == null) return error(400, "Invalid appointment date");

        long token = 1;
        for (JsonObject a : queue(type, doctorId, clinicId, s(b, "appointmentDate"), slotNo)) token = Math.max(token, l(a, "tokenNo") + 1);
        JsonObject a = new JsonObject();
        a.addProperty("appointmentId", nextId("appointments", "appointmentId"));
        a.addProperty("type", type);
        a.addProperty("doctorId", doctorId);
        if (type.equals("normal")) a.addProperty("clinicId", clinicId);
        a.addProperty("userId", l(b, "userId"));
        a.addProperty("appointmentDate", s(b, "appointmentDate"));
        a.addProperty("appointmentSlotNo", slotNo);
        a.addProperty("appointmentTime", s(b, "appointmentTime").isEmpty()
                ? s(slot, "startTime") + " To " + s(slot, "endTime") : s(b, "appointmentTime"));
        double fee = d(clinic, type.equals("video") ? "videoConsultingFee" : "consultingFeeFirstTime");
        a.addProperty("totalFees", d(b, "totalFees") > 0 ? d(b, "totalFees") : fee);
        if (type.equals("normal")) a.addProperty("services", s(b, "services"));
        for (String field : PATIENT_FIELDS) a.addProperty(field, s(b, field));
        a.addProperty("appointmentStatus", s(b, "appointmentStatus").isEmpty() ? STATUS_PENDING : s(b, "appointmentStatus"));
        a.addProperty("tokenNo", token);
        if (type.equals("video")) a.addProperty("roomName", s(b, "roomName").isEmpty() ? roomName() : s(b, "roomName"));
        rows("appointments").add(a);

        JsonObject data = new JsonObject();
        data.addProperty("tokenNo", token);
        return ok("Appointment booked. Your token number is " + token, data);
    }

    private String roomName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 8; i++) name.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return name.toString();
    }

    /** The current token is the one in progress, else the first still pending; the user's token is theirs in that queue. */
    private JsonObject ongoing(List<JsonObject> queue, long userId) {
        JsonObject current = null, user = null, lastDone = null;
        for (JsonObject a : queue) {
            String status = s(a, "appointmentStatus");
            if (status.equals(STATUS_ONGOING) && (current == null || !s(current, "appointmentStatus").equals(STATUS_ONGOING))) current = a;
            if (status.equals(STATUS_PENDING) && current == null) current = a;
            if (status.equals(STATUS_COMPLETED)) lastDone = a;
            if (l(a, "userId") == userId && !cancelled(a) && user == null) user = a;
        }
        JsonObject currentStatus = new JsonObject();
        if (current != null) {
            currentStatus.addProperty("currentTokenNo", l(current, "tokenNo"));
            currentStatus.addProperty("currentAppointmentStatus", s(current, "appointmentStatus"));
        } else {
            currentStatus.addProperty("currentTokenNo", lastDone == null ? 0 : l(lastDone, "tokenNo"));
            currentStatus.addProperty("currentAppointmentStatus", lastDone == null ? "Not started" : STATUS_COMPLETED);
        }
        JsonObject userToken = new JsonObject();
        if (user != null) userToken.addProperty("tokenNo", l(user, "tokenNo"));
        JsonObject data = new JsonObject();
        data.add("currentStatus", currentStatus);
        data.add("userTokenNo", userToken);
        return data;
    }

    private Reply history(Request q) {
        List<JsonObject> mine = where("appointments", "userId", q.l("userid"));
        mine.sort(Comparator.comparingLong((JsonObject a) -> l(a, "appointmentId")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject a : mine) {
            JsonObject doctor = row("doctors", "doctorId", l(a, "doctorId"));
            JsonObject row = project(a, "appointmentId", "appointmentDate", "appointmentTime", "appointmentStatus", "totalFees");
            row.addProperty("appointmentType", s(a, "type"));
            row.addProperty("doctorName", s(doctor, "doctorName"));
            row.addProperty("doctorImage", url(q, s(doctor, "doctorImage")));
            row.addProperty("roomName", s(a, "roomName"));
            list.add(row);
        }
        return ok(list);
    }

    private Reply appointmentDetail(Request q, String type, long id) {
        JsonObject a = row("appointments", "appointmentId", id);
        if (a == null || !s(a, "type").equals(type)) return error(404, "Appointment not found");
        JsonObject doctor = row("doctors", "doctorId", l(a, "doctorId"));
        JsonObject user = row("users", "userId", l(a, "userId"));
        JsonObject data = project(a, "doctorId", "userId", "appointmentDate", "appointmentTime", "appointmentStatus",
                "totalFees", "paymentMode", "paymentStatus", "patientName", "patientContact", "patientAge", "patientGender");
        data.addProperty(type.equals("video") ? "videoAppointmentId" : "appointmentId", id);
        data.addProperty("appointmentSlotNo", s(a, "appointmentSlotNo"));
        data.addProperty("tokenNo", s(a, "tokenNo"));
        data.addProperty("doctorName", s(doctor, "doctorName"));
        data.addProperty("degreeName", s(doctor, "degreeName"));
        data.addProperty("doctorType", doctorType(doctor));
        data.addProperty("doctorImage", url(q, s(doctor, "doctorImage")));
        data.addProperty("userName", s(user, "userName"));
        data.addProperty("userImage", url(q, s(user, "userImage")));
        if (type.equals("video")) {
            data.addProperty("roomName", s(a, "roomName"));
        } else {
            JsonObject clinic = row("clinics", "clinicId", l(a, "clinicId"));
            data.addProperty("clinicId", l(clinic, "clinicId"));
            data.addProperty("clinicName", s(clinic, "clinicName"));
            data.addProperty("clinicAddress", s(clinic, "clinicAddress"));
            data.addProperty("services", s(a, "services"));
        }
        return ok(data);
    }

    /** Cancel (by patient or doctor), start or complete an appointment of either kind that is still open. */
    private Reply updateAppointmentStatus(Request q) {
        JsonObject a = row("appointments", "appointmentId", l(q.body, "appointmentId"));
        if (a == null) return error(404, "Appointment not found");
        String status = s(q.body, "appointmentStatus");
        if (status.isEmpty()) return error(400, "Status is required");
        if (cancelled(a) || s(a, "appointmentStatus").equals(STATUS_COMPLETED)) {
            return error(409, "Appointment is already " + s(a, "appointmentStatus"));
        }
        a.addProperty("appointmentStatus", status);
        if (!s(q.body, "paymentStatus").isEmpty()) a.addProperty("paymentStatus", s(q.body, "paymentStatus"));
        return ok("Appointment status changed to " + status, new JsonObject());
    }

    // ---------------------------------------------------------------- labs

    private static double discounted(JsonObject service) {
        return Math.round(d(service, "serviceFee") * (100 - d(service, "discount"))) / 100.0;
    }

    /** The body carries the order as a JSON document inside the string "param". */
    private Reply bookOrder(Request q) {
        JsonObject o = new JsonParser().parse(s(q.body, "param")).getAsJsonObject();
        JsonObject lab = row("pathlabs", "pathlabId", l(o, "pathlabId"));
        if (lab == null) return refuse("Unknown pathlab");
        if (row("users", "userId", l(o, "patientId")) == null) return refuse("Unknown patient");
        double amount = 0;
        JsonArray services = new JsonArray();
        JsonArray asked = o.has("serviceList") && o.get("serviceList").isJsonArray() ? o.getAsJsonArray("serviceList") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject found = null;
            for (JsonObject service : where("pathlabServices", "pathlabId", l(lab, "pathlabId"))) {
                if (s(service, "serviceName").equalsIgnoreCase(s(e.getAsJsonObject(), "serviceName"))) found = service;
            }
            if (found == null) return refuse(s(e.getAsJsonObject(), "serviceName") + " is not offered by this pathlab");
            JsonObject service = new JsonObject();
            service.addProperty("serviceName", s(found, "serviceName"));
            service.addProperty("serviceFee", discounted(found));
            services.add(service);
            amount += discounted(found);
        }
        if (l(o, "packageId") > 0) {
            JsonObject pack = row("pathlabPackages", "packageId", l(o, "packageId"));
            if (pack == null || l(pack, "pathlabId") != l(lab, "pathlabId")) return refuse("Unknown package");
            amount += d(pack, "packageAmount");
        }
        String prescription = s(o, "prescription").isEmpty() ? "" : storeUpload("prescription.png", Base64.getMimeDecoder().decode(s(o, "prescription")));
        if (services.size() == 0 && l(o, "packageId") <= 0 && prescription.isEmpty()) return refuse("Select prescription or service or package.");

        JsonObject order = project(o, "name", "mobileNo", "address", "description", "orderDate", "time");
        long orderNo = nextId("orders", "orderNo");
        order.addProperty("orderNo", orderNo);
        order.addProperty("patientId", l(o, "patientId"));
        order.addProperty("pathlabId", l(lab, "pathlabId"));
        order.addProperty("packageId", Math.max(0, l(o, "packageId")));
        order.addProperty("patientType", s(o, "patientType").isEmpty() ? "Normal" : s(o, "patientType"));
        order.add("serviceList", services);
        order.addProperty("amount", Math.round(amount * 100) / 100.0);
        order.addProperty("prescription", prescription);
        order.addProperty("orderStatus", STATUS_PENDING);
        order.add("reports", new JsonArray());
        rows("orders").add(order);
        return ok("Order placed. Your order number is " + orderNo, new JsonObject());
    }

    private List<JsonObject> orders(long patientId, String patientType) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : where("orders", "patientId", patientId)) {
            if (s(order, "patientType").equalsIgnoreCase(patientType)) found.add(order);
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> l(o, "orderNo")).reversed());
        return found;
    }

    private Reply orderHistory(Request q) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders(q.l("PatientId"), q.s("PatientType"))) {
            JsonObject row = project(order, "orderNo", "orderDate", "time", "amount", "orderStatus", "patientType");
            row.addProperty("pathlabName", name("pathlabs", "pathlabId", l(order, "pathlabId"), "pathlabName"));
            list.add(row);
        }
        return list.size() == 0 ? refuse("No reports found.") : ok(list);
    }

    private Reply orderDetail(Request q) {
        JsonObject order = null;
        for (JsonObject o : orders(q.l("PatientId"), q.s("PatientType"))) if (l(o, "orderNo") == q.l("OrderNo")) order = o;
        if (order == null) return refuse("Order not found.");
        JsonObject lab = row("pathlabs", "pathlabId", l(order, "pathlabId"));
        JsonObject details = project(order, "orderNo", "orderDate", "time", "orderStatus", "amount");
        details.addProperty("pathlabName", s(lab, "pathlabName"));
        details.addProperty("address", s(lab, "address"));
        details.addProperty("mobileNo", s(lab, "mobileNo"));
        JsonObject pack = row("pathlabPackages", "packageId", l(order, "packageId"));
        JsonObject packages = new JsonObject();
        packages.addProperty("packageId", l(pack, "packageId"));
        packages.addProperty("packageName", s(pack, "packageName"));
        packages.addProperty("description", s(pack, "description"));
        packages.addProperty("packageAmount", d(pack, "packageAmount"));
        JsonArray reports = new JsonArray();
        for (JsonElement report : order.getAsJsonArray("reports")) {
            JsonObject row = new JsonObject();
            row.addProperty("testReport", url(q, report.getAsString()));
            reports.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("details", details);
        data.add("packages", packages);
        data.add("services", order.get("serviceList"));
        data.add("reports", reports);
        return ok(data);
    }

    // ---------------------------------------------------------------- cards

    private Reply activateCard(Request q) {
        String cardNo = s(q.body, "cardNo").replaceAll("\\s", "");
        long patientId = l(q.body, "patientId");
        if (row("users", "userId", patientId) == null) return error(404, "Patient not found");
        JsonObject card = null;
        for (JsonObject c : rows("cards")) if (s(c, "cardNo").equals(cardNo)) card = c;
        if (card == null) return error(404, "Card not found");
        if (l(card, "patientId") != 0 && l(card, "patientId") != patientId) return error(409, "Card belongs to another patient");
        JsonObject own = row("cards", "patientId", patientId);
        if (own != null && own != card) return error(409, "Patient already has a card");
        card.addProperty("patientId", patientId);
        card.addProperty("cardStatus", "Active");
        card.addProperty("expiryDate", LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("MM/yy")));
        return ok("Card activated successfully", new JsonObject());
    }

    // ---------------------------------------------------------------- SMS gateway and push

    /** Records the message and answers as a plain HTTP gateway does: one short text line, the message id or the reason. */
    private Reply sms(Request q) {
        String number = q.s("dest_mobileno"), text = q.s("message");
        String answer;
        if (!number.matches("\\+?\\d{6,15}") || text.isEmpty()) {
            answer = "Invalid mobile number or empty message";
        } else {
            smsMessages.add(new SmsMessage(number, text));
            answer = "Message sent, id " + smsMessages.size();
        }
        return new Reply(200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Push endpoint in the legacy form: {"to":token,"notification":{"title","body"}}; only known device ids succeed. */
    private Reply push(Request q) {
        // Only "to" is read and no Authorization header is checked, whereas the legacy FCM
        // endpoint also takes registration_ids for several targets and answers 401 when the server
        // key is missing or wrong.
        if (!q.body.has("to")) return new Reply(400, "text/plain", "Missing \"to\"".getBytes(StandardCharsets.UTF_8));
        String token = s(q.body, "to");
        // A "data" payload is read here as if it were a notification title and body; FCM hands
        // data messages to the app as they are and shows nothing by itself.
        JsonObject note = q.body.has("notification") ? q.body.getAsJsonObject("notification") : q.body.getAsJsonObject("data");
        pushMessages.add(new PushMessage(token, s(note, "title"), s(note, "body")));
        boolean known = false;
        for (String table : new String[]{"users", "pathlabs"}) {
            // Whether a token is known depends only on a stored deviceId in users or pathlabs, not
            // on any registration made with FCM, so a token counts as soon as setdeviceid or the
            // seed stores it.
            for (JsonObject row : rows(table)) known |= !token.isEmpty() && s(row, "deviceId").equals(token);
        }
        JsonObject result = new JsonObject();
        if (known) result.addProperty("message_id", "msg-" + pushMessages.size()); else result.addProperty("error", "NotRegistered");
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject reply = new JsonObject();
        // multicast_id here is only the running count of recorded pushes, where FCM gives each
        // send its own id.
        reply.addProperty("multicast_id", pushMessages.size());
        reply.addProperty("success", known ? 1 : 0);
        reply.addProperty("failure", known ? 0 : 1);
        reply.add("results", results);
        return json(200, reply);
    }

    // ---------------------------------------------------------------- projections

    private static JsonObject project(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement value = row == null ? null : row.get(key);
            if (value == null || value.isJsonNull()) out.addProperty(key, ""); else out.add(key, value.deepCopy());
        }
        return out;
    }

    private static JsonArray project(List<JsonObject> rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(project(row, keys));
        return out;
    }
}
