/*
 * Declares the web-page unit under the key "webview", with WebActivity as its main page. It can be
 * written to and rebuilt from a Parcel through CREATOR, and BaseUnit does the field work.
 */
package cn.net.lorbezo.shuati.vip.units.webview;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.webview.page.WebActivity;

/**
 * 单元：网页
 */

public class Webview extends BaseUnit implements Parcelable {
    public Webview() {
        this.unitKey = "webview";
        // The default constructor clears construct, while the Parcel path keeps whatever BaseUnit
        // restores.
        this.construct = null ;
    }

    protected Webview(Parcel in) {
        super(in);
    }

    public static final Creator<Webview> CREATOR = new Creator<Webview>() {
        @Override
        public Webview createFromParcel(Parcel in) {
            return new Webview(in);
        }

        @Override
        public Webview[] newArray(int size) {
            return new Webview[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return WebActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
