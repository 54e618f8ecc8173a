/*
 * Wraps the UpcApi proxy so callers pass only request objects, and each method forwards to the
 * matching UpcApi call. Every POST call adds appCode and token from the UpcConfig the client
 * holds. The first constructor builds the proxy on OkHttp, with one Jackson mapper for both
 * encoding and decoding. The second constructor uses a given UpcApi as is.
 */
package cn.com.pc.upc.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import feign.Feign;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.okhttp.OkHttpClient;

/**
 * 封装 UPC 的基本操作，方便在代码中使用
 */
public class UpcClient {
    private UpcApi upcApi;
    private UpcConfig config;

    public UpcClient(UpcConfig config) {
        this.config = config;
        ObjectMapper objectMapper = new ObjectMapper();
        // 支持 java.time 类型，日期不序列化为时间戳
        objectMapper.registerModule(new JavaTimeModule());
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // Response fields that the types here do not declare are ignored rather than failing the
        // decode.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Any non-success HTTP status becomes a UpcException whose message holds the Feign method
        // key and the status, for example "… failed: HTTP 404".
        upcApi = Feign.builder()
                .client(new OkHttpClient())
                .encoder(new JacksonEncoder(objectMapper))
                .decoder(new JacksonDecoder(objectMapper))
                .errorDecoder((methodKey, response) -> new UpcException(methodKey + " failed: HTTP " + response.status()))
                .target(UpcApi.class, config.getUpcServer());
    }

    /**
     * 使用传入的 UpcApi 实现
     */
    public UpcClient(UpcConfig config, UpcApi upcApi) {
        // No mapper or HTTP client is built, and upcServer is not read, because the given UpcApi
        // is used as is.
        this.config = config;
        this.upcApi = upcApi;
    }

    public UpcGravatarPutResponse createGravatarPut(UpcGravatarPutRequest request) throws UpcException {
        // appCode and token are read from config on every call, so later setter changes to the
        // shared UpcConfig reach the requests that follow.
        return upcApi.createGravatarPut(config.getAppCode(), config.getToken(), request);
    }

    public UpcGravatarInfo getGravatarInfo(Long passportId) throws UpcException {
        return upcApi.getGravatarInfo(passportId);
    }

    public UpcImagePutResponse createImagePut(UpcImagePutRequest request) throws UpcException {
        return upcApi.createImagePut(config.getAppCode(), config.getToken(), request);
    }

    public UpcProtectImagePutResponse createProtectImagePut(UpcProtectImagePutRequest request) throws UpcException {
        return upcApi.createProtectImagePut(config.getAppCode(), config.getToken(), request);
    }

    public UpcProtectedImageGetResponse createProtectImageGet(UpcProtectedImageGetRequest request) throws UpcException {
        return upcApi.createProtectImageGet(config.getAppCode(), config.getToken(), request);
    }
}
