// Stand-in for the vendor's payment server (BuildConfig.PAYMENTWALL_URL), which is billing: on
// 127.0.0.1 it serves one product, keeps the user data and delivered calls it is sent, and answers
// every user's payment status as none (type 2), unless a test's own markPaid call says otherwise.
package com.telvevan.simplecameradisable.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PaymentServer {
    private final HttpServer server;
    private final Map<String, Map<?, ?>> userData = Collections.synchronizedMap(new HashMap<String, Map<?, ?>>());
    private final Set<String> delivered = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

    private PaymentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = answer(exchange.getRequestMethod() + " " + path, body);
                byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static PaymentServer start() throws IOException {
        return new PaymentServer();
    }

    /** The value for the "simplecameradisable.paymentwall_url" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: from now on the user's payment status is paid (type 0). */
    public void markPaid(String userId) {
        paid.add(userId);
    }

    /** The e-mail, phone and user id last sent for the user, or null. */
    public Map<?, ?> userData(String userId) {
        return userData.get(userId);
    }

    public boolean wasDelivered(String userId) {
        return delivered.contains(userId);
    }

    private String answer(String request, String body) {
        if (request.equals("GET /product")) {
            return "{\"price\":4.99,\"currency\":\"USD\",\"name\":\"Pro version\",\"skuId\":\"by_location\"}";
        } else if (request.equals("POST /user")) {
            Map<?, ?> data;
            try {
                data = new Gson().fromJson(body, Map.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
            if (data == null || !(data.get("userId") instanceof String)) {
                return null;
            }
            userData.put((String) data.get("userId"), data);
            return "{}";
        } else if (request.startsWith("GET /payment/")) {
            return "{\"type\":" + (paid.contains(request.substring(13)) ? 0 : 2) + "}";
        } else if (request.startsWith("POST /delivered/")) {
            delivered.add(request.substring(16));
            return "{}";
        }
        return null;
    }
}
