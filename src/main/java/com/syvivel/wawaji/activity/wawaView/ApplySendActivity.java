/*
 * Collects the shipping details and payment method for a set of ordered items, then submits a
 * postage request. The item list arrives as a parcelable extra, and initView sums its prices.
 * onStart fills the recipient header from the default address that the server returns. Tapping the
 * header opens either the address list or the add-address form for a result, and a chosen address
 * comes back through onActivityResult into the same three text views. The pay button checks those
 * views in submit, builds a WaWaPostBean, lets the user pick a payment method in a popup, and then
 * getInfoPay posts the bean and passes the server reply to Alipay or WeChat Pay.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.adapter.WaWaApplySendAdapter;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.bean.WaWaPostBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.pay.AliPayTask;
import com.syvivel.wawaji.pay.PayCallback;
import com.syvivel.wawaji.pay.WxPayTask;
import com.syvivel.wawaji.utils.AddressPickTask;
import com.syvivel.wawaji.utils.ApplyPopWindowUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplySendActivity extends AbsActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * submit reads everything from these header views. name_tv and address_tv carry a label prefix
     * before the value, which submit strips or splits around.
     */
    private TextView header_tv, name_tv, phone_tv, address_tv, priceSum_tv, goods_price_tv, goods_num;
    private List<WaWaOrderBean> mList;
    /**
     * Intent extra key under which the caller passes the ArrayList of WaWaOrderBean items to ship.
     */
    public static final String GOODS_LIST = "goodsList";
    private LinearLayout header;
    /**
     * Default address from the server. It is non-null only after onStart finds an entry flagged as
     * default, and it both stops later reloads in onStart and decides which screen the header
     * opens.
     */
    private AddressBean addressBean;
    /**
     * Running total in yuan, added to in initView.
     */
    private double priceSum;
    /**
     * Region chosen in chooseCity. mFirstChooseCity makes the first opening start from the App's
     * stored region.
     */
    private String mProvince, mCity, mDistrict;
    private boolean mFirstChooseCity = true;
    private EditText mReceiver, mContactInfo, mAddressDetail;
    private TextView mAddressInfo;

    /**
     * Opens a province/city/county picker preselected on the current region. A pick overwrites the
     * three fields and shows them joined without separators in mAddressInfo. A failure to load the
     * region data is ignored.
     */
    private void chooseCity() {
        AddressPickTask task = new AddressPickTask(this);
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
                mAddressInfo.setText(mProvince + mCity + mDistrict);
            }
        });
        // Only the first call seeds the region from App, and each empty part falls back to 北京市,
        // 北京市 and 东城区. Later calls reuse the last pick.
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
        task.execute(mProvince, mCity, mDistrict);
    }

    /**
     * Checks the receiver, phone and street detail taken from the header views, and stops with a
     * toast at the first failure. On success it passes a filled WaWaPostBean to the payment
     * chooser.
     */
    private void submit() {
        // The label prefix is removed, so a header that shows only the label counts as having no
        // receiver.
        String receiver = name_tv.getText().toString().replace("收货人：", "");
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_receiver));
            return;
        }
        String contactInfo = phone_tv.getText().toString();
        if (TextUtils.isEmpty(contactInfo)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_contactInfo));
            return;
        }
        // Needs 11 digits overall: a 13x, 14x, 16x-19x prefix or a 15x prefix other than 154, then
        // 8 more digits. For example "13812345678" and "17012345678" pass and "15412345678" fails.
        Pattern p = Pattern.compile("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$");
        Matcher m = p.matcher(contactInfo);
        if (!m.matches()) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_contactInfo_2));
            return;
        }
        // The address text is split on single spaces, and only exactly four parts are accepted,
        // with the fourth taken as the street detail. For example, "收货人地址：A B C D" yields "D",
        // while three or five parts leave addressDetail null and stop at the check below.
        L.e("ApplySendActivity", "长度=" + address_tv.getText().toString().split(" ").length);
        String addressDetail = null;
        if (address_tv.getText().toString().split(" ").length == 4) {
            addressDetail = address_tv.getText().toString().split(" ")[3];
        }
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_addressDetail));
            return;
        }
        // Joins every item id with commas and no trailing comma, so ids 3, 7 and 9 give "3,7,9".
        // An empty list gives an empty string.
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            ids += mList.get(i).getId();
            if (i < mList.size() - 1) {
                ids += ",";
            }
        }
        WaWaPostBean bean = new WaWaPostBean();
        bean.setId(ids);
        bean.setContacts(receiver);
        bean.setMobile(contactInfo);
        // Part one with the label removed becomes the province, and part two becomes the city; the
        // third part is not sent. Since addressDetail passed its check, four parts are certain
        // here.
        if (address_tv.getText().toString().split(" ").length == 4) {
            bean.setProvince(address_tv.getText().toString().replace("收货人地址：", "").split(" ")[0]);
            bean.setCity(address_tv.getText().toString().split(" ")[1]);
        }
        bean.setAddr(addressDetail);

        showSelectType(bean);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_send;
    }

    /**
     * Binds views, wires clicks, and shows the item count and total. The address part is filled
     * later by onStart.
     */
    @Override
    protected void initView() {
        setTitleText(WordUtil.getString(R.string.wawa_apply_send));

        mListView = (ListView) findViewById(R.id.listView);
        header_tv = (TextView) findViewById(R.id.header_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        priceSum_tv = (TextView) findViewById(R.id.priceSum_tv);
        goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
        goods_num = (TextView) findViewById(R.id.goods_num);

        ///选择地址
        header = (LinearLayout) findViewById(R.id.header);
        header.setOnClickListener(this);

        findViewById(R.id.btn_pay).setOnClickListener(this);

        // The adapter is attached only when the extra is present; without it the list is empty.
        mList = getIntent().getParcelableArrayListExtra(GOODS_LIST);
        if (mList != null) {
            mListView.setAdapter(new WaWaApplySendAdapter(mList));
        } else {
            mList = new ArrayList<>();
        }
        // Three items, for example, show "共3件商品".
        goods_num.setText("共" + (mList.size()) + "件商品");
        // The total is computed right away, without waiting for the address response. Prices are
        // parsed from strings and summed, and the sum shows in yuan with two decimals, so 12.5 and 3
        // show as "¥15.50" and three of 29.9 as "¥89.70".
        for (int i = 0; i < mList.size(); i++) {
            // Double.parseDouble throws on a null or non-numeric price, so every item must carry a
            // parseable goods_price.
            priceSum += Double.parseDouble(mList.get(i).getGoods_price());
        }
        priceSum_tv.setText("¥" + String.format("%.2f", priceSum));
        goods_price_tv.setText("¥" + String.format("%.2f", priceSum));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While addressBean is null (on opening, or back from AddAddressActivity), loads addresses
        // asynchronously and fills the header from the entry with is_default 1; if several are
        // flagged, the last one wins. If none is flagged, addressBean stays null, so tapping the
        // header opens AddAddressActivity instead of the address list.
        if (addressBean != null) {
            return;
        }
        HttpRequest.getAddress(new MyCallBack() {
            @Override
            public void ok(String bean) {
                if (!TextUtils.isEmpty(bean)) {
                    L.e("WaWaAddressOrderActivity", bean);
                    List<AddressBean> myList = JsonUtil.toList(bean, AddressBean.class);
                    if (myList.size() > 0) {
                        // Any non-empty list hides the placeholder header_tv, even when no entry
                        // is flagged as default.
                        header_tv.setVisibility(View.GONE);
                        for (int i = 0; i < myList.size(); i++) {
                            if (myList.get(i).getIs_default() == 1) {///等于1代表是默认地址
                                addressBean = myList.get(i);
                                name_tv.setText("收货人：" + addressBean.getName());
                                phone_tv.setText(addressBean.getMobile());
                                address_tv.setText("收货人地址：" + addressBean.getAddress());
                            }
                        }
                    }

                } else {
                    ToastUtil.show("");
                }
            }
        });
    }

    /**
     * Posts the bean with its chosen type, and on the server's reply acts by type. Type 0
     * (balance) counts as paid at once and closes the screen. Type 1 hands the reply to Alipay and
     * type 2 to WeChat Pay as the order payload. Only the ok callback is handled.
     */
    public void getInfoPay(WaWaPostBean bean) {
        HttpRequest.wawaPostage(bean, new MyCallBack() {
            @Override
            public void ok(String info) {
                L.e("wawaPostage==" + info);
                if (bean.getType() == 0) {
                    finish();
                    ToastUtil.show("余额支付成功");
                } else if (bean.getType() == 1) {//支付宝
                    AliPayTask.startPay(ApplySendActivity.this, info, new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            // The Alipay result arrives as a numeric status string in message.obj.
                            // 9000 closes the screen as a success, 4000 shows a failure, and any
                            // other code shows a generic error. parseInt throws if the value is
                            // not numeric.
                            int paySucess = Integer.parseInt(message.obj.toString());
                            if (9000 == paySucess) {
                                ToastUtil.show("支付成功");
                                finish();
                            } else if (4000 == paySucess) {
                                ToastUtil.show("支付失败");
                            } else {
                                ToastUtil.show("其它支付错误");
                            }
                        }
                    });
                } else if (bean.getType() == 2) {//微信
                    /**
                     * info  微信的实体bean 里面的字段
                     */
                    WxPayTask.startPay(info, new PayCallback() {
                        @Override
                        public void onFailure() {
                            // A failure leaves the screen open so another payment can be tried;
                            // only onSuccess closes it.
                            ToastUtil.show("支付失败");
                        }

                        @Override
                        public void onSuccess() {
                            ToastUtil.show("支付成功");
                            finish();
                        }
                    });
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {///WaWaAddressOrderActivity传过来的返回值
                    AddressBean bean = data.getExtras().getParcelable("Data");
                    name_tv.setText("收货人：" + bean.getName());
                    phone_tv.setText(bean.getMobile());
                    address_tv.setText("收货人地址：" + bean.getAddress());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header://头指选择相关地址
                if (addressBean != null) {
                    startActivityForResult(new Intent(ApplySendActivity.this, WaWaAddressOrderActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(ApplySendActivity.this, AddAddressActivity.class), 1);
                }

                break;
            case R.id.btn_pay:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows the payment popup on the layout_applysend root. The tapped view's tag picks the type:
     * "zhifubao" gives 1, "weixin" gives 2 and any other tag gives 0 (balance). The same bean then
     * goes to getInfoPay. getTag().toString() needs every clickable popup view to carry a tag.
     */
    public void showSelectType(final WaWaPostBean bean) {
        //弹出支付方式选择的pop
        ApplyPopWindowUtil.init().show(this, R.id.layout_applysend, new ApplyPopWindowUtil.OnPopupWindowClickLinstener() {
            @Override
            public void popClick(View v) {
                String type = v.getTag().toString();
                if (type.equals("zhifubao")) {
                    bean.setType(1);
                } else if (type.equals("weixin")) {
                    bean.setType(2);
                } else {
                    bean.setType(0);
                }
                getInfoPay(bean);
            }
        });
    }

}
