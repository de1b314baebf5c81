/*
 * Turns a template key and data into a descriptive JsonObject: it looks up the template, filters
 * the data through an optional JS function, renders the Mustache text, parses the HTML with jsoup,
 * and converts the result to JSON tagged with js_key. RenderTask runs the same path on an
 * AsyncTask worker and reports the result on the main thread.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.android.hbautumn.debug.Tracer;
import com.minebex.android.hbautumn.js.JsEngine;
import com.minebex.android.hbautumn.layout.DataMapperHolder;
import com.minebex.android.hbautumn.layout.HtmlToJson;
import com.minebex.android.hbautumn.layout.JsonUtil;
import com.minebex.android.hbautumn.model.ShareData;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;

import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Document;

/**
 * 模板渲染，提供异步渲染方案
 */
class TemplateRenderer {

	/**
	 * 异步渲染任务，返回JsonObject，描述模板结构
	 */
	static class RenderTask extends AsyncTask<Object, Void, JsonObject> {
		/**
		 * Held weakly so a pending task does not keep the context alive; if the context has been
		 * collected, renderTemplate returns null and the callback gets onFailure.
		 */
		private WeakReference<Context> context;
		private Autumn.Callback callback;

		@Override
		protected JsonObject doInBackground(Object[] params) {
			return renderTemplate(params);
		}

		@Override
		protected void onPostExecute(JsonObject json) {
			notifyResult(json);
		}

		public RenderTask(Context context, Autumn.Callback callback) {
			this.context = new WeakReference<Context>(context);
			this.callback = callback;
		}

		protected JsonObject renderTemplate(Object... params) {
			if (context.get() == null || params == null || params.length < 4) {
				return null;
			}
			// An empty or non-String key becomes null; a wrongly typed engine or bindings map also
			// becomes null.
			String key = params[0] instanceof String ? TextUtils.isEmpty((String) params[0]) ? null : ((String) params[0]) : null;
			Object data = params[1];
			JsEngine executor = params[2] instanceof JsEngine ? (JsEngine) params[2] : null;
			Map bindings = params[3] instanceof Map ? (Map) params[3] : null;
			return render(key, data, executor, bindings);
		}

		protected void notifyResult(JsonObject json) {
			if (callback != null) {
				if (json != null) {
					callback.onSuccess(json);
				} else {
					// A failure always passes null.
					callback.onFailure(null);
				}
			}
		}

	}

	static JsonObject render(String key, Object data, JsEngine executor, Map bindings) {
		JsonObject json = null;
		ShareData template = TemplateManager.getInstance().getTemplate(key);
		if (template != null) {
			try {
				Tracer.TraceSession session = Tracer.start(key);
				// Without an engine the script key is empty, and buildData then uses the
				// unfiltered data because its own catch absorbs the failed script call.
				String key2 = executor == null ? "" : executor.createTemplate(template.imageKey);
				Tracer.beginRender(session);
				StringWriter writer = new StringWriter();
				// defaultValue("") renders missing variables as empty text; the template text
				// comes from the ShareData key field and is compiled on each call.
				Mustache.compiler().defaultValue("").compile(template.key).execute(buildData(data, key2, executor), bindings, writer);
				Tracer.endRender(session);
				Document doc = org.jsoup.Jsoup.parse(writer.toString());
				Tracer.endParse(session);
				JsonObject result = HtmlToJson.toJson(doc, key);
				Tracer.endJson(session);
				Tracer.end(session);
				if (result != null) {
					result.addProperty("js_key", key2);
				}
				json = result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	private static Object buildData(Object data, String key2, JsEngine executor) {
		if (data == null) {
			data = new HashMap();
		}
		// Null data becomes an empty map; it is serialised and inlined into a script that calls
		// self.mustacheDataFilter only when that function is defined.
		String dataJson = JsonUtil.toJson(data);
		Map tmp = null;
		try {
			String liquidDataFilter = "if((typeof(self.mustacheDataFilter) !== 'undefined') && (self.mustacheDataFilter !== null)) {\n    var result = self.mustacheDataFilter(" + dataJson + ")\n    androidJsonPaser(result)\n}";
			Object filteredData = executor.runScript(liquidDataFilter, key2);
			tmp = JsonUtil.toMap(filteredData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Filtered data replaces the input only when it maps to a non-empty Map; otherwise the
		// original data goes to the mapper.
		if (tmp != null && !tmp.isEmpty()) {
			return DataMapperHolder.convert(tmp);
		} else {
			return DataMapperHolder.convert(data);
		}
	}
}
