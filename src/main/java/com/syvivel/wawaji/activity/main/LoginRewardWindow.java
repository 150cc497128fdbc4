/*
 * Builds a full-screen overlay for the daily sign-in reward from a layout with seven day cells,
 * fills the cells from a reward list and attaches the overlay to the given parent. The close
 * button detaches it. The collect button also detaches it, shows a success toast and asks the host
 * MainActivity to start its guide mask, so the guide follows the reward.
 */
package com.syvivel.wawaji.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.bean.RewardBean;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;
import com.syvivel.wawaji.view.RewardView;

import java.util.ArrayList;
import java.util.List;

public class LoginRewardWindow implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private ViewGroup mParent;
    private List<RewardView> mViewList;
    private TextView mDayTextView;

    public LoginRewardWindow(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_login_reward, mParent, false);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView.findViewById(R.id.btn_close).setOnClickListener(this);
        mView.findViewById(R.id.btn_get).setOnClickListener(this);
        // The root gets a listener that matches no case in onClick; this makes it clickable, so
        // taps on the backdrop are consumed and do not reach the views beneath the overlay.
        mView.findViewById(R.id.root).setOnClickListener(this);
        mDayTextView = mView.findViewById(R.id.icon_day);
        mViewList = new ArrayList<>();
        // Order matters: list index a is the cell for day a+1, which show relies on when it walks
        // the reward list by position.
        mViewList.add((RewardView) mView.findViewById(R.id.day_1));
        mViewList.add((RewardView) mView.findViewById(R.id.day_2));
        mViewList.add((RewardView) mView.findViewById(R.id.day_3));
        mViewList.add((RewardView) mView.findViewById(R.id.day_4));
        mViewList.add((RewardView) mView.findViewById(R.id.day_5));
        mViewList.add((RewardView) mView.findViewById(R.id.day_6));
        mViewList.add((RewardView) mView.findViewById(R.id.day_7));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                if (mParent != null) {
                    mParent.removeView(mView);
                }
                break;
            case R.id.btn_get:
                if (mParent != null) {
                    mParent.removeView(mView);
                }
                ToastUtil.show(WordUtil.getString(R.string.get_success));
                ((MainActivity)mContext).zheZhao();

                break;
        }
    }


    /**
     * day is the number of days already claimed: cells with an index below it are marked received.
     * For example, day 2 marks cells 0 and 1. The list may hold at most seven entries, or
     * mViewList.get throws; with fewer entries, the remaining cells keep their layout defaults.
     */
    public void show(List<RewardBean> list, int day) {
        mDayTextView.setText("连续签到第" + day + "天");
        for (int a=0;a<list.size();a++){
            if (a<day) {
                mViewList.get(a).setReceived(true);
            }
            mViewList.get(a).setCoin(list.get(a).getCoin());
            mViewList.get(a).setDayText(""+(a+1));
        }
        mParent.addView(mView);

    }
}
