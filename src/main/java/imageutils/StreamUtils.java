/*
 * Stream helpers that close while swallowing errors, read a stream to its end and discard the
 * data, and copy with progress reports to a listener that may halt the copy early.
 */
package imageutils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.nostra13.universalimageloader.utils.IoUtils;

public final class StreamUtils {
	
	public static void closeQuietly(Closeable closeable){
		try {
			closeable.close();
		} catch (Exception e) {
			// Do nothing
		}
	}
	
	public static void drainStream(InputStream is){
		try {
			// Reads and discards data in 32 KB chunks until end of stream, then closes the stream
			// whether or not a read failed.
			int max = 32768;
			byte[] buffer = new byte[max];
			while (true) {
				int read = is.read(buffer, 0, max);
				if (read == -1) {
					break;
				}
			}
		} catch (IOException ex) {
			// read to end of stream failed
		}finally{
			closeQuietly(is);
		}
	}
	
	public static boolean copyStream(InputStream is,OutputStream os,IoUtils.CopyListener pListener,int bufferSize) throws IOException{
		// available() is only an estimate; when it reports nothing, 500 KB is used as the total
		// given to the listener.
		int length = is.available();
		if (length<=0) {
			length = 500*1024;
		}
		byte[] buffer = new byte[bufferSize];
		int totalWrote = 0;
		
		// The listener is asked once before any read, with 0 bytes copied, so it can refuse the
		// copy up front.
		if (shouldStopCopy(pListener, totalWrote, length)) {
			return false;
		}
		while (true) {
			int wrote = is.read(buffer, 0, bufferSize);
			if (wrote==-1) {
				break;
			}
			os.write(buffer,0,wrote);
			totalWrote += wrote;
			if (shouldStopCopy(pListener, totalWrote, length)) {
				return false;
			}
		}
		os.flush();
		return true;
	}
	
	private static boolean shouldStopCopy(IoUtils.CopyListener progressListener,int current,int length) {
		boolean shouldStop = false;
		if (progressListener!=null) {
			shouldStop = !progressListener.onBytesCopied(current, length);
			if (shouldStop) {
				// the listener can only stop the copy while less than 75% is done
				if (current*100/length>=75) {
					shouldStop = false;
				}
			}
		}
		return shouldStop;
	}
}
