// Stands in for uCrop's CropParameters (com.yalantis.ucrop, not served), under the code's
// obfuscated name: the crop task (ucrop/d/a_2) reads the output format and quality, the input and
// output paths and the max result size from it.
package com.yalantis.ucrop.model;

import android.graphics.Bitmap;

public class a_2 {
    private final int maxX, maxY;
    private final Bitmap.CompressFormat format;
    private final int quality;
    private final String input, output;

    public a_2(int maxResultX, int maxResultY, Bitmap.CompressFormat format, int quality, String inputPath, String outputPath) {
        this.maxX = maxResultX;
        this.maxY = maxResultY;
        this.format = format;
        this.quality = quality;
        this.input = inputPath;
        this.output = outputPath;
    }

    public Bitmap.CompressFormat a() { return format; }
    public int b() { return quality; }
    public String c() { return input; }
    public String d() { return output; }
    public int e() { return maxX; }
    public int f() { return maxY; }
}
