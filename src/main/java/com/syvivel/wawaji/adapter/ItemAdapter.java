/*
 * Shows a list of SurfaceViews in a RecyclerView, placing each one in the video_view_container
 * FrameLayout of a row inflated from agora_video_view_container. The caller's list is held by
 * reference and changed through addItem, removeItem and clearAll. Each of these tells the
 * RecyclerView about the matching change, so rows stay in step with the list.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvivel.wawaji.R;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
    /**
     * Shared with the caller. If the caller changes it directly, it must notify the adapter
     * itself.
     */
    List<SurfaceView> list;
    Context context;

    public ItemAdapter(List<SurfaceView> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout agora_video_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            agora_video_view = (FrameLayout) itemView.findViewById(R.id.video_view_container);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.agora_video_view_container, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SurfaceView surfaceView = list.get(position);
        // A View can have only one parent, so the row's old view and the SurfaceView's old parent
        // let go of them before it is added.
        holder.agora_video_view.removeAllViews();
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        holder.agora_video_view.addView(surfaceView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean addItem(int index, SurfaceView sv) {
        // Only 0 <= index <= size is accepted, so index == size appends. Any other index returns
        // false and leaves the list unchanged.
        if (index <= list.size() && index >= 0) {
            list.add(index, sv);
            notifyItemInserted(index);
            return true;
        } else {
            return false;
        }
    }

    public boolean removeItem(int index) {
        // Valid indexes run from 0 to size-1. For example, on a list of 3, removeItem(3) returns
        // false and changes nothing.
        if (index < list.size() && index >= 0) {
            list.remove(index);
            notifyItemRemoved(index);
            return true;
        } else {
            return false;
        }
    }

    public void clearAll() {
        // Every row goes at once, so the adapter sends a full refresh rather than range events.
        list.clear();
        notifyDataSetChanged();
    }
}
