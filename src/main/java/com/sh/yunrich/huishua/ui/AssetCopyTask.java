/*
 * Runnable that copies one bundled asset image into the file given at construction, reaching the
 * asset manager through the owning fragment's activity; any IOException is caught and dropped.
 */
package com.sh.yunrich.huishua.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AssetCopyTask implements Runnable {
	final FragmentSHKTPart1 part;

	final File file;

	AssetCopyTask(FragmentSHKTPart1 part, File file) {
		this.part = part;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			InputStream is = part.getActivity().getAssets().open("Universal Image Loader @#&=+-_.,!()~'%20.png");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len = 0;
			try {
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} finally {
				// The finally block flushes and closes both streams even when a read or write
				// fails partway through the copy.
				fos.flush();
				fos.close();
				is.close();
			}
		} catch (IOException e) {
		}
	}
}
