/*
 * Unchecked exception that carries only a message and no cause.
 */
package cn.com.pc.upc.client;

/**
 * UPC 服务返回错误时抛出的异常
 */
public class UpcException extends RuntimeException {
    public UpcException(String message) {
        super(message);
    }
}
