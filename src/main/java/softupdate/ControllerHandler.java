/*
 * Handles device messages for RomUpdater. Message 258 carries a version string to compare, 306
 * carries progress values in a bundle, and 308, 276 and 307 are forwarded to the result handler.
 */
package softupdate;

import android.os.Bundle;
import android.os.Handler;

class ControllerHandler extends Handler{
	final RomUpdater owner;
	
	ControllerHandler(RomUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public void dispatchMessage(android.os.Message msg) {
		switch (msg.what) {
		case 258:
			String newRomVersion = (String) msg.obj;
			owner.notifyIfNewer(newRomVersion);
			break;
		case 306:
			Bundle bundle = msg.getData();
			int currentStep = bundle.getInt("Current");
			int totalStep = bundle.getInt("Max");
			owner.progressBar.setProgress(currentStep);
			owner.progressBar.setMax(totalStep);
			break;
		case 308:
			owner.dialog.dismiss();
			owner.resultHandler.sendEmptyMessage(308);
			break;
		case 276:
		case 307:
			owner.resultHandler.sendEmptyMessage(276);
			break;

		default:
			break;
		}
		// Overriding dispatchMessage, it still calls super, so any message callback or
		// handleMessage runs after the switch.
		super.dispatchMessage(msg);
	};
}
