package com.newland.qianhai.mpos.device;

/**
 * MAC数据下载回调函数
 *
 */
public interface DownloadCallback {
	/**
	 * MAC数据下载出错（下载结束）
	 * @param errorCode
	 */
	public void onDownloadError(int errorCode);
	/**
	 * MAC数据下载完成（下载结束）
	 */
	public void onDownloadComplete();
	/**
	 * MAC数据下载进度
	 * @param totalLength
	 * @param currentLength
	 */
	public void onDownloadProgress(int totalLength, int currentLength);
}
