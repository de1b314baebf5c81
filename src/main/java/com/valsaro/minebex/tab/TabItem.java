/*
 * Holds one tab's settings as read by Gson from the tab configuration response: title, text
 * colours, icon URLs, target URL, whether it opens with Weex and the status bar flags, plus two
 * decoded icons kept on the client side.
 */
package com.valsaro.minebex.tab;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabItem {
  /**
   * tab的名称
   */
  @Expose
  @SerializedName("title")
  public String title;

  /**
   * tab的图标
   */
  @Expose
  @SerializedName("img")
  public String image;

  /**
   * Transient, so Gson leaves both out; WeexAndWebTabActivity's background task fills them from
   * image and selectedImage before any tab view is built, and the selector drawable uses both.
   */
  public transient Drawable selectedDrawable;
  public transient Drawable normalDrawable;

  /**
   * 选中状态的图标
   */
  @Expose
  @SerializedName("img_sel")
  public String selectedImage;

  /**
   * tab文字颜色
   */
  @Expose
  @SerializedName("text_color")
  public String textColor;

  /**
   * 选中状态的文字颜色
   */
  @Expose
  @SerializedName("text_color_sel")
  public String selectedTextColor;

  /**
   * tab对应的跳转链接
   */
  @Expose
  @SerializedName("url")
  public String url;

  /**
   * 是否是使用Weex方式打开
   */
  @Expose
  @SerializedName("is_weex")
  public boolean isWeex;

  /**
   * 是否隐藏status bar
   */
  @Expose
  @SerializedName("hide_status_bar")
  public boolean hideStatusBar;

  /**
   * 是否使用黑色状态栏样式
   */
  @Expose
  @SerializedName("is_status_black")
  public boolean isStatusBlack;
}
