// 替身：替代 CityPickerView（com.lljjcoder 省市区选择器），仅含应用调用的成员
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/** 选择结果回调（抽象类，子类按需覆写）。 */
public abstract class OnCityItemClickListener {
    /** 点“确定”后回调选中的省、市、区 */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    /** 点“取消”或关闭弹窗时回调 */
    public void onCancel() {
    }
}
