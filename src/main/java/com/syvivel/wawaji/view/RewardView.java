/*
 * Builds one sign-in reward cell as a vertical column: an inflated card showing the day, the coin
 * amount and a coin icon, then a white caption below it. The constructor reads the rv_* XML
 * attributes. onFinishInflate builds the children from those values. The card's colors reflect
 * whether the reward was received, and setDayText picks one of three coin icons by day. The
 * setters use views created in onFinishInflate, so they must be called after inflation.
 */
package com.syvivel.wawaji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.wawaji.R;

/**
 * 签到奖励视图
 */

public class RewardView extends LinearLayout {
    private ImageView mJinbiIM;

    private Context mContext;

    private TextView mDayTV;

    private String mText, mCoin, mDayText;

    private boolean mReceived;

    private TextView mCoinTextView;

    private TextView mDayTextView;

    private View mContentView;

    private View mCoinImageView;

    private float mScale;

    public RewardView(Context context) {
        this(context, null);
    }

    public RewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;

        // Screen density in pixels per dp, used by dp2px.
        mScale = mContext.getResources().getDisplayMetrics().density;

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RewardView);
        mText = typedArray.getString(R.styleable.RewardView_rv_text);
        mCoin = typedArray.getString(R.styleable.RewardView_rv_coin);
        mDayText = typedArray.getString(R.styleable.RewardView_rv_dayText);
        // If the attribute is absent, the reward counts as not received.
        mReceived = typedArray.getBoolean(R.styleable.RewardView_rv_received, false);

        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);

    }

    private int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel; for example, 2dp at density 3 gives 6.5, which
        // truncates to 6.
        return (int) (dp * mScale + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Passing false for attachToRoot lets the card take its layout params from this parent,
        // and the card is then added explicitly below.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_reward, this, false);
        mDayTV = (TextView) mContentView.findViewById(R.id.day);
        mJinbiIM= (ImageView) mContentView.findViewById(R.id.jinbi_img);

        mCoinTextView = (TextView) mContentView.findViewById(R.id.coin);
        // The coin text is set the same way in both branches; only the background differs, yellow
        // when not received and red when received.
        if (!mReceived) {
            mCoinTextView.setText(mCoin);
            mContentView.setBackgroundResource(R.mipmap.icon_register_yellow);

        } else {
            mCoinTextView.setText(mCoin);
            mContentView.setBackgroundResource(R.mipmap.icon_register_red);
        }
        addView(mContentView);


        // The caption holds the rv_dayText attribute and sits 2dp below the card in 12sp white
        // text.
        mDayTextView = new TextView(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, dp2px(2), 0, 0);
        mDayTextView.setLayoutParams(lp);
        mDayTextView.setText(mDayText);
        mDayTextView.setTextColor(Color.WHITE);
        mDayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        addView(mDayTextView);
    }




    public void setCoin(String mCoin){
        this.mCoin=mCoin;
        // The suffix is appended here, so "10" is shown as "10娃娃币".
        mCoinTextView.setText(this.mCoin+"娃娃币");
    }

    public void setDayText(String string){
        // For example, "3" shows "第3天" with the middle icon. The string must be non-null. Values
        // other than "1" to "7" keep whatever icon was set before.
        mDayTV.setText("第"+string+"天");

        if (string.equals("1")||string.equals("2")){
            mJinbiIM.setImageResource(R.mipmap.icon_jinbi);
        }
        if (string.equals("3")||string.equals("4")||string.equals("5")||string.equals("6")){
            mJinbiIM.setImageResource(R.mipmap.icon_jinbi_middle);
        }

        if (string.equals("7")){
            mJinbiIM.setImageResource(R.mipmap.icon_jinbi_more);
        }
    }


    public void setReceived(boolean isReceived) {
        this.mReceived = isReceived;
        // This uses the same color mapping as onFinishInflate, but it only changes the background
        // and leaves the coin text as it is.
        if (!mReceived) {
            mContentView.setBackgroundResource(R.mipmap.icon_register_yellow);
        } else {
            mContentView.setBackgroundResource(R.mipmap.icon_register_red);
        }
    }
}
