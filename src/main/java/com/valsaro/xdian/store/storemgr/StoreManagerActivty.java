/*
 * Shows the current shop's name and logo and routes three taps: the header opens the store info
 * page, the QR code area opens the share dialog, and the store view opens a preview address built
 * from a template. The shop display is filled once in onCreate and redrawn whenever a
 * ShopInfoEvent carrying shop info reaches onEventMainThread while the activity is registered with
 * EventBus.
 */
package com.valsaro.xdian.store.storemgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.StoreConfig;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.share.ShareDialogLauncher;
import com.valsaro.xdian.xsdk.util.AdRouter;

import de.greenrobot.event.EventBus;

@PageTrack(value = "店铺管理")
@Router(bundleName = "Store", value = {"bx/store/manager"})
public class StoreManagerActivty extends XBaseSimpleActivity {

  @BindView(R.id.iv_head) ImageView mIvHead;
  @BindView(R.id.tv_name) TextView mTvName;
  @BindView(R.id.view_store_header) LinearLayout mViewStoreHeader;
  @BindView(R.id.view_store_view) FrameLayout mViewStoreView;
  @BindView(R.id.view_store_qrcode) FrameLayout mViewStoreQrcode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.store_activity_manager_store);
    // Views must be bound before refreshShopInfo writes to mTvName and mIvHead.
    ButterKnife.bind(this);
    setCenterTitle("店铺管理");
    refreshShopInfo();
    // EventBus throws when the same subscriber registers twice, so the check guards against a
    // repeat registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  void refreshShopInfo() {
    BxShopInfo bxShopInfo = BxAccount.getCurrentShop();
    mTvName.setText(bxShopInfo.name);
    // With an empty logo the image view is left as it was, so a refresh does not clear an earlier
    // logo.
    if (!TextUtils.isEmpty(bxShopInfo.logo)) {
      ImageLoader.with(this).defaultImage(R.drawable.xsdk_img_default_store)
          .load(bxShopInfo.logo)
          .into(mIvHead);
    }
  }

  @OnClick(R.id.view_store_header) void headClick() {
    HBRouter.open(this, HBRouter.URL_SCHEME + "://bx/store/info");
  }

  @OnClick(R.id.view_store_qrcode) void qrCodeClick() {
    ShareDialogLauncher.show(this);
  }

  @OnClick(R.id.view_store_view) void viewStoreClick() {
    String preview = StoreConfig.getShopManagerPreview();
    if (!TextUtils.isEmpty(preview)) {
      // Every %s in the template becomes the shop code, so a template shop/%s/home with code 12
      // opens shop/12/home; an empty template opens nothing.
      AdRouter.openTarget(preview.replace("%s", BxAccount.getCurrentShop().shop_code), this);
    }
  }

  public void onEventMainThread(ShopInfoEvent event) {
    if (null != event && null != event.shopInfo) {
      refreshShopInfo();
    }
  }
}
