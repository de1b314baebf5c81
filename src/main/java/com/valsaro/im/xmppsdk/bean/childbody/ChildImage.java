/*
 * Represents an image part of a message, mapping url, pixel and md5 to and from attributes of an
 * "img" element. The two-argument constructor derives pixel and md5 from a local file. parse
 * rebuilds the part from attributes alone, so localPath stays null on parsed instances.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import com.valsaro.im.xmppsdk.util.IMUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ChildImage extends ChildBody {
    public ChildImage() {
        setTagName(xmlTag);
    }

    /**
     * Reads the local file to fill pixel as width×height, e.g. sizes 640 and 480 give "640×480".
     * When the size array is null or not of length two, pixel is an empty string. If the file is
     * not found, the stack trace is printed and md5 stays null rather than the constructor
     * failing.
     */
    public ChildImage(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;

        int[] size = IMUtils.getImageWidthAndHeight(localPath);
        if (size != null && size.length == 2) {
            this.pixel = String.valueOf(size[0]) + "×" + String.valueOf(size[1]);
        } else {
            this.pixel = "";
        }

        File file = new File(localPath);
        try {
            this.md5 = IMUtils.getMd5ByFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    String url;
    String localPath;

    String pixel;

    String md5;

    public static final String xmlTag = "img";

    public static final String ATTRIBUTE_NAME_URL = "url";
    public static final String ATTRIBUTE_NAME_PIXEL = "pixel";
    public static final String ATTRIBUTE_NAME_MD5 = "md5";

    /**
     * localPath is never written out; only url, pixel and md5 go into the map, including any that
     * are null.
     */
    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody unparseChildBody = new UnparseChildBody(xmlTag);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_URL, url);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_PIXEL, pixel);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_MD5, md5);
        return unparseChildBody;
    }


    /**
     * Attributes absent from the element come back null from the map lookup and are stored as
     * null.
     */
    public static ChildImage parse(UnparseChildBody unparseChildBody) {
        ChildImage childImage = new ChildImage();
        String url = unparseChildBody.getAttribute(ATTRIBUTE_NAME_URL);
        String pixel = unparseChildBody.getAttribute(ATTRIBUTE_NAME_PIXEL);
        String md5 = unparseChildBody.getAttribute(ATTRIBUTE_NAME_MD5);
        childImage.setUrl(url);
        childImage.setPixel(pixel);
        childImage.setMd5(md5);
        return childImage;
    }
}
