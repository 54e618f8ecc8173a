/*
 * Decoded result of the image upload call. expiresAt is parsed by the JavaTimeModule that
 * UpcClient registers.
 */
package cn.com.pc.upc.client;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 上传一般（业务）图片结果
 */
@Data
public class UpcImagePutResponse {
    private Long imageId;

    private String signedUrl;

    private LocalDateTime expiresAt;

    /**
     * 是图片的公开访问URL
     */
    private String publicUrl;
}
