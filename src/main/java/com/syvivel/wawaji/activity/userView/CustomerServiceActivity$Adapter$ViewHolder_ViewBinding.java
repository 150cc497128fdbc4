/*
 * Binds the four views of one chat row to a CustomerServiceActivity.Adapter.ViewHolder. The
 * constructor looks each view up by id inside the given row view, checks its type and stores it in
 * the holder. unbind clears the holder's fields again. Each lookup is required, so a row layout
 * missing one of the ids, or using another widget class, fails when the holder is created.
 */
package com.syvivel.wawaji.activity.userView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvivel.wawaji.R;

public class CustomerServiceActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerServiceActivity.Adapter.ViewHolder target;

  @UiThread
  public CustomerServiceActivity$Adapter$ViewHolder_ViewBinding(CustomerServiceActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemPhoto = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'itemPhoto'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity.Adapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws here instead
    // of clearing an already empty holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemPhoto = null;
    target.itemName = null;
    target.itemText = null;
    target.itemTime = null;
  }
}
