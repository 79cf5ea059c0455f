/*
 * Empty subclass that takes all its behaviour from Umeng's Weibo share callback activity.
 */
package cn.net.lorbezo.shuati.vip;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
