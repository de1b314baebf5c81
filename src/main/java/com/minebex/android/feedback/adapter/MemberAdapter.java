/*
 * Lists members, using each member's name field as the row text shown by the base adapter.
 */
package com.minebex.android.feedback.adapter;

import android.content.Context;

import com.minebex.android.feedback.model.Member;

import java.util.List;

public class MemberAdapter extends BaseListAdapter<Member> {
    public MemberAdapter(Context context, List<Member> items) {
        super(context, items);
    }

    @Override
    protected String getText(Member item) {
        return item.name;
    }
}
