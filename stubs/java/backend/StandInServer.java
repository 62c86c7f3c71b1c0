// Stand-in for the app's PHP backend, used by the start command and the tests.
// It serves every script the app calls (see shared/notes/endpoints.md) from seed data
// (/backend-seed.json on the class path), keeps what the app posts in memory, and serves
// generated images, silent audio and small web pages under media/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    // Keys of each list, in the order the callers read them. Every key is always sent, as a string.
    static final String[] STATION = {"uid", "title", "link", "thumb", "cover", "view", "comment", "about",
            "status", "type", "username", "country", "lang"};
    static final String[] PROGRAM = {"uid", "artist_name", "album_cover", "thumb_nail", "album_name",
            "album_count", "status", "description"};
    static final String[] EPISODE = {"uid", "puid", "artist_name", "album_cover", "thumb_nail", "album_name",
            "track_name", "track_link", "status", "view_count"};
    static final String[] NEWS = {"uid", "title", "puid", "video_link", "view", "thumb", "comments", "status",
            "likecount", "commentcount", "sharecount", "description", "date", "odr", "downloadable"};
    static final String[] STATION_NEWS = {"title", "puid", "id", "uid", "thumb", "video_link", "view",
            "description", "likecount", "commentcount", "sharecount", "status", "downloadable", "date"};
    static final String[] SLIDER = {"name", "art", "uid", "uuid", "link", "date", "status"};
    static final String[] EVENT = {"uid", "uuid", "title", "cover", "type", "link", "status", "views", "odr",
            "date", "description", "phone", "email"};
    static final String[] FEED = {"uid", "title", "link", "thumb", "cover", "view", "comment", "about", "status",
            "username", "country", "phone", "email", "address"};
    static final String[] NEWR = {"track_name", "artist", "uid", "description", "link", "view", "art",
            "downloads", "downloadable"};
    static final String[] IMUSIC = {"uid", "artist_name", "album_cover", "thumb_nail", "album_name",
            "album_count", "status", "topartist"};
    static final String[] SONG = {"uid", "puid", "artist_name", "album_cover", "thumb_nail", "album_name",
            "track_name", "track_link", "status"};
    static final String[] COMMENT = {"name", "comment", "date", "uid", "email", "country"};
    static final String[] NOTIF = {"uid", "title", "message", "duration", "destination", "mode", "date"};
    static final String[] SM_NOTIF = {"uid", "title", "message", "duration", "destination", "mode", "station", "date"};

    /** Fire-and-forget counters: each answers "success" and is counted per uid. */
    static final Set<String> COUNTERS = Set.of("station_view_con", "church_view_con", "new_release_view_con",
            "news_view_con", "event_view_con", "cetunes_notification_view_con", "sm_notification_view_con",
            "activity2", "new_release_download_con", "imusic_view");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject seed;
    private final String base;

    // In-memory state, guarded by "this".
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();                 // script + "\n" + uid
    private final Map<String, List<Map<String, String>>> comments = new HashMap<>(); // family + "\n" + puid, oldest first
    private final Set<String> subscriptions = new LinkedHashSet<>();           // email + "\n" + station uid
    private int nextId = 1;

    private StandInServer(int port) throws IOException, JSONException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
        JSONArray cs = arr("Comments");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            addComment(c.optString("family"), params(c));
        }
        JSONArray subs = arr("Subscriptions");
        for (int i = 0; i < subs.length(); i++) {
            subscriptions.add(subs.getJSONObject(i).optString("email") + "\n" + subs.getJSONObject(i).optString("uid"));
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start stand-in backend on port " + port, e);
        }
    }

    /** Base URL for SERVER.URL(), e.g. "http://127.0.0.1:8080/app/" (ends in "/"). */
    public String base() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Parameters (query + form body) of every request received for a script, in order ("x" or "x.php"). */
    public synchronized List<Map<String, String>> records(String script) {
        List<Map<String, String>> l = records.get(strip(script));
        return l == null ? List.of() : new ArrayList<>(l);
    }

    /** Number of requests received for a script ("x" or "x.php"). */
    public synchronized int count(String script) {
        return records(script).size();
    }

    /** Number of requests for a counter script (e.g. station_view_con) naming this uid. */
    public synchronized int count(String script, String uid) {
        return hits.getOrDefault(strip(script) + "\n" + uid, 0);
    }

    public static void main(String[] a) {
        StandInServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.base());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            if (ext.equals("php")) {
                Map<String, String> p = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                if (!ex.getRequestMethod().equalsIgnoreCase("GET") && !ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
                    parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                }
                String script = name.substring(0, dot);
                Object reply = script(script, p);
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("unknown script " + name).getBytes(StandardCharsets.UTF_8));
                } else if (reply instanceof JSONObject) {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (Set.of("png", "jpg", "jpeg", "gif").contains(ext)) {
                send(ex, 200, "image/png", png(name));
            } else if (ext.equals("mp3")) {
                send(ex, 200, "audio/mpeg", silentMp3(10));
            } else if (ext.equals("wav")) {
                send(ex, 200, "audio/wav", silentWav(5));
            } else if (ext.equals("html") || ext.equals("htm")) {
                String t = name.substring(0, dot);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1><p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the response was already started
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep as is
        }
    }

    private static String strip(String script) {
        return script.endsWith(".php") ? script.substring(0, script.length() - 4) : script;
    }

    // ---------------------------------------------------------------- scripts

    /** Returns a JSONObject, a plain-text reply, or null for an unknown script. */
    private synchronized Object script(String script, Map<String, String> p) throws JSONException {
        records.computeIfAbsent(script, k -> new ArrayList<>()).add(Collections.unmodifiableMap(p));
        String uid = p.getOrDefault("uid", "");
        if (COUNTERS.contains(script)) {
            if (script.equals("imusic_view")) uid = p.getOrDefault("album_id", "");
            if (script.equals("activity2")) uid = p.getOrDefault("station", "");
            hits.merge(script + "\n" + uid, 1, Integer::sum);
            return "success";
        }
        switch (script) {
            case "j_stations2":
            case "j_stations3":
                return list("Stations", stations(), p);
            case "j_languages":
                return list("Stations", languages(), p);
            case "j_programs_channel3":
                return list("Programs", parents("Programs", "Episodes", PROGRAM), p);
            case "j_programs3":
                return list("Programs", children("Episodes", "Programs", EPISODE), p);
            case "j_news3":
            case "j_news":
                return list("News", rows("News", NEWS, "view", "news_view_con"), p);
            case "j_station_news": {
                List<JSONObject> out = new ArrayList<>();
                JSONArray a = arr("News");
                String uuid = p.getOrDefault("uuid", "");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject n = a.getJSONObject(i);
                    if (!n.optString("username").equals(uuid) || gone(n)) continue;
                    JSONObject o = row(n, null, STATION_NEWS);
                    if (o.getString("id").isEmpty()) o.put("id", String.valueOf(i + 1));
                    o.put("view", plus(n.optString("view"), count("news_view_con", n.optString("uid"))));
                    out.add(o);
                }
                p.remove("uuid");
                return list("News", out, p);
            }
            case "j_station_slider3":
                return list("Slider", rows("Slider", SLIDER, null, null), p);
            case "j_events":
                return list("Events", rows("Events", EVENT, "views", "event_view_con"), p);
            case "j_church":
                return list("Feed", rows("Feed", FEED, "view", "church_view_con"), p);
            case "j_new_release":
            case "j_new_release_cetunes":
                return list("NewR", rows("NewR", NEWR, "view", "new_release_view_con"), p);
            case "j_imusic":
                return list("iMusic", parents("iMusic", "Songs", IMUSIC), p);
            case "j_song":
                return list("iMusic", children("Songs", "iMusic", SONG), p);
            case "j_notification":
                return list("Notification", rows("Notification", NOTIF, null, null), p);
            case "j_sm_notification":
                return list("Notification", rows("SmNotification", SM_NOTIF, null, null), p);
            case "j_subscribers": {
                List<JSONObject> out = new ArrayList<>();
                String email = p.getOrDefault("email", "");
                int id = 1;
                for (String s : subscriptions) {
                    String[] es = s.split("\n", -1);
                    if (es[0].equals(email)) {
                        out.add(new JSONObject().put("id", String.valueOf(id)).put("station_id", es[1]));
                    }
                    id++;
                }
                return list("Subscription", out, Map.of());
            }
            case "j_tunes_comments":
            case "j_event_comments":
                return comments("tunes", p);
            case "j_new_comment":
                return comments("new", p);
            case "j_programs_comment":
                return comments("programs", p);
            case "j_music_comment":
                return comments("music", p);
            case "tunes_comment_con":
                return addComment("tunes", p);
            case "new_comment_con":
                return addComment("new", p);
            case "programs_comment_con":
                return addComment("programs", p);
            case "music_comment_con":
                return addComment("music", p);
            case "station_contact_con":
            case "station_testimony_con":
                return filled(p, "email", "feedback") ? "success" : "error";
            case "submit_radio_station":
                return filled(p, "email", "station") ? "success" : "error";
            case "subscription": {
                String station = stationUid(uid);
                if (station.isEmpty()) return "error";
                String key = p.getOrDefault("email", "") + "\n" + station;
                if (subscriptions.remove(key)) return "removed";
                subscriptions.add(key);
                return "added";
            }
            case "station_link_con": {
                JSONArray a = arr("Stations");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject s = a.getJSONObject(i);
                    if (s.optString("username").equals(p.getOrDefault("username", ""))) return s.optString("link").replace("{base}", base);
                }
                return "error";
            }
            default:
                records.remove(script); // unknown scripts are not recorded
                return null;
        }
    }

    private static boolean filled(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.getOrDefault(k, "").trim().isEmpty()) return false;
        return true;
    }

    /** Maps a station username to its uid (Station.java subscribes with the username); else returns it unchanged. */
    private String stationUid(String uidOrUsername) throws JSONException {
        JSONArray a = arr("Stations");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            if (!uidOrUsername.isEmpty() && s.optString("username").equals(uidOrUsername)) return s.optString("uid");
        }
        return uidOrUsername;
    }

    private String addComment(String family, Map<String, String> p) {
        if (!filled(p, "comment", "puid")) return "error";
        Map<String, String> c = new LinkedHashMap<>();
        c.put("name", p.getOrDefault("name", ""));
        c.put("comment", p.get("comment"));
        String date = p.getOrDefault("date", "");
        c.put("date", date.isEmpty() ? ZonedDateTime.now(ZoneId.of("Africa/Lagos"))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : date);
        c.put("uid", "c" + nextId++);
        c.put("email", p.getOrDefault("email", ""));
        c.put("country", p.getOrDefault("country", ""));
        comments.computeIfAbsent(family + "\n" + p.get("puid"), k -> new ArrayList<>()).add(c);
        return "success";
    }

    /** Comments for (family, puid), newest first, honouring limit. */
    private JSONObject comments(String family, Map<String, String> p) throws JSONException {
        List<Map<String, String>> l = comments.getOrDefault(family + "\n" + p.getOrDefault("puid", ""), List.of());
        List<JSONObject> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) out.add(row(new JSONObject(l.get(i)), null, COMMENT));
        Map<String, String> lim = new HashMap<>();
        if (p.containsKey("limit")) lim.put("limit", p.get("limit"));
        return list("Comment", out, lim);
    }

    private List<JSONObject> stations() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = arr("Stations");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            JSONObject o = row(s, null, STATION);
            o.put("view", plus(s.optString("view"), count("station_view_con", s.optString("uid"))));
            o.put("comment", String.valueOf(comments.getOrDefault("tunes\n" + s.optString("uid"), List.of()).size()));
            out.add(o);
        }
        return out;
    }

    /** Language rows derived from the live stations: {stations: count, lang}, most stations first. */
    private List<JSONObject> languages() throws JSONException {
        Map<String, Integer> n = new LinkedHashMap<>();
        JSONArray a = arr("Stations");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            if (!gone(s) && !s.optString("lang").isEmpty()) n.merge(s.optString("lang"), 1, Integer::sum);
        }
        List<JSONObject> out = new ArrayList<>();
        List<Map.Entry<String, Integer>> es = new ArrayList<>(n.entrySet());
        es.sort((x, y) -> y.getValue() - x.getValue());
        for (Map.Entry<String, Integer> e : es) {
            out.add(new JSONObject().put("stations", String.valueOf(e.getValue())).put("lang", e.getKey()));
        }
        return out;
    }

    /** Plain rows of a seed list; viewKey (if any) is the seed value plus the hits of counterScript for the row's uid. */
    private List<JSONObject> rows(String list, String[] keys, String viewKey, String counterScript) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = arr(list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            JSONObject o = row(s, null, keys);
            if (viewKey != null) {
                // church_view_con sends uid = the church username
                String id = counterScript.equals("church_view_con") ? s.optString("username") : s.optString("uid");
                o.put(viewKey, plus(s.optString(viewKey), count(counterScript, id)));
            }
            out.add(o);
        }
        return out;
    }

    /** Programs / artists with album_count computed from their children when the seed has none. */
    private List<JSONObject> parents(String list, String childList, String[] keys) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = arr(list), c = arr(childList);
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            JSONObject o = row(s, null, keys);
            if (o.getString("album_count").isEmpty()) {
                int n = 0;
                for (int j = 0; j < c.length(); j++) if (c.getJSONObject(j).optString("puid").equals(s.optString("uid"))) n++;
                o.put("album_count", String.valueOf(n));
            }
            out.add(o);
        }
        return out;
    }

    /** Episodes / songs, missing artist and album fields filled from the parent (matched by puid). */
    private List<JSONObject> children(String list, String parentList, String[] keys) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = arr(list), par = arr(parentList);
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            JSONObject parent = null;
            for (int j = 0; j < par.length(); j++) {
                if (par.getJSONObject(j).optString("uid").equals(s.optString("puid"))) parent = par.getJSONObject(j);
            }
            out.add(row(s, parent, keys));
        }
        return out;
    }

    /** One output row: exactly these keys, all strings ("{base}" expanded), missing ones from the fallback object or "". */
    private JSONObject row(JSONObject src, JSONObject fallback, String[] keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            String v = src.isNull(k) ? "" : src.optString(k);
            if (v.isEmpty() && fallback != null && !fallback.isNull(k)) v = fallback.optString(k);
            o.put(k, v.replace("{base}", base));
        }
        return o;
    }

    /**
     * Wraps rows as {key: [...]}. Every request parameter whose name is a key of the rows filters them by
     * equality (e.g. j_song?puid=, j_stations3?lang=); "limit" keeps the first N rows.
     */
    private static JSONObject list(String key, List<JSONObject> rows, Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        int limit = Integer.MAX_VALUE;
        try {
            if (p.containsKey("limit")) limit = Integer.parseInt(p.get("limit").trim());
        } catch (NumberFormatException ignored) {
            // no usable limit: send everything
        }
        for (JSONObject r : rows) {
            if (out.length() >= limit) break;
            boolean keep = true;
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("limit") && r.has(e.getKey()) && !r.optString(e.getKey()).equals(e.getValue())) keep = false;
            }
            if (keep) out.put(r);
        }
        return new JSONObject().put(key, out);
    }

    private static boolean gone(JSONObject s) {
        String st = s.optString("status");
        return st.equals("deleted") || st.equals("offline");
    }

    private static String plus(String seedCount, int hits) {
        try {
            return String.valueOf(Long.parseLong(seedCount.trim()) + hits);
        } catch (NumberFormatException e) {
            return String.valueOf(hits);
        }
    }

    private JSONArray arr(String key) {
        JSONArray a = seed.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static Map<String, String> params(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.optString(k));
        }
        return m;
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/backend-seed.json")) {
            byte[] b;
            if (in != null) {
                b = in.readAllBytes();
            } else {
                Path f = Path.of("stubs/data/backend-seed.json");
                if (!Files.exists(f)) throw new IOException("/backend-seed.json is not on the class path");
                b = Files.readAllBytes(f);
            }
            return new JSONObject(new String(b, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad backend-seed.json: " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- generated media

    /** A 64x64 solid-colour PNG; the colour is derived from the file name. */
    static byte[] png(String name) throws IOException {
        int w = 64, h = 64, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be32(ihdr, w);
        be32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        be32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be32(out, (int) crc.getValue());
    }

    private static void be32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    /** Silent MPEG-1 Layer III, 32 kbit/s, 44.1 kHz mono: frames whose side info is all zero decode to silence. */
    static byte[] silentMp3(int seconds) {
        int frameLen = 144 * 32000 / 44100; // 104 bytes, no padding
        int frames = seconds * 44100 / 1152 + 1;
        byte[] out = new byte[frames * frameLen];
        for (int f = 0; f < frames; f++) {
            int o = f * frameLen;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB; // MPEG-1, layer III, no CRC
            out[o + 2] = (byte) 0x10; // 32 kbit/s, 44.1 kHz, no padding
            out[o + 3] = (byte) 0xC4; // mono, original
        }
        return out;
    }

    /** Silent 8 kHz, 8-bit mono PCM WAV. */
    static byte[] silentWav(int seconds) {
        int n = 8000 * seconds;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le32(o, 36 + n);
        o.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le32(o, 16);
        o.write(1); o.write(0);      // PCM
        o.write(1); o.write(0);      // mono
        le32(o, 8000);               // sample rate
        le32(o, 8000);               // byte rate
        o.write(1); o.write(0);      // block align
        o.write(8); o.write(0);      // bits per sample
        o.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le32(o, n);
        byte[] pcm = new byte[n];
        java.util.Arrays.fill(pcm, (byte) 0x80);
        o.writeBytes(pcm);
        return o.toByteArray();
    }

    private static void le32(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >>> 8);
        o.write(v >>> 16);
        o.write(v >>> 24);
    }
}
