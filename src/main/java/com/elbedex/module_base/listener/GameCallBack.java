package com.elbedex.module_base.listener;

/**
 * Non-generic on purpose: callers hand over lists of different element types.
 */
public interface GameCallBack {
    void callBack(Object o);
}
