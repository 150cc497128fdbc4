/*
 * Keeps a running set of users and shows only the newest few avatars. mRealUserList holds every
 * user added, and containsUser and removeItem search it. mList is the shorter display list that
 * backs getItemCount and binding. addUserList and insertItem append to both lists and then trim
 * the display list to its tail, while removeItem deletes the first entry with a matching id from
 * each list. Row taps go to the listener set through setOnItemClickListener, along with the bound
 * user and position.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.bean.Users;
import com.syvivel.wawaji.glide.ImgLoader;

import java.util.LinkedList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Users> mList;
    private List<Users> mRealUserList;

    private OnItemClickListener<Users> mListener;

    public UserAdapter(Context context) {
        mContext = context;
        mRealUserList = new LinkedList<>();
        mList = new LinkedList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Every incoming user goes into the full list, but only the last four reach the display list;
     * a batch of 10 adds items 6 to 9 (0-based) to mList.
     */
    public void addUserList(List<Users> list) {
        mRealUserList.addAll(list);
        if (list.size() > 4) {
            //展示列表只取末尾4个
            list = list.subList(list.size() - 4, list.size());
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean containsUser(String uid) {
        for (Users u : mRealUserList) {
            // A null uid never matches anything, so the method returns false without comparing.
            if (uid != null && uid.equals(u.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends to both lists, then keeps only the last three display entries; with mList holding a,
     * b, c, adding d leaves b, c, d.
     */
    public void insertItem(Users bean) {
        mRealUserList.add(bean);
        mList.add(bean);
        if (mList.size() > 3) {
            //展示列表只取末尾3个
            mList = mList.subList(mList.size() - 3, mList.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_live_user, viewGroup, false));
    }


    /**
     * Only the first entry with a matching id is removed from each list; if the user is not in the
     * display list, no change notification is sent.
     */
    public void removeItem(String uid) {
        for (int i = 0; i < mRealUserList.size(); i++) {
            if (uid != null && uid.equals(mRealUserList.get(i).getId())) {
                mRealUserList.remove(i);
                break;
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            Users u = mList.get(i);
            if (uid != null && uid.equals(u.getId())) {
                mList.remove(i);
                // The range change rebinds the rows that shifted up, so each Vh refreshes
                // mPosition and the click callback reports the new index.
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mList.size());
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Users> listener) {
        mListener = listener;
    }

    class Vh extends RecyclerView.ViewHolder {
        Users mBean;
        int mPosition;
        ImageView headImg;

        public Vh(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }

        /**
         * mBean and mPosition are updated on every bind because the click listener, set once in
         * the constructor, reads them at tap time.
         */
        void setData(Users s, int position) {
            mBean = s;
            mPosition = position;
            ImgLoader.display(s.getAvatar(), headImg);
        }
    }
}
