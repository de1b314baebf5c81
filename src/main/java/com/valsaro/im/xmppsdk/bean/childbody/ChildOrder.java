/*
 * Converts an order card between typed fields and an UnparseChildBody: toUnparseChild writes the
 * five fields as attributes of an "order" element, and parse reads the same names back. Both
 * directions use the shared ATTRIBUTE_NAME constants, so renaming one changes the card's wire
 * format for sending and reading alike.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/** An order card in a chat message: written as {@code <order oid title image price status/>}. */
public class ChildOrder extends ChildBody {
    public static final String xmlTag = "order";
    public static final String ATTRIBUTE_NAME_OID = "oid";
    public static final String ATTRIBUTE_NAME_TITLE = "title";
    public static final String ATTRIBUTE_NAME_IMAGE = "image";
    public static final String ATTRIBUTE_NAME_PRICE = "price";
    public static final String ATTRIBUTE_NAME_STATUS = "status";

    /**
     * All five are kept as strings, price and status included, exactly as they appear in the
     * attribute values.
     */
    private String oid;
    private String title;
    private String image;
    private String price;
    private String status;

    public ChildOrder() {
        // The full constructor calls this one first, so the tag name is always "order" before any
        // field is set.
        setTagName(xmlTag);
    }

    public ChildOrder(String oid, String title, String image, String price, String status) {
        this();
        this.oid = oid;
        this.title = title;
        this.image = image;
        this.price = price;
        this.status = status;
    }

    public String getOid() {
        return oid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        // The element name is passed in again here rather than taken from the tag set in the
        // constructor.
        UnparseChildBody body = new UnparseChildBody(xmlTag);
        body.putAttribute(ATTRIBUTE_NAME_OID, oid);
        body.putAttribute(ATTRIBUTE_NAME_TITLE, title);
        body.putAttribute(ATTRIBUTE_NAME_IMAGE, image);
        body.putAttribute(ATTRIBUTE_NAME_PRICE, price);
        body.putAttribute(ATTRIBUTE_NAME_STATUS, status);
        return body;
    }

    /**
     * No attribute is checked; each value is handed to the constructor just as getAttribute
     * returns it, so an order read back from an element keeps the same five values.
     */
    public static ChildOrder parse(UnparseChildBody body) {
        return new ChildOrder(body.getAttribute(ATTRIBUTE_NAME_OID), body.getAttribute(ATTRIBUTE_NAME_TITLE),
                body.getAttribute(ATTRIBUTE_NAME_IMAGE), body.getAttribute(ATTRIBUTE_NAME_PRICE),
                body.getAttribute(ATTRIBUTE_NAME_STATUS));
    }
}
