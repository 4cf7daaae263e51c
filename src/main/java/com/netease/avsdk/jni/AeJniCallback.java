/*
 * Serves as one shared bridge that native code calls for platform services: decoding and caching
 * bitmaps, loading and caching typefaces, opening and driving streaming PCM AudioTrack objects,
 * and passing audio, video and sticker events on to registered listeners. Its largest job is text
 * rendering. textAsBitmap configures a TextPaint, may pick a font size through autoFontSize and
 * the CheckFontSize helpers, breaks text into rows or columns with MeasureLine, MeasureLineV or an
 * inline mixed-font loop, draws through drawBorder, and writes one rectangle per character into a
 * caller's ByteBuffer. textLayout runs only the breaking step and reports line lengths. Both
 * buffers are written in native byte order and flipped, so they can be read from the start. The
 * bitmap and typeface caches are not locked, while the audio listener map is locked on every
 * access.
 */
package com.netease.avsdk.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.Layout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this callback is used for JNI
 */
public class AeJniCallback {

    /**
     * Bitmaps registered through addCache, keyed by the same string openBmp looks up. closeBmp
     * checks this map to decide whether a bitmap may be recycled. openBmp reads from it but never
     * adds its own decodes.
     */
    private Map<String, Bitmap> mCacheBmp = new HashMap<String, Bitmap>();
    /**
     * Typefaces loaded from font files, keyed by file path. Typefaces created from a family name
     * alone are never stored here.
     */
    private Map<String, Typeface> mCacheFont = new HashMap<String, Typeface>();

    /**
     * Instances come only from getInstance, so every caller shares the caches and listeners below.
     */
    private AeJniCallback() {
    }

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static AeJniCallback gInstance = null;
    /**
     * Audio listeners keyed by stream id. Every method here that touches this map locks on the map
     * object itself.
     */
    private Map<String, OnAudioSample> mAudioMap = new HashMap<String, OnAudioSample>();
    /**
     * Only one video listener exists at a time; setting a new one replaces the old one.
     */
    private OnVideoSample mOnVideoSample = null;

    /**
     * Control codes accepted by controlAudioTrack. Any other value is ignored there.
     */
    private final static int AUDIOTRACK_PLAY = 1;
    private final static int AUDIOTRACK_PAUSE = 2;
    private final static int AUDIOTRACK_STOP = 3;
    private final static int AUDIOTRACK_FLUSH = 4;
    private final static int AUDIOTRACK_RELEASE = 5;
    /**
     * Caps the number of per-character rectangles written to the layout buffer. Characters past
     * the cap get no rectangle, and in the mixed-font path they are not drawn either.
     */
    private final static int MAX_LAYOUT_CHAR = 200; // 可layout最大字符个数
    /**
     * Shrinks letter spacing when the text has no CJK character. For example, letterspace 8 and
     * font height 40 give 8 / 40 * 0.25 = 0.05 em instead of 0.2 em.
     */
    private final static float SPACESCALE = 0.25f;
    /**
     * Added to the caller's scale in textLineSpace, so a scale of 1 gives a gap of 0.06 times the
     * font size.
     */
    private final static float LINESPACE = 0.06f;

    /**
     * Draws text once when there is no border. With a border it draws twice at the same spot:
     * stroke then fill when reversed, so the fill covers the inner half of the outline, otherwise
     * fill then stroke. The stroke width must already be set on the paint. The paint keeps the
     * last color and style used, which is why each bordered call sets both again.
     */
    private void drawBorder(TextPaint paint, Canvas canvas, int fontColor, int borderColor, String text, float left, float top, boolean hasBorder, boolean isReverse) {
        if (hasBorder) {
            if (isReverse) {
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawText(text, left, top, paint);
                paint.setColor(fontColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(text, left, top, paint);
            } else {
                paint.setColor(fontColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(text, left, top, paint);
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawText(text, left, top, paint);
            }
        }else{
            canvas.drawText(text, left, top, paint);
        }
    }


    /**
     * Resolves the font's typeface and applies its size and bold flag to the paint. It then stores
     * the resulting line height and descent in the font, which the mixed-font path of textAsBitmap
     * reads as each font's row metrics. Fake bold is applied only when bold is requested and no
     * font path is set.
     */
    private void initFontInfo(TextPaint paint, AeFont font) {
        font.m_typeFace = getTypeface(font.m_fontName, font.m_fontPath);
        if (font.m_typeFace != null)
            paint.setTypeface(font.m_typeFace);
        paint.setTextSize(font.m_fontSize);
        if (1 == font.m_bold) {
            if (font.m_fontPath != null && font.m_fontPath != "")
                paint.setFakeBoldText(false);
            else
                paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        // ascent is negative, so this is the full glyph height. For example, ascent -37 and
        // descent 9 give 46.
        font.m_lineHeight = paint.descent() - paint.ascent();
        font.m_yBottom = paint.descent();
    }

    /**
     * Same paint setup as initFontInfo, but it reuses the typeface already resolved and leaves the
     * stored metrics alone. The mixed-font path calls it per character to switch the paint among
     * the main and extra fonts.
     */
    private void setFontInfo(TextPaint paint, AeFont font) {
        if (font.m_typeFace != null)
            paint.setTypeface(font.m_typeFace);
        paint.setTextSize(font.m_fontSize);
        if (1 == font.m_bold) {
            if (font.m_fontPath != null && font.m_fontPath != "")
                paint.setFakeBoldText(false);
            else
                paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized AeJniCallback getInstance() {
        if (null == gInstance) {
            gInstance = new AeJniCallback();
        }
        return gInstance;
    }

    /**
     * add bitmap res to cache
     *
     * @param strKey
     * @param value
     */
    public void addCache(String strKey, Bitmap value) {
        // The first bitmap registered under a key wins; later ones under the same key are ignored.
        if (!mCacheBmp.containsKey(strKey))
            mCacheBmp.put(strKey, value);
    }

    /**
     * clear bitmap cache
     */
    public void clearCache() {
        mCacheBmp.clear();
    }

    /**
     * clear typeface cache
     */
    public void clearTypeface() {
        mCacheFont.clear();
    }

    /**
     * close bmp, if it isn't a resource
     *
     * @param bmp
     */
    public void closeBmp(Bitmap bmp) {
        // Cached bitmaps are kept alive so later openBmp calls can return them; anything else is
        // recycled. containsValue scans every entry. Expects a non-null bitmap.
        if (!mCacheBmp.containsValue(bmp)) {
            bmp.recycle();
        }
    }

    /**
     * audiotrack control
     *
     * @param audiotrack
     * @param ctrl
     */
    public void controlAudioTrack(AudioTrack audiotrack, int ctrl) {
        // A null track is silently ignored.
        if (null == audiotrack) {
            return;
        }
        // Each action catches and prints exceptions, such as the IllegalStateException AudioTrack
        // throws when called in an unsuitable state, so one failing call never reaches native
        // code.
        switch (ctrl) {
            case AUDIOTRACK_PLAY: {
                try {
                    audiotrack.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case AUDIOTRACK_PAUSE: {
                try {
                    audiotrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case AUDIOTRACK_STOP: {
                try {
                    audiotrack.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case AUDIOTRACK_FLUSH: {
                try {
                    audiotrack.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case AUDIOTRACK_RELEASE: {
                try {
                    audiotrack.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * it will open new one if font isn't exist
     *
     * @param strName
     * @param strPath
     * @return
     */

    public Typeface getTypeface(String strName, String strPath) {
        // A path takes precedence over a name. A path hit returns the cached typeface. On a miss
        // the file is loaded, and a load failure is swallowed, leaving null. Nulls are not cached,
        // so the next call retries the file. A name alone creates a fresh family typeface on every
        // call. With both null the result is null. The do-while(false) lets break jump straight to
        // the return.
        Typeface typeface = null;
        do {
            if (null != strPath) {
                typeface = mCacheFont.get(strPath);
                if (null != typeface) {
                    break;
                }
                try {
                    typeface = Typeface.createFromFile(strPath);
                } catch (Exception e) {

                }
                ;
                if (null != typeface) {
                    mCacheFont.put(strPath, typeface);
                }
            } else if (null != strName) {
                typeface = Typeface.create(strName, Typeface.NORMAL);
            }
        } while (false);
        return typeface;
    }

    /**
     * open a 16 bit pcm streaming audio track, retrying up to three times
     *
     * @param sample_rate
     * @param channel
     * @return
     */

    public AudioTrack openAudioTrack(int sample_rate, int channel) {
        // Any channel count other than 1 is treated as stereo.
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        if (channel == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }

        int sampleFormat = AudioFormat.ENCODING_PCM_16BIT;

        int minBufferSize = AudioTrack.getMinBufferSize(sample_rate, channelConfig, sampleFormat);

        // Four times the platform minimum, for example 7056 bytes becomes 28224, giving the stream
        // more slack between writes.
        int bufferSize = minBufferSize * 4;

        AudioTrack audioTrack = null;
        // Up to three construction attempts, 500 ms apart.
        int failed = 3;
        while (failed > 0) {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sample_rate, channelConfig, sampleFormat, bufferSize, AudioTrack.MODE_STREAM);

            // The constructor can return an object that failed to initialize instead of throwing,
            // so its state is checked before handing it out.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                return audioTrack;
            }

            failed--;

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After three failures the last uninitialized track is returned, so callers must check
        // getState themselves.
        return audioTrack;
    }

    /**
     * open bmp resource/file
     *
     * @param strPath
     * @return
     */

    public Bitmap openBmp(String strPath) {
        // A cached bitmap is returned as the shared instance. Otherwise the file is decoded in two
        // passes, bounds first and then pixels, so large images can be subsampled. A missing file
        // or any exception yields null. Decoded bitmaps are not added to the cache.
        try {
            /*
             * use cache first
             */
            Bitmap bmp = mCacheBmp.get(strPath);
            if (null != bmp)
                return bmp;

            File file = new File(strPath);
            if (!file.exists())
                return null;
            /*
             * get bound first
             */
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            InputStream is = new FileInputStream(file);
            // With inJustDecodeBounds set, this returns no pixels and only fills outWidth and
            // outHeight. That pass consumes the stream, so a new stream is opened for the real
            // decode.
            bmp = BitmapFactory.decodeStream(is, null, opt);
            int width = opt.outWidth;
            int height = opt.outHeight;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;

            // Zero dimensions mean the bounds could not be read, so no subsampling is attempted.
            if (width != 0 && height != 0) {
                if (width > 1280 || height > 1280) {
                    // Integer ratio to 1280 on the larger side. For example, 3000x2000 gives
                    // max(2, 1) = 2 and decodes at 1500x1000. For 1500x1000 the value is max(1, 0)
                    // = 1, so nothing is reduced.
                    opt.inSampleSize = Math.max(width / 1280, height / 1280);
                }
            }
            is.close();

            opt.inJustDecodeBounds = false;
            is = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(is, null, opt);
            // Bitmaps decoded in another config are redrawn into a new ARGB_8888 bitmap so callers
            // always receive that format. The intermediate bitmap is not recycled here.
            if (null != bmp && bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap nbmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(nbmp);
                canvas.drawBitmap(bmp, 0, 0, null);
                bmp = nbmp;
            }
            is.close();

            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * remove audio output callback
     *
     * @param strName
     */
    public void removeOnAudioSample(String strName) {
        // Null ids are ignored. Removal happens under the same map lock used by setOnAudioSample
        // and audioSample.
        if (null != strName) {
            synchronized (mAudioMap) {
                if (mAudioMap.containsKey(strName)) {
                    mAudioMap.remove(strName);
                }
            }
        }
    }

    /**
     * clear Typeface Cache by name
     *
     * @param strName
     */
    public void removeTypeface(String strName) {
        // Entries are keyed by the font file path given to getTypeface, so only that path removes
        // one.
        mCacheFont.remove(strName);
    }

    /**
     * can be use for debug,save bitmap to jpg
     * @param mBitmap
     * @param strFileName
     */
    public void saveBitmap(Bitmap mBitmap, String strFileName) {
        // Any existing file is deleted first. The image is then written as JPEG at quality 90,
        // which drops alpha. Errors are printed and not rethrown.
        File f = new File(strFileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * audio output callback push data to this
     * @param strId
     * @param audio_data
     * @param size
     */
    public void audioSample(String strId, byte[] audio_data, long size) {
        // The listener is looked up under the map lock but called after the lock is released, so a
        // slow listener does not hold up registration or removal. Unknown or null ids drop the
        // data.
        OnAudioSample cb = null;
        if (strId != null) {
            synchronized (mAudioMap) {
                if (mAudioMap.containsKey(strId)) {
                    cb = mAudioMap.get(strId);
                }
            }
        }
        if (null != cb) {
            // Passes the array's full length together with the size given by native code,
            // unchanged. audio_data must be non-null whenever a listener is registered.
            cb.onAudioSample(audio_data, audio_data.length, size);
        }
    }

    public void writeAudioTrack(AudioTrack track, byte[] audio_data) {

        // Writes the whole array. In streaming mode this write blocks until the data is queued,
        // and its return value, a byte count or an error code, is discarded.
        track.write(audio_data, 0, audio_data.length);
    }

    /**
     * audio output callback
     */

    public interface OnAudioSample {

        /**
         * length is always the buffer's array length; size is whatever value audioSample received.
         */
        void onAudioSample(byte[] buffer, int length, long size);
    }

    /**
     * set audio output callback
     * @param strId
     * @param cb
     */
    public void setOnAudioSample(String strId, OnAudioSample cb) {
        // Null ids are ignored. A later call for the same id replaces the earlier listener, and a
        // null listener makes audioSample skip that id.
        if (null != strId) {
            synchronized (mAudioMap) {
                mAudioMap.put(strId, cb);
            }
        }
    }


    public interface OnStickerRelease {

        void onStickerRelease();
    }

    /**
     * 用于管理贴纸缓存
     */
    private OnStickerRelease mOnStickerRelease = null;
    /**
     * Replaces any earlier listener; passing null turns stickerRelease into a no-op.
     */
    public void setOnStickerRelease(OnStickerRelease cb) {
        mOnStickerRelease = cb;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void stickerRelease() {
        if (null != mOnStickerRelease) {
            mOnStickerRelease.onStickerRelease();
        }
    }

    /**
     * video output callback
     */
    public interface OnVideoSample {

        void onVideo();
    }

    /**
     * when video reader reader data callback
     * @param cb
     */
    public void setOnVideoSample(OnVideoSample cb) {
        // Replaces any earlier listener; null disables videoSample.
        mOnVideoSample = cb;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void videoSample() {
        if (null != mOnVideoSample) {
            mOnVideoSample.onVideo();
        }
    }

    /**
     * Returns the font size at which every source line fits the box. animateType 1 tests vertical
     * columns with CheckFontSizeV, and other types test horizontal rows with CheckFontSize, whose
     * stacking and line-length limits are height and width. With sizeBuffer, candidates are read
     * in order and the first that fits wins. The last candidate is taken untested, so the result
     * is always a listed size. Without a buffer, the search starts at 80 and shrinks by 10% per
     * try. The paint is left configured for the last size tried.
     */
    private int autoFontSize(TextPaint paint,ByteBuffer sizeBuffer, String[] lines, int autoFontSize, int animateType, float borderWidth,float lineSpaceNodeScale, int letterspace, int width, int height,boolean bSetSpace) {
        if (1 == animateType) {
            if (sizeBuffer != null) {
                // Candidates are 4-byte ints in native byte order, read by absolute index so the
                // buffer's position does not matter. A 20-byte buffer holds 20 >> 2 = 5 sizes.
                sizeBuffer.order(ByteOrder.nativeOrder());
                int sizeCount = sizeBuffer.capacity();
                sizeBuffer.limit(sizeCount);
                sizeCount >>= 2;
                for (int i = 0;i < sizeCount;i++) {
                    autoFontSize = sizeBuffer.getInt(i << 2);
                    paint.setTextSize(autoFontSize);
                    if (borderWidth > 0) {
                        // Stroke width is a percentage of the font size. For example, size 40 and
                        // border 5 give 2 px.
                        paint.setStrokeWidth(autoFontSize * borderWidth * 0.01f);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    if (i == sizeCount - 1)
                        break;
                    float fontHeight = paint.descent() - paint.ascent();
                    float spaceLine = textLineSpace(fontHeight, autoFontSize, lineSpaceNodeScale);
                    // Letter spacing is set in ems, derived from the pixel letterspace relative to
                    // the current glyph height, and scaled down when the text has no CJK
                    // characters.
                    if (fontHeight > 0 && letterspace > 0) {
                        if(bSetSpace) {
                            paint.setLetterSpacing(letterspace / fontHeight * SPACESCALE);
                        }else{
                            paint.setLetterSpacing(letterspace / fontHeight);
                        }
                    }
                    boolean bSuc = true;
                    float fH = 0;
                    for (int j = 0;j < lines.length;j++) {
                        // A true result means this line cannot fit. fH advances by one row per
                        // source line, and each check starts at that offset.
                        if (CheckFontSizeV(paint, lines[j], fH, fontHeight, spaceLine, width, height, j != lines.length - 1,letterspace)) {
                            bSuc = false;
                            break;
                        }
                        fH += fontHeight + spaceLine;
                    }
                    // A size is accepted only if no line overflowed and the stacked rows stay
                    // within the height.
                    if (bSuc && fH <= height) {
                        break;
                    }
                }
            } else {
                // Default starting size when the caller supplies no candidates.
                autoFontSize = 80;
                while (true) {
                    paint.setTextSize(autoFontSize);
                    if (borderWidth > 0) {
                        paint.setStrokeWidth(autoFontSize * borderWidth * 0.01f);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    float fontHeight = paint.descent() - paint.ascent();
                    float spaceLine = textLineSpace(fontHeight, autoFontSize, lineSpaceNodeScale);
                    if (fontHeight > 0 && letterspace > 0) {
                        if(bSetSpace) {
                            paint.setLetterSpacing((letterspace / fontHeight) * SPACESCALE);
                        }else{
                            paint.setLetterSpacing(letterspace / fontHeight);
                        }
                    }
                    boolean bSuc = true;
                    float fH = 0;
                    for (int j = 0;j < lines.length;j++) {
                        if (CheckFontSizeV(paint, lines[j], fH, fontHeight, spaceLine, width, height, j != lines.length - 1,letterspace)) {
                            bSuc = false;
                            break;
                        }
                        fH += fontHeight + spaceLine;
                    }
                    if (bSuc && fH <= height)
                        break;
                    // Compound assignment truncates to int: 80, 72, 64 (64.8), 57 (57.6), 51
                    // (51.3) and so on.
                    autoFontSize *= 0.9f;
                }
            }
        } else {
            if (sizeBuffer != null) {
                sizeBuffer.order(ByteOrder.nativeOrder());
                int sizeCount = sizeBuffer.capacity();
                sizeBuffer.limit(sizeCount);
                sizeCount >>= 2;
                for (int i = 0;i < sizeCount;i++) {
                    autoFontSize = sizeBuffer.getInt(i << 2);
                    paint.setTextSize(autoFontSize);
                    if (i == sizeCount - 1)
                        break;
                    float fontHeight = paint.descent() - paint.ascent();
                    float spaceLine = textLineSpace(fontHeight, autoFontSize, lineSpaceNodeScale);
                    if (fontHeight > 0 && letterspace > 0) {
                        if(bSetSpace) {
                            paint.setLetterSpacing((letterspace / fontHeight)*SPACESCALE);
                        }else {
                            paint.setLetterSpacing(letterspace / fontHeight);
                        }
                    }
                    boolean bSuc = true;
                    float fH = 0;
                    for (int j = 0;j < lines.length;j++) {
                        if (CheckFontSize(paint, lines[j], fH, fontHeight, spaceLine, height, width, j != lines.length - 1, 0)) {
                            bSuc = false;
                            break;
                        }
                        fH += fontHeight + spaceLine;
                    }
                    if (bSuc && fH <= height) {
                        break;
                    }
                }
            } else {
                autoFontSize = 80;
                while (true) {
                    paint.setTextSize(autoFontSize);
                    if (borderWidth > 0) {
                        paint.setStrokeWidth(autoFontSize * borderWidth * 0.01f);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    float fontHeight = paint.descent() - paint.ascent();
                    float spaceLine = textLineSpace(fontHeight, autoFontSize, lineSpaceNodeScale);
                    if (fontHeight > 0 && letterspace > 0) {
                        if(bSetSpace) {
                            paint.setLetterSpacing((letterspace / fontHeight)*SPACESCALE);
                        }else {
                            paint.setLetterSpacing(letterspace / fontHeight);
                        }
                    }
                    boolean bSuc = true;
                    float fH = 0;
                    for (int j = 0;j < lines.length;j++) {
                        if (CheckFontSize(paint, lines[j], fH, fontHeight, spaceLine, height, width, j != lines.length - 1, 0)) {
                            bSuc = false;
                            break;
                        }
                        fH += fontHeight + spaceLine;
                    }
                    if (bSuc && fH <= height)
                        break;
                    autoFontSize *= 0.9f;
                }
            }
        }
        return autoFontSize;
    }



    /**
     * Renders text into a new width x height ARGB bitmap and writes to linesLayout an int count,
     * capped at MAX_LAYOUT_CHAR, followed by four floats per character. animateType 1 lays out
     * right-to-left columns. Otherwise, when efont1 or efont2 is given, rows mix fonts per
     * character; failing that, rows use the single main font. A font size of -1 requests
     * auto-sizing, and the chosen size is written back into every font object. Vertical rects are
     * left, top, height, advance; horizontal rects are left, top, width, height.
     */
    public Bitmap textAsBitmap(String text, AeFont font, AeFont efont1, AeFont efont2, ByteBuffer linesLayout, ByteBuffer sizeBuffer, int align, int vAlign, int animateType, int fitWidth, int width, int height, float lineSpaceNodeScale) {

        String fontName = font.m_fontName;
        String fontPath = font.m_fontPath;
        int autoFontSize = font.m_fontSize;
        int fontColor = font.m_fontColor;
        int letterspace = font.m_letterSpace;
        int borderColor = font.m_borderColor;
        float borderWidth = font.m_borderWidth;
        boolean bIsReverse = false;
        boolean hasBorder = false;
        // A negative border width requests reversed drawing order, and its magnitude is used as
        // the width. For example, -5 becomes 5 with stroke drawn first.
        if (borderWidth < 0.0f) {
            borderWidth = -borderWidth;
            bIsReverse = true;
        }
        if (borderWidth > 0.0f)
            hasBorder = true;

        TextPaint paint = new TextPaint();
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        // fitWidth 1 turns on underlining for everything drawn.
        if (1 == fitWidth)
            paint.setUnderlineText(true);

        // Captures each extra font's row height and descent at its own current size for the
        // mixed-font path. The main font's settings below take over the paint wherever they are
        // set.
        if (null != efont1)
            initFontInfo(paint, efont1);
        if (null != efont2)
            initFontInfo(paint, efont2);

        // The main typeface is resolved only when a name is present; a path alone is not enough
        // here.
        if (null != fontName) {
            font.m_typeFace = getTypeface(fontName, fontPath);
            if (font.m_typeFace != null)
                paint.setTypeface(font.m_typeFace);
        }
        if (1 == font.m_bold) {
            if (font.m_fontPath != null && font.m_fontPath != "")
                paint.setFakeBoldText(false);
            else
                paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        
        // Windows line breaks are normalized before splitting. Java's split drops trailing empty
        // strings, so "a\n\n" yields one line.
        text = text.replace("\r\n", "\n");
        String[] lines = text.split("\n");
        List<String> lineText = new ArrayList<String>();
        List<Float> lineWidth = new ArrayList<Float>();
        List<Float> charWidth = new ArrayList<Float>();
        float measureSpace = 0.0f;
        // width and height must be positive, because createBitmap throws otherwise.
        Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        boolean bSpace = true;
        // bSpace drops to false if any character is CJK. It is only computed when letter spacing
        // is positive, since it matters only then.
        if (letterspace > 0) {
            for (int i = 0; i < text.length(); i++) {
                if (isCJK(text.charAt(i))) {
                    bSpace = false;
                }
            }
        }
        if(-1 == autoFontSize){
            autoFontSize = autoFontSize(paint, sizeBuffer, lines, autoFontSize,animateType, borderWidth, lineSpaceNodeScale, letterspace, width, height,bSpace);
            font.m_fontSize = autoFontSize;
            if (null != efont1)
                efont1.m_fontSize = autoFontSize;
            if (null != efont2)
                efont2.m_fontSize = autoFontSize;
        }
        paint.setTextSize(autoFontSize);
        if(borderWidth > 0) {
            paint.setStrokeWidth(autoFontSize * borderWidth *0.01f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Measured before letter spacing is applied. The single-font path later subtracts it from
        // lines that end in a space.
        measureSpace = paint.measureText(" ");
        paint.getFontMetrics();
        float fontHeight = paint.descent() - paint.ascent();
        // Descent at the final size, later used to convert between baseline and row top.
        float fH = paint.descent();
        if (fontHeight > 0 && letterspace > 0) {
            if(bSpace)
                paint.setLetterSpacing((letterspace * SPACESCALE) / fontHeight);
            else
                paint.setLetterSpacing(letterspace / fontHeight);
        }
        // A stroke grows the glyph box, so its width is added to the row height. For example, 46
        // plus a 2 px stroke gives 48.
        if(paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE)
            fontHeight += paint.getStrokeWidth();

        // The "..." width is used for ellipsis cells; three single "." widths fill the mixed-font
        // path's rect entries.
        float measureDot = paint.measureText("...");
        float measureLetter = paint.measureText(".");
        float lineheight = fontHeight;
        // With font size 40 and scale 1.5 the gap is 40 * 0.56 = 22.4 px.
        float space_line = textLineSpace(lineheight, autoFontSize, lineSpaceNodeScale);
        float fOffSet = 0.0f;
        if (1 == animateType) {
            boolean hasMore = false;
            for (int idx = 0; idx < lines.length; idx++) {
                // Columns stack across the width, and characters run down the height. letterspace
                // is passed as extra advance for each CJK character. A true result means the
                // columns ran out, and the last one was truncated or given "...".
                hasMore = MeasureLineV(paint, lines[idx], fOffSet, fontHeight, space_line, letterspace, width, height, measureDot, lineText, lineWidth, charWidth, idx != lines.length - 1);
                if (hasMore)
                    break;
                // The offset is recomputed from the number of columns emitted, since MeasureLineV
                // may have emitted several for one source line.
                fOffSet = lineText.size() * (fontHeight + space_line);
            }
            // Total extent of n columns with n - 1 gaps. For example, 3 columns of 48 with gap 2.4
            // give 148.8.
            float withOutSpace = lineWidth.size() * fontHeight + (lineWidth.size() - 1) * space_line;
            // Distance from a cell's top to its baseline, that is, the ascent.
            float Voffset =  fontHeight - paint.descent();
            // columns are placed from right to left, aligned horizontally by align
            float Hoffset = 0.0f;
            if (withOutSpace < height) {
                Hoffset = GetVLineOffset(align, withOutSpace, width, space_line);
            }
            // Clears to fully transparent so unpainted areas stay see-through.
            myCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            linesLayout.order(ByteOrder.nativeOrder());
            int lineCount = charWidth.size();
            lineCount = Math.min(lineCount, MAX_LAYOUT_CHAR);
            linesLayout.putInt(lineCount);
            float fYOffset = fontHeight + space_line;
            int nCount = 0;
            float fh = 0.0f;
            // The first column sits at the right edge, and x moves left one pitch per column. With
            // 3 columns, a pitch of 50.4 and Hoffset 0, x runs 100.8, 50.4, 0.
            float x = Hoffset + (lineText.size() - 1) * fYOffset;
            for (int i = 0; i < lineText.size(); i++) {
                String line = lineText.get(i);
                // Each column is aligned vertically on its own length.
                float ft = GetLineOffset(vAlign, lineWidth.get(i), height);
                float y = Voffset + ft;
                for (int idx = 0; idx < line.length(); ) {
                    String charInfo = line.substring(idx, idx + 1);
                    boolean bIsCJK = isCJK(line.charAt(idx));
                    // CJK characters are drawn upright. Other characters are rotated 90 degrees
                    // about the top of their cell, so Latin text reads down the column.
                    if (bIsCJK) {
                        drawBorder(paint, myCanvas, fontColor, borderColor, charInfo, x, y, hasBorder, bIsReverse);
                    } else {
                        int length = 1;
                        // Detects the "..." that MeasureLineV appends to the final column: the
                        // current rect is the last recorded one and three characters remain. It is
                        // drawn as one rotated run, and the two extra dots are skipped.
                        boolean bIsTitle = nCount == charWidth.size() - 1 && idx == line.length() - 3;
                        myCanvas.save();
                        float nx = x;
                        float ny = y - fontHeight + paint.descent();
                        myCanvas.translate(nx, ny);
                        myCanvas.rotate(90);
                        if (bIsTitle) {
                            length = 3;
                        }
                        charInfo = line.substring(idx, idx + length);
                        drawBorder(paint, myCanvas, fontColor, borderColor, charInfo, 0, 0, hasBorder, bIsReverse);
                        myCanvas.restore();
                        if (bIsTitle)
                            idx += 2;
                    }
                    // Only the first lineCount characters get rects. fh keeps the last advance, so
                    // characters beyond the cap still step down by it.
                    if (nCount < lineCount) {
                        float w = charWidth.get(nCount);
                        float h = fontHeight;
                        float l = x;
                        float t = y - fontHeight + paint.descent();
                        // Rotated glyphs hang to the left of x by the descent, so the rect is
                        // shifted to cover them.
                        if (!bIsCJK)
                            l -= paint.descent();

                        linesLayout.putFloat(l);
                        linesLayout.putFloat(t);
                        linesLayout.putFloat(h);
                        linesLayout.putFloat(w);

                        fh = w;
                        nCount++;
                    }
                    y += fh;
                    ++idx;
                }
                x -= fYOffset;
            }
        } else {

            // Mixed-font rows. Each character gets font index 2 for efont2 when it falls within
            // efont2's range, 1 for efont1 when it counts as English, and otherwise 0. Rows wrap
            // by measured width, each row takes the height of its tallest font, and per-character
            // font indices drive drawing.
            if (null != efont1 || null != efont2) {
                font.m_lineHeight = lineheight;
                List<Float> vlineHeight = new ArrayList<Float>();
                List<Integer> canLineBreak = new ArrayList<Integer>();
                List<Integer> vlineLineFont = new ArrayList<Integer>();
                int total = 0;
                for (int i = 0; i < lines.length; i++) {
                    total += lines[i].length();
                }
                float[] lineheights = new float[3];
                lineheights[0] = font.m_lineHeight;
                lineheights[1] = (null != efont1 ? efont1.m_lineHeight : 0);
                lineheights[2] = (null != efont2 ? efont2.m_lineHeight : 0);
                float[] ybottom = new float[3];
                ybottom[0] = font.m_yBottom;
                ybottom[1] = (null != efont1 ? efont1.m_yBottom : 0);
                ybottom[2] = (null != efont2 ? efont2.m_yBottom : 0);
                List<Integer> vlineFontIdx = new ArrayList<Integer>();
                int counter = 0;
                boolean bIsEnglish = false;
                for (int idx = 0; idx < lines.length; idx++) {
                    String line = lines[idx];
                    float offSet = 0.0f;
                    String lineChar = "";
                    int stype = 0;
                    for (int j = 0; j < line.length(); ) {
                        char testChar = line.charAt(j);
                        String str = line.substring(j, j + 1);
                        int nTestStyle = 0;
                        // counter runs across all source lines. A positive range selects the first
                        // m_range characters, for example 4 means counter 0 to 3. A negative range
                        // selects the last ones: total 10 and range -3 match counter >= 7.
                        if ((null != efont2) && (0 != efont2.m_range) && (counter < efont2.m_range || (total - counter + efont2.m_range) <= 0)) {
                            nTestStyle = 2;
                            bIsEnglish = false;
                        }
                        // Printable ASCII uses efont1, and a space does too when it follows
                        // English text, so spaces inside an English run keep that font.
                        if ((0 == nTestStyle) && (null != efont1) && isEnglish(testChar, bIsEnglish)) {
                            nTestStyle = 1;
                            bIsEnglish = true;
                        } else {
                            bIsEnglish = false;
                        }
                        if (0 == nTestStyle) {
                            setFontInfo(paint, font);
                        } else if (1 == nTestStyle) {
                            setFontInfo(paint, efont1);
                        } else if (2 == nTestStyle) {
                            setFontInfo(paint, efont2);
                        }
                        float textwidth = paint.measureText(line, j, j + 1);
                        // The character overflows the row. The finished row is closed, losing a
                        // trailing space when the previous character was one. It takes the height
                        // of its tallest font, and the overflowing character starts the next row.
                        if ((offSet + textwidth) > width) {
                            String text1 = "";
                            if (stype != 0) {
                                // drop the trailing space from the finished line
                                float ftF = charWidth.get(charWidth.size() - 1);
                                charWidth.remove(charWidth.size() - 1);
                                canLineBreak.remove(canLineBreak.size() - 1);
                                vlineFontIdx.remove(vlineFontIdx.size() - 1);
                                offSet -= ftF;
                                text1 = lineChar.substring(0, lineChar.length() - 1);
                            } else {
                                text1 = lineChar;
                            }
                            lineWidth.add(offSet);
                            lineText.add(text1);
                            // Row height comes from the tallest font used on the row, chosen by
                            // processLine.
                            int idTemp = processLine(vlineFontIdx, lineheights);
                            vlineFontIdx.clear();
                            vlineLineFont.add(idTemp);
                            vlineHeight.add(lineheights[idTemp]);
                            fOffSet = fOffSet + (lineheights[idTemp] + space_line);
                            charWidth.add(textwidth);
                            canLineBreak.add(nTestStyle);
                            vlineFontIdx.add(nTestStyle);

                            // If the overflowing character was the last of its source line, it
                            // forms a one-character row by itself.
                            if (j == line.length() - 1) {
                                lineWidth.add(textwidth);
                                lineText.add(str);
                                int idTemp2 = processLine(vlineFontIdx, lineheights);
                                vlineFontIdx.clear();
                                vlineLineFont.add(idTemp2);
                                vlineHeight.add(lineheights[idTemp2]);
                                fOffSet = fOffSet + (lineheights[idTemp2] + space_line);
                                lineChar = "";
                                textwidth = 0;
                            } else {
                                lineChar = str;
                            }
                            offSet = textwidth;
                        } else {
                            String text1 = lineChar;
                            if (j == line.length() - 1) {
                                // A trailing space at the end of a source line is neither drawn
                                // nor counted in the width.
                                if (testChar != ' ') {
                                    charWidth.add(textwidth);
                                    canLineBreak.add(nTestStyle);
                                    vlineFontIdx.add(nTestStyle);
                                    text1 += str;
                                    offSet = offSet + textwidth;
                                }
                                lineWidth.add(offSet);
                                lineText.add(text1);
                                int idTemp = processLine(vlineFontIdx, lineheights);
                                vlineFontIdx.clear();
                                vlineLineFont.add(idTemp);
                                vlineHeight.add(lineheights[idTemp]);
                                fOffSet = fOffSet + (lineheights[idTemp] + space_line);
                                lineChar = "";
                                offSet = 0;
                            } else {
                                charWidth.add(textwidth);
                                canLineBreak.add(nTestStyle);
                                vlineFontIdx.add(nTestStyle);
                                lineChar = text1 + str;
                                offSet = offSet + textwidth;
                            }
                        }
                        j++;
                        counter++;
                        // Remembers whether this character was a space, for the trailing-space
                        // trim at the next wrap.
                        stype = (!(testChar == ' ') ? 0 : 1);
                    }
                }
                // drop lines that don't fit and end the last one with "..."
                float fTotal = fOffSet;
                // While the stack is too tall, the last row is removed and its per-character
                // entries are trimmed by its length. The height is then recomputed as the sum of
                // row heights plus gaps, for example rows of 46 and 52 with gap 2.4 give 100.4.
                // Once the stack fits, the new last row gets "...".
                while ((fTotal > height) && (lineText.size() > 0)) {
                    int lastIndex = lineText.size() - 1;
                    String lastLine = lineText.get(lineText.size() - 1);
                    lineText.remove(lastIndex);
                    lineWidth.remove(lastIndex);
                    // subList returns views. Later add and remove calls go through the view and
                    // change the same backing list.
                    charWidth = charWidth.subList(0, charWidth.size() - lastLine.length());
                    canLineBreak = canLineBreak.subList(0, canLineBreak.size() - lastLine.length());

                    fOffSet = 0;
                    for (int i = 0; i < lineText.size(); i++) {
                        int idTemp = vlineLineFont.get(i);
                        fOffSet =  fOffSet + lineheights[idTemp];
                    }
                    if (lineText.size() > 1)
                        fOffSet =  fOffSet + (lineText.size() - 1) * space_line;
                    fTotal = fOffSet;
                    if (fTotal <= height && lineText.size() > 0) {
                        float twidth = lineWidth.get(lineText.size() - 1);
                        String text1 = lineText.get(lineText.size() - 1);
                        float total1 = twidth + measureDot;
                        // Characters are dropped from the end until the row plus the dots fit. For
                        // example, width 300, row 290 and dots 24 give 314, so characters are
                        // removed until the total is 300 or less.
                        while (total1 > width && text1.length() > 0) {
                            float v = charWidth.get(charWidth.size() - 1);
                            charWidth.remove(charWidth.size() - 1);
                            canLineBreak.remove(canLineBreak.size() - 1);
                            total1 -= v;
                            text1 = text1.substring(0, text1.length() - 1);
                        }
                        text1 = text1 + "...";

                        // The three dots get one "." width each, drawn in the main font, index 0.
                        charWidth.add(measureLetter);
                        charWidth.add(measureLetter);
                        charWidth.add(measureLetter);
                        canLineBreak.add(0);
                        canLineBreak.add(0);
                        canLineBreak.add(0);
                        lineText.set(lineText.size() - 1, text1);
                        lineWidth.set(lineWidth.size() - 1, total1);
                    }
                }
                float Voffset = 0.0f;
                // Vertical alignment applies only when the stack is shorter than the box.
                if (fOffSet < height) {
                    Voffset += GetVLineOffset(vAlign, fOffSet, height, space_line);
                }
                myCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                linesLayout.order(ByteOrder.nativeOrder());
                int lineCount = charWidth.size();
                lineCount = Math.min(lineCount, MAX_LAYOUT_CHAR);
                linesLayout.putInt(lineCount);
                float offset = 0;
                // Align 3 gives every row the same left offset, which centers the widest row.
                // Codes 0 to 2 align each row by its own width.
                if (3 == align) {
                    float maxWidth = 0.0f;
                    for (int i = 0; i < lineText.size(); i++){
                        maxWidth = Math.max(maxWidth,lineWidth.get(i));
                    }
                    if (maxWidth < width)
                        offset = (width - maxWidth) * 0.5f;
                }
                float val = Voffset;
                int charIndex = 0;
                for (int i = 0; i < lineText.size(); i++) {
                    String line_Text = lineText.get(i);
                    if (line_Text.length() == 0)
                        continue;
                    float off;
                    if (3 == align) {
                        off = offset;
                    } else {
                        off = GetLineOffset(align, lineWidth.get(i), width);
                    }
                    int idTemp = vlineLineFont.get(i);
                    // Moves the row top down to the baseline of the row's tallest font: row height
                    // minus that font's descent.
                    float off1 = lineheights[idTemp] - ybottom[idTemp];
                    for (int j = 0; j < line_Text.length(); ) {
                        if (charIndex >= lineCount)
                            break;

                        // Holds each character's font index, 0, 1 or 2, recorded during wrapping.
                        int idTemp1 = canLineBreak.get(charIndex);
                        int s_color = font.m_fontColor;

                        if (0 == idTemp1) {
                            setFontInfo(paint, font);
                            s_color = font.m_fontColor;
                        } else if (1 == idTemp1) {
                            setFontInfo(paint, efont1);
                            s_color = efont1.m_fontColor;
                        } else if (2 == idTemp1) {
                            setFontInfo(paint, efont2);
                            s_color = efont2.m_fontColor;
                        }
                        paint.setColor(s_color);
                        String charInfo = line_Text.substring(j, j + 1);

                        // Characters are drawn one at a time so each can use its own font and
                        // color on a shared row.
                        drawBorder(paint, myCanvas, s_color, borderColor, charInfo, off, val + off1, hasBorder, bIsReverse);

                        float ftWidth = charWidth.get(charIndex);
                        float l = off;

                        // Rect fields: left, row top, character width, row height.
                        linesLayout.putFloat(l);
                        linesLayout.putFloat(val);
                        linesLayout.putFloat(ftWidth);
                        linesLayout.putFloat(lineheights[idTemp]);


                        off = off + ftWidth;
                        charIndex++;
                        j++;
                    }
                    val += lineheights[idTemp] + space_line;
                }
            } else {
                // Single-font rows. MeasureLine uses the box height as the stacking limit and the
                // width as the row limit.
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (MeasureLine(paint, line, fOffSet, fontHeight, space_line, height, width, measureDot, lineText, lineWidth, charWidth, i != lines.length - 1)) {
                        break;
                    }
                    fOffSet = lineText.size() * (fontHeight + space_line);
                }
                // Total height of n rows with n - 1 gaps.
                float withOutSpace = lineWidth.size() * fontHeight + (lineWidth.size() - 1) * space_line;
                // Baseline of the first row, sitting one ascent below the top.
                float Voffset =  fontHeight - fH;
                if (withOutSpace < height) {
                    Voffset += GetVLineOffset(vAlign, withOutSpace, height, space_line);
                }
                myCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                linesLayout.order(ByteOrder.nativeOrder());
                int lineCount = charWidth.size();
                lineCount = Math.min(lineCount, MAX_LAYOUT_CHAR);
                linesLayout.putInt(lineCount);
                int charIndex = 0;
                float offset = 0.0f;
                if (3 == align) {
                    float maxWidth = 0.0f;
                    for (int i = 0; i < lineText.size(); i++){
                        maxWidth = Math.max(maxWidth,lineWidth.get(i));
                    }
                    if (maxWidth < width)
                        offset = (width - maxWidth) * 0.5f;
                }
                float val = Voffset;
                for (int i = 0; i < lineText.size(); i++) {
                    String line_Text = lineText.get(i);
                    if (line_Text.length() == 0)
                        continue;
                    float offSet = lineWidth.get(i);
                    // A trailing space is excluded from the aligned width. For example, a 200 px
                    // row ending in a 10 px space is aligned as 190.
                    if (line_Text.charAt(line_Text.length() - 1) == ' ')
                        offSet = offSet - measureSpace;
                    if (3 == align) {
                        offSet = offset;
                    } else {
                        offSet = GetLineOffset(align, offSet, width);
                    }
                    // The whole row is drawn as one string, so the paint's letter spacing applies;
                    // the rects come from per-character widths.
                    drawBorder(paint, myCanvas, fontColor, borderColor, line_Text, offSet, val, hasBorder, bIsReverse);

                    for (int j = 0; j < line_Text.length(); ) {
                        if (charIndex >= charWidth.size() || charIndex >= lineCount)
                            break;
                        float ftTemp = charWidth.get(charIndex);
                        float l = offSet;
                        // Converts the baseline back to the row's top edge.
                        float t = val - fontHeight + fH;
                        linesLayout.putFloat(l);
                        linesLayout.putFloat(t);
                        linesLayout.putFloat(ftTemp);
                        linesLayout.putFloat(fontHeight);

                        offSet += ftTemp;
                        charIndex++;
                        j++;
                    }
                    val += fontHeight + space_line;
                }
            }
        }
        // Sets the limit to the bytes written and the position to zero, so the reader starts at
        // the count.
        linesLayout.flip();
        return myBitmap;
    }

    /**
     * used for text layout
     *
     * @param text
     * @param strName
     * @param strPath
     * @param bytesBuffer
     * @param auto_font_size
     * @param font_bold
     * @param block_width
     * @param letter_space
     * @param borderWidth
     */
    public void textLayout(String text, String strName, String strPath, ByteBuffer bytesBuffer, int auto_font_size, int font_bold, int block_width, int letter_space, float borderWidth) {

        // Breaks text into rows with the same MeasureLine logic as textAsBitmap, using a fixed
        // 1024 px height and block_width as the row limit. It writes, in native byte order, the
        // row count followed by each row's character count, then flips the buffer.
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        if(borderWidth > 0) {
            paint.setStrokeWidth(auto_font_size * borderWidth * 0.01f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        // Bold is faked only when requested; a new TextPaint starts without it.
        if (1 == font_bold) {
            paint.setFakeBoldText(true);
        }

        // The typeface is applied only when a name is given, and the path is looked up through the
        // shared cache.
        if (null != strName) {
            Typeface typeFace = getTypeface(strName, strPath);
            if (typeFace != null)
                paint.setTypeface(typeFace);
        }
        text = text.replace("\r\n", "\n");
        String[] lines = text.split("\n");
        List<String> lineText = new ArrayList<String>();
        ArrayList<Float> lineWidth = new ArrayList<Float>();
        ArrayList<Float> charWidth = new ArrayList<Float>();
        float measureDot = paint.measureText("...");
        paint.setTextSize(auto_font_size);
        float fontHeight = paint.descent() - paint.ascent();
        boolean bSpace = true;
        if (letter_space > 0) {
            for (int i = 0; i < text.length(); i++) {
                if (isCJK(text.charAt(i))) {
                    bSpace = false;
                }
            }
        }
        if (fontHeight > 0 && letter_space > 0) {
            if(bSpace)
                paint.setLetterSpacing((letter_space / fontHeight)*SPACESCALE);
            else
                paint.setLetterSpacing(letter_space / fontHeight);
        }
        
        if(paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE)
            fontHeight += paint.getStrokeWidth();
        float lineheight = fontHeight;
        // Fixed scale 1 makes the row gap 0.06 times the font size.
        float lineSpace = textLineSpace(lineheight, auto_font_size, 1);
        float fOffSet = 0;
        // Rows that would pass this height are cut off, and the last allowed row is truncated or
        // ends with "...".
        float maxHeight = 1024;
        for (int idx = 0; idx < lines.length; idx++) {
            String line = lines[idx];
            if (MeasureLine(paint, line, fOffSet, fontHeight, lineSpace, maxHeight, block_width, measureDot, lineText, lineWidth, charWidth, idx != lines.length - 1)) {
                break;
            }

            fOffSet = lineText.size() * (fontHeight + lineSpace);
        }

        bytesBuffer.order(ByteOrder.nativeOrder());
        bytesBuffer.putInt(lineText.size());
        for (int i = 0; i < lineText.size(); i++) {
            // Lengths include any "..." appended by MeasureLine, so they can exceed the source
            // text's characters.
            bytesBuffer.putInt(lineText.get(i).length());
        }
        bytesBuffer.flip();
    }

    /**
     * Splits one source line into rows no wider than wBlock, appending row text, row width and
     * per-character widths. Returns true when the last row that fits vertically has been used.
     * bIsOver is set when no row fits after this one. For example, hBlock 100, glyph height 48 and
     * gap 2.4 give 98.4 at offset 0, not over, but 148.8 at offset 50.4. The offset is passed on
     * through each recursive call for the rest of the line.
     */
    public boolean MeasureLine(TextPaint paint, String line, Float fOffSet, float fontHeight, float lineSpace, float hBlock, float wBlock, float measureDot, List<String> lineText, List<Float> lineWidth, List<Float> charWidth, boolean bHasMore) {
        String lineChar = line;
        int stype = 0;
        boolean bIsOver = false;
        if (fOffSet + fontHeight + lineSpace + fontHeight > hBlock) {
            bIsOver = true;
        }
        float textwidth = 0;
        int lastStype = -1;
        for (int idx = 0; idx < line.length(); ) {
            char ch = line.charAt(idx);
            // lastStype marks the latest space. stype becomes 1 at a space and returns to 0 only
            // at a CJK character, so a word break is allowed only when no CJK character follows
            // the space.
            if (ch == ' ') {
                stype = 1;
                lastStype = idx;
            } else {
                if (isCJK(ch)) {
                    stype = 0;
                }
            }
            float measure = paint.measureText(line, idx, idx + 1);
            textwidth += measure;
            boolean bEnd = idx == line.length() - 1;
            if (bIsOver) {
                if (textwidth > wBlock) {
                    // Not even the first character fits on the final row, so nothing is recorded.
                    if (0 == idx)
                        return true;
                    // Widths are popped until the row plus "..." fit, and the same number of
                    // characters is cut. The dots get a single width entry.
                    float sum = textwidth - measure + measureDot;
                    int offSet1 = 0;
                    while (sum > wBlock && charWidth.size() > 0) {
                        offSet1++;
                        float t = charWidth.get(charWidth.size() - 1);
                        charWidth.remove(charWidth.size() - 1);
                        sum -= t;
                    }
                    int outchar = Math.max(idx - offSet1, 0);
                    lineText.add(line.substring(0, outchar) + "...");
                    lineWidth.add(sum);
                    charWidth.add(measureDot);
                    return true;
                } else {
                    charWidth.add(measure);
                    if (bEnd) {
                        // When more source lines follow, "..." is added to show text was dropped.
                        if (bHasMore) {
                            textwidth += measureDot;
                            charWidth.add(measureDot);
                            lineChar += "...";
                        }
                        break;
                    }
                }
            } else {
                if (textwidth > wBlock) {
                    // Word break after the last space. Widths of characters after the space are
                    // removed, which is end - 1 entries because the current character was never
                    // added. For example, "ab cd" overflowing at 'd' removes the width of 'c',
                    // emits "ab " and recurses on "cd".
                    if (stype != 0 && ch != ' ' && lastStype > 0 && lastStype != idx) {
                        int length = charWidth.size();
                        int end = idx - lastStype;
                        List<Float> sublist = charWidth.subList(length - end + 1, charWidth.size());
                        for (int i = 0; i < sublist.size(); i++) {
                            textwidth -= sublist.get(i);
                        }
                        textwidth -= measure;
                        sublist.clear();
                        lineText.add(line.substring(0, lastStype + 1));
                        lineWidth.add(textwidth);
                        fOffSet = fOffSet + (fontHeight + lineSpace);
                        return MeasureLine(paint, line.substring(lastStype + 1, line.length()), fOffSet, fontHeight, lineSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);

                    } else {
                        // Character break. The overflowing character starts the next row, unless
                        // it is a space, which is dropped, or a final space, which ends the line.
                        lineText.add(line.substring(0, idx));
                        lineWidth.add(textwidth - measure);
                        fOffSet = fOffSet + (fontHeight + lineSpace);
                        if (ch == ' ') {
                            if (idx != line.length() - 1)
                                return MeasureLine(paint, line.substring(idx + 1, line.length()), fOffSet, fontHeight, lineSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);
                            else {
                                return bIsOver;
                            }
                        }
                        return MeasureLine(paint, line.substring(idx, line.length()), fOffSet, fontHeight, lineSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);
                    }
                } else {
                    charWidth.add(measure);
                }
            }
            idx++;
        }
        lineText.add(lineChar);
        lineWidth.add(textwidth);
        return bIsOver;
    }

    /**
     * Column version of MeasureLine: wBlock limits column length and hBlock the stacking across
     * columns. Each CJK character advances by fontHeight plus fCJKSpace, because it is drawn
     * upright in a square cell. Other characters advance by their measured width, because they are
     * drawn rotated. textwidth holds one character's advance and len the running column length.
     */
    public boolean MeasureLineV(TextPaint paint, String line, Float fOffSet, float fontHeight, float lineSpace, float fCJKSpace, float hBlock, float wBlock, float measureDot, List<String> lineText, List<Float> lineWidth, List<Float> charWidth, boolean bHasMore) {
        String lineChar = line;
        int stype = 0;
        boolean bIsOver = false;
        if ( fOffSet + fontHeight + lineSpace + fontHeight > hBlock) {
            bIsOver = true;
        }
        float textwidth = 0;
        float len = 0;
        int lastStype = -1;
        for (int idx = 0; idx < line.length(); idx++) {
            char ch = line.charAt(idx);
            if (ch == ' ') {
                stype = 1;
                lastStype = idx;
            } else {
                if (isCJK(ch)) {
                    stype = 0;
                }
            }
            // For example, with fontHeight 48 and fCJKSpace 4 a CJK character advances 52 px
            // whatever its glyph width.
            textwidth = isCJK(line.charAt(idx)) ? fontHeight + fCJKSpace : paint.measureText(line, idx, idx + 1);
            len += textwidth;
            if (bIsOver) {
                if (len > wBlock) {
                    if (0 == idx)
                        return true;
                    // Truncation works as in MeasureLine: advances are popped until the column
                    // plus "..." fit.
                    float sum = len - textwidth + measureDot;
                    int offSet1 = 0;
                    while (sum > wBlock && charWidth.size() > 0) {
                        offSet1++;
                        float t = charWidth.get(charWidth.size() - 1);
                        charWidth.remove(charWidth.size() - 1);
                        sum -= t;
                    }
                    int outchar = Math.max(idx - offSet1, 0);
                    lineText.add(line.substring(0, outchar) + "...");
                    lineWidth.add(sum);
                    charWidth.add(measureDot);
                    return true;
                } else {
                    charWidth.add(textwidth);
                    if (idx == line.length() - 1) {
                        if (bHasMore) {//out of distance,has more text
                            len += measureDot;
                            charWidth.add(measureDot);
                            lineChar += "...";
                        }
                        break;
                    }
                }
            } else {
                if (len > wBlock) {
                    // Word break after the last space, as in MeasureLine, removing the advances
                    // recorded after the space.
                    if (stype != 0 && ch != ' ' && lastStype > 0 && lastStype != idx) {
                        int length = charWidth.size();
                        int end = idx - lastStype;
                        List<Float> sublist = charWidth.subList(length - end + 1, charWidth.size());
                        for (int i = 0; i < sublist.size(); i++) {
                            len -= sublist.get(i);
                        }
                        len -= textwidth;
                        sublist.clear();
                        lineText.add(line.substring(0, lastStype + 1));
                        lineWidth.add(len);
                        fOffSet = fOffSet + (fontHeight + lineSpace);
                        return MeasureLineV(paint, line.substring(lastStype + 1, line.length()), fOffSet, fontHeight, lineSpace, fCJKSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);
                    } else {
                        lineText.add(line.substring(0, idx));
                        lineWidth.add(len - textwidth);
                        fOffSet = fOffSet + (fontHeight + lineSpace);
                        if (ch == ' ') {
                            if (idx != line.length() - 1)
                                return MeasureLineV(paint, line.substring(idx + 1, line.length()), fOffSet, fontHeight, lineSpace, fCJKSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);
                            else {
                                return bIsOver;
                            }
                        }
                        return MeasureLineV(paint, line.substring(idx, line.length()), fOffSet, fontHeight, lineSpace, fCJKSpace, hBlock, wBlock, measureDot, lineText, lineWidth, charWidth, bHasMore);
                    }
                } else {
                    charWidth.add(textwidth);
                }
            }
        }
        lineText.add(lineChar);
        lineWidth.add(len);
        return bIsOver;
    }

    /**
     * Maps 1 to center and 2 to opposite; any other value is normal alignment.
     */
    public Layout.Alignment AlignFromInt(int align) {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        switch (align) {
            case 1:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        return alignment;
    }

    /**
     * Returns the offset that places text of width fTextWidth in fRefWidth: 0 for code 0 or any
     * unknown code, half the slack for 1, all of it for 2. For example, 300 and 200 give 50 or
     * 100. The result is negative when the text is wider.
     */
    public float GetLineOffset(int theId, float fTextWidth, float fRefWidth) {
        float fTransX = 0.0f;
        switch (theId) {
            case 0:
                fTransX = 0.0f;
                break;
            case 1: {
                fTransX = (fRefWidth - fTextWidth) * 0.5f;
            }
            break;
            case 2:
                fTransX = fRefWidth - fTextWidth;
                break;
        }
        return fTransX;
    }

    /**
     * Same mapping as GetLineOffset: 0 start, 1 centered, 2 end.
     */
    public float GetVLineOffset(int theId, float fTextWidth, float fRefWidth, float space_line) {
        float fTransX = 0.0f;
        switch (theId) {
            case 0:
                fTransX = 0.0f;
                break;
            case 1: {
                fTransX = (fRefWidth - fTextWidth) * 0.5f;
            }
            break;
            case 2:
                fTransX = fRefWidth - fTextWidth;
                break;
        }
        return fTransX;
    }

    /**
     * Returns the font index with the greatest line height among the row's characters. The first
     * wins ties, and an empty row gives 0. For example, indices [0, 1, 1] with heights [46, 52, 0]
     * give 1.
     */
    private int processLine(List<Integer> vlineFontIdx, float[] lineheight) {
        float fMax = 0;
        int theId = -1;
        for (int i = 0; i < vlineFontIdx.size(); i++) {
            if (-1 == theId) {
                theId = vlineFontIdx.get(i);
                fMax = lineheight[theId];
            } else {
                int t = vlineFontIdx.get(i);
                if (fMax < lineheight[t]){
                    fMax = lineheight[t];
                    theId = t;
                }
            }
        }
        if (-1 == theId)
            theId = 0;
        return theId;
    }

    public float textLineSpace(float lineheight, int font_size, float lineSpaceNodeScale) {
        // Gap = size * (scale + 0.06 - 1). Size 40 gives 2.4 at scale 1, and -5.6 at scale 0.8, so
        // rows overlap.
        float space_line = font_size * (lineSpaceNodeScale + LINESPACE - 1);

        return space_line;
    }

    /**
     * Dry-run fit test mirroring MeasureLine's wrapping without recording anything. Returns true
     * when the line cannot fit. fWidth limits the stacked rows and fHeight the row length, as
     * autoFontSize passes them. On the final allowed row it fails at once if more source lines
     * follow, or when the remaining text exceeds the row. Otherwise it wraps and recurses on the
     * remainder.
     */
    public boolean CheckFontSize(TextPaint paint, String line, Float h, float fontHeight, float lineSpace, float fWidth, float fHeight, boolean bHasMore, float fCJKSpace) {
        boolean bIsOver;
        if (h  + fontHeight + lineSpace + fontHeight > fWidth) {
            if (bHasMore) {
                return true;
            }
            bIsOver = true;
        } else {
            bIsOver = false;
        }

        float textwidth = 0;
        int lastStype = -1;
        int stype = 0;
        for (int idx = 0; idx < line.length(); ) {
            char ch = line.charAt(idx);
            if (ch == ' ') {
                stype = 1;
                lastStype = idx;
            } else {
                if (isCJK(ch)) {
                    stype = 0;
                }
            }
            textwidth += paint.measureText(line, idx, idx + 1);

            if (bIsOver) {
                if (textwidth > fHeight) {
                    return true;
                }
            } else {
                if (textwidth > fHeight) {
                    // Word break after the last space when no CJK character followed it; otherwise
                    // the break is at the overflowing character.
                    if (stype != 0 && ch != ' ' && lastStype > 0 && lastStype != idx) {
                        h += fontHeight + lineSpace;
                        return CheckFontSize(paint, line.substring(lastStype + 1, line.length()), h, fontHeight, lineSpace, fWidth, fHeight, bHasMore, 0.0f);
                    } else {
                        h += fontHeight + lineSpace;
                        return CheckFontSize(paint, line.substring(idx, line.length()), h, fontHeight, lineSpace, fWidth, fHeight, bHasMore, 0.0f);
                    }
                }
            }
            idx++;
        }
        return false;
    }

    /**
     * Column version of CheckFontSize. CJK characters advance by fontHeight plus fCJKSpace, and
     * others by measured width, matching MeasureLineV. fWidth limits the stacked columns and
     * fHeight the column length.
     */
    public boolean CheckFontSizeV(TextPaint paint, String line, Float h, float fontHeight, float lineSpace, float fWidth, float fHeight, boolean bHasMore, float fCJKSpace) {
        boolean bIsOver;
        if (h + fontHeight + lineSpace + fontHeight > fWidth) {
            if (bHasMore) {
                return true;
            }
            bIsOver = true;
        } else {
            bIsOver = false;
        }

        float textwidth = 0;
        int lastStype = -1;
        int stype = 0;
        for (int idx = 0; idx < line.length();idx++) {
            char ch = line.charAt(idx);
            if (ch == ' ') {
                stype = 1;
                lastStype = idx;
            } else {
                if (isCJK(ch)) {
                    stype = 0;
                }
            }
            textwidth += isCJK(line.charAt(idx)) ? fontHeight + fCJKSpace : paint.measureText(line, idx, idx + 1);

            if (bIsOver) {
                if (textwidth > fHeight) {
                    return true;
                }
            } else {
                if (textwidth > fHeight) {
                    if (stype != 0 && ch != ' ' && lastStype > 0 && lastStype != idx) {
                        h += fontHeight + lineSpace;
                        return CheckFontSizeV(paint, line.substring(lastStype + 1, line.length()), h, fontHeight, lineSpace, fWidth, fHeight, bHasMore, fCJKSpace);
                    } else {
                        h += fontHeight + lineSpace;
                        return CheckFontSizeV(paint, line.substring(idx, line.length()), h, fontHeight, lineSpace, fWidth, fHeight, bHasMore, fCJKSpace);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tests Unicode UTF-16 units against CJK Unified Ideographs up to U+9FA5, Katakana, Hiragana
     * without the unassigned U+3097 and U+3098, Katakana Phonetic Extensions and Hangul Syllables.
     * Surrogate halves never match.
     */
    public boolean isCJK(char ch){
        if (ch >= 0x4E00 && ch <= 0x9fa5) {
            return true;
        }
        if (ch >= 0x30A0 && ch <= 0x30FF) {
            return true;
        }
        if (ch >= 0x3041 && ch <= 0x309F) {
            return (ch != 0x3097 && ch != 0x3098);
        }
        if (ch >= 0x31F0 && ch <= 0x31FF) {
            return true;
        }
        if (ch>=0xac00&&ch<=0xd7af) {
            return true;
        }
        return false;
    }

    public boolean isEnglish(char ch,boolean bIsEnglish){
        boolean bRet = false;
        // && binds tighter than ||, so printable ASCII 33 to 126 always matches, and a space
        // matches only when the previous character was English.
        if (ch >= 33 && ch <= 126||ch == ' '&&bIsEnglish) {
            bRet = true;
        }
        return bRet;
    }
}
