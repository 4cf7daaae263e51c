package app.cache;

import android.net.Uri;

import java.io.File;

public interface DownloadFileSupplier {
    /**
     * Maps a Uri to the local File that holds it.
     */
    File resolve(Uri uri);
}
