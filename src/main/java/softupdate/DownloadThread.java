/*
 * Background thread that downloads the update package from the checker's URL into the configured
 * download directory. After each chunk it writes the percentage to the shared downloadProgress
 * field and sends message 1 to the UI handler, and at end of stream it sends message 2. It stops
 * early once the cancelled flag is set. Caught I/O failures send message 2 to the result handler,
 * and the progress dialog is dismissed after either the loop or a caught failure.
 */
package softupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import config.SiteConfig;

class DownloadThread extends Thread {

    final VersionChecker owner;

    DownloadThread(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // apkDirectory is set here, before the file is written, because installApk builds the
            // same path from it.
            owner.apkDirectory = SiteConfig.downloadDir;
            // 创建URL
            URL url = new URL(owner.downloadUrl);
            // 创建连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // 获取文件大小
            int length = conn.getContentLength();
            // 创建输入流
            InputStream is = conn.getInputStream();
            // 创建路径
            File file = new File(owner.apkDirectory);
            // 判断文件目录是否存在
            if (!file.exists()) {
                file.mkdirs();
            }
            // This file name must match the one installApk looks for.
            File apkFile = new File(owner.apkDirectory, owner.context.getPackageName() + ".demoapp.apk");
            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            // 缓存
            byte buf[] = new byte[1024];
            // 写入到文件中
            do {
                int numread = is.read(buf);
                count += numread;

                // Percentage of bytes read so far: 512 of 2048 bytes gives 25. The float cast
                // keeps the division from truncating to 0.
                owner.downloadProgress = (int) (((float) count / length) * 100);
                // 更新进度
                owner.uiHandler.sendEmptyMessage(1);
                // 下载完成
                if (numread <= 0) {
                    // Message 2 makes the UI handler call installApk.
                    owner.uiHandler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!owner.cancelled);

            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            owner.resultHandler.sendEmptyMessage(2);
            e.printStackTrace();
        } catch (IOException e) {
            owner.resultHandler.sendEmptyMessage(2);
            e.printStackTrace();
        }
        owner.progressDialog.dismiss(); // 取消下载对话框显示
    }

}
