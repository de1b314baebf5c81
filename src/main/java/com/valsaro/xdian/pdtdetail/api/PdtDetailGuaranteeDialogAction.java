/*
 * Shows or hides the platform-promise dialog from a model parsed into ListDataModel. When
 * should_show is false, it dismisses any open dialog and forgets it. When should_show is true and
 * list_data is non-empty, it URL-decodes the string, parses it with Gson into promise tips and
 * shows a new dialog unless one is already showing. The action always returns null.
 */
package com.valsaro.xdian.pdtdetail.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.views.PlatformPromiseDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PdtDetailGuaranteeDialogAction extends AbstractAction<PdtDetailGuaranteeDialogAction.ListDataModel> {

    /**
     * Kept between calls so a later hide request can dismiss it and a later show request does not
     * open a second dialog on top.
     */
    private PlatformPromiseDialog mDialog;

    @Override
    public Object action(ListDataModel model) {
        if(model != null)
        {
            if(!model.mShouldShow)
            {
                if(mDialog != null)
                {
                    mDialog.dismiss();
                    // Clearing the reference lets the next show request build a fresh dialog.
                    mDialog = null;
                }
            }
            else
            {
                if(!TextUtils.isEmpty(model.mListDataString))
                {
                    showGuaranteeDialog(model.getListData());
                }
            }
        }
        return null;
    }

    private void showGuaranteeDialog(List<ItemDetail.PlatformPromiseTip> listData)
    {
        // A null or empty parsed list shows nothing.
        if(listData == null || listData.isEmpty())
        {
            return;
        }

        // A dialog still on screen is left as it is; one that was closed some other way is
        // replaced.
        if(mDialog == null || !mDialog.isShowing())
        {
            // The dialog is built on the application context, and any failure to construct or show
            // it is printed and ignored.
            try {
                mDialog = new PlatformPromiseDialog(AppContext.getContext(), listData);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ListDataModel extends MineBexBaseModel
    {
        @SerializedName("list_data")
        public String mListDataString;
        @SerializedName("should_show")
        public boolean mShouldShow;

        public List<ItemDetail.PlatformPromiseTip> getListData()
        {
            try {
                // The decoded text replaces the field in place. UTF-8 is always supported, so the
                // catch is not reached in practice.
                mListDataString = URLDecoder.decode(mListDataString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return GsonUtil.fromJsonType(mListDataString, new TypeToken<List<ItemDetail.PlatformPromiseTip>>(){}.getType());
        }
    }
}
