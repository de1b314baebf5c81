/*
 * Represents a text part, carried as the element's text content, which can be marked as a link
 * with an extra value. The type is held as an int (1 normal, 2 link) and written as "nomal" or
 * "link". handleType maps every string other than "link" to normal.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

public class ChildTXT extends ChildBody{

    public static final int TXT_TYPE_NOMAL = 1;// 默认
    public static final int TXT_TYPE_LINK = 2;

    public static final String NOMAL = "nomal";
    public static final String LINK = "link";

    public static final String xmlTag = "txt";
    private static final String ATTRIBUTE_NAME_TYPE = "type";
    private static final String ATTRIBUTE_NAME_VALUE = "value";

    private String mTxt;
    private int mType = TXT_TYPE_NOMAL;//依次对应普通、链接
    private String mValue;

    public ChildTXT(){
        setTagName(xmlTag);
    }

    public ChildTXT(String txt) {
        setTagName(xmlTag);
        mTxt = txt;
    }

    public String getmTxt() {
        return mTxt;
    }

    public int getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmTxt(String mTxt) {
        this.mTxt = mTxt;
    }

    /**
     * The string overload goes through handleType, so null or unrecognized strings become
     * TXT_TYPE_NOMAL.
     */
    public void setmType(String mType) {
        this.mType = handleType(mType);
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    private int handleType(String type) {
        if (LINK.equals(type)) {
            return TXT_TYPE_LINK;
        } else  {
            return TXT_TYPE_NOMAL;
        }
    }

    /**
     * Only link parts write the type and value attributes. A normal part is written with its text
     * alone, so any mValue it holds is dropped.
     */
    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody unparseChildBody = new UnparseChildBody(xmlTag);
        if (mType == TXT_TYPE_LINK) {
            unparseChildBody.putAttribute(ATTRIBUTE_NAME_TYPE, LINK);
            unparseChildBody.putAttribute(ATTRIBUTE_NAME_VALUE, mValue);
        }
        unparseChildBody.setTextContent(mTxt);
        return unparseChildBody;
    }

    /**
     * When the type attribute is missing or empty, the default normal type is kept and value is
     * not read. A type of "nomal", or any string other than "link", also gives normal.
     */
    public static ChildTXT parse(UnparseChildBody unparseChildBody) {
        ChildTXT childTXT = new ChildTXT();

        String text = unparseChildBody.getTextContent();
        childTXT.setmTxt(text);
        String type = unparseChildBody.getAttribute(ATTRIBUTE_NAME_TYPE);
        if (!TextUtils.isEmpty(type)) {
            childTXT.setmType(childTXT.handleType(type));
            childTXT.setmValue(unparseChildBody.getAttribute(ATTRIBUTE_NAME_VALUE));
        }

        return childTXT;
    }
}
