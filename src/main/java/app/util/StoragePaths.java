/*
 * Builds external-storage paths once, when the class is first loaded. appRootDir sits directly
 * under the external storage root. storageRootDir is that root when storage is mounted and
 * "/mnt/sdcard" otherwise. Of the values set in the static block, only storageRootDir and
 * payPackage are kept in fields.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * app在sd卡根目录
     */
    public static final String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "expresscarpooling";

    //文件存储,指定路径
    public static final String storageRootDir;

    public static String payPackage;

    static {
        // 网络请求缓存目录
        String netCacheDir = appRootDir + File.separator + "net_cache";
        // 图片缓存目录
        String imageDir = appRootDir + File.separator + "image";
        // 服务目录
        String serviceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/service";
        // APK下载路径
        String apkDir = appRootDir + File.separator + "update" + File.separator + "apk";
        // Checked only at class load, so a later mount or unmount does not change it.
        storageRootDir = Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/mnt/sdcard";
        //存储地址
        String picturesDir = storageRootDir + "/Pictures/";
        payPackage = "com.fisd6.rdq.jmnqa.weixinpay";
    }
}
