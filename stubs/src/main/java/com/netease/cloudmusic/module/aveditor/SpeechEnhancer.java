// Stands in for the audio editor module's native speech enhancer, which is not available here.
// It passes the recording through unchanged: the source file is copied to the target.
package com.netease.cloudmusic.module.aveditor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SpeechEnhancer {
    private SpeechEnhancer() {
    }

    public static boolean process(String source, String target, int channels, int sampleRate, int level) {
        try {
            Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
