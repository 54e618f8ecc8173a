/*
 * Result of reading a protected image: the image id, a signed URL and the time that URL expires.
 */
package cn.com.pc.upc.client;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 获取受保护图片结果
 */
@Data
public class UpcProtectedImageGetResponse {
    private Long imageId;

    /**
     * 读取图片的限时签名 URL
     */
    private String signedUrl;

    private LocalDateTime expiresAt;
}
