/*
 * Robolectric tests for the Autumn template engine. A template set parsed from JSON into
 * TemplateManager gives each name markup with mustache placeholders, plus optional CSS and script.
 * render fills a template with a data map into a JsonObject, and inflate turns that object into
 * views in place of a ViewStub on the activity's screen. The tests read the resulting TextViews
 * and backgrounds, trigger a script click that reaches hybrid actions, and check template storage
 * and the script engine on their own.
 */
package com.minebex.android.hbautumn;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbautumn.js.JsEngine;
import com.minebex.android.hbautumn.layout.TemplateDatabase;
import com.minebex.android.hbautumn.template.TemplateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutumnTest {

    /**
     * One template named card. The name span gets its size and colour from the .name rule, and the
     * paragraph adds a fixed suffix after the price.
     */
    private static final String CARD = "{\"card\":{\"template\":"
            + "\"<div class='box'><span class='name'>{{name}}</span><p>{{price}}元</p></div>\","
            + "\"css\":{\".box\":{\"padding\":\"10px\"},\".name\":{\"font-size\":\"28px\",\"color\":\"#ff4965\"}}}}";

    @Test
    public void templatePlusDataRendersItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Autumn autumn = new Autumn.Builder().build(activity);
        // templates come with API responses, which the network layer hands to the template manager
        TemplateManager.getInstance().loadTemplates(new JsonParser().parse("{\"data\":{},\"templates\":" + CARD + "}"));
        Map<String, Object> data = new HashMap<>();
        data.put("name", "Milk powder");
        data.put("price", "99");

        // A non-null result shows that the card template loaded above was found.
        JsonObject json = autumn.render(data, "card");
        assertNotNull(json);
        // The same screen setup as the inflate helper below, written out here so the rendered JSON
        // can be checked first.
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        activity.setContentView(root);
        ViewGroup view = autumn.inflate(null, stub, json, "card");

        List<TextView> texts = new ArrayList<>();
        collectTexts(view, texts);
        // collectTexts walks depth-first in child order, so index 0 is the name span and index 1
        // the price paragraph, as in the markup.
        assertEquals("Milk powder", texts.get(0).getText().toString());
        // The CSS colour #ff4965 comes out as an opaque ARGB int with alpha ff.
        assertEquals(0xffff4965, texts.get(0).getCurrentTextColor());
        assertEquals("99元", texts.get(1).getText().toString());
        // an unknown template renders nothing
        assertNull(autumn.render(data, "no_such_card"));
    }

    /**
     * Template named promo. Its script rewrites the data before the template is filled and defines
     * copyLink for the click. The link is kept on self because the click runs later than the
     * filter.
     */
    private static final String PROMO = "{\"promo\":{\"template\":"
            + "\"<div><span>{{name}}</span><p onclick='self.copyLink()'>{{link}}</p></div>\","
            + "\"js\":\"self.mustacheDataFilter = function(d) { d.name = '[' + d.name + ']'; self.link = d.link; return d; };"
            + " self.copyLink = function() { callHybrid('copy', {data: self.link}, function(err, ok) {"
            + " callHybrid('showToast', {title: 'copied ' + ok}); }); };\"}}";

    @Test
    public void templateScriptFiltersDataAndItsClickReachesHybridActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Autumn autumn = new Autumn.Builder().build(activity);
        TemplateManager.getInstance().loadTemplates(new JsonParser().parse("{\"templates\":" + PROMO + "}"));
        Map<String, Object> data = new HashMap<>();
        data.put("name", "Milk powder");
        data.put("link", "http://shop.stub/s/1");
        ViewGroup view = inflate(activity, autumn, data, "promo");

        List<TextView> texts = new ArrayList<>();
        collectTexts(view, texts);
        // mustacheDataFilter rewrote the name before the template was filled
        assertEquals("[Milk powder]", texts.get(0).getText().toString());
        // the click expression posts "copy" to the hybrid actions; its answer (hybrid_DidFinish)
        // runs the script's callback, which posts "showToast"
        texts.get(1).performClick();
        // The copy action is checked through the text clipboard service, which must now hold the
        // link.
        android.text.ClipboardManager clip = (android.text.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals("http://shop.stub/s/1", clip.getText().toString());
        assertEquals("copied true", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedTemplatesAreStoredInTheTemplateDatabase() {
        Autumn autumn = new Autumn.Builder().build(RuntimeEnvironment.getApplication());
        // Stored under the key of the JSON object, card, with only the application as context.
        autumn.addTemplate(new JsonParser().parse(CARD).getAsJsonObject());
        JsonObject stored = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication()).loadTemplate("card");
        assertTrue(stored.get("template").getAsString().contains("{{name}}"));
        // A name that was never added loads as null rather than failing.
        assertNull(TemplateDatabase.getInstance(RuntimeEnvironment.getApplication()).loadTemplate("missing"));
    }

    @Test
    public void jsEngineEvaluatesScriptsUntilReleased() {
        JsEngine engine = new JsEngine(RuntimeEnvironment.getApplication());
        // Numbers come back as Double: a.length is 3, and times 2 gives 6.0.
        assertEquals(6.0, engine.evaluate("var a = [1, 2, 3]; a.length * 2"));
        assertEquals("ab", engine.evaluate("'a' + 'b'"));
        // A syntax error yields null, not an exception.
        assertNull(engine.evaluate("this is not javascript"));
        engine.release();
        // After release every evaluation gives null, even a valid one.
        assertNull(engine.evaluate("1 + 1"));
    }

    @Test
    public void aGradientBackgroundRunsBetweenItsColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Autumn autumn = new Autumn.Builder().build(activity);
        // A one-template set whose .bar rule has a two-stop linear gradient.
        TemplateManager.getInstance().loadTemplates(new JsonParser().parse("{\"templates\":{\"banner\":{\"template\":"
                + "\"<div class='bar'><span>{{name}}</span></div>\","
                + "\"css\":{\".bar\":{\"background\":\"linear-gradient(to right,#ff4965,#ffa000)\"}}}}}"));
        Map<String, Object> data = new HashMap<>();
        data.put("name", "Milk powder");
        ViewGroup view = inflate(activity, autumn, data, "banner");

        // The first child of the inflated group is the element carrying the .bar background, built
        // as a GradientDrawable.
        GradientDrawable background = (GradientDrawable) view.getChildAt(0).getBackground();
        // The stops keep their CSS order: the first colour at index 0 and the second at 1, both
        // opaque.
        assertEquals(0xffff4965, background.getColors()[0]);
        assertEquals(0xffffa000, background.getColors()[1]);
    }

    /** Renders a template with its data into a stub on the activity's screen, as a cell is. */
    private static ViewGroup inflate(Activity activity, Autumn autumn, Map<String, Object> data, String name) {
        // The stub gets a parent and goes on the activity's screen before it is passed to inflate.
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        activity.setContentView(root);
        return autumn.inflate(null, stub, autumn.render(data, name), name);
    }

    private static void collectTexts(View view, List<TextView> out) {
        // A TextView is added before any children are visited, which gives pre-order, the order
        // the elements appear in the markup.
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
