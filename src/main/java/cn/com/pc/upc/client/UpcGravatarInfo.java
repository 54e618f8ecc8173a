/*
 * Decoded body of the GET gravatar call: a passport id and a public URL.
 */
package cn.com.pc.upc.client;

import lombok.Data;

/**
 * 头像信息
 */
@Data
public class UpcGravatarInfo {
    private Long passportId;
    private String publicUrl;
}
