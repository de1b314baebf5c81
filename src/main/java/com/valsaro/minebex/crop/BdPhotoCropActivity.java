/*
 * Crops an image with the uCrop views. The caller passes input and output URIs and styling options
 * as Intent extras under com.yalantis.ucrop.* keys and gets the cropped file's URI and geometry
 * back as the activity result. onCreate must bind the views before reading options, because
 * applyIntentOptions configures cropImageView and overlayView directly. A full-screen mask view
 * blocks touches while the image loads and again while a crop is saved. Load or crop failures set
 * an error result and close the screen; confirm runs cropAndSave and cancel acts like Back.
 */
package com.valsaro.minebex.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.base.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

public class BdPhotoCropActivity extends CommonActivity {
    /**
     * Used when the compression format extra is absent or empty.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private UCropView cropView;

    private GestureCropImageView cropImageView;

    private OverlayView overlayView;

    private TextView confirmButton;

    private TextView cancelButton;


    private int logoColor;

    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    /**
     * Quality for Bitmap.compress, 0 to 100; the CompressionQuality extra replaces it.
     */
    private int compressQuality = 90;
    // 1 = scale, 2 = rotate, 3 = scale and rotate
    private int[] allowedGestures = {1, 2, 3};

    /**
     * Clickable view laid over the crop area to swallow touches; toggling its clickable flag
     * blocks or unblocks input.
     */
    private View overlayMask;

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms and unblocks touches now that an
            // image is shown.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            overlayMask.setClickable(false);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A failed decode sends the error back to the caller and closes the screen.
            setErrorResult(e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before bindViews looks up its views.
        setContentView(R.layout.bb_activity_photo_crop);
        Intent intent = getIntent();
        setCenterTitle("裁剪图片");
        // Order matters: bindViews creates the crop views, loadImageFromIntent configures them and
        // may replace allowedGestures, setInitialGestures then reads it, and the mask is added
        // last so it sits above the crop views.
        bindViews(intent);
        loadImageFromIntent(intent);
        setInitialGestures();
        addOverlayMask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops running animations so none continue after the screen is hidden.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    private void setInitialGestures() {
        // Initialize rotate/scale gesture
        applyGestures(0);
    }

    private void applyGestures(int tabIndex) {
        // Index 0 of the default array holds 1, so the screen starts with scaling on and rotation
        // off; a code other than 1, 2 or 3 turns both off.
        cropImageView.setScaleEnabled(allowedGestures[tabIndex] == 3 ||
                allowedGestures[tabIndex] == 1);
        cropImageView.setRotateEnabled(allowedGestures[tabIndex] == 3 ||
                allowedGestures[tabIndex] == 2);
    }

    private void loadImageFromIntent(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

        // Options are applied before setImageUri starts loading, so limits such as the max bitmap
        // size are set first.
        applyIntentOptions(intent);

        // Both URIs are required; if either is missing, the screen ends with a
        // NullPointerException as the error result.
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    private void applyIntentOptions(Intent intent) {
        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            // The name must match a CompressFormat constant exactly, e.g. "PNG" or "JPEG".
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        int[] allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");
        // Only an array of exactly three entries replaces the defaults; other lengths are ignored.
        if (allowedGestures != null && allowedGestures.length == 3) {
            this.allowedGestures = allowedGestures;
        }

        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));


        // Overlay view options
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));

        // Colours and stroke widths fall back to uCrop resources when their extras are absent.
        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));

        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_frame_stoke_width)));

        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 1.0F);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 1.0F);

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        // An explicit ratio wins, e.g. 16 and 9 give about 1.78. The defaults of 1 and 1 give 1.0,
        // so the option list is used only when the caller passes a value of zero or less.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            // 0 keeps the source image aspect ratio
            cropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Both limits must be positive to be applied; one alone is ignored.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    private void bindViews(Intent intent) {
        // logo颜色
        logoColor = intent.getIntExtra("com.yalantis.ucrop.UcropLogoColor", ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_default_logo));
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initCropViews();
    }

    private void initCropViews() {
        cropView = (UCropView) findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Registered before loadImageFromIntent runs, so load success or failure reaches this
        // activity.
        cropImageView.setTransformImageListener(transformListener);
        ((ImageView) findViewById(R.id.image_view_logo)).setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void addOverlayMask() {
        // The mask starts clickable, so touches are blocked until onLoadComplete clears the flag.
        if (overlayMask == null) {
            overlayMask = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlayMask.setLayoutParams(params);
            overlayMask.setClickable(true);
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ucrop_photobox);
        relativeLayout.addView(overlayMask);
    }

    protected void cropAndSave() {
        // Blocks input again so the image cannot be moved while the crop is computed and saved.
        overlayMask.setClickable(true);
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                // Returns the aspect ratio in effect when the crop was made, with the offsets and
                // size reported by the callback.
                setCropResult(resultUri,
                        cropImageView.getTargetAspectRatio(),
                        offsetX,
                        offsetY,
                        imageWidth,
                        imageHeight
                );
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                setErrorResult(t);
                finish();
            }
        });
    }

    /**
     * Sets RESULT_OK with the output uri, aspect ratio, image size and offsets as extras.
     *
     * @param imageWidth  width of result cropped image
     * @param imageHeight height of result cropped image
     * @param offsetX     horizontal offset of the crop
     * @param offsetY     vertical offset of the crop
     */
    protected void setCropResult(Uri uri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // Uses the same key family as the input extras, so a caller reading uCrop result keys can
        // read this result.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                .putExtra("com.yalantis.ucrop.OffsetY", offsetY)
        );
    }

    /**
     * Sets the error result code 96 with the throwable as extra.
     *
     * @param throwable exception to send
     */
    protected void setErrorResult(Throwable throwable) {
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

}
