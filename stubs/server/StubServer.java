import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the app's own servers: serves the files under a data folder on 127.0.0.1, the
 * request path naming the file (GET /api/browser/adfilter gives data/api/browser/adfilter);
 * query strings are ignored, a missing file is a 404. GET /download/Nk.bin gives N KiB of fixed
 * bytes, for the download manager (?rate=N: sent at N KiB a second); "Range: bytes=N-" gets a 206
 * with the rest of any body. Where the path names a folder, the query
 * picks the file in it: a file named "k=v,k=v.json" fits a request whose query has all those
 * pairs; the fitting file with the most pairs is served, else the folder's default.json.
 *
 * Run: java stubs/server/StubServer.java [port, 0 = any free] [data folder, default stubs/server/data]
 * It prints "port=N" once it listens, then serves until killed. The novel reader's /bookApi/ requests
 * are worked out from data/bookApi/novel (see NovelApi). The browser's record requests are kept
 * and told back (see Records); "@@SERVER@@" in a served file becomes this server's address. The
 * address bar's suggestions (/api/browser/associateword, /associateapp) are those of
 * data/api/browser/associate that begin with the typed keyword (see Associate).
 */
public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        // a thread a request, so that a slow download does not hold up the others
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.out.println("port=" + server.getAddress().getPort());
        System.out.flush();
    }

    private static Path pick(Path folder, String rawQuery) throws IOException {
        Set<String> pairs = new HashSet<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            pairs.add(URLDecoder.decode(pair, "UTF-8"));
        }
        Path best = folder.resolve("default.json");
        int bestCount = 0;
        try (Stream<Path> files = Files.list(folder)) {
            for (Path candidate : (Iterable<Path>) files::iterator) {
                List<String> wanted = Arrays.asList(candidate.getFileName().toString().replaceFirst("\\.json$", "").split(","));
                if (wanted.size() > bestCount && wanted.get(0).contains("=") && pairs.containsAll(wanted)) {
                    best = candidate;
                    bestCount = wanted.size();
                }
            }
        }
        return best;
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        if (NovelApi.handle(exchange, root)) return;
        if (Records.handle(exchange)) return;
        if (Associate.handle(exchange, root)) return;
        Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file)) {
            file = pick(file, exchange.getRequestURI().getRawQuery());
        }
        byte[] body;
        int status;
        java.util.regex.Matcher sized = java.util.regex.Pattern.compile("/download/(\\d{1,5})k\\.bin").matcher(exchange.getRequestURI().getPath());
        if (sized.matches()) {
            // a download of N KiB, the same bytes on every request: GET /download/512k.bin
            body = new byte[Integer.parseInt(sized.group(1)) * 1024];
            new java.util.Random(body.length).nextBytes(body);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (file.startsWith(root) && Files.isRegularFile(file)) {
            body = Records.withServer(Files.readAllBytes(file), exchange);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") ? "application/json; charset=utf-8"
                            : file.toString().endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        } else {
            body = "not found\n".getBytes("UTF-8");
            status = 404;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.matches("bytes=\\d+-")) {
            // resume: "Range: bytes=N-" gets the rest from byte N
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            body = Arrays.copyOfRange(body, from, body.length);
            status = 206;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        java.util.regex.Matcher rate = java.util.regex.Pattern.compile("(?:^|&)rate=(\\d{1,6})(?:&|$)")
                .matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        if (sized.matches() && rate.find()) {
            // a slow download, so that it can be paused half way: ?rate=N sends N KiB a second
            try {
                for (int i = 0; i < body.length; i += 4096) {
                    out.write(body, i, Math.min(4096, body.length - i));
                    out.flush();
                    Thread.sleep(4000L / Math.max(Integer.parseInt(rate.group(1)), 1));
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (a pause)
            }
            exchange.close();
            return;
        }
        out.write(body);
        out.close();
    }

    /**
     * The novel reader's book API (/bookApi/...), worked out from the data files in
     * data/bookApi/novel: books.json (the books), home.json (the book city per gender),
     * categories.json (per gender) and users.json (known users). Search filters the books by the
     * keyword, lists by category; sendVerificationCode issues a six-digit code per phone number
     * (stub-only: GET /_stub/sms?phone=N tells it) and login takes only that code, handing out a
     * token the user requests then carry. Paths it does not know are served from the files;
     * "@@SERVER@@" in the data becomes this server's address, as in served files.
     */
    static final class NovelApi {
        private static final java.util.Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
        private static final java.util.Map<String, java.util.Map<String, Object>> tokens = new java.util.concurrent.ConcurrentHashMap<>();
        private static final java.util.Map<String, java.util.Map<String, Object>> users = new java.util.concurrent.ConcurrentHashMap<>();
        private static final java.util.Random random = new java.util.Random();

        static boolean handle(HttpExchange exchange, Path root) throws IOException {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/bookApi/") && !path.startsWith("/_stub/")) return false;
            java.util.Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            }
            Path data = root.resolve("bookApi/novel");
            Object answer;
            switch (path) {
                case "/bookApi/interfaces/Book/home": answer = home(data, q); break;
                case "/bookApi/interfaces/Book/category": answer = ok(((java.util.Map<?, ?>) read(data, "categories.json")).get(q.getOrDefault("type", "male"))); break;
                case "/bookApi/interfaces/Book/lists":
                case "/bookApi/interfaces/Book/moreBook": answer = page(filter(data, "cat_id", q.containsKey("cat_id") ? q.get("cat_id") : q.get("key")), q); break;
                case "/bookApi/interfaces/Search/query": answer = page(filter(data, "keyword", q.getOrDefault("keyword", "")), q); break;
                case "/bookApi/interfaces/Book/recommend": answer = ok(((java.util.Map<?, ?>) page(books(data), q).get("data")).get("list")); break;
                case "/bookApi/interfaces/Book/detail": answer = detail(data, q.get("book_id")); break;
                case "/bookApi/user/sendVerificationCode": answer = sendCode(field(q.get("bookUser"), "phoneNumber")); break;
                case "/bookApi/user/login": answer = login(data, q.get("bookUser")); break;
                case "/bookApi/user/getBookUserByToken": answer = byToken(q.get("token")); break;
                case "/bookApi/user/sign": answer = sign(q.get("token")); break;
                case "/bookApi/user/refreshToken": answer = refresh(q.get("refreshToken")); break;
                case "/bookApi/user/updateUserInfo": answer = update(q); break;
                case "/_stub/sms": answer = codes.get(q.get("phone")); break;
                default: return false;
            }
            byte[] body = Records.withServer((answer instanceof String ? (String) answer : json(answer)).getBytes("UTF-8"), exchange);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
            return true;
        }

        static java.util.Map<String, Object> answer(int code, String msg, Object data) {
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("code", code);
            m.put("msg", msg);
            if (data != null) m.put("data", data);
            return m;
        }

        static java.util.Map<String, Object> ok(Object data) {
            return answer(0, "ok", data);
        }

        @SuppressWarnings("unchecked")
        static List<java.util.Map<String, Object>> books(Path data) throws IOException {
            return (List<java.util.Map<String, Object>>) read(data, "books.json");
        }

        static java.util.Map<String, Object> book(Path data, Object id) throws IOException {
            for (java.util.Map<String, Object> b : books(data)) {
                if (String.valueOf(b.get("book_id")).equals(String.valueOf(id).replaceFirst("\\.0$", ""))) return b;
            }
            return null;
        }

        /** Books whose category is the value ("cat_id"), or whose name or author holds it ("keyword"). */
        static List<java.util.Map<String, Object>> filter(Path data, String by, String value) throws IOException {
            List<java.util.Map<String, Object>> found = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> b : books(data)) {
                boolean fits = "cat_id".equals(by)
                        ? value == null || value.isEmpty() || String.valueOf(b.get("cat_id")).equals(value.replaceFirst("\\.0$", ""))
                        : !value.isEmpty() && (((String) b.get("book_name")).contains(value) || ((String) b.get("author")).contains(value));
                if (fits) found.add(b);
            }
            return found;
        }

        /** Pages count from 1 (0 is the first page too), "limit" books each. */
        static java.util.Map<String, Object> page(List<java.util.Map<String, Object>> all, java.util.Map<String, String> q) {
            int limit = Math.max(1, number(q.get("limit"), 20));
            int from = Math.max(0, number(q.get("page"), 1) - 1) * limit;
            java.util.Map<String, Object> books = new java.util.LinkedHashMap<>();
            books.put("list", all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
            books.put("total", all.size());
            return ok(books);
        }

        @SuppressWarnings("unchecked")
        static Object home(Path data, java.util.Map<String, String> q) throws IOException {
            java.util.Map<String, Object> spec = (java.util.Map<String, Object>) ((java.util.Map<?, ?>) read(data, "home.json")).get(q.getOrDefault("type", "male"));
            if (spec == null) return answer(1, "unknown type", null);
            java.util.Map<String, Object> home = new java.util.LinkedHashMap<>();
            home.put("banner", spec.get("banner"));
            for (String part : new String[]{"recommend", "love", "look"}) {
                List<Object> list = new java.util.ArrayList<>();
                for (Object id : (List<Object>) spec.get(part)) list.add(book(data, id));
                home.put(part, list);
            }
            return ok(home);
        }

        static Object detail(Path data, String id) throws IOException {
            java.util.Map<String, Object> info = book(data, id);
            if (info == null) return answer(1, "没有这本书", null);
            List<Object> category = new java.util.ArrayList<>();
            List<Object> author = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> b : books(data)) {
                if (b == info) continue;
                if (b.get("cat_id").equals(info.get("cat_id"))) category.add(b);
                if (b.get("author").equals(info.get("author"))) author.add(b);
            }
            java.util.Map<String, Object> intern = new java.util.LinkedHashMap<>();
            intern.put("info", info);
            intern.put("category", category);
            intern.put("author", author);
            java.util.Map<String, Object> m = ok(intern);
            m.put("_id", String.valueOf(info.get("book_id")));
            m.put("title", info.get("book_name"));
            m.put("author", info.get("author"));
            m.put("cover", info.get("cover"));
            m.put("longIntro", info.get("short_intro"));
            // the book's category, as the book-end page asks for books of the same kind
            java.util.Map<String, Object> cat = new java.util.LinkedHashMap<>();
            cat.put("cat_id", String.valueOf(info.get("cat_id")));
            cat.put("cat_name", info.get("cat_name"));
            m.put("cat", cat);
            return m;
        }

        static Object sendCode(String phone) {
            if (phone == null || !phone.matches("1\\d{10}")) return answer(1, "手机号不正确", null);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("sms " + phone + " " + code);
            System.out.flush();
            return answer(0, "验证码已发送", null);
        }

        @SuppressWarnings("unchecked")
        static Object login(Path data, String bookUser) throws IOException {
            String phone = field(bookUser, "phoneNumber");
            String code = field(bookUser, "verCode");
            if (phone == null || code == null || !code.equals(codes.get(phone))) return answer(1, "验证码错误", null);
            codes.remove(phone);
            java.util.Map<String, Object> user = users.get(phone);
            if (user == null) {
                for (java.util.Map<String, Object> known : (List<java.util.Map<String, Object>>) read(data, "users.json")) {
                    if (phone.equals(known.get("phoneNumber"))) user = known;
                }
                if (user == null) {
                    user = new java.util.LinkedHashMap<>();
                    user.put("id", String.valueOf(3000 + users.size()));
                    user.put("phoneNumber", phone);
                    user.put("userName", "书友" + phone.substring(7));
                    user.put("sex", 0);
                    user.put("totalScore", 0);
                    user.put("status", 0);
                }
                users.put(phone, user);
            }
            return withToken(user);
        }

        static Object withToken(java.util.Map<String, Object> user) {
            java.util.Map<String, Object> token = new java.util.LinkedHashMap<>();
            token.put("accessToken", java.util.UUID.randomUUID().toString().replace("-", ""));
            token.put("refreshToken", java.util.UUID.randomUUID().toString().replace("-", ""));
            tokens.put((String) token.get("accessToken"), user);
            tokens.put("refresh:" + token.get("refreshToken"), user);
            java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>(user);
            answer.put("token", token);
            return ok(answer);
        }

        static Object byToken(String token) {
            java.util.Map<String, Object> user = token == null ? null : tokens.get(token);
            return user == null ? answer(5, "请重新登录", null) : ok(user);
        }

        static Object sign(String token) {
            java.util.Map<String, Object> user = token == null ? null : tokens.get(token);
            if (user == null) return answer(6, "请先登录", null);
            if (Integer.valueOf(1).equals(user.get("status"))) return answer(2, "今天已经签到过了", null);
            user.put("status", 1);
            user.put("totalScore", number(String.valueOf(user.get("totalScore")), 0) + 10);
            return answer(0, "签到成功", null);
        }

        static Object refresh(String refreshToken) {
            java.util.Map<String, Object> user = refreshToken == null ? null : tokens.get("refresh:" + refreshToken);
            if (user == null) return answer(5, "请重新登录", null);
            return ok(((java.util.Map<?, ?>) ((java.util.Map<?, ?>) withToken(user)).get("data")).get("token"));
        }

        static Object update(java.util.Map<String, String> q) {
            java.util.Map<String, Object> user = tokens.get(String.valueOf(q.get("token")));
            if (user == null) return answer(6, "请先登录", null);
            if (q.get("userName") != null && !q.get("userName").isEmpty()) user.put("userName", q.get("userName"));
            if (q.get("sex") != null && !q.get("sex").isEmpty()) user.put("sex", number(q.get("sex"), 0));
            if (q.get("avatar") != null && !q.get("avatar").isEmpty()) user.put("avatar", q.get("avatar"));
            return answer(0, "修改成功", null);
        }

        static int number(String text, int fallback) {
            try {
                return (int) Double.parseDouble(text);
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The string field of a small JSON object, e.g. phoneNumber of {"phoneNumber":"138..."}. */
        static String field(String json, String name) {
            if (json == null) return null;
            Object value = json.trim().startsWith("{") ? ((java.util.Map<?, ?>) new Json(json).value()).get(name) : null;
            return value == null ? null : String.valueOf(value);
        }

        static java.util.Map<String, String> params(String query) throws IOException {
            java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
            if (query == null || query.isEmpty()) return m;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return m;
        }

        static Object read(Path data, String name) throws IOException {
            return new Json(new String(Files.readAllBytes(data.resolve(name)), "UTF-8")).value();
        }

        static String json(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder sb = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c == '\n') sb.append("\\n");
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                return sb.append('"').toString();
            }
            if (v instanceof java.util.Map) {
                StringBuilder sb = new StringBuilder("{");
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(json(o));
                }
                return sb.append(']').toString();
            }
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
            return String.valueOf(v);
        }

        /** A small JSON reader: objects, arrays, strings, numbers (whole ones as Integer), true/false/null. */
        static final class Json {
            private final String s;
            private int i;

            Json(String s) {
                this.s = s;
            }

            Object value() {
                skip();
                char c = s.charAt(i);
                if (c == '{') {
                    java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
                    i++;
                    skip();
                    if (s.charAt(i) == '}') { i++; return m; }
                    do {
                        skip();
                        String key = (String) value();
                        skip();
                        i++; // ':'
                        m.put(key, value());
                        skip();
                    } while (s.charAt(i++) == ',');
                    return m;
                }
                if (c == '[') {
                    List<Object> l = new java.util.ArrayList<>();
                    i++;
                    skip();
                    if (s.charAt(i) == ']') { i++; return l; }
                    do {
                        l.add(value());
                        skip();
                    } while (s.charAt(i++) == ',');
                    return l;
                }
                if (c == '"') {
                    StringBuilder sb = new StringBuilder();
                    for (i++; s.charAt(i) != '"'; i++) {
                        char d = s.charAt(i);
                        if (d == '\\') {
                            d = s.charAt(++i);
                            if (d == 'n') d = '\n';
                            else if (d == 't') d = '\t';
                            else if (d == 'u') { d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                        }
                        sb.append(d);
                    }
                    i++;
                    return sb.toString();
                }
                int start = i;
                while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
                String word = s.substring(start, i);
                if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
                if (word.equals("null")) return null;
                double d = Double.parseDouble(word);
                return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
            }

            private void skip() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            }
        }
    }

    /**
     * The browser's record and audit requests (/api/userrecord/..., /api/browser/auditapp): each
     * one is kept as "METHOD path?query" plus its body on a second line when there is one, then
     * answered from the data files as usual. GET /_stub/records tells all kept requests in order.
     */
    static final class Records {
        private static final List<String> kept = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        static boolean handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            if ("/_stub/records".equals(path)) {
                StringBuilder sb = new StringBuilder();
                synchronized (kept) {
                    for (String line : kept) sb.append(line).append('\n');
                }
                byte[] body = sb.toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
                return true;
            }
            if (path.startsWith("/api/userrecord/") || "/api/browser/auditapp".equals(path)) {
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                kept.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + (body.isEmpty() ? "" : "\n" + body));
            }
            return false;
        }

        /** The file's bytes with "@@SERVER@@" replaced by http://host:port of this request. */
        static byte[] withServer(byte[] content, HttpExchange exchange) throws IOException {
            String text = new String(content, "ISO-8859-1");
            if (!text.contains("@@SERVER@@")) return content;
            String host = exchange.getRequestHeaders().getFirst("Host");
            return text.replace("@@SERVER@@", "http://" + host).getBytes("ISO-8859-1");
        }
    }

    /**
     * The address bar's suggestions: GET /api/browser/associateword?keyword=K answers the search
     * words of data/api/browser/associate/words.json whose "name" begins with K, /associateapp
     * the apps of apps.json whose "appName" begins with K (case ignored), in the app API's
     * envelope {success, encrypt, data:{timestamp, list}}. No keyword, no suggestions.
     */
    static final class Associate {
        static boolean handle(HttpExchange exchange, Path root) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String field;
            String file;
            if ("/api/browser/associateword".equals(path)) {
                field = "name";
                file = "words.json";
            } else if ("/api/browser/associateapp".equals(path)) {
                field = "appName";
                file = "apps.json";
            } else {
                return false;
            }
            String keyword = NovelApi.params(exchange.getRequestURI().getRawQuery()).getOrDefault("keyword", "")
                    .trim().toLowerCase(java.util.Locale.ROOT);
            List<Object> found = new java.util.ArrayList<>();
            for (Object entry : (List<?>) NovelApi.read(root.resolve("api/browser/associate"), file)) {
                Object value = ((java.util.Map<?, ?>) entry).get(field);
                if (!keyword.isEmpty() && value != null
                        && String.valueOf(value).toLowerCase(java.util.Locale.ROOT).startsWith(keyword)) {
                    found.add(entry);
                }
            }
            java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("timestamp", 1700000000000.0);
            data.put("list", found);
            java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
            answer.put("success", true);
            answer.put("encrypt", 0);
            answer.put("data", data);
            byte[] body = NovelApi.json(answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
            return true;
        }
    }
}
