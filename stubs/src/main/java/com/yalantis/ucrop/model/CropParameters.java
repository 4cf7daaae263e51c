// Stands in for uCrop's CropParameters (com.yalantis.ucrop, not served): the crop task
// (ucrop/task/BitmapCropTask) reads the output format and quality, the input and
// output paths and the max result size from it.
package com.yalantis.ucrop.model;

import android.graphics.Bitmap;

public class CropParameters {
    private final int maxX, maxY;
    private final Bitmap.CompressFormat format;
    private final int quality;
    private final String input, output;

    public CropParameters(int maxResultX, int maxResultY, Bitmap.CompressFormat format, int quality, String inputPath, String outputPath) {
        this.maxX = maxResultX;
        this.maxY = maxResultY;
        this.format = format;
        this.quality = quality;
        this.input = inputPath;
        this.output = outputPath;
    }

    public Bitmap.CompressFormat getCompressFormat() { return format; }
    public int getCompressQuality() { return quality; }
    public String getImageInputPath() { return input; }
    public String getImageOutputPath() { return output; }
    public int getMaxResultImageSizeX() { return maxX; }
    public int getMaxResultImageSizeY() { return maxY; }
}
