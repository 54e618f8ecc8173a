/*
 * Result of the protected image upload. Unlike UpcImagePutResponse, it carries no public URL.
 */
package cn.com.pc.upc.client;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 上传受保护图片结果
 */
@Data
public class UpcProtectImagePutResponse {
    private Long imageId;

    private String signedUrl;

    private LocalDateTime expiresAt;
}
