/*
 * Binds ReporterItemBean entries to the right-hand list layout: the category (the item's tag), the
 * name and status text, plus an icon loaded with Glide. The icon URL is chosen as in the other
 * item adapters, the video icon for type 2 and the ad image otherwise, and is kept in view tags,
 * but here it is not written back to the item.
 */
package com.privalio.box.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privalio.box.R;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.StringUtils;

import java.util.List;

public class RightAdapter extends BaseQuickAdapter<ReporterItemBean, BaseViewHolder> {
    private Activity mContext;

    public RightAdapter(Activity context, @Nullable List<ReporterItemBean> data) {
        super(R.layout.item_of_right_fragment, data);
        // Logs whether the supplied list is null.
        System.out.println("数据"+(data==null));
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReporterItemBean item) {
        helper.setText(R.id.tv_category, item.getTag());
        helper.setText(R.id.tv_item_name, item.getName()==null?"":item.getName());
        helper.setText(R.id.tv_item_status, item.getStatus()==null?"":item.getStatus());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_category = helper.getView(R.id.tv_category);
        TextView tv_item_name = helper.getView(R.id.tv_item_name);

        ReporterItemBean.VideoListBean videoListBean = StringUtils.getArrayIndexVideo(item.getVideoList());
        String url = (item.getType() == 2) ? (videoListBean == null ? "" : videoListBean.getIcon()) : StringUtils.getArrayIndexImg(item.getAdIcon());

        // For type 2 the category view's tag holds the video entry; otherwise it holds the URL.
        if (item.getType() == 2) tv_category.setTag(videoListBean);
        else {
            tv_category.setTag(url);
        }
        tv_item_name.setTag(url);

        // Only a "gif" or "GIF" ending selects the GIF decoder, and only that path sets the source
        // disk cache strategy.
        if (url != null && (url.endsWith("gif") || url.endsWith("GIF"))) {
            Glide.with(mContext).load(url).asGif()
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv_icon);
        } else {
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .into(iv_icon);
        }
    }
}
