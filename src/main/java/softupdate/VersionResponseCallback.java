/*
 * HTTP callback for the version query: on failure it sends message 3 to the result handler, and on
 * success it logs the body and passes it to handleVersionResponse.
 */
package softupdate;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class VersionResponseCallback extends RequestCallBack<String>{

    final VersionChecker owner;

    VersionResponseCallback(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.resultHandler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("getVersionNewcode:  " + responseInfo.result);
        owner.handleVersionResponse(responseInfo.result);
    }
}
