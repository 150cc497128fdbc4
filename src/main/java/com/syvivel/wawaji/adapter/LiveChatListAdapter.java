/*
 * Shows each chat or entry message as one text row from item_live_chat, backed by an in-memory
 * string list. insertItem appends a line, notifies only that new position and scrolls the
 * RecyclerView captured in onAttachedToRecyclerView, so the latest line stays in view.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivel.wawaji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间里的聊天和进房消息, 每条一行文字
 */
public class LiveChatListAdapter extends RecyclerView.Adapter<LiveChatListAdapter.Vh> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public LiveChatListAdapter(Context context) {
        mContext = context;
    }

    public void insertItem(String text) {
        mList.add(text);
        notifyItemInserted(mList.size() - 1);
        // Needs the adapter to be attached first, since mRecyclerView is only set in
        // onAttachedToRecyclerView; with three lines already shown, the new one lands at index 3
        // and the list scrolls there.
        mRecyclerView.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.mText.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mText;

        Vh(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_chat);
        }
    }
}
