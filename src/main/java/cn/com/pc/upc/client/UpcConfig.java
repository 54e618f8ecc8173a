/*
 * Settings for UpcClient: the credentials sent with each POST and the Feign base URL.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

/**
 * 声明一些基本配置（appCode token等）
 */
@Builder
@Data
public class UpcConfig {
    private String appCode;
    private String token;
    private String upcServer;
}
