/*
 * Renders a share image from a template and data, can place a QR code in it, and captures the
 * result as a Bitmap. Each share call writes the first code text to an image file and puts that
 * path into the data as qrcode_image. It then starts an asynchronous render through the Autumn
 * client. On success, the result is inflated into a CellViewHolder and the slot for the QR image
 * is recorded. getBitmap must follow a successful render; it redraws the chosen code into that
 * slot and snapshots the view. Each call overwrites the shared fields, so one instance serves one
 * share at a time.
 */
package com.minebex.android.hbautumn.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.CellViewHolder;
import com.minebex.android.hbautumn.layout.HtmlToJson;
import com.minebex.android.hbautumn.layout.JsonUtil;
import com.minebex.android.hbautumn.view.CellModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareImageGenerator {

    private Context context;

    private Autumn client;
    /**
     * Set on each successful render from the rendered JSON and the saved QR file path; drawQrCode
     * does nothing while it is empty.
     */
    private String imagePath;

    private TimeoutTask callback;

    /**
     * Kept from the last share call so getBitmap can redraw any of the codes later at the same
     * size.
     */
    private List<String> texts;
    private int qrSize;
    /**
     * Null until a render succeeds, so both getBitmap methods return null before then.
     */
    private CellViewHolder shareView;

    public ShareImageGenerator(Context ctx) {
        this(ctx, new Autumn.Builder().build(ctx));
    }

    public ShareImageGenerator(Context ctx, Autumn client) {
        this.context = ctx;
        this.client = client;
    }

    public void setCallback(TimeoutTask callback){
        this.callback = callback;
    }

    /**
     * Only the first code text is written to a file for the render itself, but the whole list is
     * kept so getBitmap(index) can later draw any of them. A null or empty list sends an empty
     * qrcode_image path.
     */
    public void shareTemplates(JSONObject templateImage, JSONObject data, List<String> codeFileTexs, int qrSize) {
        texts = codeFileTexs;
        this.qrSize = qrSize;
        String qrCodePath = "";
        if (codeFileTexs == null || codeFileTexs.isEmpty()) {
            qrCodePath = "";
        } else {
            qrCodePath = saveQrCode(context, codeFileTexs.get(0),qrSize, context.getPackageName());
        }
        sendTemplates(templateImage, data, qrCodePath);
    }

    /**
     * Registers templateImage with the client under the fixed key "template_image_key", then
     * renders that key with the data plus the QR path.
     */
    private void sendTemplates(JSONObject templateImage, JSONObject data, String qrCodePath) {
        Map<String, Object> bean = JsonUtil.toMap(data);
        bean.put("qrcode_image", qrCodePath);
        try{
            JSONObject templates = new JSONObject();
            // putOpt skips a null templateImage, which leaves the object empty, so no template is
            // added; the render below still runs under the same key.
            templates.putOpt("template_image_key", templateImage);
            // Round-trips the org.json object through its string form to get the Gson JsonObject
            // the client takes.
            JsonObject jsonData = new JsonParser().parse(templates.toString()).getAsJsonObject();
            if (jsonData != null && jsonData.entrySet() != null && jsonData.entrySet().size() > 0) {
                client.addTemplate(jsonData);
            }
        }catch(Exception e){
            // A failure here is only logged; the render is still attempted with whatever templates
            // the client already holds.
            e.printStackTrace();
        }
        sendShare("template_image_key", bean);
    }

    /**
     * Same flow as shareTemplates, but renders the template already known to the client under key.
     */
    public void shareJson(final String key, JsonObject config, JsonObject data, List<String> codeTexes, int qrSize) {
        texts = codeTexes;
        this.qrSize = qrSize;
        String qrCodePath = "";
        if (codeTexes == null || codeTexes.isEmpty()){
            qrCodePath = "";
        }else {
            qrCodePath = saveQrCode(context, codeTexes.get(0),qrSize, context.getPackageName());
        }
        sendJson(key, config, data, qrCodePath);
    }

    private void sendJson(final String key, JsonObject config, JsonObject data, String qrCodePath) {
        Map<String, Object> bean = JsonUtil.toMap(data);
        bean.put("qrcode_image", qrCodePath);
        sendShare(key, bean);
    }


    private void sendShare(final String key, Map<String, Object> data) {
        // The QR path is captured before rendering because onSuccess uses it to locate the
        // matching image slot in the rendered JSON.
        final String qrcodeImage = (String) data.get("qrcode_image");

        if (data == null) {
            return;
        }
        // Starting the timeout before the async call means a render that never answers ends in
        // timeout().
        if(callback != null){
            callback.start();
        }

        client.renderAsync(data, key, new Autumn.Callback() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                imagePath = HtmlToJson.findKeyByData(jsonObject, qrcodeImage);
                // A fresh layout is inflated for each render, and its content_view frame becomes
                // the holder's root view.
                final FrameLayout shareLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.hbautumn_view_share_image, null).findViewById(R.id.content_view);
                shareView = new CellViewHolder(shareLayout, key);
                // callback.finish() runs from this hook, which CellModel.onLoadComplete calls once
                // the rendered view has loaded.
                shareView.setCellModel(new CellModel() {
                    @Override
                    public void onClick(View clickView) {
                        //执行回调
                        if(callback != null){
                            callback.finish();
                        }
                    }
                });
                // Runs on the same rendered JSON before the template is inflated into the holder's
                // placeholder.
                shareView.updateDiffType(jsonObject);
                client.inflate(shareView, shareView.placeholder, jsonObject,key);

            }

            @Override
            public void onFailure(JsonObject result) {
                // A failed render cancels the task, which reports state 2 only if it was still
                // waiting.
                if(callback != null){
                    callback.cancel();
                }
            }
        });
    }


    /**
     * 获取生成的图片
     *
     * @return
     */
    public Bitmap getBitmap(int index) {
        // Draws the code at index, which must lie within the stored texts, into the QR slot, then
        // snapshots the share view. With no texts, the view is captured as rendered.
        Bitmap bitmap = null;
        if (shareView == null || shareView.itemView == null) {
            return null;
        }
        if (texts != null && !texts.isEmpty()) {
            drawQrCode(texts.get(index), qrSize);
        }
        bitmap = captureView(shareView.itemView);
        return bitmap;
    }

    /**
     * 获取生成的图片
     *
     * @return
     */
    public Bitmap getBitmap() {
        // Behaves like getBitmap(0).
        Bitmap bitmap = null;
        if (shareView == null || shareView.itemView == null) {
            return null;
        }
        if(texts != null && !texts.isEmpty()){
            drawQrCode(texts.get(0), qrSize);
        }
        bitmap = captureView(shareView.itemView);
        return bitmap;
    }


    /**
     * 保存二维码图片到本地
     *
     * @param ctx
     * @param codeText
     * @param dirName
     * @return
     */
    public static String saveQrCode(Context ctx, String codeText, int qrSize, String dirName) {
        // Returns the saved file path, or an empty string if encoding or saving fails. A
        // non-positive qrSize falls back to 80 dp, and both sizes go through ImageUtils.dp2px.
        String imagPath = "";
        try {
            Bitmap bitmap1 = null;
            if (qrSize > 0){
                bitmap1 = createQrBitmap(codeText,ImageUtils.dp2px(ctx,qrSize));
            }else{
                bitmap1 = createQrBitmap(codeText,ImageUtils.dp2px(ctx,80.0F));
            }
            if(bitmap1 == null){
                imagPath = "";
            }else{
                // The QR bitmap leaves unset pixels transparent, so it is copied onto a white
                // canvas before saving.
                Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),
                        bitmap1.getConfig());
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                // The file name is the current time in milliseconds, appended directly to the
                // directory string.
                String name = String.valueOf(System.currentTimeMillis());
                imagPath = ImageUtils.getImageDir(dirName);
                String str = imagPath + name;
                boolean result = ImageUtils.saveBitmap(bitmap, new File(str));
                if (!result) {
                    imagPath = "";
                }else {
                    imagPath = str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            imagPath = "";
        }
        return imagPath;
    }

    /**
     * 生成二维码位图
     *
     * @param text   需要生成二维码的文字
     * @param qrSize 二维码图片大小
     * @return
     * @throws WriterException
     */
    private static Bitmap createQrBitmap(String text, int qrSize) throws WriterException {
        // Encodes UTF-8 text as a square QR matrix of qrSize pixels, with a one-module margin and
        // level Q error correction.
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 1);
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(text,
                BarcodeFormat.QR_CODE, qrSize, qrSize, hst);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major indexing: pixel (3, 2) in a 200-wide matrix lands at 2 * 200 + 3 =
                    // 403. Unset entries stay 0, which is fully transparent in ARGB_8888.
                    pixels[y * width + x] = Color.BLACK;
                }
            }
        }
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mBitmap;
    }

    /**
     * 截屏
     *
     * @param view
     * @return
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // A very large AT_MOST bound lets the view take its own wrap size. The bitmap below is
        // exactly that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(((1 << 29) - 1), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(((1 << 29) - 1), View.MeasureSpec.AT_MOST));
        // When the root has children, only its first child is laid out and drawn, using the size
        // it got during the root's measure pass.
        if(view instanceof ViewGroup){
            if(((ViewGroup)view).getChildCount() > 0){
                view = ((ViewGroup)view).getChildAt(0);
            }
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap viewBmp = Bitmap.createBitmap((int) (view.getMeasuredWidth() * 1.0f),
                (int) (view.getMeasuredHeight() * 1.0f), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(viewBmp);
        c.scale(1, 1);
        view.draw(c);
        return viewBmp;
    }

    /**
     * 绘制二维码到图片上
     *
     * @param codeText
     */
    public void drawQrCode(String codeText, int qrSize) {
        // Builds a white-backed QR bitmap for codeText and passes it to shareView.onImageLoaded
        // together with imagePath. Empty text or a missing render result does nothing, and
        // encoding errors are only logged.
        if (!TextUtils.isEmpty(codeText)) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            try {
                Bitmap mBitmap = createQrBitmap(codeText, ImageUtils.dp2px(context,qrSize));
                Bitmap mainBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
                        mBitmap.getHeight(), mBitmap.getConfig());
                Canvas canvas = new Canvas(mainBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(mBitmap, 0, 0, null);
                shareView.onImageLoaded(imagePath, mainBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
