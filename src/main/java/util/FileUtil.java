package util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Files of the album.
 */
public class FileUtil {

    /**
     * Deletes the file and has the media scanner drop it, so the gallery no longer lists it.
     */
    public static boolean deleteFile(String path, Context context) {
        boolean deleted = new File(path).delete();
        // The scan runs whether or not the delete succeeded. The return value reports only the
        // delete.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return deleted;
    }
}
