/*
 * Runs every UPC job through both UpcClient and UpcReactiveClient against one UpcStubServer,
 * started once on a free port with the same app code and token the clients use. Reactive replies
 * are turned into values with block(), so both clients face identical assertions. All tests share
 * that one server and its in-memory store. Image ids therefore keep rising across tests, and
 * assertions read each id from its own reply instead of fixing it.
 */
package cn.com.pc.upc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import cn.com.pc.upc.stub.UpcStubServer;
import reactor.core.publisher.Mono;

/**
 * Runs each job through both clients against the stand-in UPC server.
 */
class UpcClientTest {
    private static String url;
    private static UpcClient client;
    private static UpcReactiveClient reactiveClient;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and the port it chose is read back to form the
        // base URL that every expected URL is built from.
        url = "http://127.0.0.1:" + UpcStubServer.start(0, "app", "secret").getAddress().getPort();
        UpcConfig config = UpcConfig.builder().appCode("app").token("secret").upcServer(url).build();
        client = new UpcClient(config);
        reactiveClient = new UpcReactiveClient(config);
    }

    @Test
    void gravatarUploadThenLookUpGivesItsPublicUrl() {
        // The lookup on the next line only finds a URL because this upload ran first. Passport 1
        // belongs to the blocking client and passport 2 to the reactive one, so each lookup checks
        // its own upload.
        assertEquals(url + "/gravatar/1.png", client.createGravatarPut(gravatar(1L)).getPublicUrl());
        assertEquals(url + "/gravatar/1.png", client.getGravatarInfo(1L).getPublicUrl());
        assertEquals(url + "/gravatar/2.png", reactiveClient.createGravatarPut(gravatar(2L)).block().getPublicUrl());
        assertEquals(url + "/gravatar/2.png", reactiveClient.getGravatarInfo(2L).block().getPublicUrl());
    }

    @Test
    void imageUploadGivesIdSignedUrlAndPublicUrl() {
        UpcImagePutRequest request = UpcImagePutRequest.builder().businessType("post").fileExt("jpg").build();
        // Both uploads run while the array is built, before any assertion, and each gets a fresh
        // image id.
        for (UpcImagePutResponse put : new UpcImagePutResponse[] {
                client.createImagePut(request), reactiveClient.createImagePut(request).block()}) {
            // The signed URL must be the public URL plus a query that starts with expires. For
            // example, with id 5, it starts with url/images/5.jpg?expires=.
            assertTrue(put.getSignedUrl().startsWith(put.getPublicUrl() + "?expires="));
            assertEquals(url + "/images/" + put.getImageId() + ".jpg", put.getPublicUrl());
            // The expiry must lie in the future when it is checked.
            assertTrue(put.getExpiresAt().isAfter(LocalDateTime.now()));
        }
    }

    @Test
    void protectedUploadGivesIdAndSignedUrl() throws Exception {
        for (UpcProtectImagePutResponse put : new UpcProtectImagePutResponse[] {
                client.createProtectImagePut(protectedImage()), reactiveClient.createProtectImagePut(protectedImage()).block()}) {
            assertTrue(put.getSignedUrl().startsWith(url + "/protect-images/" + put.getImageId() + ".png?expires="));
            assertTrue(put.getExpiresAt().isAfter(LocalDateTime.now()));
        }
        // a reply with a field that the response class doesn't hold still decodes
        HttpServer newerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        newerServer.createContext("/", exchange -> {
            byte[] body = "{\"imageId\":7,\"publicUrl\":null}".getBytes(StandardCharsets.UTF_8);
            // Passing the exact body length fixes Content-Length, and closing the exchange ends
            // the reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        newerServer.start();
        UpcConfig config = UpcConfig.builder().appCode("app").token("secret")
                .upcServer("http://127.0.0.1:" + newerServer.getAddress().getPort()).build();
        // The reply's imageId of 7 must survive decoding in both clients, even though publicUrl is
        // null.
        assertEquals(7L, new UpcClient(config).createProtectImagePut(protectedImage()).getImageId());
        assertEquals(7L, new UpcReactiveClient(config).createProtectImagePut(protectedImage()).block().getImageId());
    }

    @Test
    void protectedGetSignsTheUploadedImage() {
        UpcProtectedImageGetRequest request = new UpcProtectedImageGetRequest();
        // The id comes from a real protected upload so the shared server holds it; the get request
        // needs an id the server has stored.
        request.setImageId(client.createProtectImagePut(protectedImage()).getImageId());
        for (UpcProtectedImageGetResponse get : new UpcProtectedImageGetResponse[] {
                client.createProtectImageGet(request), reactiveClient.createProtectImageGet(request).block()}) {
            // The id in the reply must equal the one asked for, and the signed URL must point at
            // that id's .png file.
            assertEquals(request.getImageId(), get.getImageId());
            assertTrue(get.getSignedUrl().startsWith(url + "/protect-images/" + get.getImageId() + ".png?expires="));
        }
    }

    @Test
    void errorReplyReachesCallerAsUpcException() {
        // "wrong" differs from the token the server was started with, so every request made with
        // this config is refused with status 401.
        UpcConfig wrongToken = UpcConfig.builder().appCode("app").token("wrong").upcServer(url).build();
        assertTrue(assertThrows(UpcException.class, () -> new UpcClient(wrongToken).createGravatarPut(gravatar(3L)))
                .getMessage().contains("401"));
        // This line sits outside assertThrows, so building the Mono must not throw. The error has
        // to surface only when block() subscribes.
        Mono<UpcGravatarPutResponse> reply = new UpcReactiveClient(wrongToken).createGravatarPut(gravatar(3L));
        assertTrue(assertThrows(UpcException.class, reply::block).getMessage().contains("401"));
    }

    /**
     * The png extension is used for every gravatar these tests upload.
     */
    private static UpcGravatarPutRequest gravatar(Long passportId) {
        return UpcGravatarPutRequest.builder().passportId(passportId).fileExt("png").build();
    }

    /**
     * Every protected upload here uses business type "id-card" and extension png.
     */
    private static UpcProtectImagePutRequest protectedImage() {
        return UpcProtectImagePutRequest.builder().businessType("id-card").fileExt("png").build();
    }
}
