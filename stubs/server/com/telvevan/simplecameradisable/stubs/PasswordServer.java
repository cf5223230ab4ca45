// Stand-in for the vendor's password-recovery server (BuildConfig.BASE_URL): takes form posts on
// 127.0.0.1 and answers a code as plain text. Mode 0 registers a recovery e-mail with its password
// (0 stored, 1 bad e-mail, 2 bad password); mode 1 "mails" the stored password to the e-mail by
// appending the message to mail.txt in its directory (0 written, 1 e-mail unknown); any other mode
// answers 3. Accounts are kept in accounts.properties in the same directory.
package com.telvevan.simplecameradisable.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PasswordServer {
    private final HttpServer server;
    private final File accounts;
    private final File mail;

    private PasswordServer(File dir) throws IOException {
        dir.mkdirs();
        accounts = new File(dir, "accounts.properties");
        mail = new File(dir, "mail.txt");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = answer(readForm(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    /** Starts the server on a free port; accounts and mail live in dir. */
    public static PasswordServer start(File dir) throws IOException {
        return new PasswordServer(dir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the "simplecameradisable.base_url" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(Map<String, String> form) throws IOException {
        String mode = form.get("mode");
        String email = form.get("email");
        String password = form.get("password");
        Properties stored = new Properties();
        if (accounts.exists()) {
            InputStream in = new FileInputStream(accounts);
            stored.load(in);
            in.close();
        }
        if ("0".equals(mode)) {
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return "1";
            }
            if (password == null || password.trim().isEmpty()) {
                return "2";
            }
            stored.setProperty(email.toLowerCase(), password);
            OutputStream out = new FileOutputStream(accounts);
            stored.store(out, "recovery e-mail = password");
            out.close();
            return "0";
        } else if ("1".equals(mode)) {
            String saved = email == null ? null : stored.getProperty(email.toLowerCase());
            if (saved == null) {
                return "1";
            }
            Writer out = new OutputStreamWriter(new FileOutputStream(mail, true), StandardCharsets.UTF_8);
            out.write("To: " + email + "\nSubject: Your password\n\nYour password is: " + saved + "\n\n");
            out.close();
            return "0";
        }
        return "3";
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
