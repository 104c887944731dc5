/*
 * Works out decode sample sizes and scale factors for fitting a source image into a target view
 * size. Every sample size is held under a device-wide maximum bitmap dimension, which is read once
 * from OpenGL when the class loads. calculateInSampleSize picks a first scale from the view's
 * scale type and then passes it through findSampleSize, which raises it until the sampled image
 * fits that cap. calculateScale gives a float factor for scaling after decoding, and
 * resolveTargetSize fills in unknown view dimensions from defaults.
 */
package imageutils;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class SampleSizeCalculator {

	private static ImageSize						 maxBitmapSize;
	static{
		int[] maxTextureSize = new int[1];
		android.opengl.GLES10.glGetIntegerv(android.opengl.GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

		// The queried texture limit is raised to at least 2048, so a zero or small reading still
		// gives a usable cap.
		int maxBitmapDimension = Math.max(maxTextureSize[0], 2048);
		maxBitmapSize = new ImageSize(maxBitmapDimension, maxBitmapDimension);
	}

	/**
	 * Raises the scale until the scaled source size fits the maximum bitmap size,
	 * doubling it when <b>l</b> is true and incrementing it otherwise.
	 */
	private static int findSampleSize(int srcWidth,int srcHeight,int scale,boolean l) {
		int targetWidth = maxBitmapSize.getWidth();
		int targetHeight = maxBitmapSize.getHeight();
		// With a 5000-pixel-wide source and a 2048 cap starting from 1, doubling goes 2 (2500,
		// still over) then 4 (1250), while incrementing stops at 3 (1666).
		while (srcWidth / scale > targetWidth || srcHeight / scale > targetHeight) {
			if (l) {
				scale *= 2;
			}else {
				scale++;
			}
		}
		return scale;
	}

	public static int calculateMinSampleSize(ImageSize srcSize){
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = maxBitmapSize.getWidth();
		int targetHeight = maxBitmapSize.getHeight();

		// Ceiling division of each side by the cap: a 5000 by 1000 source under a 2048 cap gives 3
		// and 1, so the result is 3.
		int widthScale = (int)Math.ceil(srcWidth * 1f/targetWidth);
		int heightScale = (int)Math.ceil(srcHeight * 1f/targetHeight);

		return Math.max(widthScale, heightScale);
	}

	/**
	 * Computes the sample size for decoding <b>srcSize</b> into <b>targetSize</b>
	 * for the given scale type; <b>l</b> selects power-of-2 sample sizes.
	 */
	public static int calculateInSampleSize(ImageSize srcSize,ImageSize targetSize,ViewScaleType viewScaleType,boolean l) {
		int scale = 1;
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (l) {
				int l_srcWidth = srcWidth / 2;
				int l_srcHeight = srcHeight / 2;
				// Keeps doubling while either half-size side still exceeds the target: 4000 by
				// 3000 into 500 by 500 halves to 2000 by 1500 and stops at scale 4, giving 500 by
				// 375.
				while (l_srcWidth / scale > targetWidth || l_srcHeight / scale > targetHeight) {
					scale *= 2;
				}
			}else {
				// Integer division gives 0 when the source is smaller than the target; the clamp
				// below lifts that to 1.
				scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
			}
			break;
		case CROP:
			if (l) {
				int l_srcWidth = srcWidth / 2;
				int l_srcHeight = srcHeight / 2;
				// Both half-size sides must exceed the target to keep doubling, so the smaller
				// ratio decides and the sampled image still covers the target.
				while (l_srcWidth / scale > targetWidth && l_srcHeight / scale > targetHeight) {
					scale *= 2;
				}
			}else {
				scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
			}
			break;
		default:
			break;
		}

		if (scale < 1) {
			scale = 1;
		}
		// The scale chosen by scale type is then raised further if the sampled image would still
		// exceed the maximum bitmap size.
		scale = findSampleSize(srcWidth, srcHeight, scale, l);
		return scale;
	}
	public static ImageSize resolveTargetSize(ImageAware imageAware,ImageSize defaultValue) {
		int width = imageAware.getWidth();
		// A non-positive view dimension is treated as unknown, and only that side falls back to
		// the default.
		if (width<=0) {
			width = defaultValue.getWidth();
		}
		int height = imageAware.getHeight();
		if (height<=0) {
			height = defaultValue.getHeight();
		}
		return new ImageSize(width, height);
	}

	public static float calculateScale(ImageSize srcSize,ImageSize targetSize,ViewScaleType viewScaleType,boolean l){
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		float widthScale = srcWidth*1f/targetWidth;
		float heightScale = srcHeight*1f/targetHeight;
        // For FIT_INSIDE with the larger ratio, or CROP with the smaller one, width is kept and
        // height follows the aspect ratio: FIT_INSIDE 1000 by 500 into 200 by 200 gives ratios 5
        // and 2.5, so height becomes 100.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }
        // Without l the factor is returned only when both sides shrink (200/1000 = 0.2 above);
        // with l any result where both sides differ from the source counts, including larger ones.
        // Otherwise 1 is returned.
        if (!l && targetWidth < srcWidth && targetHeight < srcHeight|| (l && (targetWidth != srcWidth && targetHeight != srcHeight))) {
            return (float) targetWidth / srcWidth;
        }
        return 1;
	}
}
