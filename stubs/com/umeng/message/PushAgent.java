// Stand-in for the Umeng push SDK (not served by any registry): register answers a device token made from the Android id and the app key, or fails before UMConfigure.init.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Unlike the Umeng SDK, which gets the device token from its push service, this stub builds
     * the token locally, with no network call, as the MD5 hex of the Android id followed by the
     * app key.
     */
    public void register(UPushRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!UMConfigure.isInit()) {
                callback.onFailure("-1", "UMConfigure.init has not been called");
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            callback.onSuccess(md5((androidId == null ? "" : androidId) + UMConfigure.getAppKey()));
        });
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
