/*
 * Subclasses JPush's JCommonService without adding or overriding any behavior.
 */
package cn.net.lorbezo.shuati.vip.utils.jpush;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
