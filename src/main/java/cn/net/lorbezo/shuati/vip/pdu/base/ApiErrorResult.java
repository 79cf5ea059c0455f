/*
 * Callback pair receiving either a reply string or an error message.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

public interface ApiErrorResult {
    void onSuccess(String reply);
    void onError(String errorMsg);
}
