package app.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.util.UriUtil;

/**
 * A cache key that extends {@link SimpleCacheKey} with sizing information attached
 * as a Uri query parameter.
 *
 * <p>For network Uris, the query parameter with the given name holds width and
 * height separated by the given separator, for example {@code size=120x120}.
 *
 * <p>{@link #getUriString()} returns the Uri without that query parameter
 * and {@link #getRawWidth()} / {@link #getRawHeight()} return the width and height
 * extracted from it.
 */
public class SizedUriCacheKey extends SimpleCacheKey {
    private String uriString;
    private int width;
    private int height;

    /**
     * Constructs a new sized cache key from the given Uri.
     *
     * @param sourceUri source Uri
     */
    public SizedUriCacheKey(Uri sourceUri, String imageSizeParameter, String separator) {
        super(sourceUri.toString());
        // Starts as the full Uri; only network Uris whose size parameter contains the separator
        // get it stripped.
        this.uriString = sourceUri.toString();

        if (UriUtil.isNetworkUri(sourceUri)) {
            String imageSize = sourceUri.getQueryParameter(imageSizeParameter);
            if (!TextUtils.isEmpty(imageSize) && imageSize.contains(separator)) {
                // Only the "name=value" text is removed and its '?' or '&' stays. For example,
                // "a?size=120x120&b=1" becomes "a?&b=1".
                this.uriString = this.uriString.replace(imageSizeParameter + "=" + imageSize, "");

                // String.split takes a regular expression, so separators such as "." or "|" act as
                // patterns.
                String[] size = imageSize.split(separator);
                if (size.length == 2) {
                    // parseInt throws NumberFormatException on non-numeric parts. With other than
                    // two parts, width and height stay 0 while the parameter is still stripped.
                    this.width = Integer.parseInt(size[0]);
                    this.height = Integer.parseInt(size[1]);
                }
            }
        }
    }

    /**
     * 0 means no size was parsed, which is reported as Integer.MAX_VALUE.
     */
    public int getClampedHeight() {
        return CacheUtils.zeroAsMax(height);
    }

    public int getClampedWidth() {
        return CacheUtils.zeroAsMax(width);
    }

    /**
     * @return image width in pixels
     */
    public int getRawWidth() {
        return width;
    }

    /**
     * @return image height in pixels
     */
    public int getRawHeight() {
        return height;
    }

    /**
     * @return source Uri string excluding image size info contained in Uri query params
     */
    @Override
    public String getUriString() {
        return uriString;
    }

    @Override
    public String toString() {
        return uriString;
    }
}
