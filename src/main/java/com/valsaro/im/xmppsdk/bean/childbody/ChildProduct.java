/*
 * Converts a product card between typed fields and an UnparseChildBody: toUnparseChild writes iid,
 * name, image, price and desc as attributes of a "product" element, and parse rebuilds the card
 * from those same names. Both directions use the shared ATTRIBUTE_NAME constants, so renaming one
 * changes the card's format for writing and reading alike.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/** A product card in a chat message: written as {@code <product iid name image price desc/>}. */
public class ChildProduct extends ChildBody {
    public static final String xmlTag = "product";
    public static final String ATTRIBUTE_NAME_IID = "iid";
    public static final String ATTRIBUTE_NAME_NAME = "name";
    public static final String ATTRIBUTE_NAME_IMAGE = "image";
    public static final String ATTRIBUTE_NAME_PRICE = "price";
    public static final String ATTRIBUTE_NAME_DESC = "desc";

    /**
     * Kept as strings exactly as read, so a price keeps whatever format the sender used.
     */
    private String iid;
    private String name;
    private String image;
    private String price;
    private String desc;

    public ChildProduct() {
        // The full constructor calls this one first, so every product card carries the "product"
        // tag before its fields are set.
        setTagName(xmlTag);
    }

    public ChildProduct(String iid, String name, String image, String price, String desc) {
        this();
        this.iid = iid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.desc = desc;
    }

    public String getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        // A new body is built on each call, so changing the returned body leaves this card as it
        // was.
        UnparseChildBody body = new UnparseChildBody(xmlTag);
        body.putAttribute(ATTRIBUTE_NAME_IID, iid);
        body.putAttribute(ATTRIBUTE_NAME_NAME, name);
        body.putAttribute(ATTRIBUTE_NAME_IMAGE, image);
        body.putAttribute(ATTRIBUTE_NAME_PRICE, price);
        body.putAttribute(ATTRIBUTE_NAME_DESC, desc);
        return body;
    }

    /**
     * Does no validation; each attribute value goes to the constructor just as getAttribute
     * returns it.
     */
    public static ChildProduct parse(UnparseChildBody body) {
        return new ChildProduct(body.getAttribute(ATTRIBUTE_NAME_IID), body.getAttribute(ATTRIBUTE_NAME_NAME),
                body.getAttribute(ATTRIBUTE_NAME_IMAGE), body.getAttribute(ATTRIBUTE_NAME_PRICE),
                body.getAttribute(ATTRIBUTE_NAME_DESC));
    }
}
