/*
 * View holder for form rows. checkAccepts casts the bound object to Void and passes it to accept,
 * which returns false unless a subclass overrides it.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;

public class FormsHolder extends BindableViewHolder {
	public FormsHolder(View itemView) {
		super(itemView);
	}

	protected boolean accept(Void data) {
		return false;
	}

	@Override
	protected boolean checkAccepts(Object obj) {
		return accept((Void) obj);
	}
}
