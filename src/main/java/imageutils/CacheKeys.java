package imageutils;

import java.util.Comparator;

import display.ImageSize;

public final class CacheKeys {
	
	public static String buildSizedKey(String key,ImageSize targetSize) {
		return new StringBuilder(key).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
	}
	
	public static Comparator<String> createStringComparator() {
		return new StringComparator();
	}
}
