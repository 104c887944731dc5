/*
 * Settings read by ImageCompressor: the source uri, a default bounding box of 400×800 pixels, an
 * optional output file, and JPEG at quality 30.
 */
package com.sh.yunrich.huishua.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CompressOptions
{
	public Uri uri;

	public int maxWidth = 400;

	public int maxHeight = 800;

	public File file;

	public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

	public int quality = 30;
}
