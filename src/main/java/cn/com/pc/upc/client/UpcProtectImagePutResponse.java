package cn.com.pc.upc.client;

/**
 * 上传受保护图片结果
 */
public class UpcProtectImagePutResponse {
}
