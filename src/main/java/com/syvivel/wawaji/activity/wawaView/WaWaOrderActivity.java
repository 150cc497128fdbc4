/*
 * An order screen with six category buttons, each tied to one child fragment in a single
 * container; switching shows one child and hides the rest. init wires the buttons and fills mMap
 * with the children keyed ALL to CHANGE. It then commits a transaction that adds them all with ALL
 * visible, switches to the key passed in the launching intent, and highlights the matching button.
 * After that, each category click goes through toggleFragment and then clickRb, which keeps the
 * highlighted button in step with the visible child. Callers start the screen through intent with
 * one of these keys.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.view.MyRadioButton;

/**
 * 娃娃订单页面
 */
public class WaWaOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 全部娃娃
     */
    public static final int ALL=0;
    /**
     * 寄存中
     */
    public static final int SAVE=1;

    /**
     * 待发货
     */
    public static final int SEND=2;
    /**
     * 待收货
     */
    public static final int RECEIVED=3;
    /**
     * 已收货
     */
    public static final int HAVERECEIVED=4;
    /**
     * 已兑换
     */
    public static final int CHANGE=5;


    /**
     * 当前显示的Fragment的key
     */
    private int mCurFragmentKey;
    private FragmentManager mFragmentManager;
    /**
     * 包含了所有Fragment的集合
     */
    private SparseArray<Fragment> mMap;
    private int mFrom;
    private View mBottom;

    private MyRadioButton allRb;
    private MyRadioButton jicunRb;
    private MyRadioButton fahuoRb;
    private MyRadioButton shouhuoRb;
    private MyRadioButton yishouhuoRb;
    private MyRadioButton duihuanRb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_wawa_order);
        init();
    }

    /**
     * Resets all six buttons to the light style and then gives only the passed button the dark
     * style, so exactly one looks selected.
     */
    private void clickRb(MyRadioButton button){
        allRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        allRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        jicunRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        jicunRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        fahuoRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        fahuoRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        shouhuoRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        shouhuoRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        yishouhuoRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        yishouhuoRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        duihuanRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        duihuanRb.setBackgroundResource(R.mipmap.wawa_select_lan);

        button.setTextColor(getResources().getColor(R.color.color_2c44a4));
        button.setBackgroundResource(R.mipmap.wawa_select_shenlan);
    }

    private void init() {
        mBottom = findViewById(R.id.bottom);
        allRb= (MyRadioButton) findViewById(R.id.wawa_all);
        jicunRb= (MyRadioButton) findViewById(R.id.wawa_jicunzhong);
        fahuoRb= (MyRadioButton) findViewById(R.id.wawa_daifahuo);
        shouhuoRb= (MyRadioButton) findViewById(R.id.wawa_daishouhuo);
        yishouhuoRb= (MyRadioButton) findViewById(R.id.wawa_yishouhuo);
        duihuanRb= (MyRadioButton) findViewById(R.id.wawa_yiduihuan);
        allRb.setOnClickListener(this);
        jicunRb.setOnClickListener(this);
        fahuoRb.setOnClickListener(this);
        shouhuoRb.setOnClickListener(this);
        yishouhuoRb.setOnClickListener(this);
        duihuanRb.setOnClickListener(this);

        // SparseArray walks keys in ascending order, so the children are added ALL first and
        // CHANGE last.
        mMap=new SparseArray<>();
        mMap.put(ALL,new WaWaAllFragment());
        mMap.put(SAVE,new WaWaSaveFragmment());
        mMap.put(SEND,new WaWaSendFragmment());
        mMap.put(RECEIVED,new WaWaReceivedFragmment());
        mMap.put(HAVERECEIVED,new WaWaHaveReceivedFragmment());
        mMap.put(CHANGE,new WaWaChangeFragmment());


        // ALL starts visible, so any other key from the intent needs a second transaction below.
        mCurFragmentKey=ALL;
        mFragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=mFragmentManager.beginTransaction();
        Fragment fragment;
        // Tab fragments restored after a recreation give way to the new ones added below.
        for (Fragment restored : mFragmentManager.getFragments()) {
            if (restored.getId()==R.id.replaced) {
                transaction.remove(restored);
            }
        }
        for (int i=0;i<mMap.size();i++){
            fragment=mMap.valueAt(i);
            transaction.add(R.id.replaced,fragment);
            if (mCurFragmentKey==mMap.keyAt(i)){
                transaction.show(fragment);
            }else{
                transaction.hide(fragment);
            }
        }
        // Plain commit, which throws if the activity state was already saved.
        transaction.commit();
        // The intent must carry extras, as intent() ensures. Extras without this key give 0, which
        // is ALL. Example: key 4 leaves ALL shown by the first commit, then the second commit
        // shows the HAVERECEIVED child and hides ALL. A key outside 0 to 5 hides every child and
        // highlights no button.
        int key=getIntent().getExtras().getInt("toggleFragment");
        toggleFragment(key);
        // These keys differ from WaWaFragment's keys of the same names.
        if(key==ALL){
            clickRb(allRb);
        }else if(key==SAVE){
            clickRb(jicunRb);
        }else if(key==SEND){
            clickRb(fahuoRb);
        }else if(key==RECEIVED){
            clickRb(shouhuoRb);
        }else if(key==HAVERECEIVED){
            clickRb(yishouhuoRb);
        }else if(key==CHANGE){
            clickRb(duihuanRb);
        }

    }

    /**
     * Starts this screen with key choosing the first visible child; it should be one of ALL to
     * CHANGE.
     */
    public static void intent(Context context,int key) {
        Intent intent = new Intent(context,WaWaOrderActivity.class);
        intent.putExtra("toggleFragment",key);
        context.startActivity(intent);
    }

    /**
     * Does nothing when key is already current. Otherwise one transaction shows the matching child
     * and hides the other five. commitAllowingStateLoss allows a switch after state has been
     * saved, though that switch may not be restored.
     */
    private void toggleFragment(int key){
        if (mCurFragmentKey!=key) {
            mCurFragmentKey=key;
            FragmentTransaction transaction=mFragmentManager.beginTransaction();
            Fragment fragment;
            for (int i=0;i<mMap.size();i++){
                fragment=mMap.valueAt(i);
                if (mCurFragmentKey==mMap.keyAt(i)){
                    transaction.show(fragment);
                }else{
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                if (mFrom == 1) {
                    onBackPressed();
                }
                break;
            // Each category click switches the child first and then restyles the buttons to match
            // it.
            case R.id.wawa_all:
                toggleFragment(ALL);
                clickRb(allRb);
                break;
            case R.id.wawa_jicunzhong:
                toggleFragment(SAVE);
                clickRb(jicunRb);
                break;
            case R.id.wawa_daifahuo:
                toggleFragment(SEND);
                clickRb(fahuoRb);
                break;
            // Closes this screen.
            case R.id.back:
                this.finish();
                break;
            case R.id.wawa_daishouhuo:
                toggleFragment(RECEIVED);
                clickRb(shouhuoRb);
                break;
            case R.id.wawa_yishouhuo:
                toggleFragment(HAVERECEIVED);
                clickRb(yishouhuoRb);
                break;
            case R.id.wawa_yiduihuan:
                toggleFragment(CHANGE);
                clickRb(duihuanRb);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
