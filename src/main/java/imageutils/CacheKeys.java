/*
 * Builds size-qualified memory-cache keys and hands out the image loader library's fuzzy key
 * comparator for matching them.
 */
package imageutils;

import java.util.Comparator;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public final class CacheKeys {
	
	public static String buildSizedKey(String key,ImageSize targetSize) {
		// Appends an underscore, the width, an "x" and the height, so key "a" with a 100 by 50
		// size gives "a_100x50".
		return new StringBuilder(key).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
	}
	
	public static Comparator<String> createStringComparator() {
		return MemoryCacheUtils.createFuzzyKeyComparator();
	}
}
