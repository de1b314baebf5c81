package com.valsaro.xdian.pdtdetail.sku;

public interface SkuCallbacks {

    /** sku 回调 */
    interface SkuCallback {
        /**
         * 选中sku
         *
         * @param skuId  skuId
         * @param count  购买数量
         */
        void onSkuChosen(long skuId, int count);

        /**
         * onError
         *
         * @param message 错误信息
         */
        void onError(String message);

    }

    /** 选购回调 */
    interface SkuSelectCallback extends SkuCallback {
        /**
         * Called from the dialog's summary listener as the selection changes, in addition to the
         * base callbacks.
         */
        void onSkuPicked(String summary, long skuId);
    }
}
