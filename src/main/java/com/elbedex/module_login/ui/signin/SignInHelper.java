/*
 * Keeps the activity, the callback, one SignInDialog and the last SignInVo between requests. The
 * first load creates the dialog. After a sign-in or a box opening, the stored SignInVo is changed
 * in place and redrawn, so the dialog updates without a new load. onResume reloads quietly while
 * the dialog shows. onDestroy clears every reference, so later replies change no dialog and reach
 * no callback.
 */
package com.elbedex.module_login.ui.signin;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.retrofit.RetrofitRequest;
import com.elbedex.module_base.retrofit.Subscriber;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_login.ui.signin.vo.SignInVo;

import java.util.HashMap;

/**
 * Loads the sign-in state and shows SignInDialog; signing in and opening the box are sent to the
 * server and their results passed to the caller's SignInResultCallBack. The host passes on its
 * onResume/onStop/onDestroy.
 */
public class SignInHelper {
    private FragmentActivity activity;
    private SignInResultCallBack callBack;
    private SignInDialog signInDialog;
    private SignInVo signInVo;

    /**
     * Calling again replaces the activity and the callback, but an existing dialog is reused.
     */
    public void showSignInDialog(FragmentActivity activity, SignInResultCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        loadSignInfo(false);
    }

    /**
     * @param refreshOnly only update a dialog that is showing; never open it
     */
    private void loadSignInfo(final boolean refreshOnly) {
        RetrofitRequest.INSTANCE.sendGetRequest("/game/signIn/getSignInfo", new HashMap<String, Object>(), new Subscriber<SignInVo>() {
            @Override
            public void onResult(SignInVo vo) {
                // activity is null after onDestroy, and a finishing activity cannot show a dialog.
                if (vo == null || activity == null || activity.isFinishing()) {
                    return;
                }
                // A quiet refresh never reopens a dialog the user has dismissed.
                if (refreshOnly && (signInDialog == null || !signInDialog.isShowing())) {
                    return;
                }
                signInVo = vo;
                // The dialog is created only once; its buttons call back into this helper's signIn
                // and openBox.
                if (signInDialog == null) {
                    signInDialog = new SignInDialog(activity);
                    signInDialog.setOnCallBack(new SignInDialog.OnCallBack() {
                        @Override
                        public void signIn() {
                            SignInHelper.this.signIn();
                        }

                        @Override
                        public void openBox() {
                            SignInHelper.this.openBox();
                        }
                    });
                }
                signInDialog.setData(vo);
                // SignInDialog.show() logs a view event, so a refresh of a dialog already showing
                // does not log again.
                if (!signInDialog.isShowing()) {
                    signInDialog.show();
                }
            }

            @Override
            public void onAfterFailure(int result, String msg) {
                // A quiet refresh gives no error toasts.
                if (!refreshOnly) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (!refreshOnly) {
                    ToastUtils.show("签到信息加载失败，请检查网络");
                }
            }
        });
    }

    private void signIn() {
        RetrofitRequest.INSTANCE.sendPostRequest("/game/signIn/signIn", new HashMap<String, Object>(), new Subscriber<SignInVo>() {
            @Override
            public void onResult(SignInVo vo) {
                if (vo == null) {
                    return;
                }
                ToastUtils.show("签到成功");
                // After onDestroy both are null, so a late reply only shows the toast.
                if (signInVo != null && signInDialog != null) {
                    // The day just signed becomes the streak. For example, signDay 8 shows 8 days
                    // and marks the first cell of a new week.
                    signInVo.signDays = vo.signDay;
                    signInVo.todaySigned = true;
                    signInDialog.setData(signInVo);
                }
                if (callBack != null) {
                    callBack.signInResult(vo.signDay);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtils.show("签到失败，请检查网络");
            }

            @Override
            public void onAfterFailure(int result, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void openBox() {
        // Subscriber<Object>: the reply body is not read; only success or failure matters.
        RetrofitRequest.INSTANCE.sendPostRequest("/game/signIn/openBox", new HashMap<String, Object>(), new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
                ToastUtils.show("宝箱已打开");
                if (signInVo != null && signInDialog != null) {
                    signInVo.boxAvailable = false;
                    signInDialog.setData(signInVo);
                }
                if (callBack != null) {
                    // Codes passed on: 0 when opened, -1 on a network failure, and the server's
                    // result otherwise, with 0 mapped to -1 so that 0 only ever means opened.
                    callBack.boxRewardResult(0);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtils.show("开宝箱失败，请检查网络");
                if (callBack != null) {
                    callBack.boxRewardResult(-1);
                }
            }

            @Override
            public void onAfterFailure(int result, String msg) {
                ToastUtils.show(msg);
                if (callBack != null) {
                    callBack.boxRewardResult(result != 0 ? result : -1);
                }
            }
        });
    }

    public void onResume() {
        if (signInDialog != null && signInDialog.isShowing()) {
            loadSignInfo(true);
        }
    }

    /**
     * Left empty: no state is paused, and onResume refreshes the dialog.
     */
    public void onStop() {
        // Nothing to pause: the dialog stays as it is and is refreshed in onResume.
    }

    public void onDestroy() {
        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismiss();
        }
        // Clearing these lets replies that arrive later skip the dialog and the callback.
        signInDialog = null;
        callBack = null;
        activity = null;
    }

    /**
     * signInResult receives the reply's signDay; boxRewardResult receives the codes described in
     * openBox.
     */
    public interface SignInResultCallBack {
        void signInResult(int signDay);

        void boxRewardResult(int result);
    }
}
