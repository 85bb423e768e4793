/*
 * Checks the bottom share dialog. With WeChat absent from the Robolectric device, tapping the
 * friend target shows a toast and closes the dialog. buildMessage picks the WeChat media object
 * from the content type. vo fills one ShareContentVo with a title, a description and a page URL,
 * so each case can see which field was used.
 */
package com.elbedex.module_base.view.share;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.third.listener.umeng.ShareContentType;
import com.elbedex.module_base.third.listener.umeng.ShareContentVo;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BottomShareDialogTest {

    private static ShareContentVo vo(ShareContentType type) {
        ShareContentVo vo = new ShareContentVo();
        vo.setShareContentType(type);
        vo.setTitle("农场");
        vo.setDes("来种菜");
        vo.setH5Url("http://127.0.0.1/share");
        return vo;
    }

    @Test
    public void shareTargetWithoutWeChatSaysSoAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomShareDialog d = new BottomShareDialog(activity);
        d.setShareContentVo(vo(ShareContentType.H5));
        d.show();
        d.findViewById(R.id.tv_share_wx_friend).performClick();
        // The toast is posted, so idling the main looper lets it appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
    }

    @Test
    public void messageFollowsContentType() {
        // WORD content becomes a text object carrying the description. H5 becomes a webpage object
        // with the URL, and the title goes on the message.
        WXMediaMessage word = BottomShareDialog.buildMessage(vo(ShareContentType.WORD), null);
        assertEquals("来种菜", ((WXTextObject) word.mediaObject).text);

        WXMediaMessage h5 = BottomShareDialog.buildMessage(vo(ShareContentType.H5), null);
        assertEquals("http://127.0.0.1/share", ((WXWebpageObject) h5.mediaObject).webpageUrl);
        assertEquals("农场", h5.title);
    }
}
