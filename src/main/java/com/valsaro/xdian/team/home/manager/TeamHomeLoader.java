/*
 * Loads pages of the team home list. load builds a GET request with the page number, the shop code
 * and any sort fields, hands it to the fragment and reports the result through TeamDataCallback.
 * The page counter, the hasMore flag and the sort fields persist across calls. LOAD_MORE therefore
 * continues from the last successful page, while the other load types restart at page 1.
 */
package com.valsaro.xdian.team.home.manager;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.home.TeamHomeFragment;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

/**
 * 团队首页列表数据加载（分页、排序）
 */
public class TeamHomeLoader {
  public static int LOAD_REFRESH = 0;
  public static int LOAD_FIRST   = 1;
  public static int LOAD_MORE    = 2;

  public static String ORDER_ASC  = "asc";
  public static String ORDER_DESC = "desc";

  private TeamHomeFragment   fragment;
  private TeamDataCallback   dataCallback;
  private RequestTerminator  request;
  private String             orderType = "";
  private String             orderName = "";
  private int                page      = 1;
  private boolean            hasMore   = false;

  public TeamHomeLoader(TeamHomeFragment fragment, TeamDataCallback dataCallback) {
    this.fragment = fragment;
    this.dataCallback = dataCallback;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public String getOrderType() {
    return orderType;
  }

  public void setOrderName(String orderName) {
    this.orderName = orderName;
  }

  public String getOrderName() {
    return orderName;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void load(final int loadType) {
    if (loadType == LOAD_REFRESH) {
      fragment.showLoading(true);
    }

    if (loadType != LOAD_MORE) {
      page = 1;
    }

    // An earlier request that has not finished is finished first, so only the newest load reports
    // back.
    if (request != null && !request.isFinish()) {
      request.finish();
    }

    request = new RequestTerminator<TeamHomeModel>() {
      @Override public void onRequestComplete() {
        super.onRequestComplete();
        fragment.showLoading(false);
      }

      @Override public void onSuccess(TeamHomeModel teamHomeModel) {
        super.onSuccess(teamHomeModel);
        if (teamHomeModel == null || teamHomeModel.mData == null) {
          // A missing payload leaves hasMore and page unchanged. The second argument is true for
          // every load type except load-more.
          dataCallback.onEmptyChanged(1, loadType != LOAD_MORE);
          return;
        }
        hasMore = teamHomeModel.mData.mHasMore;

        // The request already captured page when it was built, so this increment only prepares the
        // next LOAD_MORE. For example, a first load asks for page 1, succeeds, and the next
        // load-more asks for page 2. Failures leave page unchanged.
        page++;
        dataCallback.onDataLoaded(teamHomeModel.mData, loadType);
      }

      @Override public void onError(Exception e) {
        super.onError(e);
        dataCallback.onEmptyChanged(2, loadType != LOAD_MORE);
        fragment.handleException(e);
      }
    }
        .withRequestType(NetRequest.RequestType.GET)
        .withRouter("bx/team/home")
        .withApiMethod("xshop.staff.home")
        .withUrlParam("page", page)
        .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);

    // Empty sort fields, including the initial empty strings, are left out of the URL.
    if (!TextUtils.isEmpty(orderName)) {
      request.withUrlParam("order_name", orderName);
    }

    if (!TextUtils.isEmpty(orderType)) {
      request.withUrlParam("order_type", orderType);
    }

    fragment.addRequest(request);
  }
}
