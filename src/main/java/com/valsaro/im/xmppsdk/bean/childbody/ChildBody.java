/*
 * Turns an untyped child element into a typed message part by dispatching on its tag name. Each
 * typed part converts back through toUnparseChild.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

public abstract class ChildBody {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public abstract UnparseChildBody toUnparseChild();


    /**
     * Recognizes "txt", "img", "product" and "order"; any other tag returns null. The cast to T is
     * unchecked, so a caller expecting the wrong subclass gets ClassCastException at its own
     * assignment. Example: tag "img" yields a ChildImage.
     */
    public static <T extends ChildBody> T parse(UnparseChildBody unparseChildBody) {
        String tagName = unparseChildBody.getTagName();
        if (TextUtils.equals(tagName, ChildTXT.xmlTag)) {
            return (T) ChildTXT.parse(unparseChildBody);
        } else if (TextUtils.equals(tagName, ChildImage.xmlTag)) {
            return (T) ChildImage.parse(unparseChildBody);
        } else if (TextUtils.equals(tagName, "product")) {
            return (T) ChildProduct.parse(unparseChildBody);
        } else if (TextUtils.equals(tagName, "order")) {
            return (T) ChildOrder.parse(unparseChildBody);
        }
        return null;
    }


}
