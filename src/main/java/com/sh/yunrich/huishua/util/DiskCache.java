/*
 * Caches strings as files in a directory, with one instance per directory and process held in a
 * static map. CacheStore handles entry files, size limits and removal. CacheCodec adds an expiry
 * stamp for putWithExpiry and checks it on get.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DiskCache {
	private CacheStore storage;
	/**
	 * Keyed by the directory's absolute path plus _pid, so each process gets its own instance for
	 * a directory.
	 */
	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

	/**
	 * Throws RuntimeException when the directory is missing and cannot be created.
	 */
	private DiskCache(File directory, long maxSize, int maxCount) {
		if (!directory.exists() && !directory.mkdirs()) {
			throw new RuntimeException("can\'t make dirs in " + directory.getAbsolutePath());
		} else {
			this.storage = new CacheStore(this, directory, maxSize, maxCount);
		}
	}

	/**
	 * Opens a directory under the app cache dir with a 50,000,000-byte size limit and
	 * Integer.MAX_VALUE as the entry limit.
	 */
	public static DiskCache open(Context context, String cacheName) {
		File directory = new File(context.getCacheDir(), cacheName);
		return open(directory, 50000000L, 2147483647);
	}

	public static DiskCache open(File directory, long maxSize, int maxCount) {
		DiskCache cache = (DiskCache) instances.get(directory.getAbsoluteFile() + processKey());
		if (cache == null) {
			cache = new DiskCache(directory, maxSize, maxCount);
			instances.put(directory.getAbsolutePath() + processKey(), cache);
		}
		return cache;
	}

	private static String processKey() {
		int pid = android.os.Process.myPid(); // 获取pid
		return "_" + pid;
	}

	/**
	 * Reads the whole file in 1024-char chunks. If CacheCodec finds the stamp expired, the result
	 * stays null; otherwise the stamp is stripped. A missing file also yields null.
	 */
	public String get(String key) {
		String result = null;
		File file = this.storage.touchFile(key);
		if (file.exists()) {
			BufferedReader bufferedReader = null;
			boolean expired = false;
			try {
				bufferedReader = new BufferedReader(new FileReader(file));
				String content = "";
				char[] buffer = new char[1024];
				int count;
				while ((count = bufferedReader.read(buffer)) != -1) {
					content = content + new String(buffer, 0, count);
				}
				if (CacheCodec.isStampExpired(content)) {
					expired = true;
				} else {
					result = CacheCodec.stripStamp(content);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}finally {
				if(bufferedReader!=null){
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// expired entries are removed once the reader is closed
			if (expired) {
				this.contains(key);
			}
		}

		return result;
	}

	public void clear() {
		this.storage.clear();
	}

	/**
	 * reserveSpace runs in finally, so the store accounts for the file even when writing failed.
	 */
	public void put(String key, String value) {
		File file = this.storage.fileForKey(key);
		BufferedWriter bufferedWriter = null;
		try {
			bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);
			bufferedWriter.write(value);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}finally{
			if(bufferedWriter!=null){
				try {
					bufferedWriter.flush();
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.storage.reserveSpace(file);
		}
	}

	/**
	 * The saveTime stamp travels inside the stored value and is checked on a later get.
	 */
	public void putWithExpiry(String key, String value, int saveTime) {
		this.put(key, CacheCodec.stampWith(saveTime, value));
	}

	public boolean contains(String key) {
		return this.storage.removeEntry(key);
	}
}
