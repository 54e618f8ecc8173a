package cn.com.pc.upc.client;

/**
 * 上传受保护图片请求参数
 */
public class UpcProtectImagePutRequest {
}
