/*
 * Screen where the user picks one of three feedback categories, types a message and sends both to
 * the account service. initData fills every label from string resources and wires the click
 * handlers. The chosen category lives in feedType, which the category taps update and which is
 * read only when a request is built. Submitting empty text shows a prompt instead of sending; a
 * sent request either closes the screen on success or shows the server's error message.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.mvp.IPresenter;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.params.FeedbackParams;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class FeedbackActivity extends VBBaseActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.qq)
    TextView qq;

    @BindView(R.id.type1)
    TextView type1;

    @BindView(R.id.type2)
    TextView type2;

    @BindView(R.id.type3)
    TextView type3;

    @BindView(R.id.edit)
    EditText edit;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.edit_title)
    TextView editTitle;

    @BindView(R.id.type_title)
    TextView typeTitle;

    /**
     * Holds the displayed text of the chosen category, not an index, so the value sent follows the
     * current language's strings.
     */
    private String feedType;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getApplicationContext().getString(R.string.more_title));
        titleBar.setBackAble(this);

        // 设置问题反馈选项
        type1.setText(getApplicationContext().getString(R.string.more_select_item1));
        type2.setText(getApplicationContext().getString(R.string.more_select_item2));
        type3.setText(getApplicationContext().getString(R.string.more_select_item3));

        editTitle.setText(getApplicationContext().getString(R.string.more_select));
        typeTitle.setText(getApplicationContext().getString(R.string.more_info_title));
        edit.setHint(getApplicationContext().getString(R.string.more_info_msg));
        btnSubmit.setText(getApplicationContext().getString(R.string.more_btn));

        // Read after type1's text has been set, so sending without any tap submits the first
        // category.
        feedType = type1.getText().toString();
        // Each category handler first resets all three backgrounds through clean() and only then
        // highlights itself, which keeps exactly one category marked. Highlighting before clean()
        // would be wiped straight away.
        type1.setOnClickListener(view -> {
            clean();
            type1.setBackgroundResource(R.drawable.bg_selected);
            feedType = type1.getText().toString();
        });

        type2.setOnClickListener(view -> {
            clean();
            type2.setBackgroundResource(R.drawable.bg_selected);
            feedType = type2.getText().toString();
        });

        type3.setOnClickListener(view -> {
            clean();
            type3.setBackgroundResource(R.drawable.bg_selected);
            feedType = type3.getText().toString();
        });

        btnSubmit.setOnClickListener(view -> {
            String info = edit.getText().toString();
            // isEmpty is true only for empty text, so a message made only of spaces passes and is
            // sent. The prompt reuses the more_info_title string that is also shown as the heading
            // above the text box.
            if (TextUtils.isEmpty(info)) {
                ToastUtils.showShort(getApplicationContext().getString(R.string.more_info_title));
                return;
            }
            sendFeedback(info);
        });
    }

    /**
     * Resets every category to the unselected background; callers then set the chosen one.
     */
    private void clean() {
        type1.setBackgroundResource(R.drawable.bg_unselect);
        type2.setBackgroundResource(R.drawable.bg_unselect);
        type3.setBackgroundResource(R.drawable.bg_unselect);
    }

    /**
     * Builds the request from the current feedType and the given text, calls the account service,
     * and registers the call through addSubscription. Only onSuccess is overridden here, so any
     * other outcome is handled by what RxSubscriber itself does.
     */
    private void sendFeedback(String info) {
        addSubscription(ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
                .sendFeedback(new FeedbackParams(feedType, info).convert2RequestBody()), new RxSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!response.isSuccess()) {
                    // A refused feedback keeps the screen and its text.
                    ToastUtils.showShort(response.getErrorMsg());
                    return;
                }
                // On success the screen closes and the typed text is discarded.
                ToastUtils.showShort(getApplicationContext().getString(R.string.more_success));
                finish();
            }
        });
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }
}
