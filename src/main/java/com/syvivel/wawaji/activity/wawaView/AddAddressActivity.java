/*
 * Lets the user enter a new shipping address or edit one passed in as an "AddressBean" extra.
 * initView binds the views and, in edit mode, fills them by splitting the stored address on
 * spaces. showSelect runs AddressPickTask to pick province, city and district into addressText.
 * baocun checks the fields, joins the picked region and the detail with a space, and calls
 * editAddress when a bean was passed or addAddress otherwise, closing the screen on success.
 * mMoren tracks the default-address switch and is sent as the text "true" or "false".
 */
package com.syvivel.wawaji.activity.wawaView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.AddressPickTask;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

import java.util.regex.Pattern;

/**
 *添加（修改）收货地址
 */


public class AddAddressActivity extends AbsActivity {


    EditText nameEdit;
    EditText phoneEdit;
    TextView addressText;
    Button  saveButton;
    LinearLayout addressLayout;
    EditText detailEdit;
    RelativeLayout switchLayout;
    private ImageView mAddressCheckBox;
    /**
     * Null means the screen adds a new address; non-null means it edits this one.
     */
    private AddressBean addressBean;
    /**
     * Only the first opening of the picker seeds its selection from the app's stored location.
     */
    private boolean mFirstChooseCity=true;
    /**
     * The last picked region parts, reused as the starting selection the next time the picker
     * opens.
     */
    private String mCity;
    private String mProvince;
    private String mDistrict;
    private boolean mMoren;//是否默认位置

    /**
     * Flips the default flag and swaps the icon to match, so the icon always shows the value
     * baocun will send.
     */
    private void switchaddress() {
        mMoren = !mMoren;
        if (mMoren)
            mAddressCheckBox.setImageResource(R.mipmap.address_select);
        else
            mAddressCheckBox.setImageResource(R.mipmap.wawa_jicun_check);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void init() {
        initView();
    }

    /**
     * Checks run in a fixed order: name, phone present, phone format, region, detail. The first
     * failure shows a toast and stops without any request.
     */
    public void baocun(){
        String name=nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写收件人姓名");
            return;
        }
        String phone=phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写收件人联系方式");
            return;
        }
        // Accepts 11 digits starting with 13x, 14x, 16x-19x or 15x other than 154. For example,
        // "13812345678" and "17012345678" pass and "15412345678" fails.
        Pattern p = Pattern.compile("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$");
        if (!p.matcher(phone).matches()) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_contactInfo_2));
            return;
        }
        String addressStr = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtil.show("请选择收货地址");
            return;
        }
        String detail=detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show("请填写收件详细地址");
            return;
        }
        // Joins the region and detail with a space. For example, "A B C" plus detail "D" is stored
        // as "A B C D", which initView later splits back into four parts.
        String address=addressStr+" "+detail;
        if (addressBean != null){
            // The id becomes a string by concatenation, and mMoren becomes "true" or "false".
            HttpRequest.editAddress(""+addressBean.getId(),address,phone,name,""+mMoren, new MyCallBack() {
                @Override
                public void ok(String data) {
                    // The screen closes only in ok; nothing in this class runs when the request
                    // fails.
                    ToastUtil.show("提交成功");
                    finish();
                }
            });
        }else {
            HttpRequest.addAddress(address, phone, name, ""+mMoren,new MyCallBack() {
                @Override
                public void ok(String data) {
                    ToastUtil.show("提交成功");
                    finish();
                }
            });
        }

    }


    public void initView(){
        // With no extras, the screen stays in add mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取传递的对象
            addressBean=bundle.getParcelable("AddressBean");
        }
        nameEdit= (EditText) findViewById(R.id.et_name);
        phoneEdit= (EditText) findViewById(R.id.et_phone);
        addressText= (TextView) findViewById(R.id.tv_address);
        saveButton= (Button) findViewById(R.id.btn_baocun);
        addressLayout= (LinearLayout) findViewById(R.id.ll_address);
        detailEdit= (EditText) findViewById(R.id.et_detail);
        switchLayout= (RelativeLayout) findViewById(R.id.btn_morenaddress_switchrl);
        mAddressCheckBox = (ImageView) findViewById(R.id.btn_morenaddress_switch);

        if (addressBean!=null){
            // The switch starts from the address's own default flag.
            mMoren = addressBean.getIs_default() == 1;
            mAddressCheckBox.setImageResource(mMoren ? R.mipmap.address_select : R.mipmap.wawa_jicun_check);
            nameEdit.setText(addressBean.getName());
            phoneEdit.setText(addressBean.getMobile());
            // This split relies on the space-joined form built in baocun.
            String []address=addressBean.getAddress().split(" ");
            // Only an exactly four-part address is filled in. If the saved detail itself holds a
            // space, the split yields more parts, and the region and detail fields stay blank.
            if (address.length==4){
                addressText.setText(address[0]+" "+address[1]+" "+address[2]);
                detailEdit.setText(address[3]);
            }

        }

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showSelect();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baocun();
            }
        });
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchaddress();
            }
        });

    }

    public void showSelect(){
        final AddressPickTask task = new AddressPickTask((Activity) mContext);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {

            }
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mProvince = province.getAreaName();
                mCity = city.getAreaName();
                mDistrict = county.getAreaName();
                L.e("ShopFragment------->" + mProvince + mCity + mDistrict);
                addressText.setText(mProvince + " " + mCity + " " + mDistrict);
                // Cancels the picker task once a result has been delivered.
                task.cancel(true);
            }
        });
        // Empty parts of the app's stored location fall back to a fixed Beijing default, so the
        // picker always gets three names.
        if (mFirstChooseCity) {
            mFirstChooseCity = false;
            mProvince = App.getInstance().getProvince();
            if (TextUtils.isEmpty(mProvince)) {
                mProvince = "北京市";
            }
            mCity = App.getInstance().getCity();
            if (TextUtils.isEmpty(mCity)) {
                mCity = "北京市";
            }
            mDistrict = App.getInstance().getDistrict();
            if (TextUtils.isEmpty(mDistrict)) {
                mDistrict = "东城区";
            }
        }
        // The three names are passed as the picker's initial selection.
        task.execute(mProvince, mCity, mDistrict);

    }
}
