package com.elbedex.module_base.retrofit;

import com.elbedex.module_base.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply callbacks of RetrofitRequest, all on the main thread. Subclass it with a type argument
 * (new Subscriber&lt;Foo&gt;() {...}): the reply's data is parsed as that type.
 */
public abstract class Subscriber<T> {
    private static final String TAG = "Subscriber";
    private final Type dataType;

    public Subscriber() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            dataType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        } else {
            // No type argument given: the data comes as Gson's plain objects (maps, lists, ...).
            dataType = Object.class;
        }
    }

    // The type the reply's data is parsed as (read by RetrofitRequest).
    Type dataType() {
        return dataType;
    }

    //code == 0, data 解析为 T (data 为空时 null)
    public abstract void onResult(T t);

    //网络错误或数据解析错误
    public void onFailure(Throwable t) {
        LogUtils.w(TAG, "onFailure: " + t);
    }

    //服务器返回 code != 0; 未重写时交给 onFailure
    public void onAfterFailure(int result, String msg) {
        LogUtils.w(TAG, "onAfterFailure: " + result + ", " + msg);
        onFailure(new ServerException(result, msg));
    }

    // A reply whose code is not 0, handed to onFailure.
    public static class ServerException extends Exception {
        public final int code;

        public ServerException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
