/*
 * Lists search keywords, writing each string unchanged into its row's key text view; the
 * constructor logs whether the given list is null.
 */
package com.privalio.box.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privalio.box.R;

import java.util.List;

public class SearchKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Activity mContext;

    public SearchKeyAdapter(Activity context, @Nullable List<String> data) {
        super(R.layout.item_search_key_layout, data);
        System.out.println("数据"+(data==null));
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_key, item);
    }
}
