package com.valsaro.android.labels.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The labels of one LabelsView, in display order; toString is the view's cache and tag key. */
public final class Labels implements Serializable {

    @SerializedName("labels")
    List<Label> labels;

    public Labels() {
    }

    public Labels(List<Label> labels) {
        this.labels = labels;
    }

    public List<Label> getLabels() {
        return labels;
    }

    @Override
    public String toString() {
        // Used as the cache and tag key, so it depends on each Label's toString. Lists that print
        // the same count as the same labels.
        return "Labels{labels=" + labels + "}";
    }
}
