/*
 * Reads a UTF-8 text file line by line into a StringBuilder, joining lines with CRLF and stopping
 * once more than 10 * 1024 characters have been collected.
 */
package com.netease.mam.agent.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils2 {

    /**
     * 读取文件得内容
     *
     * @param path 路径
     * @return 内容
     */
    public static StringBuilder readFileContent(String path) {
        File file = new File(path);
        StringBuilder content = new StringBuilder("");
        // A path that is not a regular file, such as a missing path or a directory, returns null
        // rather than an empty builder.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = "";
            while ((line = bf.readLine()) != null) {
                // The size is checked before each append, so the result can exceed 10 * 1024
                // characters by up to one line plus its separator.
                if (content.length() > 10 * 1024) {
                    break;
                }
                if (!content.toString().equals("")) {
                    content.append("\r\n");
                }
                content.append(line);
            }
            return content;
        } catch (IOException e) {
            // Read and close failures are rethrown unchecked, so a caller gets content, null or a
            // RuntimeException.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }
}
