/*
 * Binds ReporterItemBean entries into cards half the display wide for a BaseQuickAdapter list.
 * convert picks an image URL (video icon for type 2, ad image otherwise), saves it on the item and
 * in view tags, sizes the card, and loads the image with Glide. It then sets the pause icon,
 * progress bar and margins from the item type and row position, and getItemId returns the
 * position.
 */
package com.privalio.box.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privalio.box.R;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.ScreenUtil;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.utils.ViewUtils;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<ReporterItemBean, BaseViewHolder> {
    private Activity mContext;

    public LeftAdapter(Activity context, @Nullable List<ReporterItemBean> data) {
        super(R.layout.item_of_mormal, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReporterItemBean item) {
        helper.setText(R.id.tv_tag, item.getTag());
        helper.setText(R.id.tv_name, item.getName()==null?"":item.getName());
        helper.setText(R.id.tv_status, item.getStatus()==null?"":item.getStatus());
        ImageView iv_fm = helper.getView(R.id.iv_fm);
        ImageView iv_pause = helper.getView(R.id.iv_pause);
        TextView tv_name = helper.getView(R.id.tv_name);
        ViewGroup rl_item_normal = helper.getView(R.id.rl_item_normal);
        ViewGroup ll_main = helper.getView(R.id.ll_main);
        ProgressBar progressBar=helper.getView(R.id.progressBar);
        ReporterItemBean.VideoListBean videoListBean = StringUtils.getArrayIndexVideo(item.getVideoList());
        // Type 2 items use the icon of the video entry returned by getArrayIndexVideo, or an empty
        // string when there is none; all other types use the image returned by getArrayIndexImg.
        String url = (item.getType() == 2) ? (videoListBean == null ? "" : videoListBean.getIcon()) : StringUtils.getArrayIndexImg(item.getAdIcon());

        if (item.getType() == 2) iv_pause.setTag(videoListBean);
        else iv_pause.setTag(url);
        tv_name.setTag(url);
        item.setTargetIcon(url);

        int mWidth = ScreenUtil.getDisplayWidth() / 2;
        // The ratio is worked out in integer steps: a 1080 px display gives width 540, then 540 /
        // 7 = 77 and 77 * 8 = 616 for the height.
        int mHeight = mWidth / 7 * 8;
        // fall back to a default size when the screen width is unknown
        if (mWidth <= 0 || mHeight <= 0) {
            mWidth = 350;
            mHeight = 400;
        }
        ViewUtils.setViewSize(ll_main, mWidth, mHeight);

        // Only a "gif" or "GIF" ending goes to the GIF decoder, so a name ending in "Gif" takes
        // the still-image path; both paths skip the memory cache and keep source data on disk.
        if (url != null && (url.endsWith("gif") || url.endsWith("GIF"))) {
            Glide.with(mContext).load(url).asGif()
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(mWidth, mHeight)
                    .into(iv_fm);
        } else {
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.ic_fail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(mWidth, mHeight)
                    .into(iv_fm);
        }
        iv_pause.setVisibility((item.getType() == 2) ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(item.getType()==0?View.VISIBLE:View.GONE);
        // A percent of 0 is shown as 1, so the bar still shows a sliver.
        progressBar.setProgress(item.getPercent()==0?1:item.getPercent());
        int leftOrRight = helper.getLayoutPosition() % 2;
        rl_item_normal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_item_normal));

        int position = helper.getLayoutPosition();
        // Odd rows get the wider left margin and even rows the wider right one; row 0 keeps
        // whatever margins its view already has.
        if (position > 0) {
            ViewUtils.setViewMargin(rl_item_normal, leftOrRight == 1 ? 30 : 15, 0, (leftOrRight == 1 ? 15 : 30), 30);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
