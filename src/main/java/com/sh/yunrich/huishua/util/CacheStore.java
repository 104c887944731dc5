/*
 * Tracks the files in one cache directory and evicts the one with the oldest recorded time to stay
 * within a file count and a byte limit. The constructor starts CacheScanTask, which fills
 * fileTimes, totalSize and fileCount asynchronously, so the counters read zero until that scan
 * finishes. Callers obtain a file with fileForKey, and reserveSpace admits it by evicting via
 * removeNext until both limits hold. touchFile refreshes a file's recorded time so it is evicted
 * later.
 */
package com.sh.yunrich.huishua.util;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheStore {

    CacheStore(DiskCache diskcache, File file, long maxSize, int maxCount) {
        owner = diskcache;
        fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        directory = file;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        totalSize = new AtomicLong();
        fileCount = new AtomicInteger();
        startScan();
    }

    /**
     * Sets both the file's mtime and its fileTimes entry to now, moving it to the back of the
     * eviction order.
     */
    File touchFile(String s) {
        File file = fileForKey(s);
        Long long1 = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(long1.longValue());
        fileTimes.put(file, long1);
        return file;
    }

    private void startScan() {
        (new Thread(new CacheScanTask(this))).start();
    }

    // Deletes the least recently used file and returns its size
    private long removeNext() {
        if (fileTimes.isEmpty())
            return 0L;
        java.util.Set set = fileTimes.entrySet();
        java.io.File file = null;
        // Iterating a view of a synchronizedMap must hold the map's lock, otherwise concurrent
        // puts could break the scan for the smallest time.
        synchronized (fileTimes) {
            Long long1 = null;
            java.util.Iterator iterator = set.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                if (file == null) {
                    file = (java.io.File) entry.getKey();
                    long1 = (Long) entry.getValue();
                    continue;
                }
                Long long2 = (Long) entry.getValue();
                if (long2.longValue() >= long1.longValue())
                    continue;
                file = (java.io.File) entry.getKey();
                long1 = long2;
            } while (true);
        }
        // Size is read before deletion because length() of a deleted file is 0. The entry is
        // dropped only if the delete succeeded.
        long l = sizeOf(file);
        if (file.delete()) {
            fileTimes.remove(file);
        }
        return l;
    }

    void reserveSpace(File file) {
        long l = sizeOf(file);
        int i = fileCount.get();
        // Example: maxCount 3 with 3 files evicts one file and count becomes 2; the add below then
        // makes it 3.
        while (i + 1 > maxCount) {
            long l1 = -removeNext();
            AtomicLong atomiclong = totalSize;
            atomiclong.addAndGet(l1);
            i = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);
        long l2;
        long removed;
        // Evicts until the new file fits within maxSize. It stops early if nothing is left to
        // evict, so a single oversized file is still admitted.
        for (l2 = totalSize.get(); l2 + l > maxSize && !fileTimes.isEmpty(); l2 = totalSize.addAndGet(-removed)) {
            removed = removeNext();
        }

        totalSize.addAndGet(l);
        Long long1 = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(long1.longValue());
        fileTimes.put(file, long1);
    }

    long sizeOf(File file) {
        return file.length();
    }

    File fileForKey(String s) {
        // The file name is the key's decimal String.hashCode, so keys with equal hash codes share
        // a file.
        return new File(directory, (new StringBuilder()).append("").append(s.hashCode()).toString());
    }

    final void clear() {
        fileTimes.clear();
        totalSize.set(0L);
        fileCount.set(0);
        File afile[] = directory.listFiles();
        if (afile != null) {
            File afile1[] = afile;
            int i = afile1.length;
            for (int j = 0; j < i; j++)
                afile1[j].delete();

        }
    }

    /**
     * Resolves the file through touchFile, then removes its map entry and deletes it, returning
     * whether the delete succeeded.
     */
    final boolean removeEntry(String s) {
        File file = touchFile(s);
        fileTimes.remove(file);
        return file.delete();
    }

    final DiskCache owner;
    final Map<File, Long> fileTimes;
    final AtomicInteger fileCount;
    final AtomicLong totalSize;
    protected File directory;
    /**
     * Byte limit, compared against sums of File.length().
     */
    private final long maxSize;
    private final int maxCount;
}
