/*
 * Draws an image split into tiles along its long axis, keeping decoded tile bitmaps only near the
 * visible range and fetching missing tiles from the Fresco pipeline as decoded regions. Each draw
 * paints the tiles that are present, collects the missing ones as source-image rectangles keyed by
 * tile index, and queues that batch. requestRegions fetches one batch at a time, and its
 * subscriber stores the decoded tiles back into the bitmap list and invalidates, which leads to
 * another draw. dropCaches stops loading and releases every tile; after it, draw paints nothing.
 */
package app.image.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawable.base.DrawableWithCaches;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.TransformAwareDrawable;
import com.facebook.drawee.drawable.TransformCallback;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import h.c.a.b.c.image.TiledCloseableImage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Long image drawable.
 */
public class LongImageDrawable extends Drawable implements TransformAwareDrawable, DrawableWithCaches {
    // for calculation, reuse for drawing to avoid allocation
    private RectF sourceRect = new RectF();
    private RectF destRect = new RectF();
    private Matrix sourceMatrix = new Matrix();
    private Matrix destMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();
    /**
     * Filled by computeVisibleRange with the first and last visible tile indices, both inclusive;
     * the same array is returned each time, so read it before the next call.
     */
    private int[] offsets = new int[2];
    // reuse to create regions data
    private HashMap<Rect, Integer> pendingRegions = new HashMap<>();
    // reuse for draw bitmaps
    private Rect tempRect = new Rect();

    private ImageRequest request;
    private int width;
    private int height;
    private int sourceWidth;
    private int sourceHeight;
    private int imageWidth;
    private int imageHeight;
    // 1: tiles stacked vertically, 2: tiles side by side
    private int orientation;
    /**
     * Image width divided by drawable width, using integer division, so a remainder is dropped.
     */
    private int tileCount;
    /**
     * Left at zero when no bitmap list is given.
     */
    private int tileSize;

    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * One slot per tile index; a null slot means that tile is not decoded yet or was released
     * because it is far from view.
     */
    private ArrayList<CloseableReference<Bitmap>> bitmaps;
    private TransformCallback transformCallback;

    /**
     * Free list of region maps, reused by copyRegions so each draw does not allocate a new map.
     */
    private LinkedList<HashMap<Rect, Integer>> regionPool = new LinkedList<>();
    /**
     * Holds at most one batch in practice, because enqueueRegions clears it before adding the
     * newest one.
     */
    private ArrayDeque<HashMap<Rect, Integer>> regionQueue = new ArrayDeque<>();
    /**
     * Every requested region rectangle mapped to its tile index; the subscriber uses it to find
     * the slot for each decoded tile, relying on Rect comparing by coordinates.
     */
    private HashMap<Rect, Integer> loadedRegions = new HashMap<>();
    /**
     * Non-null while a batch is being handled; null means no fetch is running and the next enqueue
     * must start one.
     */
    private HashMap<Rect, Integer> currentRegions;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber;

    public LongImageDrawable(ImageRequest request, int width, int height, int sourceWidth, int sourceHeight,
            int imageWidth, int imageHeight, ArrayList<CloseableReference<Bitmap>> bitmaps, RectF sourceRect,
            Matrix sourceMatrix, int tileSize) {
        this.request = request;
        this.width = width;
        this.height = height;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Taller than wide gives 1 (vertical stacking); a square or wider image gives 2.
        this.orientation = imageWidth < imageHeight ? 1 : 2;
        this.tileCount = imageWidth / width;
        // The list is kept as given, not copied, and this drawable later replaces and closes its
        // entries, so the caller hands over those references.
        if (bitmaps != null) {
            this.sourceRect.set(sourceRect);
            this.bitmaps = bitmaps;
            this.sourceMatrix.set(sourceMatrix);
            this.tileSize = tileSize;
        }
    }

    private void recycleBitmaps(@Nullable ArrayList<CloseableReference<Bitmap>> refs) {
        if (refs != null) {
            for (int i = 0, l = refs.size(); i < l; ++i) {
                CloseableReference.closeSafely(refs.get(i));
            }
            refs.clear();
        }
    }

    /**
     * The first call argument is the shared offsets array, which receives the range.
     */
    private int[] computeVisibleRange(boolean forFilter) {
        TiledCloseableImage.computeTileRange(offsets, sourceMatrix, drawMatrix, destRect, sourceRect,
                tileSize, orientation == 1, forFilter, 1, bitmaps.size());
        return offsets;
    }

    /**
     * A copy is needed because draw clears and reuses pendingRegions on every frame, while a
     * queued batch must stay unchanged until it is loaded.
     */
    private HashMap<Rect, Integer> copyRegions(HashMap<Rect, Integer> regions) {
        HashMap<Rect, Integer> cached = regionPool.pollFirst();
        if (cached == null) {
            cached = new HashMap<>();
        } else {
            cached.clear();
        }
        cached.putAll(regions);
        return cached;
    }

    private void loadNextRegions() {
        currentRegions = regionQueue.poll();
        if (currentRegions != null) {
            requestRegions(currentRegions);
        }
    }

    /**
     * Only tiles whose slot is still null are fetched; if all are present, the next queued batch
     * is taken at once.
     */
    private void requestRegions(@NonNull HashMap<Rect, Integer> regions) {
        loadedRegions.putAll(regions);
        ArrayList<Rect> requestRegions = new ArrayList<>();
        for (Map.Entry<Rect, Integer> entry : regions.entrySet()) {
            if (bitmaps.get(entry.getValue()) == null) {
                requestRegions.add(entry.getKey());
            }
        }

        // The batch map goes back to the pool here because its entries are already in
        // loadedRegions.
        cacheRegions(regions);

        int count = requestRegions.size();
        if (count > 0) {
            final ImageRequestBuilder builder = ImageRequestBuilder.fromRequest(request);
            builder.setImageDecodeOptions(new ImageDecodeOptionsBuilder<>()
                    .setFrom(request.getImageDecodeOptions())
                    .setRegionsToDecode(requestRegions.toArray(new Rect[count]))
                    .build());

            // Only one fetch runs at a time; a previous data source is closed before it is
            // replaced.
            if (dataSource != null) {
                dataSource.close();
            }
            dataSource = Fresco.getImagePipeline().getDataSourceSupplier(builder.build(), "LongImageDrawable",
                    ImageRequest.RequestLevel.FULL_FETCH).get();
            // One subscriber is created lazily and reused for every later data source.
            if (dataSubscriber == null) {
                dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        CloseableReference<CloseableImage> result = dataSource.getResult();
                        if (result != null) {
                            CloseableImage image = result.get();
                            if (image instanceof TiledCloseableImage) {
                                for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : ((TiledCloseableImage) image).cloneTileMap().entrySet()) {
                                    Integer index = loadedRegions.get(entry.getKey());
                                    if (index != null && index < bitmaps.size()) {
                                        // A decoded tile replaces the slot's old reference, which
                                        // is closed; tiles with no known index or an index past
                                        // the list end are closed right away, so no clone is
                                        // leaked.
                                        CloseableReference.closeSafely(bitmaps.set(index, entry.getValue()));
                                    } else {
                                        CloseableReference.closeSafely(entry.getValue());
                                    }
                                }
                                invalidateSelf();
                            }
                            // The result is closed after the tiles are copied out, because
                            // cloneTileMap hands back references of their own.
                            result.close(); // MUST close this
                        }
                        // Success and failure both move on to the next queued batch, which keeps
                        // the loading chain going until the queue is empty.
                        loadNextRegions();
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        loadNextRegions();
                    }
                };
            }
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        } else {
            loadNextRegions();
        }
    }

    private void enqueueRegions(@NonNull HashMap<Rect, Integer> regions) {
        if (regions.size() > 0) {
            HashMap<Rect, Integer> copy = copyRegions(regions);
            // Older unstarted batches are dropped, so only the tiles missing in the latest draw
            // get fetched.
            regionQueue.clear();
            regionQueue.offer(copy);

            if (currentRegions == null) {
                loadNextRegions();
            }
        }
    }

    private void cacheRegions(HashMap<Rect, Integer> regions) {
        regionPool.offerFirst(regions);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Also covers the state after dropCaches, which sets the list to null.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }

        int index, offset;
        int count = bitmaps.size();
        int[] range = computeVisibleRange(false);
        CloseableReference<Bitmap> ref;
        Bitmap bitmap;
        // Source-image extent of one tile along the long axis; this local hides the height field.
        // For example, tileSize 50 and tileCount 4 give 200, so tile 2 is drawn at 100 and covers
        // source pixels 400 to 600.
        int height = tileSize * tileCount;
        int left, top, regionTop, regionBottom;
        pendingRegions.clear();

        for (int i = range[0], l = range[1]; i <= l; ++i) {
            index = tileSize * i;
            offset = height * i;
            regionTop = offset;
            regionBottom = offset + height;
            ref = bitmaps.get(i);

            if (orientation == 1) {
                top = index;
                // The last tile is clipped to the image edge: with imageHeight 550, tile 2's
                // region becomes 400 to 550.
                regionBottom = regionBottom > imageHeight ? imageHeight : regionBottom;
                if (ref == null) {
                    pendingRegions.put(new Rect(0, regionTop, imageWidth, regionBottom), i);
                } else {
                    bitmap = ref.get();
                    tempRect.set(0, top, bitmap.getWidth(), top + bitmap.getHeight());
                    canvas.drawBitmap(bitmap, null, tempRect, paint);
                }
            } else {
                top = 0;
                // In horizontal mode regions run along x and are clipped to imageWidth.
                regionBottom = regionBottom > imageWidth ? imageWidth : regionBottom;
                if (ref == null) {
                    pendingRegions.put(new Rect(regionTop, top, regionBottom, imageHeight), i);
                } else {
                    bitmap = ref.get();
                    tempRect.set(index, top, bitmap.getWidth() + index, bitmap.getHeight());
                    canvas.drawBitmap(bitmap, null, tempRect, paint);
                }
            }
        }

        // The queued batch is a copy, so clearing pendingRegions on the next draw does not affect
        // it.
        enqueueRegions(pendingRegions);

        // to release memory of out-scale tiles
        int startIndex = range[0] - 1;
        // One tile before the visible range is kept. For range 5 to 7, slots 0 to 3 are released
        // and slot 4 stays.
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = 0; i < startIndex; ++i) {
            CloseableReference.closeSafely(bitmaps.set(i, null));
        }

        // One tile after the range is also kept: for range 5 to 7 this starts at 9, so slot 8
        // stays.
        startIndex = range[1] + 1 + 1;
        count = bitmaps.size();
        for (int i = startIndex; i < count; ++i) {
            CloseableReference.closeSafely(bitmaps.set(i, null));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // no-op
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // no-op
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setTransformCallback(@Nullable TransformCallback transformCallback) {
        this.transformCallback = transformCallback;
    }

    /**
     * Clears the queue and closes the running fetch before the tiles are released.
     */
    @Override
    public void dropCaches() {
        regionQueue.clear();
        if (dataSource != null) {
            dataSource.close();
        }

        ArrayList<CloseableReference<Bitmap>> refs = bitmaps;
        // The field is set to null before the old references are closed, so a later draw returns
        // early instead of reading closed bitmaps.
        bitmaps = null;
        recycleBitmaps(refs);
    }
}
