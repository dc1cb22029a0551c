/*
 * Turns a tap on a list item into an action chosen by the item's type: 0 downloads and opens an
 * APK, 1 hands off to MiniProgram.toMini, and 2 opens VideoActivity. handleClick checks the item
 * and the network, reports a CONTENT_CLICK_PARAM analytics event, then branches. The type 0 branch
 * and the mini-program callback both end in startDownLoad. startDownLoad checks that the item's
 * path is a web URL, then either reuses an APK already in the cache directory or fetches it with
 * OkHttpUtils. It opens the file through StringUtils.openFile while a PopLoading dialog shows
 * progress.
 */
package com.privalio.box.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.callback.FileCallBack;
import com.privalio.box.PopLoading;
import com.privalio.box.R;
import com.privalio.box.VideoActivity;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.impl.OnNumberListener;
import com.privalio.box.model.ApkSend;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.typehandle.MiniProgram;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HandleClickUtils {
    public static void handleClick(BaseQuickAdapter<ReporterItemBean, BaseViewHolder> adapter, View view, int position, Context context, List<ReporterItemBean> mApkList, int downType) {
        // Returns silently when the adapter or the item is missing. The item is fetched again
        // below and checked once more.
        if (adapter == null || adapter.getItem(position) == null) return;
        ReporterItemBean adapterItem = adapter.getItem(position);
        // A null context skips the network check instead of failing. When the network is down, the
        // click is dropped after a long toast.
        if (context != null && !NetworkUtils.isAvailable(context)) {
            UIHelper.showLongToast(context, "网络不可用");
            return;

        }
        if (adapterItem == null) {
            return;
        }

        // Stores the position on the item itself so it can be copied to the launched item and
        // reported after the download.
        adapterItem.setPosition(position);
        Map<String, String> params = new HashMap<>();
        // Prefixing each value with "" turns every field into a string, so a null name becomes the
        // text "null" in the map.
        params.put("position", "" + position);
        params.put("itemId", "" + adapterItem.getItemId());
        params.put("name", "" + adapterItem.getName());
        params.put("type", "" + adapterItem.getType());
        String icon = null;
        // For types 0 and 1, a tag on tv_item_name overrides the item's path as the icon, and the
        // same icon is later passed to MiniProgram.toMini. Types other than 0, 1 and 2 report no
        // icon.
        if (adapterItem.getType() == 0 || adapterItem.getType() == 1) {
            TextView textView = view.findViewById(R.id.tv_item_name);
            if (textView.getTag() == null) {
                icon = adapterItem.getPath();
            } else {
                icon = "" + textView.getTag();
            }
            params.put("icon", icon);
        } else if (adapterItem.getType() == 2) {
            TextView tagVideo = view.findViewById(R.id.tv_category);
            // The tag is cast without a check, so whatever the adapter stored on tv_category must
            // be a VideoListBean.
            ReporterItemBean.VideoListBean tag = (ReporterItemBean.VideoListBean) tagVideo.getTag();
            params.put("icon", tag == null ? "" : ("" + tag.getIcon()));

        }
        MobclickAgent.onEvent(context, Constant.CONTENT_CLICK_PARAM, params);
        if (adapterItem.getType() == 0) {
            // By default the item launched is picked from mApkList, not the clicked item.
            ReporterItemBean reporterListBean = StringUtils.installChoiceWithMini(mApkList, context, false);
            // The path is captured before it may be replaced with the download URL below, so the
            // reported target icon keeps the original path.
            String itemPath = adapterItem.getPath();
            // The clicked item itself is downloaded only when it has a download URL and its
            // package is not installed. Its path is then overwritten in place, which changes the
            // adapter's item.
            if (!StringUtils.isNull(adapterItem.getDownloadUrl())&&!StringUtils.isAvilible(context, adapterItem.getPackageName())) {
                reporterListBean = adapterItem;
                reporterListBean.setPath(adapterItem.getDownloadUrl());
            }
            // Copies the click details onto the item being launched, so the post-download event in
            // startDownLoad reports the clicked item's id, position and type.
            reporterListBean.setConnectId(adapterItem.getItemId());
            reporterListBean.setPosition(adapterItem.getPosition());
            reporterListBean.setTargetType("" + adapterItem.getType());
            reporterListBean.setTargetIcon(itemPath);
            StringUtils.putStastic(context, reporterListBean);
            if (reporterListBean != null) {
                startDownLoad(reporterListBean, context);
            }
        } else if (adapterItem.getType() == 1) {
            // The listener downloads only when the mini-program flow hands back a non-null item.
            MiniProgram.toMini(adapterItem, context, icon, mApkList, new OnNumberListener() {
                @Override
                public void onDownload(ReporterItemBean adBean) {
                    if (adBean != null) {
                        startDownLoad(adBean, context);
                    }
                }
            });
        } else if (adapterItem.getType() == 2) {
            TextView tagVideo = view.findViewById(R.id.tv_category);
            ReporterItemBean.VideoListBean tag = (ReporterItemBean.VideoListBean) tagVideo.getTag();
            Intent intent = new Intent();
            // As in the type 0 branch, the "item" extra is picked from mApkList and tagged with
            // the clicked item's id, position and type. The "orign" extra carries the clicked item
            // itself.
            ReporterItemBean reporterItemBean = StringUtils.installChoiceWithMini(mApkList, context, false);
            reporterItemBean.setConnectId(adapterItem.getItemId());
            reporterItemBean.setPosition(adapterItem.getPosition());
            reporterItemBean.setTargetType("" + adapterItem.getType());
            intent.setClass(context, VideoActivity.class);
            intent.putExtra("item", reporterItemBean);
            intent.putExtra("orign",adapterItem);
            // With no tag on the view, this falls back to the entry StringUtils.getArrayIndexVideo
            // picks from the video list. If that is null, an empty VideoListBean is used so the
            // extra is never null.
            if (tag == null) {
                if (StringUtils.getArrayIndexVideo(adapterItem.getVideoList()) == null) {
                    tag = new ReporterItemBean.VideoListBean();
                } else {
                    tag = StringUtils.getArrayIndexVideo(adapterItem.getVideoList());
                }
            }

            intent.putExtra("video", tag);
            // The APK list is wrapped in an ApkSend and sent under IntentTag.APKLIST.
            ApkSend apkSend = new ApkSend();
            apkSend.setApkList(mApkList);
            intent.putExtra(IntentTag.APKLIST, apkSend);
            context.startActivity(intent);
        }
    }

    //数据上报放到下载完成后
    public static void startDownLoad(ReporterItemBean adBean, Context context) {
        // A blank path or one that fails Patterns.WEB_URL stops here with a toast, before the
        // loading dialog is shown.
        if (StringUtils.isNull(adBean.getPath())) {
            Toast.makeText(context, "哎呀,迷路了!", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "";
        if (!Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {
            Toast.makeText(context, "链接地址不合法", Toast.LENGTH_SHORT).show();
            return;
        } else {
            url = adBean.getPath();

            // Every later path hides this dialog: the cached-file branch, onError and onResponse.
            PopLoading.getInstance().show(context);
            // The file name is the last "/" segment of the URL, so a URL ending in "/dir/app.apk"
            // is saved as app.apk in the cache dir. Two URLs with the same last segment share one
            // cached file.
            String[] split = url.split("/");
            String path = context.getCacheDir().getPath();
            String apkName = "privalio.apk";
            if (split == null) {
                apkName = "privalio.apk";
            } else {
                apkName = split[split.length - 1];
            }
            File file = new File(path + File.separator + apkName);
            // An existing file with that name is opened directly, with no download and no
            // OPENFILE_CHANNELS event.
            if (file.exists()) {
                PopLoading.getInstance().hide(context);
                // The item is saved as JSON under "file_msg" before the file is opened, on both
                // branches.
                SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                StringUtils.openFile(context.getApplicationContext(),  file,adBean);
            } else {
                // FileCallBack is given the cache directory and apkName as the download target,
                // and the downloaded File arrives in onResponse.
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PopLoading.getInstance().hide(context);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        PopLoading.getInstance().hide(context);
                        // The event values come from the target fields that handleClick or the
                        // mini-program flow set on adBean.
                        Map<String, String> param = new HashMap<>();
                        param.put("itemId", "" + adBean.getConnectId());
                        param.put("position", "" + adBean.getPosition());
                        param.put("type", "" + adBean.getTargetType());
                        param.put("name", "" + adBean.getTargetName());
                        param.put("icon", "" + adBean.getTargetIcon());
                        MobclickAgent.onEvent(context, Constant.OPENFILE_CHANNELS, param);

                        SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                        // Opens the file with the application context, while the toasts and the
                        // dialog use the caller's context.
                        StringUtils.openFile(context.getApplicationContext(),  response,adBean);
                    }
                    @Override
                    public void inProgress(int progress, long total, int id) {
                        // super is still called, and each progress value is then passed straight
                        // to the loading dialog.
                        super.inProgress(progress, total, id);
                        PopLoading.getInstance().setProgress(progress);
                    }
                });
            }
        }
    }
}
