package app.network;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求等待框
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setMessage("正在加载...");
	}

	public void dismissLoading() {
		if (isShowing()) {
			dismiss();
		}
	}
}
