/*
 * Declares a listener that receives the clicked item and its position.
 */
package com.syvivel.wawaji.activity.wawaRoom.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
