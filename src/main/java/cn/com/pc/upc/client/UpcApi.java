/*
 * Feign interface for the UPC HTTP endpoints; UpcClient builds a proxy of it, and every request
 * carries Accept: application/json. The four POST calls put appCode and token in the query string
 * and spread their request object's fields into more query parameters through @QueryMap, so none
 * of them sends a body. The one GET takes the passport id as a path segment. Each JSON response is
 * decoded into the matching response type.
 */
package cn.com.pc.upc.client;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

/**
 * 服务接口（API）定义
 */
@Headers("Accept: application/json")
interface UpcApi {

    @RequestLine("POST /api/gravatar/put?appCode={appCode}&token={token}")
    UpcGravatarPutResponse createGravatarPut(@Param("appCode") String appCode,
                                             @Param("token") String token,
                                             @QueryMap UpcGravatarPutRequest request);

    /**
     * The only call that sends no appCode or token.
     */
    @RequestLine("GET /api/gravatar/{passportId}")
    UpcGravatarInfo getGravatarInfo(@Param("passportId") Long passportId);

    @RequestLine("POST /api/images/put?appCode={appCode}&token={token}")
    UpcImagePutResponse createImagePut(@Param("appCode") String appCode,
                                       @Param("token") String token,
                                       @QueryMap UpcImagePutRequest request);

    @RequestLine("POST /api/protect-images/put?appCode={appCode}&token={token}")
    UpcProtectImagePutResponse createProtectImagePut(@Param("appCode") String appCode,
                                                     @Param("token") String token,
                                                     @QueryMap UpcProtectImagePutRequest request);

    /**
     * Although this is a POST, the request's imageId travels in the query string.
     */
    @RequestLine("POST /api/protect-images/get?appCode={appCode}&token={token}")
    UpcProtectedImageGetResponse createProtectImageGet(@Param("appCode") String appCode,
                                                  @Param("token") String token,
                                                  @QueryMap UpcProtectedImageGetRequest request);
}
