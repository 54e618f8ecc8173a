package cn.com.pc.upc.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the UPC server, which can't be had here: keeps gravatars and images in memory and signs URLs.
 */
public class UpcStubServer {
    private String appCode;
    private String token;
    private String server;
    // the server's one dispatcher thread runs every handle() call, so plain maps do
    private final Map<String, String> gravatars = new HashMap<>();
    private final Map<Long, String> protectedImages = new HashMap<>();
    private long imageIds;

    /**
     * Starts the stand-in on 127.0.0.1 at the given port (0 picks a free one).
     */
    public static HttpServer start(int port, String appCode, String token) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        UpcStubServer stub = new UpcStubServer();
        stub.appCode = appCode;
        stub.token = token;
        stub.server = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/api/", stub::handle);
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("UPC stand-in listening on http://127.0.0.1:" + http.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String ext = query.get("fileExt");
        String rawId = query.get(path.endsWith("/get") ? "imageId" : "passportId");
        Long id = rawId != null && rawId.matches("\\d{1,18}") ? Long.valueOf(rawId) : null;
        long expires = Instant.now().getEpochSecond() + 600;
        int status = 200;
        String body = "";
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/api/gravatar/")) {
            String passportId = path.substring("/api/gravatar/".length());
            status = gravatars.containsKey(passportId) ? 200 : 404;
            body = "{\"passportId\":" + passportId + ",\"publicUrl\":\"" + gravatars.get(passportId) + "\"}";
        } else if (!exchange.getRequestMethod().equals("POST")
                || !path.matches("/api/(gravatar|images|protect-images)/put|/api/protect-images/get")) {
            status = 404;
        } else if (!appCode.equals(query.get("appCode")) || !token.equals(query.get("token"))) {
            status = 401;
        } else if (path.endsWith("/get")) {
            status = id == null ? 400 : protectedImages.containsKey(id) ? 200 : 404;
            body = "{\"imageId\":" + id + signed("GET", "/protect-images/" + id + "." + protectedImages.get(id), expires) + "}";
        } else if (!Arrays.asList("jpg", "jpeg", "gif", "png", "tiff", "bmp", "webp").contains(ext)
                || path.startsWith("/api/gravatar/") && id == null) {
            status = 400;
        } else if (path.startsWith("/api/gravatar/")) {
            String object = "/gravatar/" + id + "." + ext;
            gravatars.put(id.toString(), server + object);
            body = "{\"passportId\":" + id + ",\"signedUrl\":\"" + signedUrl("PUT", object, expires)
                    + "\",\"publicUrl\":\"" + server + object + "\"}";
        } else {
            long imageId = ++imageIds;
            boolean isProtected = path.startsWith("/api/protect-images/");
            String object = (isProtected ? "/protect-images/" : "/images/") + imageId + "." + ext;
            if (isProtected) {
                protectedImages.put(imageId, ext);
            }
            body = "{\"imageId\":" + imageId + signed("PUT", object, expires)
                    + (isProtected ? "" : ",\"publicUrl\":\"" + server + object + "\"") + "}";
        }
        byte[] bytes = (status == 200 ? body : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The signedUrl and expiresAt fields, ten minutes on, to follow others in a JSON object. */
    private String signed(String method, String object, long expires) {
        return ",\"signedUrl\":\"" + signedUrl(method, object, expires) + "\",\"expiresAt\":\""
                + LocalDateTime.ofInstant(Instant.ofEpochSecond(expires), ZoneId.systemDefault()) + "\"";
    }

    private String signedUrl(String method, String object, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal((method + "\n" + object + "\n" + expires).getBytes(StandardCharsets.UTF_8));
            return server + object + "?expires=" + expires + "&signature=" + String.format("%064x", new BigInteger(1, signature));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
