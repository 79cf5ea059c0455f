/*
 * Receives the OkHttp result of one Api request on an OkHttp thread. It turns the result into a
 * Message for api.handler, so callbacks and data-pool commands run on the handler's thread
 * instead.
 */
package cn.net.dratelix.pdu.api;

import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.Config2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class HttpCallback implements Callback{

    final Api api;

    HttpCallback(Api api) {
        this.api = api;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure is sent as msgError with the generic network error text.
        Message message = Message.obtain();

        message.what = this.api.msgError;
        message.obj = Config2.networkErrorMsg;

        this.api.handler.sendMessage(message);
        Log.e(Api.TAG, "onFailure：" + e.toString());
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Only status 200 counts as success, so any other code, including other 2xx codes, is
        // reported as a server-busy error.
        if (response.code() == 200) {

            // The body text is turned back into bytes with the default charset before decoding.
            String raw = response.body().string();

            String pack = this.api.decodeResponse(raw.getBytes());

            boolean updateDPResult = this.api.updateDp(pack);

            Message message = Message.obtain();

            // A successful pool update gives msgSuccess. Otherwise the decoded text is still
            // delivered, but as msgResult.
            message.what = updateDPResult ? this.api.msgSuccess : this.api.msgResult;
            message.obj = pack;

            this.api.handler.sendMessage(message);

        } else {

            Log.e(Api.TAG, "onResponse coe un 200：" + response.body().string());

            Message message = Message.obtain();

            message.what = this.api.msgError;
            message.obj = Config2.serverBusyMsg;

            this.api.handler.sendMessage(message);
        }
    }
}
