/*
 * Shows one order's details. The price passed in the "goods_price" extra is shown right away in
 * two fields. The order id from the "id" extra is used to fetch details from the server. The
 * response's "order_list" array fills a ListView through WaWaApplySendAdapter. Its "order" object
 * supplies the receiver, address, order number, time and payment-method texts, each with a fixed
 * label prefix.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.widget.ListView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.adapter.WaWaApplySendAdapter;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class WaWaDetailActivity extends AbsActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wawa_detail;
    }

    private TextView shop_allprice;
    private TextView order_price;
    private TextView order_detail_name;
    private TextView order_detail_mobile;
    private TextView order_detail_address;
    private TextView dingdan_tv;
    private TextView chuangjianshijian_tv;
    private TextView fukuanshijian_tv;
    private ListView mListView;



    @Override
    protected void initView() {
        setTitleText("订单详情");

        mListView = (ListView) findViewById(R.id.listView);
        order_detail_name = (TextView) findViewById(R.id.order_detail_name);
        order_detail_mobile = (TextView) findViewById(R.id.order_detail_mobile);
        order_detail_address = (TextView) findViewById(R.id.order_detail_address);
        dingdan_tv = (TextView) findViewById(R.id.dingdan_tv);
        chuangjianshijian_tv = (TextView) findViewById(R.id.chuangjianshijian_tv);
        fukuanshijian_tv = (TextView) findViewById(R.id.fukuanshijian_tv);
        shop_allprice = (TextView) findViewById(R.id.shop_allprice);
        order_price = (TextView) findViewById(R.id.order_price);
        // A missing price leaves both price fields as the layout defines them; a missing id falls
        // back to 0 and is still sent, as the string "0".
        String price = getIntent().getStringExtra("goods_price");
        int id = getIntent().getIntExtra("id", 0);
        if (price != null) {
            shop_allprice.setText("¥" + price);
            order_price.setText("¥" + price);
        }
        HttpRequest.getDollsDetail("" + id, new MyCallBack() {
            @Override
            public void ok(String json) {
                L.e("WaWaDetailActivity", "json=" + json);
                String order = JsonUtil.getString(json, "order");
                String list = JsonUtil.getString(json, "order_list");
                // The item list is bound before the order object is parsed, so the items still
                // appear if parsing the order fails.
                mList = JsonUtil.toList(list, WaWaOrderBean.class);
                mListView.setAdapter(new WaWaApplySendAdapter(mList));
                try {
                    // org.json getString throws on a missing key. The catch then stops the filling
                    // there: fields set before the failing key keep their new text, and the rest
                    // keep their layout text.
                    JSONObject orderObject = new JSONObject(order);
                    order_detail_name.setText("收货人：" + orderObject.getString("nickname"));
                    order_detail_mobile.setText(orderObject.getString("mobile"));
                    order_detail_address.setText("收货地址：" + orderObject.getString("province") + " " + orderObject.getString("city") + " " + orderObject.getString("addr"));
                    dingdan_tv.setText("订单编号：" + orderObject.getString("order_no"));
                    chuangjianshijian_tv.setText("发货时间：" + orderObject.getString("addtime"));
                    fukuanshijian_tv.setText("支付方式：" + orderObject.getString("type_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private List<WaWaOrderBean> mList;
}
