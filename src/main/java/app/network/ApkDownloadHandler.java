/*
 * Receives the APK bytes requested by ApiClient.downloadApk and mirrors download progress into the
 * ApiClient's progress bar. On success it closes the progress dialog, writes the bytes to a fixed
 * file under SiteConfig.downloadDir, and passes that path to ApiClient.installApk for the
 * signature check and install.
 */
package app.network;

import android.util.Log;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.elnetor.widget.MyToast;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import config.SiteConfig;

class ApkDownloadHandler extends BinaryHttpResponseHandler {
	final ApiClient apiClient;
	ApkDownloadHandler(ApiClient client, String[] allowedTypes) {
		super(allowedTypes);
		this.apiClient = client;
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		MyToast.showToast(apiClient.context, "下载失败！", 0);
	}

	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// 当前下载百分百写入进度条中
		apiClient.progressBar.setProgress((int) ((bytesWritten * 1.0 / totalSize) * 100));
		Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
	}

	public void onRetry(int retryNo) {
		super.onRetry(retryNo);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		// The directory is joined to the file name by plain concatenation, so it must end with a
		// path separator for the APK to land inside it.
		String SDCard = SiteConfig.downloadDir;
		// 取消更新对话框
		apiClient.downloadDialog.dismiss();
		Log.e("binaryData:", "共下载了：" + binaryData.length);
		File souceJson = new File(SDCard);
		if (!souceJson.exists()) {
			souceJson.mkdirs();
		}
		// 下载成功，保存文件
		File file = new File(SDCard + "yunrech" + ".apk");
		try {
			// A write failure is only logged; installApk then finds no file, or an unreadable
			// archive, and does not install.
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			os.write(binaryData);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		apiClient.installApk(SDCard + "yunrech" + ".apk");
	}
}
