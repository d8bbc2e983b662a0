/*
 * Hosts a web game in a WebView, loading a page whose URL comes from AppConfig with the stored uid
 * and token appended as query parameters. initView inflates the layout and finds the WebView, and
 * it must run before initData, which configures the WebView and installs a client that intercepts
 * every navigation. A profile link from the page is parsed for a uid and status, the user's info
 * is posted for, and the game is paused while a dialog shows the result. Lifecycle and visibility
 * callbacks call the page's stopGame and restartGame, sharing the fragmentIsHidden flag with the
 * URL handler.
 */
package com.bratetia.majiabao.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.bratetia.konhx.HttpCallback;
import cn.bratetia.konhx.HttpManager;
import cn.bratetia.konhx.AppConfig;
import cn.bratetia.konhx.SpHelper;
import cn.bratetia.konhx.JsonParser;
import cn.bratetia.konhx.TypeReference;

import com.bratetia.majiabao.R;
import com.bratetia.majiabao.common.base.BaseBean;
import com.bratetia.majiabao.common.base.BaseFragment;
import com.bratetia.majiabao.common.bean.UserInfoBean;
import com.bratetia.majiabao.common.view.VestBaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Objects;

public class VestHomeFragment extends BaseFragment implements View.OnClickListener {

    View view;
    WebView wvGameVest;
    private VestBaseDialog dialog;
    /**
     * Written only by onHiddenChanged; while true, page navigations are dropped and onResume does
     * not restart the game.
     */
    boolean fragmentIsHidden;


    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_home_vest, null);
        wvGameVest = view.findViewById(R.id.wv_game_vest);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // Both values are read from SpHelper, with the given defaults used when nothing is stored.
        String uid = SpHelper.getInstance().getString("user_uid", "");
        String token = SpHelper.getInstance().getString("user_token", "");
        dialog = new VestBaseDialog(getActivity());
        WebSettings webSettings = wvGameVest.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setUseWideViewPort( false );
        webSettings.setLoadsImagesAutomatically( true );
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );
        }
        webSettings.setAppCacheEnabled( true );
        webSettings.setDomStorageEnabled( true );
        // requireNonNull throws if the fragment is detached; the intercepting client is installed
        // only after this call.
        wvGameVest.loadUrl( AppConfig.getInstance().getString("home_game_url","") +
                "?isDebug=0" + "&uid=" + uid + "&token="+token+"&os=android&normal=0&bundle_id="+Objects.requireNonNull(getActivity()).getPackageName() );
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!fragmentIsHidden) {
                    // The game page opens a user's profile through this scheme, passing the uid and the match result
                    if (url.contains("meiliao://liren/open?id=")) {
                        // The link must have "&status=" after the id; for
                        // "...open?id=123&status=true" the id is the text after "open?id=" (8
                        // chars) up to "&status=", giving "123", and status is true only when the
                        // text after "status=" (7 chars) is exactly "true".
                        String otherUid = url.substring(url.indexOf("open?id=") + 8, url.lastIndexOf("&status="));
                        boolean status = url.substring(url.indexOf("status=") + 7).equals("true");
                        Log.e("TAG", "uid=" + otherUid);
                        Log.e("TAG", "status=" + status);
                        getUserInfo(otherUid, status);
                    } else {
                        // Other URLs load in this same WebView rather than an external browser.
                        view.loadUrl(url);
                    }
                }
                // Returning true on every path means the WebView never navigates on its own, so
                // hidden-state navigations are simply discarded.
                return true;

            }

        };
        wvGameVest.setWebViewClient(webViewClient);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fragmentIsHidden) {
            // onPause stops the game unconditionally, but the restart here is skipped while hidden
            // so a hidden fragment stays paused.
            wvGameVest.evaluateJavascript( "window.restartGame()", null );
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the fragment's own teardown; it must not be used after
        // this.
        wvGameVest.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        wvGameVest.evaluateJavascript("window.stopGame()",null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Posts to_uid to the user info endpoint; only code "0" counts as success, and anything else
     * shows the server's msg as a toast.
     */
    private void getUserInfo(String otherUid, boolean status) {
        HashMap map = new HashMap();
        map.put("to_uid", otherUid);
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser parser = new JsonParser();
                // The anonymous TypeReference subclass keeps the generic BaseBean<UserInfoBean>
                // type for the parser.
                Type type = new TypeReference<BaseBean<UserInfoBean>>() {}.getType();
                BaseBean<UserInfoBean> userInfoBeanBaseBean = parser.fromJson((String) data, type);
                if ("0".equals(userInfoBeanBaseBean.getCode())) {
                    UserInfoBean userInfo = userInfoBeanBaseBean.getData();
                    wvGameVest.evaluateJavascript( "window.stopGame()", null );
                    // Any earlier dialog is dismissed first so only one info dialog is shown; the
                    // WebView is passed to the dialog with the status.
                    dialog.dismissDialog();
                    dialog.showInfoDialog(userInfo, status, wvGameVest);
                } else {
                    Toast.makeText(getActivity(), userInfoBeanBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {
                Toast.makeText(getActivity(), String.valueOf(o), Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/User.Info/getInfo");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored before calling the page so the URL handler and onResume see the new
        // state.
        this.fragmentIsHidden = hidden;
        if (hidden) {
            wvGameVest.evaluateJavascript( "window.stopGame()", null );
        } else {
            wvGameVest.evaluateJavascript( "window.restartGame()", null );
        }
    }


}
