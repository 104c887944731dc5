/*
 * Copies one fixed image from the app's assets into the given file on whatever thread runs this
 * task, streaming it in 8192-byte chunks.
 */
package com.elnetor.ui.sales_goods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AssetCopyTask implements Runnable {
	final SalesGoodsActivity activity;
	final File file;
	AssetCopyTask(SalesGoodsActivity activity,File file){
		this.activity=activity;
		this.file=file;
	}
	@Override
	public void run() {
		try {
			// The asset name is a literal string and must match the packaged asset exactly.
			InputStream e = activity.getAssets().open("Universal Image Loader @#&=+-_.,!()~\'%20.png");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			try {
				int read;
				// read returns -1 only at end of stream; each pass writes just the bytes actually
				// read, so the last partial chunk is not padded.
				while ((read = e.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
			} finally {
				// Flushing and closing sit in finally so both streams are closed even if a read or
				// write fails partway.
				fos.flush();
				fos.close();
				e.close();
			}
		} catch (IOException e) {
		}
	}

}
