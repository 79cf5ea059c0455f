package cn.net.dratelix.pdu.api;

public interface ApiCallBack {

    /**
     * @param data         服务端返回内容
     * @param dp_isupdated 数据池是否已按返回内容更新
     */
    void onResponse(String data, boolean dp_isupdated);

    void onError(String msg);
}
