/*
 * Shipping address record that can be passed between components as a Parcelable; CREATOR rebuilds
 * it through the Parcel constructor, which reads the fields back in the order writeToParcel wrote
 * them.
 */
package com.syvivel.wawaji.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址, address 为 "省 市 区 详细地址"
 */
public class AddressBean implements Parcelable {

    private String id;
    private String name;
    private String mobile;
    private String address;
    private int is_default;

    public AddressBean() {
    }

    /**
     * Read order must match writeToParcel exactly: id, name, mobile, address, then is_default; a
     * new field has to go at the same position in both.
     */
    protected AddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        is_default = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeInt(is_default);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    /**
     * Required static field that the Parcelable framework uses to recreate single instances and
     * arrays.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
