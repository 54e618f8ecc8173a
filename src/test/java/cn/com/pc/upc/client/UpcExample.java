/*
 * Runs each UPC job once through the blocking client against a server named on the command line,
 * printing every reply. The protected image get reuses the image id returned by the protected
 * upload, so that upload must come before it.
 */
package cn.com.pc.upc.client;

/**
 * Example: runs each job once through UpcClient; args are serverUrl, appCode and token.
 */
public class UpcExample {
    public static void main(String[] args) {
        // With fewer than three arguments this throws ArrayIndexOutOfBoundsException before any
        // request is sent.
        UpcClient client = new UpcClient(UpcConfig.builder().upcServer(args[0]).appCode(args[1]).token(args[2]).build());
        System.out.println(client.createGravatarPut(
                UpcGravatarPutRequest.builder().passportId(1L).fileExt("png").build()));
        System.out.println(client.getGravatarInfo(1L));
        System.out.println(client.createImagePut(
                UpcImagePutRequest.builder().passportId(1L).businessType("post").fileExt("jpg").build()));
        UpcProtectImagePutResponse protectedPut = client.createProtectImagePut(
                UpcProtectImagePutRequest.builder().passportId(1L).businessType("id-card").fileExt("png").build());
        System.out.println(protectedPut);
        UpcProtectedImageGetRequest get = new UpcProtectedImageGetRequest();
        get.setImageId(protectedPut.getImageId());
        System.out.println(client.createProtectImageGet(get));
    }
}
