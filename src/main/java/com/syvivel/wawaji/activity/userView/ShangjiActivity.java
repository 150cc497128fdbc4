/*
 * Screen listing the user's records, fetched once from HttpRequest.toyRecord. initView attaches an
 * adapter over myList to the ListView, styles the refresh header and footer, then calls initData.
 * A non-empty response has its "list" field parsed into ShangjiBean objects, which replace myList
 * before the adapter is told to redraw. Each row shows the name, date-time and thumbnail. Pulling
 * to refresh or loading more only closes the indicators and does not fetch again.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.bean.ShangjiBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上机记录
 */

public class ShangjiActivity extends AbsActivity {
    /**
     * Starts empty, so the list shows no rows before the response arrives. initData replaces the
     * whole list rather than appending to it.
     */
    private List<ShangjiBean> myList=new ArrayList<>();


    public static void intent(Context context) {
        Intent intent = new Intent(context, ShangjiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shangji;
    }

    @Override
    protected void initView() {
        setToolbarTitle("上机记录");
        ListView lv = (ListView) findViewById(R.id.lv_shangji);
        // The adapter is attached before initData runs, so the later notifyDataSetChanged has a
        // list view to redraw.
        lv.setAdapter(myAdapter);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this)).setPrimaryColors(getResources().getColor(R.color.color_71dfff));//设置主题颜色
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//设置 指定的 Footer
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh at once with success; no request is made here.
                refreshlayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends the load-more state after a 1000 ms delay without loading any more rows.
                refreshlayout.finishLoadMore(1000);
            }
        });
        initData();
    }

    public void initData(){
        HttpRequest.toyRecord(new MyCallBack(){
            @Override
            public void ok(String s) {
                // An empty body takes the toast branch and leaves myList as it was.
                if (!TextUtils.isEmpty(s)){
                    JSONObject jsonObject= JSON.parseObject(s);
                    L.e("shangji=="+jsonObject.toJSONString());
                    String count=jsonObject.getString("count");
                    // The "list" value is taken as a JSON string and handed to JsonUtil.toList to
                    // build ShangjiBean objects.
                    String list=jsonObject.getString("list");
                    myList=JsonUtil.toList(list,ShangjiBean.class);
                    // Must follow the reassignment. The adapter reads the myList field on each
                    // call, so it sees the new list only after this refresh.
                    myAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show("");
                }
            }
        });
    }

    private BaseAdapter myAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
            // The row count follows whatever list myList refers to at the moment of the call.
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when the ListView has none to recycle. Its holder is
            // stored as the view's tag so later calls can reuse the views already found.
            if (convertView == null) {
                convertView = LayoutInflater.from(ShangjiActivity.this).inflate(R.layout.item_list_shangji, parent, false);
                holder = new ViewHolder(convertView);
                holder.name=convertView.findViewById(R.id.tv_name);
                holder.time=convertView.findViewById(R.id.tv_time);
                holder.photo=convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);

            } else {
                // 取出缓存的holder
                holder = (ViewHolder) convertView.getTag();
            }

            //从集合中取出该位置的对象
            holder.name.setText(myList.get(position).getName());
            // Each position indexes myList directly, so position must be below the current size,
            // which getCount keeps true.
            holder.time.setText(myList.get(position).getDatetime());
            ImgLoader.display(myList.get(position).getThumb(), holder.photo);

            return convertView;
        }

        /**
         * ListView 三式重复利用
         */
        class ViewHolder {
            TextView name;
            TextView time;
            ImageView photo;

            //实例化操作
            public ViewHolder(View view) {
                name=view.findViewById(R.id.tv_name);
                time=view.findViewById(R.id.tv_time);
                photo=view.findViewById(R.id.iv_photo);
            }
        }
    };
}
