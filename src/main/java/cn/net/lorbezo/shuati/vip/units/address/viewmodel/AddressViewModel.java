/*
 * Loads the address page's text and the user's saved address list from the Pdu data store. Top-bar
 * title and right-button text are plain strings. The list is parsed from a JSON array into
 * AddressBean objects.
 */
package cn.net.lorbezo.shuati.vip.units.address.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AddressViewModel extends ApiStructure {

    public String title;

    public String right;

    public List<AddressBean> addressList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.address.topbar.title");
        right = Pdu.dp.get("u.address.topbar.right.text");

        // An empty or missing value skips the parser and gives an empty list, so callers can
        // iterate without a null check in that case.
        String addressListJson = Pdu.dp.get("p.user.address");
        if (!TextUtils.isEmpty(addressListJson)) {
            addressList = JSON.parseArray(addressListJson, AddressBean.class);
        } else {
            addressList = new ArrayList<AddressBean>();
        }
    }
}
