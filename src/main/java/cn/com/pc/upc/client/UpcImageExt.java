/*
 * Image extensions that the fileExt strings refer to. The request fields are plain strings, so
 * callers pass getExt, for example JPEG gives "jpeg".
 */
package cn.com.pc.upc.client;

/**
 * 图片扩展名
 */
public enum UpcImageExt {
    JPG("jpg"),
    JPEG("jpeg"),
    GIF("gif"),
    PNG("png"),
    TIFF("tiff"),
    BMP("bmp"),
    WEBP("webp")
    ;

    private String ext;

    private UpcImageExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
