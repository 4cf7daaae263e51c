/*
 * Serializes reads and writes of one file through a shared ReentrantLock: write and read each take
 * it, and lock()/unlock() let a caller hold it across several calls, which works because the lock
 * is reentrant.
 */
package com.netease.loginapi.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.concurrent.locks.ReentrantLock;

public class FileStore {
    public ReentrantLock lock = new ReentrantLock();
    public File file;

    public FileStore(File file) {
        this.file = file;
    }

    public void reset() {
        // Opening with append false truncates the file to empty.
        write("", false);
    }

    public void write(String data, boolean append) {
        lock.lock();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(data);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            // Write errors are only logged, never thrown to the caller.
            Trace.e(this.getClass(), Trace.strackTrace(e));
        } finally {
            lock.unlock();
        }
    }

    public File getFile() {
        return file;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public long getFileSize() {
        return file == null ? 0 : file.length();
    }

    public void lock() {
        lock.lock();
    }

    public String read() {
        lock.lock();
        try {
            if (file != null && file.exists() && file.isFile()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String str = null;
                while ((str = br.readLine()) != null) {
                    // A newline follows each line, the last one included, so a file holding "a\nb"
                    // comes back as "a\nb\n".
                    sb.append(str).append("\n");
                }
                br.close();
                return sb.toString();
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
        // Null means the file is missing, is a directory, or could not be read.
        return null;
    }

    public void unlock() {
        lock.unlock();
    }
}
