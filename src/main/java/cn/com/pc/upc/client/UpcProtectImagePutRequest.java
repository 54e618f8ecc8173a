/*
 * Query parameters for the protected image upload call. The fields match UpcImagePutRequest, but
 * this type goes to a different endpoint.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

/**
 * 上传受保护图片请求参数
 */
@Builder
@Data
public class UpcProtectImagePutRequest {
    private Long passportId;

    /**
     * 图片业务类型
     */
    private String businessType;

    private String clientIp;

    /**
     * @see UpcImageExt
     */
    private String fileExt;
}
