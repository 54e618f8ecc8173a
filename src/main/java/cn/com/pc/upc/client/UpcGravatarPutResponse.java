/*
 * Decoded result of the gravatar upload call, holding a signed URL and a public URL.
 */
package cn.com.pc.upc.client;

import lombok.Data;

/**
 * 上传头像结果
 */
@Data
public class UpcGravatarPutResponse {
    private Long passportId;

    private String signedUrl;

    /**
     * 是头像的公开访问 URL
     */
    private String publicUrl;

}
