/*
 * Describes the registration page as a unit. The constructor fills the BaseUnit fields that
 * control how the unit is built and opened, getMainPage names UserRegActivity as its screen, and
 * the Parcelable members let the unit be passed in a Parcel. writeToParcel and the Parcel
 * constructor must handle the same eight fields in the same order, so a new field has to be added
 * to both.
 */
package cn.net.lorbezo.shuati.vip.units.user_reg;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_reg.page.UserRegActivity;

    public class User_reg extends BaseUnit implements Parcelable{

        /**
         * 引用标签
         * 1. unitKey          -- 页面单元的标识
         * 2. containerKey     -- 容器标识，这里为空
         * 3. constructMode    -- 构造模式
         * 4. construct        -- 数据来源
         * 5. rootstack        -- 是否放入根栈
         * 6. animat           -- page 打开时候是否需要动画
         */
        public User_reg() {
            // No container key is set here. constructParam and unitDataUpdatdPack are not assigned
            // in this constructor and keep whatever BaseUnit gives them.
            this.containerKey=null;
            this.rootstack =false;
            this.animat = true;
            this.construct ="Server";
            this.constructMode="Async";
            this.unitKey ="user_reg"; 
        }

        @Override
        public Class<?> getMainPage() {
            return UserRegActivity.class;
        }

        /**
         * ==============Parcel的实现=====================
         */
        public static final Creator<User_reg> CREATOR = new Creator<User_reg>() {
            @Override
            public User_reg createFromParcel(Parcel source) {
                return new User_reg(source);
            }

            @Override
            public User_reg[] newArray(int size) {
                return new User_reg[size];
            }
        };
    
        @Override
        public int describeContents() {
            // 0 because only strings and bytes are written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.unitKey);
            dest.writeString(this.containerKey);
            // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any
            // non-zero byte as true.
            dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
            dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
            dest.writeString(this.construct);
            dest.writeString(this.constructParam);
            dest.writeString(this.constructMode);
            dest.writeString(this.unitDataUpdatdPack);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. Reading one field out of place would
         * shift every value after it.
         */
        protected User_reg(Parcel in) {
            this.unitKey = in.readString();
            this.containerKey = in.readString();
            this.rootstack = in.readByte() != 0;
            this.animat = in.readByte() != 0;
            this.construct = in.readString();
            this.constructParam = in.readString();
            this.constructMode = in.readString();
            this.unitDataUpdatdPack = in.readString();
        }
    }
