/*
 * Hosts the three main tabs, charging, battery and clean, as fragments in one container. A bottom
 * RadioGroup switches them, and its radio ids map by position to tabFragments. The start tab comes
 * from the 1-based "tabType" extra. After recreation the fragments are recovered by tag and the
 * saved tab index is shown again. A static reference to the live instance lets other code drive
 * the cleaning overlay and the battery tab. EventBus events trigger an account-id refresh or the
 * login screen. It also loads user info to set the VIP flag and provides a daily usage limit for
 * users who are not logged in.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.contract.MainContract;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.UserInfoBean;
import com.oblavo.charging.mvp.model.event.GoLoginEvent;
import com.oblavo.charging.mvp.model.event.RefreshAccountIdEvent;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.model.params.RefreshAccountIdParams;
import com.oblavo.charging.mvp.presenter.MainPresenter;
import com.oblavo.charging.mvp.ui.fragment.TabBatteryFragment;
import com.oblavo.charging.mvp.ui.fragment.TabChargingFragment;
import com.oblavo.charging.mvp.ui.fragment.TabCleanFragment;
import com.oblavo.charging.mvp.ui.view.CleaningView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends VBBaseActivity<MainPresenter> implements
    MainContract.View, RadioGroup.OnCheckedChangeListener {

  /**
   * Points to the live instance from initData on; onDestroy clears it only while it still refers
   * to that instance, so a newer instance's reference survives an older one's destroy.
   */
  public static MainActivity mainActivity;
  @BindView(R.id.main_frame)
  FrameLayout mainFrame;
  @BindView(R.id.tab_radio_a)
  RadioButton tabRadioA;
  @BindView(R.id.tab_radio_b)
  RadioButton tabRadioB;
  @BindView(R.id.tab_radio_c)
  RadioButton tabRadioC;
  @BindView(R.id.tab_group)
  RadioGroup tabGroup;
  @BindView(R.id.rl_bottomview)
  RelativeLayout rlBottomview;
  @BindView(R.id.layout_fragment)
  FrameLayout layoutFragment;
  @BindView(R.id.red_point_a)
  TextView redPointA;
  @BindView(R.id.red_point_b)
  TextView redPointB;
  @BindView(R.id.red_point_c)
  TextView redPointC;
  @BindView(R.id.layout_main)
  FrameLayout layoutMain;
  @BindView(R.id.line_tab)
  View lineTab;
  @BindView(R.id.cleaningView)
  CleaningView cleaningView;

  /**
   * 展示的fragment
   */
  private Fragment[] tabFragments = new Fragment[3];

  /**
   * Filled in initData with the three red-point views, in tab order.
   */
  private TextView[] redPoints = new TextView[3];

  /**
   * fragment对应的key
   */
  private final String FRAGMENT_TAG[] = {"fragment_A", "fragment_B", "fragment_C"};

  private int currentTabPosition = 0;//默认显示tabA

  private FragmentManager mFragmentManager;

  /**
   * Radio ids in tab order; indexOf on a checked id gives the matching tabFragments index.
   */
  private List<Integer> radioIds;

  /**
   * The 1-based tab requested by the intent, or 0 when none was given.
   */
  private int tabPosition = 0;
  /**
   * Passed to the requested tab's fragment as its totalSize argument.
   */
  private double totalSize = 0d;
  /**
   * Preference keys for today's per-type use counts, read and reset by getTimesCache.
   */
  private static final String CLEAR_COUNT = "today_clear_count";
  private static final String BATTERY_COUNT = "today_battery_count";
  private static final String CHARGING_COUNT = "today_charging_count";

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_main;
  }

  @SuppressLint("WrongConstant")
  @Override
  public void initData(@Nullable Bundle savedInstanceState) {

    // Registered here and unregistered in onDestroy; the @Subscriber methods receive events only
    // in between.
    EventBus.getDefault().register(this);

    //要打开的tab位置，从1开始，0为默认
    Intent intent = getIntent();
    tabPosition = intent.getIntExtra("tabType", 0);
    totalSize = intent.getDoubleExtra("totalSize", 0d);
    Log.e("tabFrament", "tabType: " + tabPosition);

    mainActivity = this;
    mFragmentManager = getSupportFragmentManager();
    radioIds = new ArrayList<>();

    /**初始化tab代码*/
    tabFragments[0] = new TabChargingFragment();
    tabFragments[1] = new TabBatteryFragment();
    tabFragments[2] = new TabCleanFragment();
    radioIds.add(tabRadioA.getId());
    radioIds.add(tabRadioB.getId());
    radioIds.add(tabRadioC.getId());
    // Valid tabType values are 0 to 3: 0 and 1 check radio A, 2 checks B, 3 checks C. The check
    // runs before the listener is set, so it does not switch fragments by itself.
    tabGroup.check(radioIds.get(tabPosition > 0 ? tabPosition - 1 : 0));
    tabGroup.setOnCheckedChangeListener(this);

    redPoints[0] = redPointA;
    redPoints[1] = redPointB;
    redPoints[2] = redPointC;

    //fragment进行传值
    if (tabPosition > 0) {
      // The requested tab's fragment gets the 1-based type and totalSize as arguments; for tabType
      // 3 that is tabFragments[2].
      Bundle bundle = new Bundle();
      bundle.putInt("type", tabPosition);
      bundle.putDouble("totalSize", totalSize);
      tabFragments[tabPosition - 1].setArguments(bundle);
    }
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    // On a fresh start only the first tab is added; the others are added on their first switch.
    if (savedInstanceState == null) {
      //默认显示第一个
      fragmentTransaction.add(layoutFragment.getId(), tabFragments[0], FRAGMENT_TAG[0]);
      currentTabPosition = 0;
      fragmentTransaction.commit();
    } else {  //销毁时保存了currentTabPosition，重新赋值，显示该currentTabPosition位置Fragment
      // Fragments found by tag replace the new instances made above, so the restored ones are
      // shown or hidden; a tab that was never added keeps its new instance.
      currentTabPosition = savedInstanceState.getInt("tab_position", 0);
      for (int i = 0; i < tabFragments.length; i++) {
        if (mFragmentManager.findFragmentByTag(FRAGMENT_TAG[i]) != null) {
          tabFragments[i] = mFragmentManager.findFragmentByTag(FRAGMENT_TAG[i]);
          if (i == currentTabPosition) {
            fragmentTransaction.show(tabFragments[i]);
          } else {
            fragmentTransaction.hide(tabFragments[i]);
          }
        }
      }
      fragmentTransaction.commit();
    }

    // The radio check above did not fire the listener, so the requested tab is switched to here.
    // Example: tabType 3 adds tab 0, then checkChanged(2) hides it and adds the clean fragment.
    if (tabPosition > 0) {
      if (currentTabPosition != tabPosition - 1) {
        checkChanged(tabPosition - 1);
      }
    }

    if (tabPosition > 0) {
      Log.e("tabFrament", "onGetMessage post");
    }

    // When the overlay reports it is closing, it is hidden and the clean tab at index 2 is told
    // the clean has finished.
    cleaningView.setCloseNotify(index -> {
      cleanFinish();
      ((TabCleanFragment) tabFragments[2]).onFinishClean();
    });

    getUserInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Tab labels are read from resources again on every resume.
    initValue();
  }

  /**
   * 初始化文字内容
   */
  private void initValue() {
    tabRadioA.setText(getApplicationContext().getString(R.string.tab_a));
    tabRadioB.setText(getApplicationContext().getString(R.string.tab_b));
    tabRadioC.setText(getApplicationContext().getString(R.string.tab_c));
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // The tabs reach the live activity through mainActivity, so a destroyed one is let go.
    if (mainActivity == this) {
      mainActivity = null;
    }
  }

  /**
   * 描述：切换底部的tab位置的时候进行fragment的切换
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

    // Maps the checked radio id to its fragment index; choosing the tab already shown does
    // nothing.
    int position = this.radioIds.indexOf(checkedId);
    if (currentTabPosition != position) {
      FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

      // The current fragment is hidden first so only one tab is visible. An already-added target
      // is shown; otherwise it is added with its tag so it can be found after recreation.
      // commitAllowingStateLoss lets the switch go through even after state has been saved.
      if (tabFragments[position].isAdded()) {
        fragmentTransaction
            .hide(tabFragments[currentTabPosition])
            .show(tabFragments[position])
            .commitAllowingStateLoss();
      } else {  //目标Fragment未添加，先隐藏当前Fragment,再添加，保证同一时刻只有一个Fragment
        fragmentTransaction
            .hide(tabFragments[currentTabPosition])
            .add(layoutFragment.getId(), tabFragments[position], FRAGMENT_TAG[position])
            .commitAllowingStateLoss();
      }
      currentTabPosition = position;
    }
  }

  /**
   * 描述：切换到指定tab位置的fragment
   */
  private void checkChanged(int position) {
    if (currentTabPosition != position) {
      FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
      if (tabFragments[position].isAdded()) {
        fragmentTransaction
            .hide(tabFragments[currentTabPosition])
            .show(tabFragments[position])
            .commitAllowingStateLoss();
      } else {  //目标Fragment未添加，先隐藏当前Fragment,再添加，保证同一时刻只有一个Fragment
        fragmentTransaction
            .hide(tabFragments[currentTabPosition])
            .add(layoutFragment.getId(), tabFragments[position], FRAGMENT_TAG[position])
            .commitAllowingStateLoss();
      }
      currentTabPosition = position;
    }
  }

  //保存当前tab位置，重建时恢复
  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in initData as the tab to show after recreation.
    outState.putInt("tab_position", currentTabPosition);
  }

  @Override
  protected MainPresenter initPresenter() {
    return new MainPresenter(this);
  }

  @Override
  public void showMessage(@NonNull String message) {
    Preconditions.checkNotNull(message);
    ArmsUtils.snackbarText(message);
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {
    Preconditions.checkNotNull(intent);
    ArmsUtils.startActivity(intent);
  }

  @Override
  public void killMyself() {
    finish();
  }

  private long exitTime = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed: it opens the home screen instead of finishing, so this activity stays in
    // place.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent home = new Intent(Intent.ACTION_MAIN);
      home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      home.addCategory(Intent.CATEGORY_HOME);
      startActivity(home);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void gotoSettingPage() {
    Intent intent = new Intent(mContext, SettingActivity.class);
    startActivity(intent);
  }

  public void gotoBatteryModePage() {
    Intent intent = new Intent(mContext, BatteryModeActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the tab at currentTabPosition receives the result.
    tabFragments[currentTabPosition].onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Shows the cleaning overlay with size as both the current and the final value; does nothing
   * when cleaningView is null.
   */
  public void startClean(String size) {
    if (cleaningView != null) {
      cleaningView.cleanStart();
      cleaningView.setVisibility(View.VISIBLE);
      cleaningView.setSizeValue(size);
      cleaningView.setOverValue(size);
    }
  }

  public void cleaning(String size) {
    cleaningView.setSizeValue(size);
  }

  public void cleanOver() {
    cleaningView.cleanOver();
  }

  public void cleanFinish() {
    cleaningView.setVisibility(View.GONE);
  }

  /**
   * Forwards the readings to the battery tab at index 1, whether or not that tab is visible.
   */
  public void batteryInfoChanged(int level, int voltage, int temperature) {
    ((TabBatteryFragment) tabFragments[1]).setBatteryInfo(level, voltage, temperature);
  }

  @Subscriber
  public void refreshUserId(RefreshAccountIdEvent event) {
    if (MVPApp.mvpApp.isLogin) {
      addSubscription(
          ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
              .refreshAccountId(
                  new RefreshAccountIdParams(MVPApp.mvpApp.accountInfo.phoneNum, MVPApp.mvpApp.accountInfo.token)
                      .convert2RequestBody())
          , new RxSubscriber<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
              if (response.isSuccess()) {
                MVPApp.mvpApp.accountInfo.userId = response.getResult();
              }
            }
          }
      );
    } else {
      ArmsUtils.startActivity(new Intent(this, LoginActivity.class));
    }
  }

  @Subscriber
  public void goLoginPage(GoLoginEvent event) {
    ArmsUtils.startActivity(new Intent(this, LoginActivity.class));
  }

  private void getUserInfo() {
    addSubscription(
        ServiceManager.getInstance()
            .obtainRetrofitService(AccountService.class)
            .getUserInfo(new BaseParams().convert2RequestBody()),
        new RxSubscriber<BaseResponse<UserInfoBean>>() {
          @Override
          public void onSuccess(BaseResponse<UserInfoBean> response) {
            // A result type of "NORMAL" clears the VIP flag and any other type sets it; a failed
            // request leaves the flag as it was.
            if (response.isSuccess()) {
              if ("NORMAL".equals(response.getResult().getType())) {
                MVPApp.mvpApp.accountInfo.isVip = false;
              } else {
                MVPApp.mvpApp.accountInfo.isVip = true;
              }
            }
          }
        });
  }

  /**
   * 0:充电加速 1:电池 2:清理
   */
  public static boolean getTimesCache(int type) {
    // Logged-in users are never limited and their uses are not counted.
    if (MVPApp.mvpApp.isLogin) {
      return true;
    }
    String key = key(type);
    //如果上次使用时间不是今天，清空缓存
    if (!TimeUtils.isToday(SPUtils.getInstance().getLong("last_fast_charging_time", 0))) {
      // The stored day is 0 before first use, which is not today, so the first call also resets;
      // this one timestamp serves all three counters.
      SPUtils.getInstance().put("last_fast_charging_time", System.currentTimeMillis());
      SPUtils.getInstance().put(CHARGING_COUNT, 0);
      SPUtils.getInstance().put(BATTERY_COUNT, 0);
      SPUtils.getInstance().put(CLEAR_COUNT, 0);
    }
    int times = SPUtils.getInstance().getInt(key, 0);
    // Example: calls that find stored counts 0 through 4 increment and return true, so five uses
    // pass each day and the sixth returns false until the day changes.
    if (times >= 5) {
      return false;
    } else {
      SPUtils.getInstance().put(key, times + 1);
      return true;
    }
  }

  private static String key(int type) {
    // 1 maps to battery, 2 to clean, and any other value to charging.
    if (type == 1) {
      return BATTERY_COUNT;
    } else if (type == 2) {
      return CLEAR_COUNT;
    }
    return CHARGING_COUNT;
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }
}
