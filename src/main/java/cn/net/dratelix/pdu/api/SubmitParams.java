/*
 * Holds the five form values that Api posts, also serialized to JSON for logging.
 */
package cn.net.dratelix.pdu.api;

public class SubmitParams {
    public String appId;
    public String clientCode;
    public String dpStatus;
    public String pageParam;
    public String queue;
}
