/*
 * Holds a child element in a neutral form between DOM parsing and stanza writing: tag name,
 * attribute map and text. xmlToBody fills it from DOM attributes. The typed ChildBody classes read
 * and write it through getAttribute and putAttribute. toXml writes it into a Smack
 * XmlStringBuilder. The Gson annotations let the same three fields be serialized as JSON.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 中间类：保存标签名、属性与文本，输出 XML 时对属性值和文本进行转义
 */
public class UnparseChildBody {

    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_PRODUCT = 2;

    @Expose
    @SerializedName(value = "tagName")
    String tagName;

    @Expose
    @SerializedName(value = "attributes")
    Map<String,String> attributes;

    @Expose
    @SerializedName(value = "textContent")
    String textContent;

    /**
     * The attribute map starts empty so putAttribute and getAttribute work immediately after
     * construction.
     */
    public UnparseChildBody(String tagName) {
        this.tagName = tagName;
        this.attributes = new HashMap<>();
    }

    /**
     * Each DOM attribute is copied by node name and value. A null or empty attribute map leaves
     * the body without attributes. The text is stored as given and may be null.
     */
    public static UnparseChildBody xmlToBody(String tagNAme,NamedNodeMap attrs,String textContent) {
        UnparseChildBody unparseChildBody = new UnparseChildBody(tagNAme);
        if (attrs != null && attrs.getLength() > 0) {
            for (int j = 0; j < attrs.getLength(); j++) {
                Node attr = attrs.item(j);
                unparseChildBody.getAttributes().put(attr.getNodeName(), attr.getNodeValue());
            }
        }
        unparseChildBody.setTextContent(textContent);
        return unparseChildBody;
    }

    /**
     * Text content is written when present; an element with attributes and no text is written
     * self-closing. Attribute order follows the HashMap and is not
     * stable.
     */
    public XmlStringBuilder toXml(XmlStringBuilder xml){
        // Without attributes, the element always gets explicit open and close tags, e.g.
        // <txt>hi</txt>, or <txt></txt> when the text is empty.
        if (attributes == null || attributes.isEmpty()) {
            xml.openElement(tagName);
            if (!TextUtils.isEmpty(textContent)) {
                xml.append(IMXmlParseHelper.txtEncode(textContent));
            }
            xml.closeElement(tagName);
        } else {
            xml.halfOpenElement(tagName);
            Set<String> attrSet = attributes.keySet();
            for (String key  : attrSet) {
                xml.optAttribute(key, IMXmlParseHelper.txtEncode(attributes.get(key)));
            }
            // With attributes, empty or null text gives a self-closing element. Otherwise the
            // start tag is finished with '>' and the encoded text follows before the close tag.
            if (TextUtils.isEmpty(textContent)) {
                xml.closeEmptyElement();
            } else {
                xml.rightAngleBracket();
                xml.append(IMXmlParseHelper.txtEncode(textContent));
                xml.closeElement(tagName);
            }
        }
        return xml;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Depends on attributes being non-null; after setAttributes(null), this and getAttribute throw
     * NullPointerException.
     */
    public void putAttribute(String key, String value) {
        attributes.put(key,value);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
