/*
 * Hosts four child fragments in one container and switches between them from a tab strip by
 * showing one and hiding the rest, so each child stays added and keeps its state. initView2 builds
 * the tabs and fills mMap with the children keyed SAVE to CHANGE. It then commits one transaction
 * that adds them all with SAVE visible; after that, each tab selection goes through
 * toggleFragment. mCurFragmentKey is shared by both paths and must match the visible child, since
 * toggleFragment skips work when the key is unchanged. The back button either hands over to the
 * activity's back handling or asks MainActivity to select its first page.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.userView.ShangjiActivity;

/**
 * 娃娃Fragment
 */
public class WaWaFragment extends AbsFragment implements View.OnClickListener {

    /**
     * Keys into mMap. Each tab's tag is its key plus one, so the tab tagged 3 shows RECEIVED (2).
     */
    public static final int SAVE=0;
    public static final int SEND=1;
    public static final int RECEIVED=2;
    public static final int CHANGE=3;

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
    TabLayout tabLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa;
    }
    /**
     * Does nothing when key is already current, so reselecting the visible child costs no
     * transaction. Otherwise one transaction shows the child whose key matches and hides every
     * other one; a key absent from mMap would hide all four. commitAllowingStateLoss lets a switch
     * run after state has been saved, but such a switch may not be restored.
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
    protected void initView2() {
        rootView.findViewById(R.id.tv_shangji).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        // Needs arguments carrying "from". getInt yields 0 when the key is absent, and 0 takes the
        // MainActivity branch in onClick.
        mFrom = getArguments().getInt("from");

        tabLayout= (TabLayout) rootView.findViewById(R.id.wawa_tab);
        tabLayout.addTab(tabLayout.newTab().setText("寄存中").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("已发货").setTag(2));
        tabLayout.addTab(tabLayout.newTab().setText("已收货").setTag(3));
        tabLayout.addTab(tabLayout.newTab().setText("已兑换").setTag(4));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are the Integers set above, read back through their text. A tag outside 1
                // to 4 matches no case and changes nothing.
                switch (Integer.parseInt(tab.getTag().toString())){
                    case 1:
                        toggleFragment(SAVE);
                        break;
                    case 2:
                        toggleFragment(SEND);
                        break;
                    case 3:
                        toggleFragment(RECEIVED);
                        break;
                    case 4:
                        toggleFragment(CHANGE);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // SparseArray iterates in ascending key order, so the children are added and walked as
        // SAVE, SEND, RECEIVED, CHANGE.
        mMap=new SparseArray<>();
        mMap.put(SAVE,new WaWaSaveFragmment());
        mMap.put(SEND,new WaWaSendFragmment());
        mMap.put(RECEIVED,new WaWaReceivedFragmment());
        mMap.put(CHANGE,new WaWaChangeFragmment());

        // Starts at SAVE so that it matches the first tab, the child made visible below.
        mCurFragmentKey=SAVE;
        mFragmentManager=getChildFragmentManager();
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
        // Plain commit, which throws if the host state was already saved.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Only mFrom 1 uses the activity's back handling. Any other value casts the
                // context, so in that case this fragment must sit in a MainActivity.
                if (mFrom == 1) {
                    getActivity().onBackPressed();
                } else {
                    ((MainActivity) context).performClick(0);
                }
                break;
            case R.id.tv_shangji:
                ShangjiActivity.intent(getActivity());
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
