/*
 * Bottom sheet dialog that shares a ShareContentVo to WeChat, either as a chat message or as a
 * moments post. A tap on a share button calls share, which checks that WeChat is installed and
 * picks a picture. A URL is fetched with Glide and a resource id is decoded directly; either way,
 * send builds the request through buildMessage and hands it to the WeChat API. The content must be
 * set with setShareContentVo before a tap; without it, share does nothing.
 */
package com.elbedex.module_base.view.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbedex.module_base.R;
import com.elbedex.module_base.SdkAccount;
import com.elbedex.module_base.third.listener.umeng.ShareContentType;
import com.elbedex.module_base.third.listener.umeng.ShareContentVo;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Bottom sheet sharing shareContentVo to a WeChat friend or to moments; any tap closes it.
 */
public class BottomShareDialog extends Dialog implements View.OnClickListener {
    // WeChat thumbs must stay under 32 KB; 120 x 120 JPEG is well below.
    private static final int THUMB_SIZE = 120;
    private final FragmentActivity activity;
    private ShareContentVo shareContentVo;

    public BottomShareDialog(FragmentActivity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_bottom_share);
        setCanceledOnTouchOutside(true);
        // Full screen width and bottom gravity make the window sit as a sheet along the bottom
        // edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_share_wx_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_wx_timeline).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    public ShareContentVo getShareContentVo() {
        return shareContentVo;
    }

    public void setShareContentVo(ShareContentVo shareContentVo) {
        this.shareContentVo = shareContentVo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share_wx_friend) {
            share(SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == R.id.tv_share_wx_timeline) {
            share(SendMessageToWX.Req.WXSceneTimeline);
        }
        // The dialog closes after every tap, including cancel. share only starts its work, so a
        // pending image load can finish after the dialog is gone.
        dismiss();
    }

    private void share(final int scene) {
        if (shareContentVo == null) {
            return;
        }
        // The API is created and registered with the app key on each share, right before sending.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkAccount.INSTANCE.getWX_APP_KEY());
        // Without WeChat installed the user sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        api.registerApp(SdkAccount.INSTANCE.getWX_APP_KEY());
        // The picture is the shared image, or for H5 the page icon; a URL wins over a resource id.
        boolean isH5 = shareContentVo.getShareContentType() == ShareContentType.H5;
        String url = isH5 ? shareContentVo.getIconUrl() : shareContentVo.getImage();
        int resId = isH5 ? shareContentVo.getIconSource() : shareContentVo.getImageSource();
        // Text-only content never fetches a picture, even when an image URL is set.
        if (shareContentVo.getShareContentType() != ShareContentType.WORD && !TextUtils.isEmpty(url)) {
            // Loaded first, then sent; a failed load sends without the picture.
            Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    send(api, scene, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    send(api, scene, null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            // A resource id of 0 means no picture; decodeResource can also return null, and a null
            // bitmap is still sent.
            Bitmap bitmap = resId != 0 && shareContentVo.getShareContentType() != ShareContentType.WORD
                    ? BitmapFactory.decodeResource(activity.getResources(), resId) : null;
            send(api, scene, bitmap);
        }
    }

    private void send(IWXAPI api, int scene, Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = buildMessage(shareContentVo, bitmap);
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * WORD: text des; IMAGE: the bitmap; WORD_IMAGE: the bitmap with title and des; H5: the page
     * h5Url with title and des. The bitmap, when there is one, is also the thumb.
     */
    static WXMediaMessage buildMessage(ShareContentVo vo, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        switch (vo.getShareContentType()) {
            case WORD:
                msg.mediaObject = new WXTextObject(vo.getDes());
                msg.description = vo.getDes();
                break;
            case IMAGE:
                // With no bitmap, an empty image object is sent.
                msg.mediaObject = bitmap != null ? new WXImageObject(bitmap) : new WXImageObject();
                break;
            case WORD_IMAGE:
                msg.mediaObject = bitmap != null ? new WXImageObject(bitmap) : new WXImageObject();
                msg.title = vo.getTitle();
                msg.description = vo.getDes();
                break;
            case H5:
                msg.mediaObject = new WXWebpageObject(vo.getH5Url());
                msg.title = vo.getTitle();
                msg.description = vo.getDes();
                break;
        }
        if (bitmap != null) {
            // The thumb is always scaled to 120 x 120 px whatever the source's aspect ratio, with
            // filtering for smoother scaling.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        return msg;
    }
}
