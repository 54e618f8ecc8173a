/*
 * Request for the protected image read call. It has no builder, so imageId is set through its
 * setter.
 */
package cn.com.pc.upc.client;

import lombok.Data;

/**
 * 获取受保护图片请求参数
 */
@Data
public class UpcProtectedImageGetRequest {
    private Long imageId;
}
