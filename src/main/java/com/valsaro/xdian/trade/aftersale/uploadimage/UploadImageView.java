/*
 * A square frame that shows one image upload slot and switches its child views among the
 * UploadStatus states. setState picks the matching show method, each of which sets visibility,
 * scale type and the stored state; the listener receives taps on the image or empty slot and
 * deletes confirmed through a dialog. Images come from a URL, a local file, a Bitmap, a Drawable
 * or another slot, and getImageInfo with restoreFromInfo turns the slot into an ImageInfo and
 * back.
 */
package com.valsaro.xdian.trade.aftersale.uploadimage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.xdian.trade.R;

import java.io.IOException;

public class UploadImageView extends FrameLayout {
	private LinearLayout progressLayout;
	private RelativeLayout readyContainer;
	private ProgressBar progressBar;
	private ImageView imageView;
	private CustomImageView deleteButton;
	private TextView tipText;
	private TextView subTipText;

	private String uri;
	private String filePath;

	private UploadStatus state;
	private OnImageActionListener listener;

	private String tip;
	private String subTip;
	private int deleteIconResId;

	private Context context;

    /**
     * Builds a notice dialog whose negative button just closes it and whose positive button runs
     * yesClickListener.
     */
    private void showConfirmDialog(int messageId, DialogInterface.OnClickListener yesClickListener) {
        HBAlertDialog.AlertBuilder builder = new HBAlertDialog.AlertBuilder(getContext());
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, yesClickListener);
        int mainColor = ContextCompat.getColor(getContext(), R.color.xsdk_main_color);
        builder.setWidth(mainColor);
        builder.setLayoutRes(mainColor);
        builder.setStyleRes(mainColor);
        builder.show();
    }


    public interface OnImageActionListener{
		void onImageClick(UploadImageView imageView);
		void onDeleteClick(UploadImageView imageView);
	}

	public UploadImageView(Context context) {
		this(context, null);
	}

	public UploadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the tip, sub tip and delete icon attributes, recycles the TypedArray in finally even
	 * if reading throws, and only then builds the views, because applyAttributes uses these
	 * fields.
	 */
	public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UploadImageView, 0, 0);
		try{
			//read properties
			tip = a.getString(R.styleable.UploadImageView_tip);
			subTip = a.getString(R.styleable.UploadImageView_sub_tip);
			deleteIconResId = a.getResourceId(R.styleable.UploadImageView_del_icon, 0);
		}finally{
			a.recycle();
		}
		initViews();
	}

	protected void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.aftersale_layout_upload_image_view, this);
	}

	/**
	 * Views must be bound before setState, since every show method touches them; the slot starts
	 * Hidden.
	 */
	private void initViews() {
		inflateLayout();

		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		readyContainer = (RelativeLayout) findViewById(R.id.rl_upload_img_ready_container);
		progressBar = (ProgressBar) findViewById(R.id.pb_upload);
		imageView = (ImageView) findViewById(R.id.img_main);
		deleteButton = (CustomImageView) findViewById(R.id.img_del);
		tipText = (TextView) findViewById(R.id.upload_img_tip);
		subTipText = (TextView) findViewById(R.id.upload_img_sub_tip);

		setState(UploadStatus.Hidden);

		applyAttributes();

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onImageClick(UploadImageView.this);
			}
		});

		readyContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onImageClick(UploadImageView.this);
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Deleting needs a confirmation while Uploading or Done; any other state throws
                // when debug logging is enabled and is otherwise ignored. Nothing happens without
                // a listener.
                if (listener != null) {
                    if (getState() == UploadStatus.Uploading) {
                        showConfirmDialog(R.string.dialog_message_cancel_image,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDeleteClick(UploadImageView.this);
                            }
                        });
                    } else if (getState() == UploadStatus.Done) {
                        showConfirmDialog(R.string.dialog_message_remove_image,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDeleteClick(UploadImageView.this);
                            }
                        });
                    } else {
                        if (DebugLog.logEnabled) {
                            throw new RuntimeException("can not delete when state = " + getState());
                        }
                    }
                }
			}
		});
	}

	/**
	 * Empty attributes and a zero icon id keep whatever the inflated layout already shows.
	 */
	private void applyAttributes() {
		if(!TextUtils.isEmpty(tip))
			tipText.setText(tip);
		if(!TextUtils.isEmpty(subTip))
			subTipText.setText(subTip);
		if(deleteIconResId!=0)
			deleteButton.setImageResource(deleteIconResId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, width);
	}


	/**
	 * Leaves the frame's own visibility, clickability and border background as the previous state
	 * left them, so coming straight from Hidden it stays invisible.
	 */
	private void showUploadingState() {
		state = UploadStatus.Uploading;
		imageView.setVisibility(View.VISIBLE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		progressBar.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		readyContainer.setVisibility(View.GONE);
	}

	private void showDoneState(){
		state = UploadStatus.Done;
		setClickable(true);
		setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		progressLayout.setBackgroundResource(0);
		progressBar.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		readyContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Stores Done rather than OnlyDone, so getState never returns OnlyDone. It also removes the
	 * image click handler, so image taps no longer reach the listener.
	 */
	private void showOnlyDoneState() {
		state = UploadStatus.Done;
		imageView.setVisibility(View.VISIBLE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(null);
		progressLayout.setBackgroundResource(0);
		progressBar.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		readyContainer.setVisibility(View.GONE);
	}

	/**
	 * Replaces any shown image with the dotted placeholder and shows the ready container, whose
	 * taps go to onImageClick.
	 */
	private void showReadyState() {
		state = UploadStatus.Ready;
		setClickable(true);
		setVisibility(View.VISIBLE);
	
		imageView.setImageResource(R.drawable.upload_img_dot_line);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setVisibility(View.VISIBLE);
		progressLayout.setBackgroundResource(0);
		progressBar.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		readyContainer.setVisibility(View.VISIBLE);
		
	}

	/**
	 * INVISIBLE instead of GONE keeps the slot's space in the layout; clicks are turned off and
	 * the border background comes back.
	 */
	private void showHiddenState(){
		state = UploadStatus.Hidden;
		imageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		progressLayout.setBackgroundResource(R.drawable.bg_image_border);
		setClickable(false);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Overloads the View method, so it takes an OnImageActionListener rather than replacing the
	 * frame's own click handling.
	 */
	public void setOnClickListener(OnImageActionListener listener){
		this.listener = listener;
	}

	public UploadStatus getState() {
		return state;
	}

	public void setState(UploadStatus state) {
		switch (state) {
		case Hidden:
			showHiddenState();
			break;
		case Ready:
			showReadyState();
			break;
		case Uploading:
			showUploadingState();
			break;
		case Done:
			showDoneState();
			break;
		case OnlyDone:
			showOnlyDoneState();
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务器取图
	 */
	public void setImageUrl(String imageUrl){
		ImageLoader.with(context)
		.load(imageUrl)
		.into(imageView);
	}
	
	/**
	 * 从设备本地取图，缩放尺寸设置
	 */
	public void setImage(String filePath) throws IOException{
		// The bitmap is sampled to the image view's current width and height.
		setImage(DisplayUtils.decodeSampledBitmap(getContext(), filePath, imageView.getWidth(), imageView.getHeight()));
	}

	/**
	 * Copies the shown image, uri and file path from another slot, but not its state.
	 */
	public void setImage(UploadImageView imageView){
		Drawable d = imageView.imageView.getDrawable();
		if(d instanceof BitmapDrawable){
			setImage(((BitmapDrawable) d).getBitmap());
		}else
			setImage(d);
		setUri(imageView.getUri());
		setFilePath(imageView.getFilePath());
	}

	/**
	 * 加载Bitmap
	 */
	public void setImage(Bitmap imageBitmap){
		imageView.setImageBitmap(imageBitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 加载Drawable
	 */
	public void setImage(Drawable imageDrawable){
		imageView.setImageDrawable(imageDrawable);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * File path and url are filled in only for Done, which includes OnlyDone as it stores Done;
	 * other states carry just the status.
	 */
	public ImageInfo getImageInfo(){
		ImageInfo info = new ImageInfo();
		info.status = state;
		if(UploadStatus.Done == state){
			info.filePath = filePath;
			info.url = uri;
		}
		return info;
	}

	/**
	 * The state is applied first, so a Ready restore shows the placeholder; only a Done slot
	 * reloads its picture from the url.
	 */
	public void restoreFromInfo(ImageInfo info){
		DebugLog.logDebug("nora", "restore image" + info);
		setState(info.status);
		filePath = info.filePath;
		uri = info.url;
		if(state == UploadStatus.Done)
			ImageLoader.with(context)
			.load(uri)
			.into(imageView);
	}

}
