/*
 * Callback pair that receives the Controller when a guide is shown and when it is removed.
 */
package com.syvivel.wawaji.utils.zhezhao;

public interface OnGuideChangedListener {

    public void onShowed(Controller controller);

    public void onRemoved(Controller controller);
}
