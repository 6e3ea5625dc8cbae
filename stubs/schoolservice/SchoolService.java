/*
 * Stand-in for the school's web service, which can't be had here: serves the app's offer calls over HTTP
 * on 127.0.0.1 from the schools, offers and read flags in stubs/school-data.json, and keeps who reads what.
 */
package schoolservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SchoolService {

    private final JsonObject data;
    private final Set<String> read = new HashSet<>();
    private final HttpServer server;
    /** An action that the service answers with an HTTP error, as a failing server does. */
    public volatile String failing;

    /** Starts the service on a free port of 127.0.0.1. */
    public SchoolService() throws IOException {
        data = new JsonParser().parse(Files.readString(Path.of("stubs/school-data.json"))).getAsJsonObject();
        data.getAsJsonArray("read").forEach(reader -> read.add(reader.getAsString()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
            byte[] body = answer(params).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(params.get("action").equals(failing) ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JsonObject answer(Map<String, String> params) {
        String student = params.get("studentid");
        String teacher = params.get("tid");
        switch (params.get("action")) {
            case "SPECIALOFFER":
                return params.containsKey("schoolid") ? offers("offers", params.get("schoolid"), null)
                        : offers("offers", schoolOf("students", student), "s" + student);
            case "SPECIALOFFERread":
                return markRead("offers", "s" + student, params.get("offerid"));
            case "toffer":
                return offers("toffers", schoolOf("teachers", teacher), "t" + teacher);
            case "tofferread":
                return markRead("toffers", "t" + teacher, params.get("offerid"));
            default:
                return status(0);
        }
    }

    private String schoolOf(String people, String id) {
        JsonElement school = data.getAsJsonObject(people).get(id);
        return school == null ? null : school.getAsString();
    }

    /** The school's offers of that kind, with the reader's read flags (none for a guest, a null reader). */
    private JsonObject offers(String kind, String school, String reader) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            if (offer.get("school").getAsString().equals(school)) {
                offer.addProperty("isread", read.contains(reader + ":" + offer.get("id").getAsString()) ? "1" : "0");
                result.add(offer);
            }
        }
        JsonObject answer = status(result.size() == 0 ? 0 : 1);
        answer.add("result", result);
        return answer;
    }

    private JsonObject markRead(String kind, String reader, String offerId) {
        for (JsonElement offer : data.getAsJsonArray(kind)) {
            if (offer.getAsJsonObject().get("id").getAsString().equals(offerId)) {
                read.add(reader + ":" + offerId);
                return status(1);
            }
        }
        return status(0);
    }

    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(status));
        return answer;
    }
}
