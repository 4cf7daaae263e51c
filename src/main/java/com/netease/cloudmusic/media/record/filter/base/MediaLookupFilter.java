/*
 * Applies a color lookup table to each frame on the GPU. The fragment shader maps every input
 * color through a 4x4 grid of tiles in a second texture, then blends the result with the original
 * color by a level. The table image is loaded at draw time after initialization and bound to
 * texture unit 3 before each draw. The level uniform is uploaded only when it has changed.
 */
package com.netease.cloudmusic.media.record.filter.base;

import android.opengl.GLES20;
import android.util.Log;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;
import com.netease.cloudmusic.media.record.utils.MediaParams;
import com.netease.cloudmusic.media.record.utils.OpenGlUtils;

public class MediaLookupFilter extends GPUImageFilter {
  // 里面是每个点最匹配的颜色  蓝色乘15定位格子  取整数定位取小数混合
  public static final String LOOKUP_FRAGMENT_SHADER = "" +
      "precision lowp float;\t\n" +
      "varying highp vec2 textureCoordinate;\t\n" +
      "uniform sampler2D inputImageTexture;\t\n" +
      "uniform sampler2D inputImageTexture2;\t\n" +        // lookup texture

      "uniform float level;\t\t\t\t\n" +
      "\t\n" +
      "void main()\t\t\t\t\t\t\n" +
      "{\t\n" +
      "\thighp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate); \n" +
      "\thighp float blueColor = textureColor.b * 15.0;\t\n" +


      "\thighp vec2 quad1;\t\n" +
      "\tquad1.y = floor(floor(blueColor) / 4.0);\t\n" +  // 向下取整数  0 1 2 3 定位到第1 2 3 4 个四格子
      "\t\n" +
      "\tquad1.x = floor(blueColor) - (quad1.y * 4.0);\t\n" +

      "\t\n" +
      "\thighp vec2 quad2;\t\n" +
      "\tquad2.y = floor(ceil(blueColor) / 4.0);\t\n" +  //  向上取 0  1 2 3 定位到第1 2 3 4个四格子
      "\tquad2.x = ceil(blueColor) - (quad2.y * 4.0);\t\n" +

      "\thighp vec2 texPos1;\t\n" +
      "\ttexPos1.x = (quad1.x * 0.25) + 0.5/64.0 + ((0.25 - 1.0/64.0) * textureColor.r);\t\n"+
      "\ttexPos1.y = (quad1.y * 0.25) + 0.5/64.0 + ((0.25 - 1.0/64.0) * textureColor.g);\t\n" +

      "\thighp vec2 texPos2;\t\t\n" +
      "\ttexPos2.x = (quad2.x * 0.25) + 0.5/64.0 + ((0.25 - 1.0/64.0) * textureColor.r);\t\n" +
      "\ttexPos2.y = (quad2.y * 0.25) + 0.5/64.0 + ((0.25 - 1.0/64.0) * textureColor.g);\t\n" +
      "\tlowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\t\n" +
      "\tlowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\t\n" +
      "\tlowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" + // 越大越接近第二个颜色
      "\tgl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), level);\t\n" +
      " }";

  /**
   * The value -1 means there is no table texture yet, and the draw hooks skip binding until the
   * queued load replaces it.
   */
  public int mLookupSourceTexture = -1;
  public int mLookupTextureUniform;

  /**
   * This is the weight for the final mix: 0 keeps the input color and 1 uses the looked-up color.
   */
  public float mLevel;
  public boolean mLevelChanged;
  public int mLevelUniform;

  protected String table;

  public MediaLookupFilter(String table) {
    super("attribute vec4 position;\n" +
        "attribute vec4 inputTextureCoordinate;\n" +
        " \n" +
        "varying vec2 textureCoordinate;\n" +
        " \n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = position;\n" +
        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
        "}", LOOKUP_FRAGMENT_SHADER);
    this.table = table;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    GLES20.glDeleteTextures(1, new int[]{mLookupSourceTexture}, 0);
    // Reset to -1 so later draws stop binding the deleted texture.
    mLookupSourceTexture = -1;
  }

  @Override
  protected void onDrawArraysAfter() {
    if (mLookupSourceTexture != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      // Unbinds unit 3 and makes unit 0 active again, so later GL work starts from the default
      // unit.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
    // The level is uploaded once per change and only after the draw call, so a new value takes
    // effect from the next draw.
    if (mLevelChanged) {
      GLES20.glUniform1f(mLevelUniform, mLevel);
      mLevelChanged = false;
      Log.e("TAG"," setFilterLevel:"+mLevel);
    }
  }

  @Override
  protected void onDrawArraysPre() {
    if (mLookupSourceTexture != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mLookupSourceTexture);
      // Points the inputImageTexture2 sampler at unit 3, where the table was just bound.
      GLES20.glUniform1i(mLookupTextureUniform, 3);
    }
  }

  @Override
  protected void onInit() {
    super.onInit();
    mLookupTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    mLevelUniform = GLES20.glGetUniformLocation(getProgram(), "level");
    // The default level of 0.5 blends the input and table colors equally. setFilterLevel only
    // flags the value, so the upload waits for the first draw.
    float level = 50 * 0.01f;
    setFilterLevel(level);
  }

  @Override
  protected void onInitialized() {
    super.onInitialized();
    runOnDraw(new Runnable() {
      @Override
      public void run() {
        // Queued with runOnDraw so the load happens at draw time rather than during
        // initialization. Until then the texture id stays -1.
        mLookupSourceTexture = OpenGlUtils.loadTexture(MediaParams.context, table);
      }
    });
  }

  @Override
  public void setFilterLevel(float level) {
    mLevelChanged = true;
    mLevel = level;
  }
}
