package app.cache;

import android.net.Uri;

import java.io.File;

public interface DownloadFileSupplier {
    /**
     * Maps a Uri to a File; SizedUriCacheKey hands it to its superclass.
     */
    File resolve(Uri uri);
}
