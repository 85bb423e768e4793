package com.elbedex.module_base.third.listener.abs;

import com.emar.sspsdk.bean.AdNativeInfoBean;
import com.emar.sspsdk.callback.AdListener;

import java.util.List;

/**
 * No-op base of the emar ad listener; subclasses override only the callbacks they need.
 * Declared in Java so both the Java List and the Kotlin MutableList&lt;out&gt; overrides match.
 */
public abstract class AbsAdListener implements AdListener {
    @Override
    public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
    }

    @Override
    public void onDataLoadAdFailed(int i, String s) {
    }

    @Override
    public void onAdViewShow() {
    }

    @Override
    public void onAdViewClick() {
    }

    @Override
    public void onAdClose() {
    }
}
