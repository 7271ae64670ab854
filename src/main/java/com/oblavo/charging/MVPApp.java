package com.oblavo.charging;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.oblavo.charging.languages.LocalManageUtil;
import com.oblavo.charging.mvp.model.api.ServiceManager;

/**
 * The application: holds the login state and sets up utilcode, the network layer and the saved
 * language.
 */
public class MVPApp extends Application {

    public static MVPApp mvpApp;

    public boolean isLogin;
    public AccountInfo accountInfo = new AccountInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        mvpApp = this;
        Utils.init(this);
        ServiceManager.getInstance().init(this);
        LocalManageUtil.setApplicationLanguage(this);
    }

    /**
     * The signed-in account, as the server knows it.
     */
    public static class AccountInfo {
        public String userId = "";
        public String token = "";
        public String phoneNum = "";
        public boolean isVip;
    }
}
