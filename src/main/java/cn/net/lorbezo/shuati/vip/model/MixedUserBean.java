/*
 * User summary where need(count) returns count minus number, or 0 when count is 0.
 */
package cn.net.lorbezo.shuati.vip.model;

public class MixedUserBean {

    public String key;
    public String id;
    public String nickname;
    public String portrait;
    public int number;

    public int need(int count) {
        return count == 0 ? 0 : count - number;
    }
}
