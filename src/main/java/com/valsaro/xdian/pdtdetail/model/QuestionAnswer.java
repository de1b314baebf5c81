/*
 * Question-and-answer section of a product page. It holds a total question count, up to a couple
 * of preview questions, an ask link and description that default to empty strings, and an optional
 * ask icon with size.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class QuestionAnswer extends MineBexBaseModel {
    @Expose
    @SerializedName("question_count")
    public int mQuestionCount;

    @Expose
    @SerializedName("question_top2")
    public List<QuestionItem> mQuestionList;

    /**
     * Stays an empty string when the JSON omits ask_link; an explicit JSON null would still set it
     * to null.
     */
    @Expose
    @SerializedName("ask_link")
    public String mTarget = "";

    @Expose
    @SerializedName("ask_description")
    public String mDesc = "";

    @Expose
    @SerializedName("ask_icon_new")
    public AskIcon mNewAskIcon;

    /**
     * Depends only on the preview list being non-empty. mQuestionCount 5 with a null or empty
     * mQuestionList still returns false.
     */
    public boolean hasQuestion() {
        return mQuestionList != null && mQuestionList.size() > 0;
    }

    public static class QuestionItem {
        @Expose
        @SerializedName("question")
        public String questionText = "";
    }

    public static class AskIcon {
        @Expose
        @SerializedName("img")
        public String imageUrl;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
    }
}
