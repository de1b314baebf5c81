/*
 * Square image slot for an upload form, driven by a five-value State. setState sends each state to
 * a show method that sets which of the inner image, progress bar and overlay are visible, plus the
 * border and clickability. The image comes from a URL, a file, a bitmap or another slot. uri and
 * filePath are carried along as plain data. ImageInfo parcels a slot's state, path and URL.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import java.io.IOException;

public class UploadImageView extends FrameLayout {
    private ImageClickListener clickListener;
    private State state;
    private CustomImageView imageView;
    private CustomImageView overlayView;
    private ProgressBar progressBar;
    private LinearLayout container;
    private Context context;
    private String uri;
    private String filePath;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the width with EXACTLY, so the slot is always square: a 300 px wide
        // spec gives a 300 by 300 view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }


    private void showUploading() {
        state = State.Uploading;
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The current image stays visible with the progress bar shown over it.
        progressBar.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.GONE);
    }


    private void showDone() {
        state = State.Done;
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }

    private void showDoneWithoutClick() {
        state = State.Done;
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing the inner image's click listener is the only difference from showDone.
        imageView.setOnClickListener(null);
        container.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }


    private void showReady() {
        // Shows the add-picture placeholder and makes the slot clickable.
        state = State.Ready;
        setClickable(true);
        imageView.setImageResource(R.drawable.img_pic_add);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.VISIBLE);
        container.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }

    private void showHidden() {
        state = State.Hidden;
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        // Every child is hidden, leaving only the border background, and clicks are turned off.
        container.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
    }

    public void setOnClickListener(ImageClickListener listener) {
        clickListener = listener;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // OnlyDone also records State.Done, so getState never returns OnlyDone.
        switch (state) {
            case Hidden:
                showHidden();
                break;
            case Ready:
                showReady();
                break;
            case Uploading:
                showUploading();
                break;
            case Done:
                showDone();
                break;
            case OnlyDone:
                showDoneWithoutClick();
                break;
        }
    }

    public void setImageUrl(String url) {
        ImageLoader.with(context).load(url).into(imageView);
    }

    public void setImage(String imageFile) throws IOException {
        // Decodes the file at the inner image's current width and height, then shows it. An
        // IOException from loading goes to the caller.
        Bitmap bitmap = DisplayUtils.loadBitmap(getContext(), imageFile, imageView.getWidth(),
                imageView.getHeight());
        setImage(bitmap);
    }

    public void setImage(UploadImageView imageView) {
        // The other slot's drawable must be a BitmapDrawable or the cast throws
        // ClassCastException. Its bitmap, uri and file path are copied here.
        setImage(((BitmapDrawable) imageView.imageView.getDrawable()).getBitmap());
        setUri(imageView.getUri());
        setFilePath(imageView.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // CENTER_CROP makes the image fill the square and crops the overflow.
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

    protected UploadImageView() {
        super(null);
    }

    public enum State {
        Hidden,
        Ready,
        Uploading,
        Done,
        OnlyDone
    }

    public interface ImageClickListener {
    }

    public static class ImageInfo implements Parcelable {
        public String filePath;
        public String url;
        public State state;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order is state name, file path, URL, and readFromParcel reads them back in
            // that order. A null state throws here.
            parcel.writeString(state.toString());
            parcel.writeString(filePath);
            parcel.writeString(url);

        }

        @Override
        public String toString() {
            // For example, this gives State:Done,FilePath:/a.jpg,Url:null.
            return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
        }

        public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
            public ImageInfo createFromParcel(Parcel in) {
                return readFromParcel(in);
            }

            public ImageInfo[] newArray(int size) {
                return createArray(size);
            }

            public ImageInfo readFromParcel(Parcel in) {
                ImageInfo info = new ImageInfo();
                // valueOf turns the written name back into the enum and throws
                // IllegalArgumentException for an unknown name.
                info.state = State.valueOf(in.readString());
                info.filePath = in.readString();
                info.url = in.readString();
                return info;
            }

            public ImageInfo[] createArray(int size) {
                return new ImageInfo[size];
            }
        };

    }
}
