/*
 * Shows the user's points and how many coins they are worth, and sends an exchange request for the
 * amount typed in. initView reads the score and the exchange percent from the App's user bean,
 * formats both with getFormatNum and links to the exchange list screen. onClick checks the input
 * and then calls submint, which sends it and closes the screen when a non-empty response comes
 * back.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.shop.ShopCodeListActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

public class DuihuanActivity extends AbsActivity {
    /**
     * Kept as a field because onClick reads it after initView has run.
     */
    EditText etCode;

    public static void intent(Context context) {
        context.startActivity(new Intent(context, DuihuanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duihuan;
    }

    @Override
    protected void initView() {
        setTitleText("积分兑换");
        TextView tvCode = (TextView) findViewById(R.id.tv_code);
        TextView tvCodeMoney = (TextView) findViewById(R.id.tv_code_money);
        etCode = (EditText) findViewById(R.id.et_code);
        TextView tvDuihuanList = (TextView) findViewById(R.id.tv_duihuan_list);

        tvCode.setText(getFormatNum(App.getInstance().getUserBean().getScore()));
        // Integer division drops the remainder before formatting. Example: a score of 2550 with
        // percent 100 gives 25.
        tvCodeMoney.setText("当前积分可兑换" + getFormatNum((App.getInstance().getUserBean().getScore() /
                App.getInstance().getUserBean().getScoreexchange_percent())) + "个娃娃币");
        tvDuihuanList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCodeListActivity.intent(DuihuanActivity.this);
            }
        });
    }

    /**
     * The thresholds are strict. 10000 stays "10000", while 10001 becomes "1.00" plus the wan
     * string. 250000000 becomes "2.50" plus the yi string. Values at or below 10000, including
     * negatives, are shown unchanged.
     */
    public String getFormatNum(int num) {
        String content;
        if (num > 100000000) {
            float b1 = (float) num / 100000000;
            content = String.format("%.2f", b1) + WordUtil.getString(R.string.yi);
        } else if (num > 10000) {
            float t1 = (float) num / 10000;
            content = String.format("%.2f", t1) + WordUtil.getString(R.string.wan);
        } else {
            content = String.valueOf(num);
        }
        return content;
    }

    public void onClick(View view) {
        // Only bt_duihuan is handled. Clicks on any other id do nothing.
        switch (view.getId()) {
            case R.id.bt_duihuan:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请先输入要兑换得娃娃币个数！");
                    return;
                }
                submint(code);
                break;
        }
    }

    /**
     * The amount is sent as typed text. Success is judged only by a non-empty response; an empty
     * one leaves the screen open with no toast.
     */
    public void submint(String coins) {
        HttpRequest.exchange(coins, new MyCallBack() {
            @Override
            public void ok(String responseStr) {
                if (!TextUtils.isEmpty(responseStr)) {
                    ToastUtil.show("积分兑换成功");
                    DuihuanActivity.this.finish();
                }
            }
        });
    }

}
