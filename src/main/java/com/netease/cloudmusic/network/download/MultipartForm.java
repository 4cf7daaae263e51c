/*
 * Describes a multipart upload: a target URL, a map of plain fields and a list of file parts,
 * assembled by a builder.
 */
package com.netease.cloudmusic.network.download;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartForm {
    public final String url;
    public final Map<String, Object> fields;
    public final List<FilePart> files;

    private MultipartForm(Builder builder) {
        this.url = builder.url;
        // The form keeps the builder's own map and list rather than copies, so files added through
        // the builder after build still show up in this form.
        this.fields = builder.fields;
        this.files = builder.files;
    }

    static public class FilePart {
        /**
         * Wraps a file as a part of form type file and takes the part's file name from
         * File.getName(), so file must not be null.
         */
        static public FilePart of(File file, String fieldName) {
            FilePart part = new FilePart();
            part.file = file;
            part.fieldName = fieldName;
            part.formType = "file";
            part.fileName = file.getName();
            return part;
        }

        public File file;
        public String fieldName, formType;
        public String fileName;
    }

    static public class Builder {
        private String url;
        private Map<String, Object> fields;
        private List<FilePart> files;

        public Builder(String url) {
            this.fields = new HashMap<>();
            this.files = new ArrayList<>();
            this.url = url;
        }

        public Builder addFile(File file, String fieldName) {
            this.files.add(FilePart.of(file, fieldName));
            return this;
        }

        public MultipartForm build() {
            return new MultipartForm(this);
        }
    }
}
