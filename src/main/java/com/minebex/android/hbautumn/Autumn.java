/*
 * Renders a template key plus caller data into a descriptive JsonObject, then builds live Android
 * views from that JSON. init must run first, because it creates the JsEngine used by the Mustache
 * lambdas, the click listener and both render paths, and it attaches any hooks to the tag
 * registry. render and renderAsync pass key, data, engine and lambda bindings to TemplateRenderer.
 * inflate then resolves a ViewCreator for the JSON root, creates and styles the view inside a
 * ViewStub, and binds the JSON tree through a ViewBinder.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.cell.CellViewHolder;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.debug.Tracer;
import com.minebex.android.hbautumn.js.JsEngine;
import com.minebex.android.hbautumn.layout.DimensionParser;
import com.minebex.android.hbautumn.model.ShareData;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.tag.callback.TagListener;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.view.AutumnContainerLayout;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Autumn {

    /**
     * 解析异步渲染结果
     */
    public interface Callback {
        void onSuccess(JsonObject json);

        void onFailure(JsonObject json);
    }

    /**
     * 点击事件回调
     */
    public interface ClickListener {
        void onClick(String schema, String valueForKey);
    }

    private Context context;
    private TagListener hooks;
    private ClickListener clickListener;
    private JsEngine jsBridge;
    /**
     * Mustache lambdas filled by registerJsFunctions and passed as extra context to every render,
     * so templates can use renderEvent and eval sections.
     */
    private HashMap<String, Object> bindings = new HashMap<>();
    private final TagRegistry registry = TagRegistry.getInstance();

    /**
     * Hooks must be set before this call; setHooks afterwards stores them without attaching them
     * to the registry.
     */
    public void init(Context context) {
        this.context = context;
        jsBridge = new JsEngine(context);
        if (hooks != null) {
            hooks.attach(registry);
        }
        registerJsFunctions();
    }

    public void registerJsFunctions() {
        bindings.put("renderEvent", new Mustache.Lambda() {
            @Override
            public void execute(Template.Fragment tag, Writer writer) throws IOException {
                // The section body is rendered first, so its template variables are expanded
                // before the text reaches the JS engine; only a String result is written, and any
                // other result, null included, writes nothing.
                String key = tag.execute();
                Object ret = jsBridge.evaluate(key);
                if (ret instanceof String) {
                    writer.write((String) ret);
                } else {
                    writer.write("");
                }
            }
        });
        bindings.put("eval", new Mustache.Lambda() {
            @Override
            public void execute(Template.Fragment tag, Writer writer) throws IOException {
                String key = tag.execute();
                // Writes whatever DimensionParser.parse returns for the expanded body, converted
                // with String.valueOf.
                writer.write(String.valueOf(DimensionParser.parse(context, key)));
            }
        });
    }

    public void destroy() {
        jsBridge.release();
    }

    private List<WeakReference<View>> views = new ArrayList<>();

    /**
     * 构建模板视图
     *
     * @param holder   {@link CellViewHolder}
     * @param viewStub 用于添加标签的ViewStub
     * @param json     {@link #render(Object, String)} 或 {@link #renderAsync(Object, String, Callback)}得到的描述性JSON
     * @return 模板最外层容器
     */
    public ViewGroup inflate(CellViewHolder holder, ViewStub viewStub, JsonObject json, String key) {
        // A null JSON, which render returns when the template is missing or rendering throws,
        // gives null without touching the stub.
        if (json == null) {
            return null;
        }
        return buildView(holder, viewStub, json, key);
    }

    /**
     * 同步渲染API
     *
     * @param key  模版Key
     * @param data 动态数据
     * @return 渲染结果
     */
    public <T> JsonObject render(T data, String key) {
        return TemplateRenderer.render(key, data, jsBridge, bindings);
    }

    /**
     * 异步渲染API
     *
     * @param key      模版Key
     * @param data     动态数据
     * @param callback 回调函数
     */
    public <T> void renderAsync(T data, String key, Callback callback) {
        // The varargs order key, data, engine, bindings must match the indexes 0 to 3 that
        // RenderTask.renderTemplate reads.
        new TemplateRenderer.RenderTask(context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key, data, jsBridge, bindings);
    }

    /**
     * 模板渲染成View主方法
     *
     * @param holder    列表视图Holder {@link com.minebex.android.hbautumn.cell.CellViewHolder}
     * @param container 懒加载占位容器
     * @param json      渲染成功的结果
     * @param key       模版Key
     * @return 渲染模版对应内容
     */
    private ViewGroup buildView(CellViewHolder holder, ViewStub container, JsonObject json, String key) {
        Tracer.TraceSession session = Tracer.start(key);
        // The layout must be set before inflate(); a ViewStub replaces itself when inflated, so
        // each stub can pass through buildView only once.
        container.setLayoutResource(R.layout.hbautumn_view_placeholder_frame);
        FrameLayout frameContainer = (FrameLayout) container.inflate().findViewById(R.id.template_autumn_placeholder_frame);

        ShareData template = getTemplate(key);
        // js_key is the script key that TemplateRenderer.render adds to every non-null result; the
        // ViewBinder receives it as its last argument.
        String imageKey = json.get("js_key").getAsString();
        ViewCreator creator = registry.resolveTag(json);
        ViewBinder viewBinder = new ViewBinder(context, template.data, getClickListener(), imageKey);
        View targetView = creator.createView(frameContainer, json, viewBinder);
        if (targetView instanceof AutumnContainerLayout) {
            if (holder != null && holder.getCellModel() != null) {
                ((AutumnContainerLayout) targetView).setLoadCompleteListener(holder.getCellModel());
            }
        }
        // Attach first, then apply the template style, then bind the JSON tree; the binder's views
        // are recorded only after binding.
        frameContainer.addView(targetView);
        ViewStyler.applyStyle(targetView, template.data);
        viewBinder.bindTree(json);
        views.addAll(viewBinder.getViews());
        if (holder != null) {
            // AutumnRenderer checks hasCallback() on the holder to choose between a full inflate
            // and an in-place bind.
            holder.setCallback(viewBinder);
        }
        Tracer.endBuild(session);
        Tracer.end(session);
        // Returns the placeholder frame, not the created view, so callers check its child count to
        // detect an empty result.
        return frameContainer;
    }

    /**
     * 废弃方法，直接添加模板
     *
     * @param template 具体某个用于解析的模板
     */
    @Deprecated
    public void addTemplate(JsonObject template) {
        TemplateManager.getInstance().addTemplate(template);
    }

    /**
     * 通过模版id获取渲染模版
     *
     * @param key 模版Key
     * @return ShareData 渲染模版包装类
     */
    public ShareData getTemplate(String key) {
        return TemplateManager.getInstance().getTemplate(context, key);
    }

    /**
     * 供外界传入Hook，初始化时注册到标签注册表
     *
     * @param hooks {@link TagListener}
     */
    public void setHooks(TagListener hooks) {
        this.hooks = hooks;
    }

    /**
     * 返回执行JS脚本的点击回调
     */
    public ClickListener getClickListener() {
        // Created lazily once and reused; each click runs the expression on the JS engine with the
        // key passed alongside.
        if (clickListener == null) {
            clickListener = new ClickListener() {
                @Override
                public void onClick(String expression, String key) {
                    jsBridge.runScript(expression, key);
                }
            };
        }
        return clickListener;
    }

    public static class Builder {
        private TagListener hooks;

        /**
         * Hooks are set before init so that init can attach them to the registry.
         */
        public Autumn build(Context context) {
            Autumn autumn = new Autumn();
            autumn.setHooks(hooks);
            autumn.init(context);
            return autumn;
        }

    }
}
