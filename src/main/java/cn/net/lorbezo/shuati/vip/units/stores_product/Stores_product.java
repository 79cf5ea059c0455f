/*
 * Describes the store product-detail unit, opened as a non-root page. The constructor sets only
 * rootStack to false and the key "stores_product", so every other inherited setting keeps its
 * BaseUnit default. getMainPage returns ProductActivity, and Parcel round-trips are handled
 * entirely by BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.stores_product.page.ProductActivity;

/**
 * 商城-商品
 */
public class Stores_product extends BaseUnit implements Parcelable{


    public Stores_product(){
        rootStack=false;
        unitKey="stores_product";
    }


    protected Stores_product(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds a Stores_product from a Parcel through the protected constructor, which reads all
     * state via BaseUnit.
     */
    public static final Creator<Stores_product> CREATOR = new Creator<Stores_product>() {
        @Override
        public Stores_product createFromParcel(Parcel in) {
            return new Stores_product(in);
        }

        @Override
        public Stores_product[] newArray(int size) {
            return new Stores_product[size];
        }
    };


    @Override
    public Class<?> getMainPage() {
        return ProductActivity.class;
    }
}
