// Stand-in for the Landi communication library's firmware download callback.
package com.landicorp.liu.comm.api;

public interface DownloadCallback {

    void onDownLoadProgress(int current, int total);

    void onDownLoadSuccess(Object downloader);

    void onDownLoadFailed(Object downloader, int errorCode);
}
