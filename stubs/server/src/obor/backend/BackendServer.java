// Stand-in for the app's backend: the interface_*.asmx JSON calls, the Ashx/LyricalApp.ashx form calls and the
// file host, on 127.0.0.1, seeded from stubs/server/data (seed.json and files/); state lives in memory.
package obor.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer implements HttpHandler {
    /** Mails are appended here instead of being sent. */
    public static final Path OUTBOX = Paths.get("target", "outbox.txt");
    private static final String[] CATS = {"", "数字图书", "一带一路图书", "音频", "视频"};
    private static final String[] NEWS = {"newsid", "title", "defaultpic", "hasimage", "hasmedia", "pubdate", "hits",
            "channelkey", "channelname", "isheadline"};
    private static final Map<String, Integer> KINDS = Map.of("GetDigBooklistInfoApp", 1, "GetYiDaiBooklistInfoApp", 2,
            "GetMP3listInfoApp", 3, "GetMP4listInfoApp", 4, "GetDigBookInfoApp", 1, "GetYiDaiBookInfoApp", 2,
            "GetMP3InfoApp", 3, "GetMP4InfoApp", 4);

    private final Path files;
    private final JSONObject seed;
    private final Map<String, String[]> tabs = new HashMap<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<JSONObject> items = new ArrayList<>();
    private final Map<String, Object> accounts;
    /** account -> collected item id -> the bookCa it was collected under, newest last */
    private final Map<String, LinkedHashMap<String, String>> collections = new HashMap<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    private final Random random = new Random();

    BackendServer(Path data) throws IOException {
        files = data.resolve("files").toAbsolutePath().normalize();
        seed = JSON.parseObject(new String(Files.readAllBytes(data.resolve("seed.json")), StandardCharsets.UTF_8));
        accounts = seed.getJSONObject("accounts");
        for (Map.Entry<String, Object> m : seed.getJSONObject("modules").entrySet())
            for (Object t : (JSONArray) m.getValue()) {
                JSONArray tab = (JSONArray) t;
                tabs.put(tab.getString(0), new String[]{m.getKey(), tab.getString(1), tab.getString(2)});
            }
        for (Object t : seed.getJSONArray("news")) {
            JSONObject tpl = (JSONObject) t;
            String[] tab = tabs.get(tpl.getString("tab"));
            addNews(tpl, tab[0], tab[2], tab[1], null);
        }
        for (Object e : seed.getJSONArray("experts")) {
            JSONObject ex = (JSONObject) e;
            addNews(ex.getJSONObject("news").fluentPut("tab", "16"), "4", ex.getString("channelkey"),
                    ex.getString("channelname"), ex.getString("channelid"));
        }
        news.sort(Comparator.comparing((JSONObject n) -> n.getString("pubdate")).reversed());
        for (Object t : seed.getJSONArray("items"))
            for (JSONObject it : expand((JSONObject) t)) {
                int id = items.size() + 1;
                it.put("id", String.valueOf(id));
                it.put("cat", CATS[it.getIntValue("kind")]);
                it.put("bookID", String.format("978-7-5%04d", id));
                it.put("rec", 10 + id * 13 % 200);
                items.add(it);
            }
    }

    /** Copies of a template, numbered 1..n: "{n}" in the title becomes the number, the date goes back a day each. */
    private static List<JSONObject> expand(JSONObject tpl) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 1; i <= tpl.getIntValue("n"); i++) {
            JSONObject o = (JSONObject) tpl.clone();
            o.put("title", tpl.getString("title").replace("{n}", String.valueOf(i)));
            if (tpl.containsKey("date")) o.put("date", LocalDate.parse(tpl.getString("date")).minusDays(i - 1).toString());
            o.put("isheadline", i == 1 ? tpl.getOrDefault("isheadline", "0") : "0");
            out.add(o);
        }
        return out;
    }

    private void addNews(JSONObject tpl, String module, String key, String name, String expert) {
        for (JSONObject n : expand(tpl)) {
            int id = 1001 + news.size();
            n.put("newsid", String.valueOf(id));
            n.put("module", module);
            n.put("expert", expert);
            n.put("channelkey", key);
            n.put("channelname", name);
            n.put("pubdate", n.getString("date"));
            n.put("hasimage", n.getString("defaultpic").isEmpty() ? "0" : "1");
            n.put("hasmedia", n.getOrDefault("hasmedia", "0"));
            n.put("hits", 20 + id * 37 % 300);
            news.add(n);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }

    /** Base URL of the running server: the obor.server property if set, else a server started here on a free port. */
    public static synchronized String startInProcess() {
        String url = System.getProperty("obor.server");
        if (url == null) {
            url = start(0);
            System.setProperty("obor.server", url);
        }
        return url;
    }

    private static String start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new BackendServer(Paths.get(System.getProperty("obor.server.data", "stubs/server/data"))));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject r;
            synchronized (this) {
                r = path.contains(".asmx/") ? asmx(path.substring(path.lastIndexOf('/') + 1), JSON.parseObject(body)) : ashx(form(body));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            out = JSON.toJSONString(r).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        } else {
            Path f = files.resolve(path.substring(1)).normalize();
            if (f.startsWith(files) && Files.isRegularFile(f)) {
                out = Files.readAllBytes(f);
                String guess = URLConnection.guessContentTypeFromName(f.toString());
                type = guess == null ? "application/octet-stream" : guess.startsWith("text/") ? guess + "; charset=utf-8" : guess;
            } else {
                code = 404;
                out = new byte[0];
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private JSONObject asmx(String op, JSONObject q) {
        String phone = q.getString("phoneID");
        switch (op) {
            case "set_connectionServer":
                return ok("").fluentPut("token", UUID.randomUUID().toString());
            case "get_AppEdition":
                return ok("").fluentPutAll(seed.getJSONObject("version"));
            case "get_DicList": {
                JSONArray module = seed.getJSONObject("modules").getJSONArray(str(q, "codeid"));
                if (module == null) return fail("栏目不存在").fluentPut("dataList", List.of());
                return ok("").fluentPut("dataList", module.stream().map(t -> (JSONArray) t).map(t -> new JSONObject()
                        .fluentPut("codeid", t.getString(0)).fluentPut("codename", t.getString(1)).fluentPut("codevalue", t.getString(2)))
                        .collect(Collectors.toList()));
            }
            case "get_NewsList": {
                String codeid = str(q, "codeid"), child = str(q, "codeidchild"), title = str(q, "title");
                if (!title.isEmpty()) record(phone, title);
                return asmxPage(news(n -> n.getString("title").contains(title) && (codeid.isEmpty()
                        || (child.isEmpty() ? codeid.equals(n.getString("tab")) || codeid.equals(n.getString("module"))
                        : child.equals(n.getString("tab"))))), q, n -> pick(n, NEWS));
            }
            case "get_NewsInfo": {
                JSONObject n = news(x -> x.getString("newsid").equals(q.getString("requestID"))).stream().findFirst().orElse(null);
                if (n == null) return fail("新闻不存在");
                n.put("hits", n.getIntValue("hits") + 1);
                String pic = n.getString("defaultpic");
                return ok("").fluentPutAll(pick(n, "title", "pubdate", "source", "writer", "hits", "content"))
                        .fluentPut("defaultpic", pic.isEmpty() ? "" : "{base}" + pic.substring(1));
            }
            case "get_SeachRecordList":
                return ok("").fluentPut("dataList", history.getOrDefault(phone, new ArrayList<>()));
            case "set_SeachRecordClear":
                history.remove(phone);
                return ok("");
            case "get_NewsLunbo": {
                List<JSONObject> groups = new ArrayList<>();
                for (Object tab : seed.getJSONArray("homeGroups"))
                    groups.add(new JSONObject().fluentPut("codeid", tab).fluentPut("codeidchild", tab).fluentPut("tabicon", "")
                            .fluentPut("codeidname", tabs.get(tab)[1]).fluentPut("dataList_news", news(n -> n.getString("tab").equals(tab))
                                    .stream().limit(3).map(n -> pick(n, NEWS)).collect(Collectors.toList())));
                return ok("").fluentPut("dataList_cv", groups).fluentPut("dataList", news(n -> n.getString("isheadline").equals("1"))
                        .stream().map(n -> pick(n, NEWS)).collect(Collectors.toList()));
            }
            case "get_NewsRedianList": {
                List<JSONObject> list = news(n -> n.getString("module").equals(q.getString("codeid"))).stream()
                        .sorted(Comparator.comparing((JSONObject n) -> n.getIntValue("hits")).reversed())
                        .limit(Math.max(1, q.getIntValue("pagesize"))).map(n -> pick(n, NEWS)).collect(Collectors.toList());
                for (int i = 0; i < list.size(); i++) list.get(i).put("rdindex", String.valueOf(i + 1));
                return ok("").fluentPut("dataList", list);
            }
            case "get_NewsZhuanjiaList": {
                String id = str(q, "codeID");
                List<JSONObject> experts = seed.getJSONArray("experts").toJavaList(JSONObject.class);
                if (id.isEmpty()) return asmxPage(experts, q, e -> expert(e, news(n -> e.getString("channelid").equals(n.getString("expert")))
                        .stream().limit(3).map(n -> pick(n, NEWS)).collect(Collectors.toList())));
                JSONObject e = experts.stream().filter(x -> x.getString("channelid").equals(id)).findFirst().orElse(null);
                if (e == null) return fail("专家不存在").fluentPut("dataList", List.of(expert(new JSONObject().fluentPut("channelid", id), List.of())));
                JSONObject r = asmxPage(news(n -> id.equals(n.getString("expert"))), q, n -> pick(n, NEWS));
                return r.fluentPut("dataList", List.of(expert(e, r.get("dataList"))));
            }
            case "get_H5PageList":
                return ok("").fluentPut("dataList", seed.getJSONArray("h5"));
            case "get_AboutMe":
                return ok("").fluentPut("stringValue", seed.getString("about"));
            default:
                return fail("未知接口");
        }
    }

    private JSONObject ashx(Map<String, String> f) {
        String type = f.getOrDefault("type", ""), account = f.getOrDefault("account", ""), email = f.getOrDefault("emailAdress", "");
        Integer kind = KINDS.get(type);
        switch (type) {
            case "CreateRegisteredApp":
                if (accounts.containsKey(email)) return fail("该邮箱已注册");
                return ok("注册成功，密码已发送至" + mail(email, "注册成功"));
            case "Forget_password":
                if (!accounts.containsKey(email)) return fail("该邮箱未注册");
                return ok("新密码已发送至" + mail(email, "密码重置"));
            case "LoginIsApp":
                return f.getOrDefault("password", "").equals(accounts.get(account)) ? ok("登录成功") : fail("用户名或密码错误");
            case "UpdateUserPassWord":
                if (!f.getOrDefault("oldpassword", "").equals(accounts.get(account))) return fail("原密码错误");
                accounts.put(account, f.get("newpassword"));
                return ok("密码修改成功");
            case "GetLevelInfoApp": {
                List<JSONObject> levels = items.stream().filter(i -> i.getString("cat").equals(f.get("catety")))
                        .map(i -> i.getString("ty")).distinct().map(ty -> new JSONObject().fluentPut("frist", f.get("catety"))
                                .fluentPut("second", ty)).collect(Collectors.toList());
                return (levels.isEmpty() ? fail("分类不存在") : ok("")).fluentPut("data", levels);
            }
            case "GetMP3listInfoApp":
            case "GetMP4listInfoApp":
                return ashxPage(items(i -> i.getIntValue("kind") == kind && i.getString("ty").equals(f.get("ty"))), f,
                        i -> pick(i, "id", "title", "img=cover", "url", "recordCount=rec", "createTime=date"));
            case "GetDigBooklistInfoApp":
            case "GetYiDaiBooklistInfoApp":
                return ashxPage(items(i -> i.getIntValue("kind") == kind && i.getString("ty").equals(f.get("ty"))), f,
                        i -> pick(i, "id", "title", "img=cover").fluentPut("collectionState", state(account, i)));
            case "GetMP3InfoApp":
            case "GetMP4InfoApp":
            case "GetDigBookInfoApp":
            case "GetYiDaiBookInfoApp": {
                JSONObject i = items(x -> x.getIntValue("kind") == kind && x.getString("id").equals(f.get("id"))).stream().findFirst().orElse(null);
                if (i == null) return fail("资源不存在");
                i.put("rec", i.getIntValue("rec") + 1);
                return ok("").fluentPut("data", List.of(kind > 2 ? pick(i, "recordCount=rec") : pick(i, "cover", "bName=title", "author",
                        "price", "bookID", "pageNumber", "wordCount", "publicationDate", "aboutAuthor", "summary", "readingRecordCount=rec",
                        "pDFfilePath", "country", "publisher").fluentPut("collectionState", state(account, i))));
            }
            case "CollectionBtnApp": {
                if (account.isEmpty()) return fail("请先登录");
                if (items(i -> i.getString("id").equals(f.get("id"))).isEmpty()) return fail("资源不存在");
                LinkedHashMap<String, String> mine = collections.computeIfAbsent(account, a -> new LinkedHashMap<>());
                if (mine.remove(f.get("id")) != null) return ok("已取消收藏");
                mine.put(f.get("id"), f.get("bookCa"));
                return ok("收藏成功");
            }
            case "GetAllcelltionInfo": {
                List<String> ids = new ArrayList<>(collections.getOrDefault(account, new LinkedHashMap<>()).keySet());
                Collections.reverse(ids);
                List<JSONObject> list = ids.stream().map(id -> items(i -> i.getString("id").equals(id)).get(0)).collect(Collectors.toList());
                return ashxPage(list, f, i -> pick(i, "id", "bookName=title", "cover")
                        .fluentPut("category", collections.get(account).get(i.getString("id"))));
            }
            case "GetHomeDataApp": {
                List<JSONObject> list = new ArrayList<>();
                for (int k = 1; k < CATS.length; k++) {
                    int kk = k;
                    items(i -> i.getIntValue("kind") == kk).stream().limit(2).forEach(i -> list.add(pick(i, "id", "dataTypeNum=kind",
                            "title", "img=cover", "url", "category=cat", "author", "publicationDate")));
                }
                return ok("").fluentPut("bannerurl", seed.getString("bannerurl")).fluentPut("data", list);
            }
            case "SearchAppByword":
                return ashxPage(items(i -> i.getString("title").contains(f.getOrDefault("word", ""))), f, i -> pick(i, "id",
                        "datatype=kind", "name=title", "cover", "url", "recordCount=rec", "createTime=date", "publicationDate"));
            case "GetAllHotUrl":
                return ok("").fluentPut("data", seed.getJSONArray("hot"));
            default:
                return fail("未知操作");
        }
    }

    private static JSONObject ok(String msg) {
        return new JSONObject().fluentPut("succ", true).fluentPut("msg", msg);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("succ", false).fluentPut("msg", msg);
    }

    private static String str(JSONObject q, String key) {
        return q.getString(key) == null ? "" : q.getString(key);
    }

    /** The given keys as strings ("" when absent); "to=from" renames. */
    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            String[] kv = k.split("=");
            String v = src.getString(kv[kv.length - 1]);
            o.put(kv[0], v == null ? "" : v);
        }
        return o;
    }

    private static JSONObject expert(JSONObject e, Object articles) {
        return pick(e, "channelid", "channelname", "channelkey", "channelpicture", "description").fluentPut("child_zjgdbc", articles);
    }

    private List<JSONObject> news(Predicate<JSONObject> p) {
        return news.stream().filter(p).collect(Collectors.toList());
    }

    private List<JSONObject> items(Predicate<JSONObject> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    private String state(String account, JSONObject item) {
        return collections.getOrDefault(account, new LinkedHashMap<>()).containsKey(item.getString("id")) ? "1" : "0";
    }

    /** asmx paging: 0-based pageindex of pagesize items, with the page index and page count. */
    private static JSONObject asmxPage(List<JSONObject> all, JSONObject q, Function<JSONObject, JSONObject> row) {
        int size = Math.max(1, q.getIntValue("pagesize")), index = q.getIntValue("pageindex");
        return ok("").fluentPut("dataPageIndex", index).fluentPut("dataPageCount", (all.size() + size - 1) / size)
                .fluentPut("dataList", all.stream().skip((long) index * size).limit(size).map(row).collect(Collectors.toList()));
    }

    /** Ashx paging: 1-based num of showNumber items, with the page count as a string. */
    private static JSONObject ashxPage(List<JSONObject> all, Map<String, String> f, Function<JSONObject, JSONObject> row) {
        int size = Math.max(1, Integer.parseInt(f.getOrDefault("showNumber", "30"))), num = Integer.parseInt(f.getOrDefault("num", "1"));
        return ok("").fluentPut("pageCount", String.valueOf((all.size() + size - 1) / size))
                .fluentPut("data", all.stream().skip((long) (num - 1) * size).limit(size).map(row).collect(Collectors.toList()));
    }

    /** Records a news search word for the phone, newest first, at most 30. */
    private void record(String phone, String word) {
        List<JSONObject> list = history.computeIfAbsent(phone, p -> new ArrayList<>());
        JSONObject r = list.stream().filter(x -> x.getString("seachWord").equals(word)).findFirst().orElse(new JSONObject().fluentPut("seachWord", word));
        list.remove(r);
        r.put("seachTimes", String.valueOf(r.getIntValue("seachTimes") + 1));
        r.put("seachTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        list.add(0, r);
        if (list.size() > 30) list.remove(30);
    }

    /** Gives the account a new password and writes the mail to the outbox; returns the address. */
    private String mail(String email, String subject) {
        String pwd = String.format("%06d", random.nextInt(1000000));
        accounts.put(email, pwd);
        try {
            Files.createDirectories(OUTBOX.toAbsolutePath().getParent());
            Files.write(OUTBOX, String.format("To: %s | Subject: %s | Password: %s%n", email, subject, pwd).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return email;
    }
}
