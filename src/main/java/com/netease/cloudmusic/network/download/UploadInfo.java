package com.netease.cloudmusic.network.download;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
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

    /**
     * Collects the files of a multipart upload to one url; each file is read into a part named
     * after the file.
     */
    public static class Builder {
        private final String url;
        private final List<FilePart> parts = new ArrayList<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder addFile(File file, String mediaType) {
            try {
                parts.add(new FilePart(file.getName(), file.getName(), mediaType, Files.readAllBytes(file.toPath())));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this;
        }

        public UploadInfo build() {
            return new UploadInfo(url, new HashMap<String, Object>(), parts);
        }
    }
}
