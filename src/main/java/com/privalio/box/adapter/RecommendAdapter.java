/*
 * Shows only each ReporterItemBean's name in the recommend layout, using a fixed caption when the
 * name is null; the Activity argument is not kept.
 */
package com.privalio.box.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privalio.box.R;
import com.privalio.box.model.ReporterItemBean;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ReporterItemBean, BaseViewHolder> {
    public RecommendAdapter(Activity context, @Nullable List<ReporterItemBean> data) {
        super(R.layout.item_of_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReporterItemBean item) {
        helper.setText(R.id.tv_index, item.getName() == null ? "美女直播" : item.getName());
    }
}
