/*
 * A wrapper around a platform Dialog that can only be built through Builder.buildLoading, which
 * creates a themed dialog showing the loading layout. Callers then use show and dismiss, which
 * check the current state first, so repeated calls are harmless. They can also resize the window
 * or reach the underlying Dialog directly. A callback can be stored with setCallback.
 */
package com.oblavo.charging.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblavo.charging.R;

public class CustomerDialog {

    /**
     * Assigned only by createLoadingDialog; the builder guarantees it is set before any public
     * method runs.
     */
    private Dialog mDialog;
    private DialogCallback callback;

    private CustomerDialog() {
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void leftBtnClick(String content, int views);

        void rightBtnClick(String content, int views);
    }

    /**
     * A value of zero or less leaves that side unchanged. For example, (600, 0) sets only the
     * width to 600. (0, -1) returns at once without touching the window.
     */
    public void setDialogWidthHeight(int width, int height) {
        if (width <= 0 && height <= 0) {
            return;
        }
        if(mDialog != null){
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            if (width > 0) {
                p.width = width;
            }
            if (height > 0) {
                p.height = height;
            }
            mDialog.getWindow().setAttributes(p);
        }

    }


    public static class Builder{
        /**
         * Creates the wrapper and its dialog together, so show and dismiss never see a null
         * dialog.
         */
        public CustomerDialog buildLoading(Context context) {
            CustomerDialog customerDialog = new CustomerDialog();
            customerDialog.createLoadingDialog(context);
            return customerDialog;
        }
    }

    private void createLoadingDialog(Context context) {
        mDialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null, false);
        mDialog.setContentView(view);
    }

}
