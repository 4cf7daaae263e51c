/*
 * Blurs a copy rather than the source: a new bitmap of the source's size receives the iterative
 * box blur result.
 */
package h.c.a.b.c.postprocess;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends IterativeBoxBlurPostProcessor
{
	public BlurPostprocessor(int iterations)
	{
		super(iterations);
	}

	@Override
	public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory)
	{
		CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmapInternal(source.getWidth(), source.getHeight(), BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);

		try 
		{
			Bitmap dest = destBitmapRef.get();
			process(dest, source);
			// The caller gets its own clone, and the finally closes this method's reference, so
			// the bitmap is freed if blurring throws.
			return CloseableReference.cloneOrNull(destBitmapRef);
		}
		finally
		{
			CloseableReference.closeSafely(destBitmapRef);
		}
	}

}
