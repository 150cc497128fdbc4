/*
 * Loads a province, city and county tree from assets/city.json on a background thread. On the main
 * thread it then builds three side-by-side NumberPickers in an AlertDialog. The province picker
 * drives the city list and the city picker drives the county list, and each refill resets the
 * levels below it. The initial names apply only to the first fill. On confirm, the picked entities
 * go to the Callback, with a null county when that column is hidden. The setters are read in
 * onPostExecute, so set them before execute.
 */
package com.syvivel.wawaji.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 读取assets/city.json, 然后弹出省市区三级选择框, execute(省, 市, 区)为初始选中项
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private Activity mActivity;
    private Callback mCallback;
    /**
     * Only hides the province column. Its picker still drives the city list, so the initial
     * province name still decides which cities appear.
     */
    private boolean mHideProvince;
    private boolean mHideCounty;
    /**
     * Initial selection names from execute's params. A null or unmatched name falls back to index
     * 0.
     */
    private String mProvince, mCity, mCounty;
    /**
     * The parsed tree, set only after loading succeeds. Every picker value is an index into this
     * list or its children.
     */
    private ArrayList<Province> mData;
    private NumberPicker mProvincePicker, mCityPicker, mCountyPicker;

    public AddressPickTask(Activity activity) {
        mActivity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        mHideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        mHideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // A missing param stays null, and String.equals(null) is false, so that level defaults to
        // its first entry.
        mProvince = params.length > 0 ? params[0] : null;
        mCity = params.length > 1 ? params[1] : null;
        mCounty = params.length > 2 ? params[2] : null;
        ArrayList<Province> list = new ArrayList<>();
        try {
            // Expected shape: an array of {name, city: [{name, area: [string, ...]}]}.
            InputStream in = mActivity.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is buffered before decoding, so multi-byte UTF-8 characters that are
            // split across reads still decode correctly.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray provinces = JSON.parseArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.size(); i++) {
                JSONObject p = provinces.getJSONObject(i);
                JSONArray cities = p.getJSONArray("city");
                List<City> cityList = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    JSONArray areas = c.getJSONArray("area");
                    List<County> countyList = new ArrayList<>();
                    for (int k = 0; k < areas.size(); k++) {
                        countyList.add(new County(areas.getString(k)));
                    }
                    cityList.add(new City(c.getString("name"), countyList));
                }
                list.add(new Province(p.getString("name"), cityList));
            }
        } catch (Exception e) {
            // Any read or parse error is swallowed. Provinces completed before the error stay in
            // the list and are shown. If none were completed, onPostExecute reports failure.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // An empty list, from a missing or unparseable asset, takes this branch and no dialog
        // appears.
        if (result == null || result.isEmpty()) {
            if (mCallback != null) {
                mCallback.onAddressInitFailed();
            }
            return;
        }
        mData = result;
        // Hiding a column with GONE removes it from the weighted row, so the remaining columns
        // share its width.
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        mProvincePicker = addPicker(layout);
        mCityPicker = addPicker(layout);
        mCountyPicker = addPicker(layout);
        if (mHideProvince) {
            mProvincePicker.setVisibility(View.GONE);
        }
        if (mHideCounty) {
            mCountyPicker.setVisibility(View.GONE);
        }
        // The last matching province wins. With no match p stays 0, for example when mProvince is
        // null.
        int p = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getAreaName().equals(mProvince)) {
                p = i;
            }
        }
        String[] names = new String[mData.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mData.get(i).getAreaName();
        }
        fill(mProvincePicker, names, p);
        // Must run after the province picker is filled, because fillCities reads its value. The
        // initial city and county names are used only in this call.
        fillCities(mCity, mCounty);
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change drops the initial names, so the city and county columns jump
                // to index 0.
                fillCities(null, null);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A city change resets the county column to index 0.
                fillCounties(null);
            }
        });
        new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each picker value is an index into the list its column was last filled
                        // from.
                        Province province = mData.get(mProvincePicker.getValue());
                        City city = province.getCities().get(mCityPicker.getValue());
                        // When the county column is hidden, no county is looked up and null is
                        // passed.
                        County county = mHideCounty ? null : city.getCounties().get(mCountyPicker.getValue());
                        if (mCallback != null) {
                            mCallback.onAddressPicked(province, city, county);
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(mActivity);
        // Keeps the picker's inner text field from taking focus, so values are scrolled, not
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each visible column an equal share.
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    //城市列表随省份变化, name为要选中的城市名
    private void fillCities(String name, String countyName) {
        List<City> cities = mData.get(mProvincePicker.getValue()).getCities();
        String[] names = new String[cities.size()];
        int sel = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
            // The last match wins. With no match sel stays 0.
            if (names[i].equals(name)) {
                sel = i;
            }
        }
        fill(mCityPicker, names, sel);
        // Counties are always refilled, because the city list and so the selected city has just
        // been replaced.
        fillCounties(countyName);
    }

    private void fillCounties(String name) {
        // Reads both upper pickers, so it must run after they hold their current values.
        List<County> counties = mData.get(mProvincePicker.getValue()).getCities().get(mCityPicker.getValue()).getCounties();
        String[] names = new String[counties.size()];
        int sel = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
            if (names[i].equals(name)) {
                sel = i;
            }
        }
        fill(mCountyPicker, names, sel);
    }

    private void fill(NumberPicker picker, String[] names, int sel) {
        // 先清空显示值, 否则maxValue超出旧数组长度时会抛异常
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range matches the indices of names. For example, 3 cities give 0 to 2.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // The value is set after the new range, so sel is checked against the new bounds.
        picker.setValue(sel);
    }

    /**
     * Both methods run on the main thread, from onPostExecute or from the confirm button.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
