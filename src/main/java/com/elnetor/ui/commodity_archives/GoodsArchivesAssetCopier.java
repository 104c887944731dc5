/*
 * Copies a fixed image from the app's assets into the given target file for the goods list screen.
 * It is a Runnable, so the caller decides which thread runs the copy.
 */
package com.elnetor.ui.commodity_archives;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class GoodsArchivesAssetCopier implements Runnable {
	final GoodsArchivesActivity activity;
	final File file;
	GoodsArchivesAssetCopier(GoodsArchivesActivity activity,File file){
		super();
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		// 将assets中的图片复制到目标文件
		try {
		InputStream is = activity.getAssets().open("Universal Image Loader @#&=+-_.,!()~'%20.png");
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int count = 0;
			try {
				// Reads up to 8192 bytes per call and writes only the count actually read, so a
				// short last read adds no leftover buffer bytes.
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
			} finally {
			// Runs even if a read or write throws, so the output is flushed and both streams are
			// closed; the IOException is then caught and nothing else happens.
			fos.flush();
			fos.close();
			is.close();
			}
		}catch (IOException e) {

		}
	}
}
