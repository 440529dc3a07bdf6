// Stands in for the app's server (the paths under /busQInterface/v1.0): answers from dalian.json and keeps what clients send in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replies come in the envelope {result, rcontent, responseBody}. The form calls (addUser, getUser,
 * ...) put {resultCode "1"/"0", resultMsg, ...} in responseBody.result; a call missing its input
 * gets result "01" with the reason in rcontent.
 */
public class ZhidaServer implements HttpHandler {

    static final String ROOT = "/busQInterface/v1.0/";
    // 公交车速，米/秒
    static final int SPEED = 5;

    final JsonObject city;
    final Map<String, JsonObject> stations = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> favourites = new ArrayList<>();
    final List<JsonObject> locations = new ArrayList<>();
    final Map<String, JsonObject> evaluations = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> satisfaction = new ArrayList<>();
    final Map<String, Integer> menuClicks = new HashMap<>();
    int nextId = 1;

    ZhidaServer() throws IOException {
        try (InputStream in = ZhidaServer.class.getResourceAsStream("/server/dalian.json")) {
            city = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement s : city.getAsJsonArray("stations")) {
            stations.put(str(s, "id"), s.getAsJsonObject());
        }
    }

    /** Starts the server on the port (0 for a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new ZhidaServer());
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]));
        System.out.println("http://127.0.0.1:" + http.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String path = ex.getRequestURI().getPath();
        if (path.equals(str(city.getAsJsonObject("version"), "link"))) {
            sendPackage(ex);
            return;
        }
        if (!path.startsWith(ROOT) && path.startsWith("/upload/") && city.toString().contains(path + "\"")) {
            picture(ex);
            return;
        }
        JsonObject reply;
        try {
            reply = path.startsWith(ROOT) ? answer(path.substring(ROOT.length()), params(ex, body)) : null;
        } catch (RuntimeException e) {
            reply = fail("请求参数错误");
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The newer version's package, at its link: a zip holding the version's entry. */
    void sendPackage(HttpExchange ex) throws IOException {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(city.getAsJsonObject("version").toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.size());
        try (OutputStream os = ex.getResponseBody()) {
            apk.writeTo(os);
        }
    }

    /** A picture that the data file names (a spot's, a tour's, a shelter's): one plain placeholder. */
    static void picture(HttpExchange ex) throws IOException {
        byte[] out;
        try (InputStream in = ZhidaServer.class.getResourceAsStream("/server/picture.png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                png.write(buf, 0, n);
            }
            out = png.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The query's, the form's or the JSON body's values; for an upload, its file names. */
    static JsonObject params(HttpExchange ex, ByteArrayOutputStream body) {
        JsonObject p = new JsonObject();
        form(p, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else if (type.startsWith("multipart/")) {
            JsonArray files = new JsonArray();
            String[] parts = text.split("filename=\"");
            for (int i = 1; i < parts.length; i++) {
                files.add(parts[i].substring(0, parts[i].indexOf('"')));
            }
            p.add("files", files);
            p.addProperty("bytes", body.size());
        } else {
            form(p, text);
        }
        return p;
    }

    synchronized JsonObject answer(String name, JsonObject p) {
        if (name.endsWith("/getTourLineDetail")) {
            return tourLineDetail(name.substring(0, name.indexOf('/')));
        }
        double lat = num(p, "lat"), lon = num(p, "lon");
        switch (name) {
            case "newsBroadcast":
                return ok(obj("newsList", page("news", p)));
            case "getPanelNews":
                return ok(obj("data", obj("data", page("announcements", p))));
            case "lineInfo":
                return lineInfo(str(p, "v_line_uuid"));
            case "appFeedBack":
                return keep(feedback, p, "v_content", "200");
            case "appSatisfaction":
                return keep(satisfaction, p, "line", "00");
            case "appEvaluate": {
                if (str(p, "v_line_uuid").isEmpty() || str(p, "evaluate").isEmpty()) {
                    return fail("评价内容不完整");
                }
                String id = String.valueOf(nextId++);
                evaluations.put(id, p);
                JsonObject r = ok(obj("evaluateId", id));
                r.addProperty("result", "200");
                return r;
            }
            case "uploadFile": {
                JsonObject evaluation = evaluations.get(str(p, "evaluateId"));
                if (evaluation == null || !p.has("files") || p.getAsJsonArray("files").size() == 0) {
                    return fail("上传失败");
                }
                evaluation.add("files", p.get("files"));
                JsonObject r = ok(new JsonObject());
                r.addProperty("result", "200");
                return r;
            }
            case "sms": {
                String phone = str(p, "phoneNo");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号码错误");
                }
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(phone, code);
                return ok(obj("data", obj("code", code, "result", "1")));
            }
            case "addUser":
                return addUser(p);
            case "loginUser": {
                JsonObject u = user(p);
                boolean phone = "1".equals(str(p, "user_type"));
                if (u == null || phone && !str(u, "password").equals(str(p, "password"))) {
                    return form("0", phone ? "用户名或密码错误" : "用户不存在");
                }
                return form("1", "登录成功", "user", shown(u));
            }
            case "getUser": {
                JsonObject u = user(p);
                return u == null ? form("0", "用户不存在") : form("1", "查询成功", "user", shown(u));
            }
            case "saveUser":
            case "setAnswer":
            case "updatePassword": {
                JsonObject u = user(p);
                if (u == null) {
                    return form("0", "用户不存在");
                }
                for (String key : new String[]{"nick_name", "user_sex", "birthday", "profession", "password", "answer1", "answer2"}) {
                    if (p.has(key)) {
                        u.add(key, p.get(key));
                    }
                }
                if (p.has("user_face")) {
                    u.add("byte_face", p.get("user_face"));
                }
                return form("1", name.equals("saveUser") ? "保存成功" : name.equals("setAnswer") ? "密码保护设置成功" : "密码修改成功");
            }
            case "addFavoritePojo": {
                if (str(p, "Collect").isEmpty()) {
                    return fail("收藏添加失败");
                }
                favourites.add(new JsonParser().parse(str(p, "Collect")).getAsJsonObject());
                return form("1", "收藏成功");
            }
            case "getFavoritePojo":
                return form("1", "查询成功", "collects", select(favourites, p, "user_id", "ky_type"));
            case "addLocation": {
                if (str(p, "user_id").isEmpty() || str(p, "location_name").isEmpty()) {
                    return form("0", "请先登录并填写地点名称");
                }
                locations.add(obj("location_id", nextId++, "user_id", str(p, "user_id"), "locationName", str(p, "location_name"),
                        "locationAddress", str(p, "location_address"), "latitude", str(p, "lat"), "longitude", str(p, "lon")));
                return form("1", "添加成功");
            }
            case "getLocation":
                return form("1", "查询成功", "locations", select(locations, p, "user_id"));
            case "delLocation":
                for (JsonObject l : locations) {
                    if (str(l, "location_id").equals(str(p, "location_id"))) {
                        locations.remove(l);
                        return form("1", "删除成功");
                    }
                }
                return form("0", "该位置不存在");
            case "getHct":
                for (JsonElement h : city.getAsJsonArray("shelters")) {
                    if (str(h, "md5").equalsIgnoreCase(str(p, "md5"))) {
                        return form("1", "查询成功", "hct", h);
                    }
                }
                return form("0", "未查询到候车亭信息");
            case "getCheckVersion": {
                JsonObject v = city.getAsJsonObject("version");
                if (!str(v, "plateform").equals(str(p, "plateform"))) {
                    return fail("未知平台");
                }
                boolean newer = compareVersion(str(v, "versionNo"), str(p, "version_no")) > 0;
                return ok(obj("result", obj("resultCode", newer ? "1" : "0", "resultMsg", newer ? "发现新版本" : "已经是最新版本",
                        "versionData", newer ? v : null)));
            }
            case "statMenuClick": {
                Integer n = menuClicks.get(str(p, "menuId"));
                menuClicks.put(str(p, "menuId"), n == null ? 1 : n + 1);
                return ok(new JsonObject());
            }
            case "h5/getWeather":
                return ok(obj("data", obj("data", str(city, "weather"))));
            case "h5/searchFerry": {
                JsonArray list = new JsonArray();
                for (JsonElement f : city.getAsJsonArray("ferries")) {
                    if (str(f, "from").contains(str(p, "from")) && str(f, "to").contains(str(p, "to"))) {
                        list.add(f);
                    }
                }
                return ok(obj("data", obj("data", list)));
            }
            case "getBusList": {
                // Coaches answer in the form {result, error_code, reason}, the day's departures in result.
                JsonArray list = new JsonArray();
                for (JsonElement c : city.getAsJsonArray("coaches")) {
                    if (!str(p, "from").isEmpty() && str(c, "from").contains(str(p, "from"))
                            && !str(p, "to").isEmpty() && str(c, "to").contains(str(p, "to"))) {
                        list.add(obj("start", str(c, "start"), "arrive", str(c, "arrive"),
                                "date", (str(p, "date") + " " + str(c, "time")).trim(), "price", str(c, "price")));
                    }
                }
                return list.size() == 0 ? obj("result", "", "error_code", 1, "reason", "没有找到相关班次")
                        : obj("result", obj("title", str(p, "from") + "-" + str(p, "to"), "list", list), "error_code", 0, "reason", "查询成功");
            }
            case "getScenicSpot": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement s : city.getAsJsonArray("scenicSpots")) {
                    JsonObject spot = s.getAsJsonObject().deepCopy();
                    spot.addProperty("distance", dist(lat, lon, spot));
                    list.add(spot);
                }
                return ok(obj("data", obj("news", sorted(list, "distance"))));
            }
            case "getTourLine":
                return ok(obj("data", obj("news", city.getAsJsonArray("tourLines"))));
            case "findRoute": {
                List<JsonObject> list = new ArrayList<>();
                String condition = str(p, "condition").toUpperCase();
                for (JsonElement l : city.getAsJsonArray("lines")) {
                    boolean tour = city.getAsJsonArray("tourRoutes").toString().contains("\"" + str(l, "id") + "\"");
                    if ("1".equals(str(p, "tourLine")) ? tour : str(l, "name").toUpperCase().contains(condition)) {
                        list.add(route(l.getAsJsonObject(), 0, lat, lon, null, false));
                    }
                }
                return routes(condition.isEmpty() ? sorted(list, "distance") : list, null);
            }
            case "findStationRoute":
            case "findStationRouteByName":
            case "h5/scanZpbh": {
                JsonObject station = name.equals("h5/scanZpbh") ? stations.get(str(p, "zpbh")) : null;
                String stationName = station != null ? str(station, "name") : str(p, "stationName").trim();
                String ids = p.has("routeIds") && p.get("routeIds").isJsonArray() ? p.get("routeIds").toString() : "";
                List<JsonObject> list = new ArrayList<>();
                // Each line once, seen from the first station whose name holds the name sent.
                for (JsonElement l : city.getAsJsonArray("lines")) {
                    for (JsonObject s : stations.values()) {
                        int dir = stationName.isEmpty() || !str(s, "name").contains(stationName) ? -1
                                : stops(l, 0).contains(s) ? 0 : stops(l, 1).contains(s) ? 1 : -1;
                        if (dir >= 0 && (ids.length() <= 2 || ids.contains("\"" + str(l, "id") + "\""))) {
                            list.add(route(l.getAsJsonObject(), dir, lat, lon, str(s, "name"), false));
                            break;
                        }
                    }
                }
                return routes(list, stationName);
            }
            case "findStation": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : stations.values()) {
                    if (!str(s, "name").contains(str(p, "condition"))) {
                        continue;
                    }
                    JsonArray busList = new JsonArray();
                    for (JsonElement l : city.getAsJsonArray("lines")) {
                        if (stops(l, 0).contains(s) || stops(l, 1).contains(s)) {
                            busList.add(obj("id", Integer.parseInt(str(l, "id")), "name", str(l, "name"), "distance", dist(lat, lon, s)));
                        }
                    }
                    list.add(obj("name", str(s, "name"), "lat", num(s, "lat"), "lon", num(s, "lon"), "busList", busList, "distance", dist(lat, lon, s)));
                }
                return ok(obj("data", obj("data", sorted(list, "distance"))));
            }
        }
        if (!name.matches("getBdRouteList|getBdRouteDetail|getRouteDirection|getRouteDetail|getBusRealTime|getLineEta")) {
            return null;
        }
        JsonObject line = null;
        for (JsonElement l : city.getAsJsonArray("lines")) {
            if (str(l, "id").equals(str(p, p.has("lineId") ? "lineId" : "routeId")) || str(l, "name").equals(str(p, p.has("bdName") ? "bdName" : "routeName"))) {
                line = l.getAsJsonObject();
            }
        }
        int dir = "1".equals(str(p, "direction")) ? 1 : 0;
        switch (name) {
            case "getBdRouteList": {
                JsonArray list = new JsonArray();
                for (JsonElement bdName : p.getAsJsonArray("bdNames")) {
                    list.add(obj("bdName", bdName.getAsString(), "result", byLineName(bdName.getAsString()) != null ? "1" : "0"));
                }
                return ok(obj("data", obj("list", list)));
            }
            case "getBdRouteDetail":
                if (line == null) {
                    return ok(obj("data", obj("result", "0")));
                }
                List<JsonObject> down = stops(line, 1);
                boolean isDown = str(down.get(down.size() - 1), "name").equals(str(p, "bdEndStation"));
                return ok(obj("data", obj("result", "1", "routeId", Integer.parseInt(str(line, "id")), "direction", isDown ? "1" : "0")));
        }
        if (line == null) {
            return fail("线路不存在");
        }
        switch (name) {
            case "getRouteDirection":
                return ok(obj("data", obj("data", route(line, dir, lat, lon, null, false), "result", "1")));
            case "getRouteDetail":
                return ok(obj("data", obj("data0", route(line, 0, lat, lon, null, true), "data1", route(line, 1, lat, lon, null, true))));
            case "getBusRealTime": {
                List<JsonObject> stops = stops(line, dir);
                int no = (int) num(p, "stationNo");
                JsonArray buses = new JsonArray();
                for (JsonObject bus : vehicles(line, dir)) {
                    int at = (int) num(bus, "stationNo"), past = (int) num(bus, "distance");
                    if (before(bus, no)) {
                        int left = meters(stops, at, no) - past;
                        JsonObject b = bus.deepCopy();
                        JsonObject from = stops.get(at - 1), to = stops.get(Math.min(at, stops.size() - 1));
                        double f = past / Math.max(1.0, meters(stops, at, at + 1));
                        b.addProperty("lat", num(from, "lat") + (num(to, "lat") - num(from, "lat")) * f);
                        b.addProperty("lon", num(from, "lon") + (num(to, "lon") - num(from, "lon")) * f);
                        b.addProperty("arrivalDistance", String.valueOf(left));
                        b.addProperty("arrivalTime", String.valueOf(left / SPEED));
                        buses.add(b);
                    }
                }
                return ok(obj("data", obj("data", buses, "plan", new JsonArray())));
            }
            case "getLineEta": {
                JsonArray stretches = new JsonArray();
                for (int i = 1; i < stops(line, dir).size(); i++) {
                    int n = 0;
                    for (JsonObject bus : vehicles(line, dir)) {
                        n += num(bus, "stationNo") == i && num(bus, "distance") > 0 ? 1 : 0;
                    }
                    stretches.add(obj("status", Math.min(2, n)));
                }
                return ok(obj("data", obj("data", stretches)));
            }
        }
        return null;
    }

    JsonObject addUser(JsonObject p) {
        boolean phone = "1".equals(str(p, "user_type"));
        String id = str(p, phone ? "user_account" : "user_auth_id");
        if (id.isEmpty() || phone && str(p, "password").isEmpty()) {
            return fail("注册信息不完整");
        }
        if (user(p) != null) {
            return form("0", "该用户已注册");
        }
        if (phone && !str(p, "sms_code").equals(smsCodes.get(id))) {
            return form("0", "验证码错误");
        }
        smsCodes.remove(id);
        users.add(obj("user_id", String.valueOf(nextId++), "user_type", str(p, "user_type"), "user_account", phone ? id : "",
                "user_auth_id", phone ? "" : id, "password", str(p, "password"), "nick_name", "", "user_sex", "",
                "birthday", "", "profession", "", "byte_face", ""));
        return form("1", "注册成功");
    }

    /** The user named by user_account or by user_auth_id (saveUser sends a third-party id as both). */
    JsonObject user(JsonObject p) {
        for (JsonObject u : users) {
            for (String key : new String[]{"user_account", "user_auth_id"}) {
                if (!str(p, key).isEmpty() && str(u, key).equals(str(p, key))) {
                    return u;
                }
            }
        }
        return null;
    }

    static JsonObject shown(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        copy.remove("answer1");
        copy.remove("answer2");
        return copy;
    }

    JsonObject keep(List<JsonObject> into, JsonObject p, String required, String success) {
        if (str(p, required).isEmpty()) {
            return fail("提交数据失败");
        }
        into.add(p);
        JsonObject r = ok(new JsonObject());
        r.addProperty("result", success);
        return r;
    }

    /** Items newer than v_id, newest first, at most v_count. */
    JsonArray page(String section, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : city.getAsJsonArray(section)) {
            if (num(e, "id") > num(p, "v_id")) {
                list.add(e.getAsJsonObject());
            }
        }
        Collections.reverse(sorted(list, "id"));
        return toArray(list.subList(0, Math.min(list.size(), (int) num(p, "v_count"))));
    }

    JsonObject lineInfo(String uuid) {
        JsonObject line = byLineName(uuid);
        for (JsonElement l : city.getAsJsonArray("lines")) {
            line = str(l, "id").equals(uuid) ? l.getAsJsonObject() : line;
        }
        if (line == null) {
            return fail("线路不存在");
        }
        JsonArray etc = new JsonArray(), gps = new JsonArray(), stationList = new JsonArray();
        for (int dir = 0; dir < 2; dir++) {
            List<JsonObject> stops = stops(line, dir);
            etc.add(obj("lineDir", dir, "lineStart", str(line, "startTime"), "lineEnd", str(line, "endTime"),
                    "lineQdname", str(stops.get(0), "name"), "lineZdname", str(stops.get(stops.size() - 1), "name"),
                    "lineMeter", meters(stops, 1, stops.size()), "lineStatnum", stops.size()));
            for (int i = 0; i < stops.size(); i++) {
                JsonObject s = stops.get(i);
                gps.add(obj("seq", i + 1, "latitude", num(s, "lat"), "longitude", num(s, "lon"), "lineDir", dir));
                stationList.add(obj("seq", i + 1, "name", str(s, "name"), "latitude", num(s, "lat"), "longitude", num(s, "lon"),
                        "meter", meters(stops, 1, i + 1), "lineDir", dir));
            }
        }
        List<JsonObject> up = stops(line, 0);
        return ok(obj("lineUuid", uuid, "lineName", str(line, "name"), "lineCompany", str(line, "company"),
                "lineContent", str(up.get(0), "name") + " - " + str(up.get(up.size() - 1), "name"),
                "singlePrice", str(line, "price"), "price", str(line, "price"), "lineEtc", etc, "gpsStatus", gps, "stations", stationList));
    }

    JsonObject tourLineDetail(String id) {
        for (JsonElement t : city.getAsJsonArray("tourLines")) {
            if (!str(t, "id").equals(id)) {
                continue;
            }
            JsonArray news = new JsonArray();
            JsonObject previous = null;
            for (JsonElement spotId : t.getAsJsonObject().getAsJsonArray("spots")) {
                for (JsonElement s : city.getAsJsonArray("scenicSpots")) {
                    if (str(s, "id").equals(spotId.getAsString())) {
                        // 距离为与上一景点的距离
                        JsonObject spot = s.getAsJsonObject().deepCopy();
                        spot.addProperty("distance", previous == null ? 0 : (int) dist(num(previous, "lat"), num(previous, "lon"), spot));
                        news.add(obj("scenicSpot", spot));
                        previous = spot;
                    }
                }
            }
            return ok(obj("data", obj("news", news)));
        }
        return fail("旅游线路不存在");
    }

    /**
     * A line in one direction seen from the named station, or else from the station nearest
     * lat/lon; with detail, its stations and track too.
     */
    JsonObject route(JsonObject line, int dir, double lat, double lon, String stationName, boolean detail) {
        List<JsonObject> stops = stops(line, dir);
        int near = stops.indexOf(byName(stationName));
        if (near < 0) {
            near = nearest(stops, lat, lon);
        }
        JsonObject previous = null;
        for (JsonObject bus : vehicles(line, dir)) {
            if (before(bus, near + 1) && (previous == null || num(bus, "stationNo") * 100000 + num(bus, "distance")
                    > num(previous, "stationNo") * 100000 + num(previous, "distance"))) {
                previous = bus;
            }
        }
        JsonObject nearest = stops.get(near);
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        JsonObject r = obj("id", Integer.parseInt(str(line, "id")), "direction", dir, "loopLine", str(line, "loopLine"),
                "name", str(line, "name"), "startStationName", str(stops.get(0), "name"),
                "endStationName", str(stops.get(stops.size() - 1), "name"), "nearestStationName", str(nearest, "name"),
                "nearestStationNo", near + 1, "nearestStationId", Integer.parseInt(str(nearest, "id").substring(1)),
                "distance", dist(lat, lon, nearest), "previousBus", previous == null ? -1 : (int) num(previous, "stationNo"),
                "previousBusDistance", previous == null ? 0 : (int) num(previous, "distance"), "open", "1",
                "afterLast", now.compareTo(str(line, "endTime")) > 0, "startTime", str(line, "startTime"), "endTime", str(line, "endTime"));
        if (detail) {
            JsonArray list = new JsonArray(), tracks = new JsonArray();
            for (int i = 0; i < stops.size(); i++) {
                JsonObject s = stops.get(i);
                list.add(obj("name", str(s, "name"), "no", i + 1, "direction", dir, "lat", num(s, "lat"), "lon", num(s, "lon"),
                        "alarm", 0, "disNext", meters(stops, i + 1, i + 2)));
                tracks.add(obj("lat", num(s, "lat"), "lon", num(s, "lon")));
            }
            r.add("stations", list);
            r.add("tracks", tracks);
        }
        return r;
    }

    JsonObject routes(List<JsonObject> list, String stationName) {
        return ok(obj("data", obj("data", toArray(list), "routeExist", list.isEmpty() ? "0" : "1", "stationName", stationName)));
    }

    List<JsonObject> stops(JsonElement line, int dir) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : line.getAsJsonObject().getAsJsonArray(dir == 0 ? "up" : "down")) {
            list.add(stations.get(id.getAsString()));
        }
        return list;
    }

    List<JsonObject> vehicles(JsonObject line, int dir) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : city.getAsJsonArray("vehicles")) {
            if (str(v, "line").equals(str(line, "id")) && num(v, "direction") == dir) {
                list.add(v.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject byName(String name) {
        for (JsonObject s : stations.values()) {
            if (str(s, "name").equals(name)) {
                return s;
            }
        }
        return null;
    }

    JsonObject byLineName(String name) {
        for (JsonElement l : city.getAsJsonArray("lines")) {
            if (str(l, "name").equalsIgnoreCase(name)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** A bus that has not yet passed station number no. */
    static boolean before(JsonObject bus, int no) {
        return num(bus, "stationNo") < no || num(bus, "stationNo") == no && num(bus, "distance") == 0;
    }

    static int nearest(List<JsonObject> stops, double lat, double lon) {
        int near = 0;
        for (int i = 1; i < stops.size(); i++) {
            near = dist(lat, lon, stops.get(i)) < dist(lat, lon, stops.get(near)) ? i : near;
        }
        return near;
    }

    /** Meters along the stops from station number from to station number to. */
    static int meters(List<JsonObject> stops, int from, int to) {
        double m = 0;
        for (int i = Math.max(from, 1); i < to && i < stops.size(); i++) {
            m += dist(num(stops.get(i - 1), "lat"), num(stops.get(i - 1), "lon"), stops.get(i));
        }
        return (int) m;
    }

    static double dist(double lat, double lon, JsonObject to) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(num(to, "lat"));
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(num(to, "lon") - lon) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The items whose own value of each key, where they have one, equals the request's. */
    static JsonArray select(List<JsonObject> items, JsonObject p, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            boolean match = true;
            for (String key : keys) {
                match &= !item.has(key) || str(item, key).equals(str(p, key));
            }
            if (match) {
                list.add(item);
            }
        }
        return list;
    }

    static List<JsonObject> sorted(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(a, key), num(b, key));
            }
        });
        return list;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    static JsonObject ok(JsonElement responseBody) {
        return obj("result", "00", "rcontent", "成功", "responseBody", responseBody);
    }

    static JsonObject fail(String reason) {
        return obj("result", "01", "rcontent", reason, "responseBody", obj("result", new JsonObject()));
    }

    /** A form call's answer: resultCode, resultMsg and the named values in responseBody.result. */
    static JsonObject form(String code, String msg, Object... more) {
        JsonObject result = obj("resultCode", code, "resultMsg", msg);
        for (int i = 0; i < more.length; i += 2) {
            result.add((String) more[i], tree(more[i + 1]));
        }
        return ok(obj("result", result));
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], tree(pairs[i + 1]));
            }
        }
        return o;
    }

    static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value);
    }

    static void form(JsonObject p, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                p.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
