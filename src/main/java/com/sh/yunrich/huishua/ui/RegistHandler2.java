/*
 * Runs the registration screen's reactions to message codes, including those RegistRequestCallback
 * sends, acting on RegistAct's shared state. Code 275 swaps part one for part two, 309 reports a
 * network failure, 312 ends the flow, 536 handles a JSON reply, and 537 closes the screen after a
 * failed auto-login. Most branches dismiss the progress dialog first.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.util.ToastUtils;

import zt.org.json.JSONObject;

class RegistHandler2 extends Handler {
    final RegistAct activity;

    RegistHandler2(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Overriding dispatchMessage rather than handleMessage means a callback attached to a
        // posted Message is not run. Every message is routed only by its what code.
        switch (msg.what) {
            case 275:
                activity.removeFragment(activity.part1Fragment);
                activity.showSHKTPart(activity.part2Fragment, 2);
                break;
            case 276:
            case 310:
                activity.dismissProgress();
                break;
            case 309:
                activity.dismissProgress();
                ToastUtils.showToast(activity, "网络连接失败,请重试！");
                break;
            case 312:
                activity.dismissProgress();
                // Step 2 ends at the main screen with a quota-applied toast, and any other step
                // goes to key download tagged From=Regist. Either way this screen then finishes.
                if (activity.step == 2) {
                    Toast.makeText(activity, "额度申请成功，请等待结果。", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, MainUiAct.class);
                    activity.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(activity, DownLoadKeyAct.class);
                    intent.putExtra("From", "Regist");
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            case 536:
                String responseData = (String) msg.obj;
                // A null payload is ignored without dismissing the progress dialog.
                if (responseData != null) {
                    JSONObject jsonResponse = new JSONObject(responseData);
                    JSONObject value = jsonResponse.optJSONObject("value");
                    activity.dismissProgress();

                    // Agent type pingan stops here with a notice. Other agent types have their
                    // device record saved under the stored phone number, or an empty key if none
                    // is stored, and then continue to part one.
                    if ("pingan".equals(value.optString("agentType"))) {
                        ToastUtils.showToast(activity.context, "尊敬的平安用户，请联系工作人员进行注册！");
                    } else {
                        TerminalsDataBases.saveDecives(value.toString(), activity.prefs
                                .getString("PhoneNum", ""));
                        activity.showPart1Flow();
                        Toast.makeText(activity.context, "注册成功！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 537:
                activity.dismissProgress();
                activity.finish();
                Toast.makeText(activity, "自动登录失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
