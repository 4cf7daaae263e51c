/*
 * After the parent download parser finishes, extracts a successful archive into a sibling
 * directory named after the file plus "_unzipdir", deleting any earlier directory of that name
 * first. On success the result's file points to that directory. If the directory cannot be made or
 * extraction fails, the result is marked failed. The downloaded archive itself is not removed
 * here.
 */
package com.netease.cloudmusic.network.unzip;

import com.netease.cloudmusic.network.download.DownloadRequest;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.utils.FileUtils2;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class UnzipInterceptor extends FileDownloadParser {
    /**
     * Public and mutable, so changing it changes the directory name used by later parses.
     */
    public static String unzipDirSuffix = "_unzipdir";
    public UnzipInterceptor(DownloadRequest request) {
        super(request);
    }


    @Override
    public DownloadResult parse(BaseRequest request, Response rawResponse) throws IOException {
        boolean ret = false;
        DownloadResult result = super.parse(request, rawResponse);
        if(result.isSuccess()){
            File zipFile = result.file;
            File zipDir = zipFile.getParentFile();
            File unzipDir = new File(zipDir, zipFile.getName()+unzipDirSuffix);
            if(unzipDir.exists()){
                FileUtils2.deleteFile(unzipDir);
            }
            // When mkdirs returns false, ret stays false and the result is marked failed without
            // any extraction attempt.
            if (unzipDir.mkdirs()) {
                ret = FileUtils2.unzip(unzipDir, zipFile.getAbsolutePath());
            }

            CloudLogger.logDebugTagged( "unzip", "result:" + ret);
            if(ret){
                result.file = unzipDir;
            }else{
                result.markFailed();
            }

        }

        return result;
    }
}
