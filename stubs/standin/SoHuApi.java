// Stand-in for the SoHu search API (SoHu's SEARCH_URL_PRE), which can't be reached here. It answers
// searchMainsite.json and searchMainsiteTip.json on 127.0.0.1 from stubs/catalogue.tsv (id, dataType,
// title, picture), and points the JVM's HTTP proxy at itself, so SoHu's requests arrive here unchanged.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoHuApi {
    private static final String PATH = "/ott-api-v4/v4/search/";

    public static HttpServer start() throws IOException {
        List<String[]> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/catalogue.tsv"), StandardCharsets.UTF_8)) {
            catalogue.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH + "searchMainsite.json", exchange -> {
            Map<String, String> query = query(exchange);
            List<String[]> found = find(catalogue, query.get("query"));
            int size = Integer.parseInt(query.get("pageSize"));
            int from = Math.min((Integer.parseInt(query.get("page")) - 1) * size, found.size());
            List<JSONObject> items = new ArrayList<>();
            for (String[] entry : found.subList(from, Math.min(from + size, found.size()))) {
                items.add(new JSONObject().fluentPut("id", entry[0]).fluentPut("dataType", entry[1])
                        .fluentPut("title", entry[2]).fluentPut("pic_480_660", entry[3]));
            }
            reply(exchange, "items", items);
        });
        server.createContext(PATH + "searchMainsiteTip.json", exchange -> {
            Map<String, String> query = query(exchange);
            List<JSONObject> tips = new ArrayList<>();
            List<String[]> found = find(catalogue, query.get("key"));
            for (String[] entry : found.subList(0, Math.min(Integer.parseInt(query.get("count")), found.size()))) {
                tips.add(new JSONObject().fluentPut("t", entry[2]));
            }
            reply(exchange, "r", tips);
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static List<String[]> find(List<String[]> catalogue, String words) {
        List<String[]> found = new ArrayList<>();
        for (String[] entry : catalogue) {
            if (entry[2].contains(words)) {
                found.add(entry);
            }
        }
        return found;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String listName, List<JSONObject> list) throws IOException {
        byte[] body = new JSONObject().fluentPut("data", new JSONObject().fluentPut(listName, list))
                .toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
