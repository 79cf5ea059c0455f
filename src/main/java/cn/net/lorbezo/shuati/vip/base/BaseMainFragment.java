package cn.net.lorbezo.shuati.vip.base;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;

/**
 * 主容器页签碎片
 */
public abstract class BaseMainFragment extends BaseUnitFragment {
}
