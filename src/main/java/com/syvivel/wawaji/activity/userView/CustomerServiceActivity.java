/*
 * Shows a chat with customer service as a list backed by msgList, which the inner Adapter reads
 * directly. Three paths append to that list: the send button, the socket callback and the HTTP
 * fetch started at the end of initView. Each path adds one ChatMsg, calls notifyDataSetChanged and
 * then selects the last row so the newest entry is visible. is_admin picks the row layout: 0 uses
 * the right-hand layout and any other value uses the left one. The ButterKnife bind in initView
 * must run before any listener touches listview, etMsg or btSend.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DateUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends AbsActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.bt_send)
    Button btSend;
    InputMethodManager inputMethodManager;
    Adapter adapter;
    /**
     * Shared backing store for the adapter. getCount and getView index into it directly, so every
     * change to it is followed by notifyDataSetChanged.
     */
    List<ChatMsg> msgList = new ArrayList<>();
    /**
     * Filled in initView from the stored user info. The send handler reads the avatar, nickname
     * and id from it.
     */
    UserBean userBean;

    public static void intent(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        setTitleText("在线客服");
        // Fills the @BindView fields. listview, etMsg and btSend are null before this call, and
        // every step below uses them.
        ButterKnife.bind(this);
        userBean = JsonUtil.json2Bean(SharedPreferencesUtil.getInstance().readUserInfo(), UserBean.class);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        adapter = new Adapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.show("点击了一下");
            }
        });
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msgText = etMsg.getText().toString().trim();
                // The text is trimmed before this check, so input made only of spaces is rejected
                // with a toast and nothing is sent.
                if (TextUtils.isEmpty(msgText)) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                //添加数据,更新adapter,
                msgList.add(new ChatMsg(0, userBean.getAvatar(), userBean.getUser_nicename(),
                        msgText, DateUtil.getDataTime()));
                // The local copy is built with is_admin 0, so getView shows it in the right-hand
                // layout. It is added and shown before the text goes out over the socket.
                adapter.notifyDataSetChanged();
                //滚动到最底部
                listview.setSelection(msgList.size() - 1);
                // The input is cleared only after msgText has already been captured.
                etMsg.setText("");
                // Sends the user's id with the raw text. Nothing here waits for a reply; replies
                // arrive through the to_customer callback.
                XMZZSocket.createSocket().chatMessage(userBean.getId(), msgText);
                inputMethodManager.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
            }
        });
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this)).setPrimaryColors(getResources().getColor(R.color.color_71dfff));//设置刷新头和主题色
        // Only pull-down refresh stays enabled. Loading more and overscroll bounce are turned off.
        refreshLayout.setEnableLoadMore(false);//禁止上拉加载
        refreshLayout.setEnableAutoLoadMore(false);//禁止自动加载更多
        refreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing loads nothing. It ends the animation at once and reports success.
                refreshLayout.finishRefresh(true);
            }
        });
        // Each incoming socket message is parsed straight into a ChatMsg. The is_admin value in
        // its JSON decides whether the row is drawn on the left or the right.
        XMZZSocket.createSocket().setmServiceCallback(new XMZZSocket.SocktServiceCallback() {
            @Override
            public void to_customer(String msg) {
                L.e("XMZZSocket--to_customer--->" + msg);
                ChatMsg chatMsg = JsonUtil.json2Bean(msg, ChatMsg.class);
                msgList.add(chatMsg);
                adapter.notifyDataSetChanged();
                listview.setSelection(msgList.size() - 1);
            }
        });
        // Runs last, after the adapter and the callbacks are in place, so the fetched message can
        // be shown as soon as it arrives.
        getData();
    }

    /**
     * The whole response is parsed as a single ChatMsg, not as a list. One request therefore adds
     * at most one row.
     */
    public void getData() {
        HttpRequest.getMsg(new MyCallBack() {
            @Override
            public void ok(String responseStr) {
                L.e(" HttpUtil.getMsg==" + responseStr);
                ChatMsg msg = JsonUtil.json2Bean(responseStr, ChatMsg.class);
                msgList.add(msg);
                adapter.notifyDataSetChanged();
                listview.setSelection(msgList.size() - 1);
            }
        });
    }

    public void sendMsg(String msg) {

    }

    /**
     * Reads msgList from the enclosing activity, so the count and the rows always follow that
     * list's current contents.
     */
    class Adapter extends BaseAdapter {
        private Context mContext;

        public Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return msgList.size();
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
            ViewHolder vh = null;
            ChatMsg msg = msgList.get(position);
            // A fresh row is inflated on every call instead of reusing convertView. This keeps a
            // recycled row from the other layout from being filled through the wrong holder.
            // Example: is_admin 0 gives item_chat_right with viewType 1, and is_admin 1 gives
            // item_chat_left with viewType 2.
            if (msg.getIs_admin() == 0) {//我发给客服
                convertView = View.inflate(mContext, R.layout.item_chat_right, null);
                vh = new ViewHolder(1, convertView);
            } else {
                convertView = View.inflate(mContext, R.layout.item_chat_left, null);
                vh = new ViewHolder(2, convertView);
            }
            // Both row layouts must contain item_photo, item_name, item_text and item_time,
            // because the holder requires all four.
            ImgLoader.display(msg.getAvatar(),vh.itemPhoto);
            vh.itemName.setText(msg.getName());
            vh.itemText.setText(msg.getContent());
            vh.itemTime.setText(msg.getCreated_at());
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.item_photo)
            ImageView itemPhoto;
            @BindView(R.id.item_name)
            TextView itemName;
            @BindView(R.id.item_text)
            TextView itemText;
            @BindView(R.id.item_time)
            TextView itemTime;

            /**
             * Binds against the row view that was just inflated, so all four fields are set before
             * getView fills them.
             */
            ViewHolder(int viewType, View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Used for both local and server messages. A locally sent message sets only is_admin, avatar,
     * name, content and created_at. id, to_uid, from_uid and updated_at keep their defaults unless
     * they are filled from JSON.
     */
    class ChatMsg {
        private int id;
        private int to_uid;
        private int from_uid;
        private String content;
        private String updated_at;
        /**
         * 0 marks the user's own message, shown on the right. Any other value is shown on the
         * left.
         */
        private int is_admin;
        private String avatar;
        private String name;
        private String created_at;

        public ChatMsg(int is_admin, String avatar, String name, String content, String created_at) {
            this.is_admin = is_admin;
            this.avatar = avatar;
            this.name = name;
            this.content = content;
            this.created_at = created_at;
        }

        public int getId() {
            return id;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public int getFrom_uid() {
            return from_uid;
        }

        public String getContent() {
            return content;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
        }

        public void setFrom_uid(int from_uid) {
            this.from_uid = from_uid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

}
