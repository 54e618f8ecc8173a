/*
 * Wraps the Feign interface in a client that fills in the configured appCode and token on each
 * POST call, so callers pass only the request object. The first constructor builds the Feign proxy
 * itself, using one Jackson mapper as both encoder and decoder. Each public method only delegates
 * and returns the resulting Mono.
 */
package cn.com.pc.upc.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.reactive.ReactorFeign;

import reactor.core.publisher.Mono;

public class UpcReactiveClient {

    private UpcReactiveApi upcApi;
    private UpcConfig config;

    public UpcReactiveClient(UpcConfig config) {
        this.config = config;
        ObjectMapper objectMapper = new ObjectMapper();
        // JavaTimeModule lets java.time fields be mapped, and disabling timestamps writes them as
        // ISO-8601 text. Ignoring unknown properties lets a response carry fields its class lacks
        // without failing to decode.
        objectMapper.registerModule(new JavaTimeModule());
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Non-2xx responses become UpcException through the error decoder. With Feign's method key
        // the message reads, for example, UpcReactiveApi#getGravatarInfo(Long) failed: HTTP 404.
        // Requests go to the base URL returned by getUpcServer.
        this.upcApi = ReactorFeign.builder()
                .decoder(new JacksonDecoder(objectMapper))
                .encoder(new JacksonEncoder(objectMapper))
                .errorDecoder((methodKey, response) -> new UpcException(methodKey + " failed: HTTP " + response.status()))
                .target(UpcReactiveApi.class, config.getUpcServer());
    }

    /**
     * Uses the given API as is and skips the mapper and error decoder setup above, so decoding and
     * error mapping depend on how that instance was built.
     */
    public UpcReactiveClient(UpcConfig config, UpcReactiveApi upcReactiveApi) {
        this.config = config;
        this.upcApi = upcReactiveApi;
    }

    public Mono<UpcGravatarPutResponse> createGravatarPut(UpcGravatarPutRequest request) throws UpcException {
        return this.upcApi.createGravatarPut(config.getAppCode(), config.getToken(), request);
    }

    /**
     * The only call that sends neither appCode nor token.
     */
    public Mono<UpcGravatarInfo> getGravatarInfo(Long passportId) throws UpcException {
        return this.upcApi.getGravatarInfo(passportId);
    }

    public Mono<UpcImagePutResponse> createImagePut(UpcImagePutRequest request) throws UpcException {
        return this.upcApi.createImagePut(config.getAppCode(), config.getToken(), request);
    }

    public Mono<UpcProtectImagePutResponse> createProtectImagePut(UpcProtectImagePutRequest request) throws UpcException {
        return this.upcApi.createProtectImagePut(config.getAppCode(), config.getToken(), request);
    }

    public Mono<UpcProtectedImageGetResponse> createProtectImageGet(UpcProtectedImageGetRequest request) throws UpcException {
        return this.upcApi.createProtectImageGet(config.getAppCode(), config.getToken(), request);
    }

}
