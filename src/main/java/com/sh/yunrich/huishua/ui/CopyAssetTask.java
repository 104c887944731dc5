/*
 * Runnable that copies one fixed asset of the activity into the target file in 8 KB chunks,
 * swallowing any IOException so a failed copy ends silently.
 */
package com.sh.yunrich.huishua.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CopyAssetTask implements Runnable {
    final DaiDaiPingAn_activity activity;
    final File target;

    CopyAssetTask(DaiDaiPingAn_activity activity, File outFile) {
        this.activity = activity;
        target = outFile;
    }

    public void run() {
        // Held as Object and cast at each use; it stays null until open succeeds, which the null
        // check in finally relies on.
        Object is = null;
        try {
            is = activity.getAssets().open("Universal Image Loader @#&=+-_.,!()~'%20.png");
            OutputStream out = null;
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            try {
                // Reads until read returns -1; the return inside the loop still runs the finally
                // block, which flushes and closes both streams.
                do {
                    int size = ((InputStream) (is)).read(buffer);
                    if (size != -1) {
                        out.write(buffer, 0, size);
                    } else {
                        out.flush();
                        return;
                    }
                } while (true);
            } finally {
                out.flush();
                out.close();
                if (is != null) {
                    ((InputStream) (is)).close();
                }
            }


        } catch (IOException ex) {
        }
    }
}
