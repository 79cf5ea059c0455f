/*
 * Callback receiving only a successful reply string, with no error path.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

public interface ApiResult {
    void onSuccess(String reply);

}
