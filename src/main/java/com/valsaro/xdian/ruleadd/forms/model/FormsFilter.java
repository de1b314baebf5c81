/*
 * Gson model for one filter option, exposed to pickers through FormsOption: the label is
 * filter_txt and the value is filter_value, with an empty target and null params.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FormsFilter extends MineBexBaseModel implements FormsOption{
	@SerializedName("filter_txt")
	public String mFilterTxt;
	@SerializedName("filter_type")
	public String mFilterType;
	@SerializedName("filter_value")
	public String mFilterValue;

	private FormsFilter mFormsFilter;


	/**
	 * Creates the copy once and reuses it. Each call overwrites the copy's type and value and
	 * returns the same instance, so all callers share one object.
	 */
	public FormsFilter getFilter() {
		if (mFormsFilter == null)
			mFormsFilter = new FormsFilter();
		mFormsFilter.mFilterType = mFilterType;
		mFormsFilter.mFilterValue = mFilterValue;
		return mFormsFilter;
	}

	@Override
	public String getTarget() {
		return "";
	}

	@Override
	public String getParams() {
		return null;
	}

	@Override
	public String getLabel() {
		return mFilterTxt;
	}

	@Override
	public String getValue() {
		return mFilterValue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		FormsFilter filter = (FormsFilter) o;
		// Equality and hashCode use only filter_type, so two filters with the same type but
		// different text or value count as equal in sets and maps.
		return mFilterType != null ? mFilterType.equals(filter.mFilterType) : filter.mFilterType == null;

	}

	@Override
	public int hashCode() {
		return mFilterType != null ? mFilterType.hashCode() : 0;
	}
}
