/*
 * Binds ReporterItemBean entries to the recommendation result layout, showing the name and status
 * with fixed fallback captions when either is null. convert chooses the image URL as the other
 * item adapters do (video icon for type 2, ad image otherwise), stores it on the item and in the
 * title views' tags, and loads it with Glide as a GIF or a still image.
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

public class RecommedResultAdapter extends BaseQuickAdapter<ReporterItemBean, BaseViewHolder> {
    private Activity mContext;

    public RecommedResultAdapter(Activity context, @Nullable List<ReporterItemBean> data) {
        super(R.layout.item_recommend_layout, data);
        // Logs whether the supplied list is null.
        System.out.println("数据"+(data==null));
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReporterItemBean item) {
        helper.setText(R.id.tv_title_first, item.getName()==null?"美女直播":item.getName());
        helper.setText(R.id.tv_title_second, item.getStatus()==null?"正在直播":item.getStatus());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_title_first = helper.getView(R.id.tv_title_first);
        TextView tv_title_second = helper.getView(R.id.tv_title_second);
        ReporterItemBean.VideoListBean videoListBean = StringUtils.getArrayIndexVideo(item.getVideoList());
        String url = (item.getType() == 2) ? (videoListBean == null ? "" : videoListBean.getIcon()) : StringUtils.getArrayIndexImg(item.getAdIcon());
        // For type 2 the first title's tag holds the video entry; otherwise it holds the URL.
        if (item.getType() == 2) tv_title_first.setTag(videoListBean);
        else tv_title_first.setTag(url);
        tv_title_second.setTag(url);
        item.setTargetIcon(url==null?"":url);
        if (url != null && (url.endsWith("gif") || url.endsWith("GIF"))) {
            Glide.with(mContext).load(url).asGif()
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv_icon);
        } else {
            // Unlike the GIF path, this path sets no disk cache strategy, and neither path resizes
            // the image.
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .into(iv_icon);
        }
    }
}
