/*
 * Abstract activity base that creates one Autumn engine on demand and shares it between two
 * helpers. ShareImageGenerator renders templates into share bitmaps, and ViewRenderer renders a
 * template into a given container. Both createShareView and createAtmnView call initAutumnEngine
 * first, so the engine exists before either helper is built around it. Each helper is built on
 * first use and kept in a field for later calls. getShareBitmap returns null until createShareView
 * has built the generator.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.cell.ViewRenderer;
import com.minebex.android.hbautumn.share.ShareImageGenerator;
import com.minebex.android.hbautumn.share.TimeoutTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONObject;

public abstract class AutumnShareActivity extends BaseActivity {

    protected Autumn mAutumnEngine;
    protected ShareImageGenerator mShareAutumnImageManager;

    /**
     * Builds the engine at most once per activity instance; every later call reuses the same
     * engine, so templates added by createAtmnView stay registered.
     */
    protected void initAutumnEngine() {
        if (mAutumnEngine == null) {
            mAutumnEngine = new Autumn.Builder().build(this);
        }
    }

    public void removeAllSpecifyListener(Class clazz) {
    }

    /**
     * Built on the first createAtmnView call around the shared engine and reused afterwards.
     */
    protected com.minebex.android.hbautumn.cell.ViewRenderer mAtmnViewGenerator;

    /**
     * The generator is reused across calls. The listener is handed to setCallback before
     * shareTemplates starts, so results of this call go to the listener passed now and not to one
     * from an earlier call.
     */
    public void createShareView(
            JSONObject templateId,
            JSONObject templateGroup,
            List<String> imgTabArrays,
            int pageType,
            TimeoutTask listener) {
        initAutumnEngine();
        if (mShareAutumnImageManager == null) {
            mShareAutumnImageManager = new ShareImageGenerator(this, mAutumnEngine);
        }
        mShareAutumnImageManager.setCallback(listener);
        mShareAutumnImageManager.shareTemplates(templateId, templateGroup, imgTabArrays, pageType);
    }

    public void createShareView(
            JSONObject templateId,
            JSONObject templateGroup,
            List<String> imgTabArrays,
            int pageType) {
        // Passes null as the listener, which still goes through setCallback in the overload above.
        createShareView(templateId, templateGroup, imgTabArrays, pageType, null);
    }

    public Bitmap getShareBitmap() {
        // Null until createShareView has built the generator; the indexed variant below behaves
        // the same.
        return mShareAutumnImageManager != null ? mShareAutumnImageManager.getBitmap() : null;
    }

    public Bitmap getShareBitmap(int index) {
        return mShareAutumnImageManager != null ? mShareAutumnImageManager.getBitmap(index) : null;
    }

    public void createAtmnView(
            ViewGroup container,
            JSONObject atmnJsonObject,
            JSONObject data) {
        // Returns silently when any argument is null; then no engine or renderer is created and
        // nothing is rendered.
        if (container == null || atmnJsonObject == null || data == null) {
            return;
        }
        initAutumnEngine();
        if (mAtmnViewGenerator == null) {
            mAtmnViewGenerator = new ViewRenderer.Builder(this)
                    .setTemplateManager(mAutumnEngine)
                    .build();
        }
        // Wraps the template under the key "template_web_base" and converts it from org.json to a
        // Gson JsonObject by a string round trip, then registers it with the engine. render below
        // looks the template up by that same key.
        try {
            JSONObject jsonObjectRoot = new JSONObject();
            jsonObjectRoot.putOpt("template_web_base", atmnJsonObject);
            JsonParser parser = new JsonParser();
            JsonObject _jsonAtmnWithRoot = parser.parse(jsonObjectRoot.toString()).getAsJsonObject();
            mAutumnEngine.addTemplate(_jsonAtmnWithRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAtmnViewGenerator.render(container, data, "template_web_base");
    }

    /**
     * Has an effect only once createShareView has built the generator; before that the listener is
     * dropped.
     */
    public void setAtmnRenderListener(TimeoutTask listener) {
        if (mShareAutumnImageManager != null) {
            mShareAutumnImageManager.setCallback(listener);
        }
    }
}
