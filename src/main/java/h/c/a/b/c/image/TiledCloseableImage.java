/*
 * Holds a large image decoded as strips of bitmaps keyed by their source rectangles, with the
 * layout, transform and orientation needed to draw part of it. Static helpers plan the layout:
 * computeTileSpan sizes and counts strips, computeTileRange picks the inclusive strip indices
 * covering a view rectangle, and putTileIndices makes rectangles for indices still lacking a
 * bitmap. getTileBitmaps returns clones laid out by index, and its null slots are the ones
 * putTileIndices makes rectangles for. The image owns its tile references until close() releases
 * them.
 */
package h.c.a.b.c.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imageutils.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tiled image that can be used to render subsets of it. Also supports rotation 
 */
public class TiledCloseableImage extends CloseableImage implements OrientedImage
{
	/**
	 * Maps each source rectangle to its tile bitmap; close() sets it to null, and isClosed()
	 * checks for that.
	 */
	private HashMap<Rect, CloseableReference<Bitmap>> tiles;
	private final QualityInfo qualityInfo;
	private final int rotationAngle;
	private final int exifOrientation;

	/**
	 * Maps each tile rectangle to its slot in getTileBitmaps(); tiles without an entry are left
	 * out.
	 */
	private HashMap<Rect, Integer> tileIndices;
	private int sampleSize;
	private int decodedWidth;
	private int decodedHeight;
	private int tileCount;
	private RectF visibleRect;
	private int tilesPerRow;
	private int tilesPerColumn;
	private ImageRequest imageRequest;
	private Matrix transform;

	public TiledCloseableImage(HashMap<Rect, CloseableReference<Bitmap>> tiles, int decodedWidth, int decodedHeight, int tilesPerRow, int tilesPerColumn, int rotationAngle, int exifOrientation, HashMap<Rect, Integer> tileIndices, RectF visibleRect, Matrix transform, int sampleSize, int tileCount, QualityInfo qualityInfo)
	{
		this.tiles = tiles;
		this.decodedWidth = decodedWidth;
		this.decodedHeight = decodedHeight;
		this.tilesPerRow = tilesPerRow;
		this.tilesPerColumn = tilesPerColumn;
		this.rotationAngle = rotationAngle;
		this.exifOrientation = exifOrientation;
		this.tileIndices = tileIndices;
		this.visibleRect = visibleRect;
		this.transform = transform;
		this.sampleSize = sampleSize;
		this.tileCount = tileCount;
		this.qualityInfo = qualityInfo;
	}

	@Override
	public void close()
	{
		// The map is detached before closing, so isClosed() turns true at once and a second
		// close() releases nothing.
		HashMap<Rect, CloseableReference<Bitmap>> map = tiles;
		tiles = null;
		if (map != null)
		{
			for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : map.entrySet())
			{
				CloseableReference.closeSafely(entry.getValue());
			}
			map.clear();
		}
	}

	/**
	 * Each returned reference is a new clone the caller must close; this must not be called after
	 * close(), when tiles is null.
	 */
	public HashMap<Rect, CloseableReference<Bitmap>> cloneTileMap()
	{
		HashMap<Rect, CloseableReference<Bitmap>> map = new HashMap<>();
		for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : tiles.entrySet())
		{
			map.put(entry.getKey(), entry.getValue().clone());
		}
		return map;
	}

	/**
	 * Fills tileCount slots with null, then puts a clone of each indexed tile in its slot and
	 * skips indices at or above tileCount. Example: tileCount 4 with tiles at 0 and 2 gives [t0,
	 * null, t2, null]. Returns null when there is no index map.
	 */
	public ArrayList<CloseableReference<Bitmap>> getTileBitmaps()
	{
		if (tileIndices != null)
		{
			ArrayList<CloseableReference<Bitmap>> bitmaps = new ArrayList<>(tileCount);
			for (int i = 0; i < tileCount; i++)
			{
				bitmaps.add(null);
			}

			for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : tiles.entrySet())
			{
				Integer index = tileIndices.get(entry.getKey());

				if (index != null)
				{
					if (index < tileCount)
					{
						bitmaps.set(index, entry.getValue().clone());
					}
				}
			}
			return bitmaps;
		}
		return null;
	}

	public int getSampleSize()
	{
		return sampleSize;
	}


	@Override
	public int getExifOrientation()
	{
		return exifOrientation;
	}



	@Override
	public int getHeight()
	{
		// A rotation of 90 or 270, or EXIF orientation 5 or 7, swaps the axes: a 4000x3000 decode
		// rotated 90 reports height 4000.
		return (rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7) ? this.decodedWidth : this.decodedHeight;
	}

	@Override
	public QualityInfo getQualityInfo()
	{
		return qualityInfo;
	}

	@Override
	public int getRotationAngle()
	{
		return rotationAngle;
	}

	@Override
	public int getSizeInBytes()
	{
		// Sums the bytes of all tile bitmaps, giving 0 once closed or when empty.
		int size = 0;
		HashMap<Rect, CloseableReference<Bitmap>> map = this.tiles;
		if (map != null && map.size() > 0)
		{
			for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : this.tiles.entrySet())
			{
				Bitmap bitmap = entry.getValue().get();
				size += BitmapUtil.getSizeInBytes(bitmap);
			}
		}
		return size;

	}

	@Override
	public int getWidth()
	{
		// Mirror of getHeight: the same 4000x3000 decode rotated 90 reports width 3000.
		return (rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7) ? this.decodedHeight : this.decodedWidth;
	}

	@Override
	public boolean isClosed()
	{
		return (tiles == null) ? true : false;
	}

	public static Pair<Integer, Integer> computeTileSpan(Matrix transform, Matrix inverseTransform, RectF tileRect, int fullWidth, int fullHeight, int unscaledWidth, int unscaledHeight, RectF viewRect, int tileSize, boolean isLandscape)
	{
		transform.invert(inverseTransform);

		// Here tileSize is a divisor: the view is cut into tileSize parts along the image's longer
		// side, and one part, mapped back into image space, gives the strip span.
		if (unscaledWidth < unscaledHeight)
		{
			tileRect.set(0, 0, viewRect.width(), viewRect.height() / tileSize);
		}
		else
		{
			tileRect.set(0, 0, viewRect.width() / tileSize, viewRect.height());
		}
		inverseTransform.mapRect(tileRect);

		int tileSpan = (int)(isLandscape ? tileRect.height() : tileRect.width());
		// Ceiling division: fullHeight 1000 with span 300 gives 3, plus 1 for the 100-pixel
		// remainder, so 4 strips.
		int tileCount = (isLandscape ?  fullHeight / tileSpan + (fullHeight % tileSpan > 0 ? 1 : 0) : fullWidth / tileSpan + (fullWidth % tileSpan > 0 ? 1 : 0));

		return new Pair<Integer, Integer>(tileSpan, tileCount);
	}


	public static void computeTileRange(int[] range, Matrix scaledTransform, Matrix inverseTransform, RectF src, RectF intersectionRect, int tileSize, boolean isLandscape, boolean isDewarp, int padding, int tileCount)
	{
		scaledTransform.invert(inverseTransform);

		// mapRect(dst, src) writes intersectionRect, mapped into image space, into src.
		inverseTransform.mapRect(src, intersectionRect);

		int startTileIndex;
		int endTileIndex;
		boolean isEndBoundary;
		if (isLandscape)
		{
			startTileIndex = (int)(src.top / tileSize);
			endTileIndex = (int)(src.bottom / tileSize);
			// An end edge lying exactly on a tile boundary would select a strip with no visible
			// pixels, so dewarp mode drops it.
			isEndBoundary = (isDewarp && src.bottom % tileSize == 0);
		}
		else
		{
			startTileIndex = (int)(src.left / tileSize);
			endTileIndex = (int)(src.right / tileSize);
			isEndBoundary = (isDewarp && src.right % tileSize == 0);
		}

		if (isEndBoundary)
		{
			endTileIndex -= 1;
		}
		// Example: tileSize 256, top 300, bottom 512, dewarp with padding 1: indices 1..2, the
		// boundary makes it 1..1, padding makes it 0..2, and tileCount 3 keeps 0..2.
		if (isDewarp)
		{
			startTileIndex -= padding;
			endTileIndex += padding;
		}
		if (endTileIndex >= tileCount) 
		{
			endTileIndex = tileCount - 1;
		}
		if (startTileIndex < 0)
		{
			startTileIndex = 0;
		}

		range[0] = startTileIndex;
		range[1] = endTileIndex;

	}

	/**
	 * Each strip is tileSize*extra pixels along the tiled axis, and the last is cut at the image
	 * edge; bitmaps, when given, needs at least range[1]+1 slots. Example: tileSize 256, extra 2,
	 * index 2, landscape, height 1200 gives Rect(0, 1024, width, 1200).
	 */
	public static void putTileIndices(HashMap<Rect, Integer> tileRects, int tileSize, int extra, int[] range, ArrayList<CloseableReference<Bitmap>> bitmaps, int width, int height, boolean isLandscape)
	{
		int totalTileSize = tileSize * extra;
		for (int i = range[0]; i <= range[1]; i++)
		{
			if (bitmaps == null || bitmaps.get(i) == null)
			{
				int start = i * totalTileSize;
				int end = start + totalTileSize;
				Rect rect = null;
				if (isLandscape)
				{
					if (end > height)
					{
						end = height;
					}
					rect = new Rect(0, start, width, end);
				}
				else 
				{
					if (end > width)
					{
						end = width;
					}
					rect = new Rect(start, 0, end, height);
				}
				tileRects.put(rect, i);
			} 
		}
	}


	public ImageRequest getImageRequest()
	{
		return imageRequest;
	}

	public int getTilesPerColumn()
	{
		return tilesPerColumn;
	}

	public int getTilesPerRow()
	{
		return tilesPerRow;
	}

	public int getDecodedHeight()
	{
		return decodedHeight;
	}

	public int getDecodedWidth()
	{
		return decodedWidth;
	}

	public Matrix getTransform()
	{
		return transform;
	}

	public RectF getVisibleRect()
	{
		return visibleRect;
	}

	public void setImageRequest(ImageRequest request)
	{
		this.imageRequest = request;
	}
}
