/*
 * Declares the image service's HTTP endpoints as a Feign interface whose methods return Reactor
 * Monos, so results and errors arrive asynchronously. Each POST carries appCode and token in the
 * query string. Its request object is flattened into further query parameters rather than sent as
 * a body. The gravatar lookup sends only the passport id in the path.
 */
package cn.com.pc.upc.client;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import reactor.core.publisher.Mono;

/**
 * Applied to every method, so each request asks for a JSON response for the Jackson decoder to
 * parse.
 */
@Headers("Accept: application/json")
interface UpcReactiveApi {

    @RequestLine("POST /api/gravatar/put?appCode={appCode}&token={token}")
    Mono<UpcGravatarPutResponse> createGravatarPut(@Param("appCode") String appCode,
                            @Param("token") String token,
                            @QueryMap UpcGravatarPutRequest request);

    @RequestLine("GET /api/gravatar/{passportId}")
    Mono<UpcGravatarInfo> getGravatarInfo(@Param("passportId") Long passportId);

    @RequestLine("POST /api/images/put?appCode={appCode}&token={token}")
    Mono<UpcImagePutResponse> createImagePut(@Param("appCode") String appCode,
                           @Param("token") String token,
                           @QueryMap UpcImagePutRequest request);
    /**
     * Feign's query map encoder expands the request object's fields into parameters alongside
     * appCode and token, and leaves out null fields.
     */
    @RequestLine("POST /api/protect-images/put?appCode={appCode}&token={token}")
    Mono<UpcProtectImagePutResponse> createProtectImagePut(@Param("appCode") String appCode,
                                                    @Param("token") String token,
                                                    @QueryMap UpcProtectImagePutRequest request);
    @RequestLine("POST /api/protect-images/get?appCode={appCode}&token={token}")
    Mono<UpcProtectedImageGetResponse> createProtectImageGet(@Param("appCode") String appCode,
                                                              @Param("token") String token,
                                                              @QueryMap UpcProtectedImageGetRequest request);
}
