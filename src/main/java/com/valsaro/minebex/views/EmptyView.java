/*
 * A LinearLayout that switches between a loading layout and a content layout, used for empty-data
 * or load-failure screens. The content layout holds an image, two text lines and a button.
 * Construction inflates the layout and reads optional XML attributes: image size, text sizes and a
 * table of preset image resource ids. The public show methods turn string resource ids into
 * strings (showWithTextRes passes to showWithTextAndButton), and all of them except showLoading
 * end in renderState. renderState picks the image from a negative preset code, 0 for the error
 * image, or a real drawable id, hides blank text lines and wires the click listener. The
 * visibilityListener, if non-null, gets onShown from showLoading and onHidden whenever the
 * visibility changes to GONE.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.basesdk.R;

/**
 * 自定义View
 * 用于空数据显示，或者加载失败界面显示
 */
public class EmptyView extends LinearLayout {

    /**
     * Holds the image, the texts and the button. showLoading hides it and renderState shows it, so
     * after any show call only one of it and loadingView is visible.
     */
    private View oldContentView; // Empty View的默认内容
    private View loadingView; // Empty View的加载布局
    private CustomImageView imageView; // 图片
    private TextView descText; // 文字描述
    private TextView subDescText; // 第二个文字描述
    private Button actionButton; // 操作按钮

    /**
     * 资源与状态的映射
     */
    public static ResourceImageView.ImageResourceSetter imageResourceSetter;

    /**
     * Preset drawable ids read from XML attributes. The code mapping is -2 empImgRes through -15
     * billImgRes, in declaration order, and 0 errorImgRes. Each id stays 0 when its attribute is
     * absent or when initView skips attribute reading, and renderState passes that 0 to
     * setImageResource unchanged.
     */
    private int errorImgRes;
    private int empImgRes;
    private int orderImgRes;
    private int cartImgRes;
    private int messageImgRes;
    private int cashImgRes;
    private int shellImgRes;
    private int askImgRes;
    private int identityImgRes;
    private int searchImgRes;
    private int collectionImgRes;
    private int footprintImgRes;
    private int contentImgRes;
    private int fansImgRes;
    private int billImgRes;

    /**
     * Every call on this listener is null-checked, so leaving it unset only skips the
     * notifications.
     */
    private VisibilityListener visibilityListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Inflating with this as root makes the layout's views children of this view, so findViewById
     * on this finds them. The static imageResourceSetter is handed to the image view here, once,
     * so assigning the static field later does not reach views that already exist.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.empty_view, this);
        loadingView = findViewById(R.id.empty_loading);
        oldContentView = findViewById(R.id.empty_old_content);
        imageView = (CustomImageView) findViewById(R.id.img_empty);
        imageView.setImageResourceSetter(imageResourceSetter);
        descText = (TextView) findViewById(R.id.tv_empty);
        subDescText = (TextView) findViewById(R.id.tv_empty_sub);
        actionButton = (Button) findViewById(R.id.btn_empty);

        // Attributes are read only when XML attrs exist or defStyle is positive. Otherwise the
        // image and text sizes keep the layout's own values and every preset id stays 0.
        if (attrs != null || defStyle > 0) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);
            int width = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_width, 0);
            int height = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_height, 0);
            // A zero dimension means unset. If only one dimension is given, the other becomes
            // WRAP_CONTENT; for example, width 120px with no height gives 120px by WRAP_CONTENT.
            // With both unset, the layout's own params are kept.
            if (width != 0 || height != 0) {
                width = width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : width;
                height = height == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                imageView.setLayoutParams(params);
            }

            // The value is read in pixels and applied with COMPLEX_UNIT_PX, so a dimension that is
            // already scaled to the screen is not scaled a second time. A zero or missing size
            // leaves the layout's text size.
            int size = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_size, 0);
            if (size > 0) {
                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            size = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_empty_desc_sub_size, 0);
            if (size > 0) {
                subDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            size = typedArray.getDimensionPixelOffset(R.styleable.EmptyView_empty_btn_size, 0);
            if (size > 0) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            errorImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_error_img, 0);
            empImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_emp_img, 0);
            orderImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_order, 0);
            cartImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_cart, 0);
            messageImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_message, 0);
            cashImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_cash, 0);
            shellImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_shell, 0);
            askImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_ask, 0);
            identityImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_identity, 0);
            searchImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_search, 0);
            collectionImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_collection, 0);
            footprintImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_footprint, 0);
            contentImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_content, 0);
            fansImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_fans, 0);
            billImgRes = typedArray.getResourceId(R.styleable.EmptyView_empty_bill, 0);
            // The TypedArray is released here and must not be read after this call.
            typedArray.recycle();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE triggers onHidden; INVISIBLE does not. onVisibilityChanged also runs when an
        // ancestor's visibility changes, so an ancestor going GONE fires onHidden too.
        if (visibility == GONE && visibilityListener != null) {
            visibilityListener.onHidden();
        }
    }

    /**
     * 加载中状态
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        // This clears any whole-view retry listener left by an earlier failure state, so taps
        // during loading do nothing. The action button is hidden along with oldContentView.
        setOnClickListener(null);
        loadingView.setVisibility(VISIBLE);
        oldContentView.setVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    /**
     * 加载失败状态
     */
    public void showLoadFailed(OnClickListener clickListener) {
        // Traced through the mapping: imgRes 0 gives errorImgRes, descRes 0 gives the fixed
        // failure text, subDescRes 0 gives R.string.load_failed_stub, and buttonTextRes -1 gives
        // no button text. renderState therefore takes the imgRes == 0 branch, which shows the
        // default reload button and makes the whole view clickable as well.
        showWithTextRes(0, 0, 0, -1, clickListener);
    }

    /**
     * 空内容状态
     */
    public void showEmptyMessage(int descRes, int buttonTextRes, OnClickListener buttonClickListener) {
        // -2 selects empImgRes and -1 hides the second line. descRes 0 would show the fixed
        // failure text, and a negative descRes hides the description.
        showWithTextRes(-2, descRes, -1, buttonTextRes, buttonClickListener);
    }

    public void showMessage(String message, int buttonTextRes, OnClickListener buttonClickListener) {
        // A null or empty message hides the description line instead of showing the default text.
        showWithTextAndButton(-2, message, -1, buttonTextRes, buttonClickListener);
    }


    /**
     * 显示状态
     *
     * @param imgRes            图片Res
     * @param descRes           描述的文字Res
     * @param buttonTextRes     按钮的文字Res
     * @param buttonClickLister 按钮的点击事件监听器
     */
    public void showWithButton(int imgRes, int descRes, int buttonTextRes,
                               OnClickListener buttonClickLister) {
        // subDescRes -1 hides the second description line.
        showWithTextRes(imgRes, descRes, -1, buttonTextRes, buttonClickLister);
    }

    /**
     * 显示状态
     *
     * @param imgRes     图片资源，如果传负数将按照预置选项选择资源
     * @param descRes    描述的文字Res
     * @param subDescRes 第二个描述的文字Res
     * @param btnTxtRes  按钮的文字Res
     * @param listener   按钮的点击事件监听器
     */
    public void showWithImage(int imgRes, int descRes, int subDescRes, int btnTxtRes, OnClickListener listener) {
        showWithTextRes(imgRes, descRes, subDescRes, btnTxtRes, listener);
    }

    /**
     * 显示Empty View
     */
    @Deprecated
    public EmptyView showWithTextRes(int imgRes, int descRes,
                                     int subDescRes,
                                     int buttonTextRes, OnClickListener buttonClickLister) {
        // descRes mapping: a negative value gives null (line hidden), 0 gives a fixed literal
        // failure text, and a positive value is looked up as a string resource.
        String descStr = descRes < 0 ? null : (descRes == 0 ? "连接失败" : getContext().getString(descRes));
        showWithTextAndButton(imgRes, descStr, subDescRes, buttonTextRes, buttonClickLister);
        return this;
    }

    @Deprecated
    public EmptyView showWithTextAndButton(int imgRes, String descStr,
                                           int subDescRes,
                                           int buttonTextRes, OnClickListener buttonClickLister) {
        // subDescRes follows the same pattern, except that 0 resolves R.string.load_failed_stub.
        // buttonTextRes is resolved only when positive; 0 and negative values give null, meaning
        // no explicit button text.
        String subDescStr = subDescRes < 0 ? null : (subDescRes == 0 ? getContext().getString(R.string.load_failed_stub) : getContext().getString(subDescRes));
        String buttonText = buttonTextRes > 0 ? getContext().getString(buttonTextRes) : null;
        return renderState(imgRes, descStr, subDescStr, buttonText, buttonClickLister);
    }

    public void showCustom(int imgRes, String descStr,
                           String subDescStr,
                           String buttonText, OnClickListener buttonClickLister) {
        // The strings are used exactly as given, with none of the resource-id rules above; null or
        // empty hides the matching view.
        renderState(imgRes, descStr, subDescStr, buttonText, buttonClickLister);
    }

    /**
     * Every non-loading state passes through here. Visibility is set first so that a view that was
     * GONE becomes visible, and it always shows oldContentView and hides the loading layout. The
     * result is returned for the chaining that showWithTextRes offers.
     */
    private EmptyView renderState(int imgRes, String descStr, String subDescStr, String buttonText, OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(GONE);
        oldContentView.setVisibility(VISIBLE);

        // Any imgRes not listed, including negatives below -15, falls into default and is passed
        // to setImageResource as a drawable id.
        switch (imgRes) {
            case -1:
                // 不显示图片
                imageView.setVisibility(GONE);
                break;
            case -2:
                // 空页面
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(empImgRes);
                break;
            case -3:
                // 空订单
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(orderImgRes);
                break;
            case -4:
                // 空购物车
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(cartImgRes);
                break;
            case -5:
                // 没有消息
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(messageImgRes);
                break;
            case -6:
                // 没有现金
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(cashImgRes);
                break;
            case -7:
                // 没有贝壳
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(shellImgRes);
                break;
            case -8:
                // 空问答
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(askImgRes);
                break;
            case -9:
                // 没有个人信息
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(identityImgRes);
                break;
            case -10:
                // 空搜索结果
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(searchImgRes);
                break;
            case -11:
                // 空收藏
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(collectionImgRes);
                break;
            case -12:
                // 空足迹
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(footprintImgRes);
                break;
            case -13:
                // 空内容
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(contentImgRes);
                break;
            case -14:
                // 空粉丝
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(fansImgRes);
                break;
            case -15:
                // 空账单
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(billImgRes);
                break;
            case 0:
                // 默认img错误
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(errorImgRes);
                break;
            default:
                // 自定义图片
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(imgRes);
                break;
        }

        // TextUtils.isEmpty treats null and "" the same way, so either one hides the line.
        if (TextUtils.isEmpty(descStr)) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(descStr);
        }

        // 第二个desc
        if (TextUtils.isEmpty(subDescStr)) {
            subDescText.setVisibility(GONE);
        } else {
            subDescText.setVisibility(VISIBLE);
            subDescText.setText(subDescStr);
        }

        // 按钮
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(buttonText);
            actionButton.setOnClickListener(clickListener);
            setOnClickListener(null);
        } else if (imgRes == 0) {
            // 加入默认刷新按钮
            actionButton.setVisibility(VISIBLE);
            // The fallback label is a fixed literal used only for the error image (imgRes 0) with
            // no button text. Both the button and the whole view get the same listener.
            actionButton.setText("重新加载");
            actionButton.setOnClickListener(clickListener);
            setOnClickListener(clickListener); // 在非button状态下，EmptyView全部响应点击事件
        } else {
            // Without a button, the whole view takes the listener, so tapping anywhere runs it.
            actionButton.setVisibility(GONE);
            setOnClickListener(clickListener); // 在非button状态下，EmptyView全部响应点击事件
        }
        return this;
    }

    /**
     * Callback pair for the loading state being shown and the view being hidden (visibility GONE).
     */
    public interface VisibilityListener {
        void onShown();
        void onHidden();
    }
}
