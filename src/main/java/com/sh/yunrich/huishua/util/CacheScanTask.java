/*
 * Rebuilds a CacheStore's bookkeeping on a background thread. It sums file sizes and counts the
 * files in the cache directory, records each file's last-modified time in fileTimes, then
 * publishes the totals.
 */
package com.sh.yunrich.huishua.util;

import java.io.File;
import java.util.Map;

class CacheScanTask implements Runnable {

    public void run() {
        File afile[] = cache.directory.listFiles();
        int i = 0;
        int j = 0;
        // A null listing (missing or unreadable directory) leaves the counters at their initial
        // zero.
        if (afile != null) {
            File afile1[] = afile;
            int k = afile1.length;
            for (int l = 0; l < k; l++) {
                File file = afile1[l];
                long l2 = cache.sizeOf(file);
                j = (int) (((long) j) + l2);
                i++;
                Map<File, Long> map = cache.fileTimes;
                Long long1 = Long.valueOf(file.lastModified());
                map.put(file, long1);
            }
            cache.totalSize.set(j);
            cache.fileCount.set(i);
        }
    }

    final CacheStore cache;

    CacheScanTask(CacheStore cachestore) {
        cache = cachestore;
    }
}
