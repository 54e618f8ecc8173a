package cn.com.pc.upc.client;

/**
 * 获取受保护图片结果
 */
public class UpcProtectedImageGetResponse {
}
