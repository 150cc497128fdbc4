/*
 * Declares a one-method abstract callback that receives a single value of type T.
 */
package com.syvivel.wawaji.activity.wawaRoom.interfaces;

public abstract class CommonCallback<T> {
    public abstract void callback(T t);
}
