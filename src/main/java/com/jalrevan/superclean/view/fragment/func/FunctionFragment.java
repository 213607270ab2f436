/*
 * Shows a four-column grid of function entries that the presenter loads, and each tap opens the
 * screen for that entry. Everything is built in onLazyInitView rather than initViews, so
 * functionListAdapter is null until then. The list arrives through getFuncListSuccess, which also
 * adds a footer with the install date. When the adapter asks for an ad, a 30-second countdown
 * starts; the native ad is refreshed only after it ends while the page is resumed. The live
 * wallpaper entry checks storage permission and then opens the system chooser with request code
 * 0x155, and that result leads to an ad request.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.wallpaper.ResetWallpaperService;
import com.jalrevan.superclean.view.activity.SettingActivity;
import com.jalrevan.superclean.view.activity.clean.ImageRecycleActivity;
import com.jalrevan.superclean.view.activity.optimization.AppManagerActivity;
import com.jalrevan.superclean.view.activity.optimization.CpuScanActivity;
import com.jalrevan.superclean.view.activity.optimization.NCIntroActivity;
import com.jalrevan.superclean.view.activity.optimization.NotificationBoostActivity;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.view.adapter.FunctionListAdapter;
import com.jalrevan.superclean.view.widget.StableGridLayoutManager;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.logging.core.AppLogger;
import common.permissions.rx.PermissionRequester;
import app.clean.core.presenter.FuncListPresenter;
import app.clean.core.presenter.contract.FuncListContract;
import app.clean.core.common.handler.CallbackHandler;
import app.clean.core.util.ToastUtils;
import app.clean.core.util.PermissionUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 功能列表 fragment
 */
public class FunctionFragment extends BaseMVPFragment<FuncListPresenter>
    implements FuncListContract.FuncListView {

  public static final String TAG = "FunctionFragment";
  @BindView(R.id.rv_func) public RecyclerView rvFunc;
  @BindView(R.id.iv_right) public ImageView ivRight;
  @BindView(R.id.tv_title) public TextView tvTitle;
  @BindView(R.id.shadow) public View shadow;
  @BindView(R.id.view_slip_down) public View viewSlipDown;
  @BindView(R.id.view_slip_up) public View viewSlipUp;
  @BindView(R.id.iv_back) public ImageView iv_back;

  private StableGridLayoutManager stableGridLayoutManager;
  private FunctionListAdapter functionListAdapter;
  /**
   * Set when the countdown ends and cleared when the adapter requests a new ad; refreshNativeAd
   * acts only while it is true.
   */
  private boolean finishCountDown = false;
  /**
   * True from onResume until onPause.
   */
  private boolean isResume = false;

  private final CallbackHandler mHandler = new CallbackHandler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
      }
      return false;
    }
  });

  public static FunctionFragment newInstance() {
    Bundle args = new Bundle();

    FunctionFragment fragment = new FunctionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 30,000 ms in all with one tick a second; it is created with the fragment but starts only from
   * onAdRequest.
   */
  public CountDownTimer refreshAdCdt = new RefreshAdTimer(30 * 1000, 1000);

  public class RefreshAdTimer extends CountDownTimer {

    public RefreshAdTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
      finishCountDown = true;
      // If the page is paused at this moment the refresh is skipped, and onResume can retry later
      // because finishCountDown stays true.
      refreshNativeAd();
    }

    @Override public void onTick(long millisUntilFinished) {
      // Logs the whole seconds left; for example, 29,400 ms logs 29.
      AppLogger.tag(TAG).log(millisUntilFinished / 1000 + "");
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_func_new;
  }

  @Override public void initViews(View view) {

  }

  private void refreshNativeAd() {
    // The adapter must exist, the page must be resumed and the countdown must have ended; if any
    // of these is missing, nothing happens.
    if (functionListAdapter != null && isResume && finishCountDown) {
      functionListAdapter.refreshNativeAd();
    }
  }

  private void startService() {
    Intent intent =
        new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
        new ComponentName(App.getApp(), ResetWallpaperService.class));

    // onActivityResult uses 0x155 to recognise the answer from this chooser.
    startActivityForResult(intent, 0x155);
  }

  @Override public void getFuncListSuccess(List<FunctionItem> funcList) {
    functionListAdapter.notifySetItems(funcList);
    // Inflated without a parent, so the layout params on the footer's root element are not
    // applied.
    View footView = getLayoutInflater().inflate(R.layout.func_foot_view, null, false);
    TextView installTimeTv = footView.findViewById(R.id.tv_app_install_date);
    installTimeTv.setText(
        getString(R.string.app_install_date, (UserData.getInstalledDate() + "")));
    functionListAdapter.addFootView(footView);
  }

  @Override public FuncListPresenter createPresenter() {
    return new FuncListPresenter();
  }

  @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // Four columns; the span lookup below decides how many of them each row takes.
    stableGridLayoutManager = new StableGridLayoutManager(getContext(), 4);
    rvFunc.setLayoutManager(stableGridLayoutManager);
    functionListAdapter =
        new FunctionListAdapter(getActivity(), new FunctionListAdapter.OnFunctionClickListener() {
          @Override public void onAdRequest() {
            refreshAdCdt.start();
            // Cleared after the restart, so no refresh happens until this new run of the countdown
            // ends.
            finishCountDown = false;
          }

          @Override public void onItemClick(FunctionItem funcItem) {
            // Entries are matched by their name string resource; an id with no case here does
            // nothing.
            switch (funcItem.getNameRes()) {
              // AppUninstall
              case R.string.string_app_uninstall:
                Intent intent = new Intent(getActivity(), AppManagerActivity.class);
                // The three app entries open the same activity and differ only in the "tab" extra:
                // 0, 1 or 2.
                intent.putExtra("tab",0);
                startActivity(intent);
                break;
              // AppReset
              case R.string.string_app_reset:
                Intent resetIntent = new Intent(getActivity(), AppManagerActivity.class);
                resetIntent.putExtra("tab",1);
                startActivity(resetIntent);
                break;
                // JunkAPK AppManage
              case R.string.junk_apk:
                Intent junkApkIntent = new Intent(getActivity(), AppManagerActivity.class);
                junkApkIntent.putExtra("tab",2);
                startActivity(junkApkIntent);


                break;

                //memory clean
                case R.string.junk_memory:
                  startActivity(new Intent(getActivity(), NotificationBoostActivity.class));
                  break;
              // CPUCooler
              case R.string.cpu_cooler:
                startActivity(new Intent(getActivity(), CpuScanActivity.class));
                break;
              case R.string.name_battery_save:
                startActivity(new Intent(getActivity(), SavePowerActivity.class));
                break;
              case R.string.string_notification_clean:
                startActivity(new Intent(getActivity(), NCIntroActivity.class));
                break;
              //Image Recycle
              case R.string.string_func_image_recycle_label:
                Intent imageIntent = new Intent(getActivity(), ImageRecycleActivity.class);
                // Images and videos share ImageRecycleActivity, and the only difference is the
                // rubbish_type extra: 0x01 here, 0x02 below.
                imageIntent.putExtra("rubbish_type", 0x01);
                startActivity(imageIntent);
                break;
              //Video Recycle
              case R.string.string_func_video_recycle_label:
                Intent videoIntent = new Intent(getActivity(), ImageRecycleActivity.class);
                videoIntent.putExtra("rubbish_type", 0x02);
                startActivity(videoIntent);
                break;
              //Live Wallpaper
              case R.string.mobile_wallpaper:
                // The wallpaper chooser opens when the storage permission is held or granted from
                // the request. A denial is reported as a toast.
                if (PermissionUtils.hasPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  startService();
                } else {
                  PermissionRequester requester = new PermissionRequester(getActivity());
                  requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      .subscribe(new Observer<Boolean>() {
                        @Override public void onSubscribe(Disposable d) {

                        }

                        @Override public void onNext(Boolean granted) {
                          if (granted) {
                            startService();
                          } else {
                            ToastUtils.show(getString(R.string.picture_jurisdiction));
                          }
                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onComplete() {

                        }
                      });
                }
                break;
            }
          }
        });
    rvFunc.setAdapter(functionListAdapter);
    // With no item animator, item changes appear without the default animations.
    rvFunc.setItemAnimator(null);

    stableGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // Function cells take one of the four columns and any other view type fills the whole row;
        // 0 is returned only while there is no adapter.
        if (functionListAdapter != null) {
          if (functionListAdapter.getItemViewType(position) == FunctionItem.TYPE_FUNC) {
            return 1;
          } else {
            return stableGridLayoutManager.getSpanCount();
          }
        }

        return 0;
      }
    });

    // The presenter answers through getFuncListSuccess, which needs the adapter set above.
    mPresenter.loadFuncList();

    ivRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
      }
    });
  }

  @OnClick(R.id.iv_back) public void onClick() {
    pop();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_OK and RESULT_CANCELED each request an ad with their own value, 340 or 341, and any
    // other result code requests none.
    if (requestCode == 0x155 && resultCode == Activity.RESULT_OK) {
      ConfigHelper.getInstance()
          .requestAdShow(getActivity(), 340, null, false, null);
    } else if (requestCode == 0x155 && resultCode == Activity.RESULT_CANCELED) {
      ConfigHelper.getInstance()
          .requestAdShow(getActivity(), 341, null, false, null);
    }
  }

  @Override public void onResume() {
    super.onResume();
    AppLogger.tag(TAG).log("onResume");
    isResume = true;
    // The adapter is null until onLazyInitView, so an early resume only sets isResume.
    if (functionListAdapter != null && functionListAdapter.isUserVisible()) {
      functionListAdapter.reloadAd();
      refreshNativeAd();
    }
  }

  @Override public void onPause() {
    super.onPause();
    AppLogger.tag(TAG).log("onPause");
    isResume = false;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Cancelling here stops onFinish from running after the fragment is destroyed.
    refreshAdCdt.cancel();
  }
}
