/*
 * Runs on the Api handler's thread and maps each message code to a callback call or to a command
 * run through Pdu.cmd.
 */
package cn.net.dratelix.pdu.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class MessageCallback implements Handler.Callback{

    final Api api;

    MessageCallback(Api api) {
        this.api = api;
    }

    @Override
    public boolean handleMessage(Message msg) {

        String data;

        int code = msg.what;

        // These must equal Api's msgSuccess, msgResult and msgError. They are local constants
        // because case labels need compile-time constants.
        final int msgSuccess = 1;
        final int msgResult = 2;
        final int msgError = 3;

        switch (code) {
            case msgSuccess:
                data = (String) msg.obj;
                JSONObject object = JSON.parseObject(data);

                // rt.s counts as true only when it reads "true", ignoring case. Any other value
                // sends the full reply to onError.
                boolean isRtSuccess = Boolean.parseBoolean(Pdu.dp.getJsonData(object, "rt.s"));

                if (isRtSuccess) {
                    String cmd = Pdu.dp.getJsonData(object, "rt.d.cmd");

                    // A command runs only when it is present, an activity exists and the unit is
                    // not startup or startup_first. In that case onResponse is not called.
                    if (!TextUtils.isEmpty(cmd) && api.activity != null && !TextUtils.equals(this.api.unitName, "startup_first") && !TextUtils.equals(this.api.unitName, "startup")) {
                        Pdu.cmd.run(this.api.activity, cmd);
                    } else {
                        this.api.callback.onResponse(data, true);
                    }
                } else {
                    data = (String) msg.obj;
                    this.api.callback.onError(data);
                }
                break;
            case msgResult:
                data = (String) msg.obj;
                this.api.callback.onResponse(data, false);
                break;
            case msgError:
                data = (String) msg.obj;
                this.api.callback.onError(data);
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
