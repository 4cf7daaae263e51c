package app.preload;

/**
 * Public-field record of one stream URL; version starts at 1.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class StreamUrlInfo {

    public int version = 1;
    public String url;
    public int size;
    public String mimeType;
    public int rank;
}
