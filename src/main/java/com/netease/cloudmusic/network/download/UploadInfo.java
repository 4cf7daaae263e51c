package com.netease.cloudmusic.network.download;

import java.util.List;
import java.util.Map;

/**
 * A multipart upload: the url, its form fields and its file parts (UploadRequest builds the body).
 */
public class UploadInfo {
    public String url;
    public Map<String, ?> params;
    public List<FilePart> parts;

    public UploadInfo(String url, Map<String, ?> params, List<FilePart> parts) {
        this.url = url;
        this.params = params;
        this.parts = parts;
    }

    public static class FilePart {
        public String name;
        public String fileName;
        public String mediaType;
        public byte[] content;

        public FilePart(String name, String fileName, String mediaType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.mediaType = mediaType;
            this.content = content;
        }
    }
}
