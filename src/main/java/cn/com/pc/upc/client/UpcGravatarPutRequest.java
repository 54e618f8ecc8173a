/*
 * Query parameters for the gravatar upload call, with each field sent as one query parameter.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

/**
 * 上传头像请求参数
 */
@Builder
@Data
public class UpcGravatarPutRequest {
    private Long passportId;

    private String clientIp;

    /**
     * @see UpcImageExt
     */
    private String fileExt;
}
