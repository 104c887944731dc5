/*
 * Checks the device's ROM version. startTask calls selectSlot with 258 on the device manager, and
 * a 258 message delivered to ControllerHandler leads to notifyIfNewer. The result handler,
 * progress bar and dialog fields are shared with that handler.
 */
package softupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.sh.yunrich.huishua.devices.DeviceManager2;

public class RomUpdater {
	private Handler messageHandler = new ControllerHandler(this);
	private Context context;
	private DeviceManager2 deviceController;
	
	Handler resultHandler;
	ProgressBar progressBar;
	AlertDialog dialog;
	
	public RomUpdater(Context context,Handler resultHandler) {
		this.context = context;
		deviceController = new DeviceManager2(context, messageHandler);
		this.resultHandler = resultHandler;
	}

	final void notifyIfNewer(String romVersion){
		String localtVersion = deviceController.getDeviceName();
		// The comparison is by string, not by number: message 311 is sent when the local name
		// sorts at or before the given version, and "1.10" sorts before "1.9".
		if(localtVersion.compareTo(romVersion) <= 0){
			resultHandler.sendEmptyMessage(311);
		}
	}
	
	public void startTask(){
		deviceController.selectSlot(258);
	}
}
