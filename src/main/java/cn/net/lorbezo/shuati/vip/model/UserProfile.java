/*
 * Plain holder for the user's profile fields, every value kept as a String, counts included.
 */
package cn.net.lorbezo.shuati.vip.model;

public class UserProfile {

    /**
     * tourist : 800
     * video : 0
     * exercise : 666
     */

    public String tourist;
    public String nickname;
    public String mobile;
    public String icon;
    public String video;
    public String exercise;
    public String register;
}
