/*
 * Shows a paged two-column feed of items under a header holding an image carousel and a news
 * strip, fetching pages from a remote list call and appending them as the user scrolls.
 * requestData fetches the page named by the page field; only the first page also sets up the
 * banner, news strip, APK list and host callbacks, while every page passes through
 * initReporterData into the adapter. Banner and list clicks all end in handleClick, which records
 * analytics and then, by item type, downloads an APK, opens a mini program or launches the video
 * screen. Downloads report progress through progressMap back to the matching row and open the file
 * when finished.
 */
package com.privalio.box.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.ApiUrl;
import com.privalio.box.FeedBackActivity;
import com.privalio.box.MyApplication;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.R;
import com.privalio.box.VideoActivity;
import com.privalio.box.adapter.LeftAdapter;
import com.privalio.box.impl.OnPageChangedListener;
import com.privalio.box.model.ApkSend;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.RepoterBean;
import com.privalio.box.utils.FileUtils;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.OtherUtils;
import com.privalio.box.utils.ScreenUtil;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.utils.UIHelper;
import com.privalio.box.utils.ViewUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Relies on onAttach having run before onLoad, since the scroll listener and first-page handling
 * call into mCallback.
 */
public class Left2Fragment extends BaseFragment {
    private static final String TAG = Left2Fragment.class.getSimpleName();
    private Banner banner;
    private LinearLayout ll_news;
    /**
     * One-based index of the last page asked for; load-more increments it before requesting, and
     * failures or empty pages step it back so the same page is requested again.
     */
    private int page = 1;

    private RecyclerView rv_list;
    private LeftAdapter adapter;
    /**
     * Grows by appending each page's list; the first non-empty page's list object itself becomes
     * this field.
     */
    private List<ReporterItemBean> reporterList;
    private Button btn_floating;
    private IWXAPI iwxapi;
    private BannerViewPager bannerViewPager;

    /**
     * APK candidates taken from the first page; handleClick passes them to
     * StringUtils.installChoice and installChoice2 and forwards them to the video screen.
     */
    public List<ReporterItemBean> mApkList;

    private OnPageChangedListener mCallback;
    /**
     * Download mode read from the first page only and handed to the host through setApkList.
     */
    private int downType = 0;
    /**
     * First visible position at the time of the last onVisible notification, used as the baseline
     * for the scroll threshold.
     */
    private int lastItemPostion = 0;
    private int firstVisibleItemPosition = 0;
    /**
     * Maps a download task's tag string to the item that started it, so progress callbacks can
     * find the row to update.
     */
    private HashMap<String, ReporterItemBean> progressMap = new HashMap<>();

    @Override
    public int createView() {
        return R.layout.fragment_left;
    }

    /**
     * Hides the news strip when the first page brings no news lines, so the header does not keep
     * an empty row.
     */
    public void setNewsData(RepoterBean repoterBean) {
        ArrayList<String> news = repoterBean.getData().getNews();
        if (news!=null&&news.size()>0){
            initVerticalTextView(news);
        }else {
            ll_news.setVisibility(View.GONE);
        }
    }

    /**
     * Timestamps of the last five taps on the title, oldest first, used to detect a quick five-tap
     * gesture.
     */
    private long[] mHints = new long[5];//初始全部为0

    public void onDisplaySettingButton(TextView tv) {
        // Shifting left drops the oldest tap; after the new time is stored, mHints[0] holds the
        // tap four taps back. Example: taps at uptimes 100, 400, 700, 1000 and 1300 ms give 1300 −
        // 100 = 1200 ≤ 1500, so the fifth tap replaces the title with the channel configuration as
        // JSON plus the channel name.
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于1500，即连续5次点击
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHints[0] <= 1500) {

            tv.setText(GsonUtils.toJson(OtherUtils.readConfigChannel(getActivity())) + "===" + MyApplication.CHANNEL_NAME);
            tv.setTextSize(12);
        }
    }

    @Override
    public void onLoad(View view) {
        // Five quick taps on the title reveal the channel settings text through
        // onDisplaySettingButton.
        final TextView tv = view.findViewById(R.id.tv_title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplaySettingButton(tv);
            }
        });
        //通过WXAPIFactory工厂获取IWXApI的示例
        String appId = "YOUR_WECHAT_APP_ID";//填应用AppId
        // The API object is created and registered with the same app id before any WeChat call.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), appId);
        //将应用的appId注册到微信
        iwxapi.registerApp(appId);
        rv_list = view.findViewById(R.id.rv_list);
        btn_floating = view.findViewById(R.id.btn_floating);
        btn_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        // The banner and news strip live in a header view added to the adapter, so adapter
        // positions are one higher than data positions.
        View headerView = View.inflate(getActivity(), R.layout.item_header_layout, null);
        banner = headerView.findViewById(R.id.banner);
        ll_news = headerView.findViewById(R.id.ll_news);
        bannerViewPager = headerView.findViewById(R.id.bannerViewPager);
        bannerViewPager.setPageMargin(0);
        // Keeps up to three pages on each side of the current banner page alive, so swiping does
        // not rebuild them.
        bannerViewPager.setOffscreenPageLimit(3);
        // Two items per row, scrolling vertically.
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        // reporterList is still null on the first load; rows only appear as pages are appended
        // with addData.
        adapter = new LeftAdapter(getActivity(), reporterList);
        rv_list.setAdapter(adapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Notifies the host only after the first visible item has moved four or more
                // positions from the baseline. Example: baseline 0, first visible 5 notifies and
                // makes 5 the baseline; scrolling back to 2 gives a difference of 3, so nothing
                // fires.
                if (Math.abs(firstVisibleItemPosition - lastItemPostion) >= 4) {
                    mCallback.onVisible();
                    lastItemPostion = firstVisibleItemPosition;
                }
            }
        });
        adapter.addHeaderView(headerView);
        // Loads page 1; later pages come only from the load-more listener below.
        requestData();
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Advances the page before requesting; the result handlers step it back when the
                // page is empty or fails.
                page++;
                if (page >= 2) {
                    // The feedback button is shown once the user has scrolled past the first page.
                    btn_floating.setVisibility(View.VISIBLE);
                }
                requestData();
            }
        }, rv_list);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The index matches both mBanners and image, since initBanner builds image in the
                // same order as the banners.
                ReporterItemBean bannersBean = mBanners.get(position);
                if (bannersBean!=null){

                    // Banner clicks are reported here, so handleClick is told isBanner and skips
                    // its own content report.
                    StringUtils.baduStasticBanner(bannersBean.getItemId()+"", bannersBean.getType()+"",position+"", image.get(position)+"", getActivity());
                    Map<String,String> params = new HashMap<>();
                    params.put("position",""+position);
                    params.put("itemId",""+bannersBean.getItemId());
                    params.put("name",""+bannersBean.getName());
                    params.put("type",""+bannersBean.getType());
                    params.put("icon",""+image.get(position));
                    MobclickAgent.onEvent(getActivity(),"banner_click_param",params);
                }
                // Passes the banner's image URL as the icon.
                handleClick(bannersBean, null, image == null ? bannersBean.getPath() : image.get(position) + "", true);

            }
        });
    }

    private List<ReporterItemBean> mBanners;

    /**
     * Fetches the page named by the page field and sends it to the feed, or rolls the page back
     * through loadFailed when the network is down or the call fails.
     */
    public void requestData() {
        if (!NetworkUtils.isAvailable(getActivity())) {
            UIHelper.showLongToast(getActivity(), "网络不可用");
            loadFailed();
            return;
        }
        StringUtils.stasticEvent(getActivity(), "requestUrl");
        ApiUrl.getDataList(new ResultCallback<RepoterBean>(getActivity()) {
            @Override
            public void onSuccessString(String data, String message, int code) {
                super.onSuccessString(data, message, code);
                System.out.println(page + "数据" + data);
                if (!StringUtils.isNull(data)) {
                    // A literal empty JSON array means the server has no more pages: load-more
                    // stops for good and the page is stepped back.
                    if (data.equals("[]")) {
                        adapter.loadMoreEnd(true);
                        page--;
                    } else {
                        // The response is rebuilt into a RepoterBean from the code, message and
                        // the data JSON parsed as DataBean, so later code works with one object.
                        RepoterBean repoterBean = new RepoterBean();
                        repoterBean.setCode(code + "");
                        repoterBean.setMessage(message);

                        repoterBean.setData(GsonUtils.gson2Bean(data, RepoterBean.DataBean.class));


                        // Banner, news, APK list and host callbacks are set only from the first
                        // page; later pages only add list items.
                        if (page == 1) {
                            downType = repoterBean.getData().getDownType();
                            mApkList = repoterBean.getData().getApkList();
                            if (mCallback != null) {
                                mCallback.setApkList(repoterBean, downType);
                                //加载浮窗视频
                                mCallback.videoMsg(repoterBean.getData().getVideoBean());
                            }
                            initBanner(repoterBean);
                            setNewsData(repoterBean);
                        }
                        initReporterData(repoterBean.getData().getReporterList());
                        adapter.loadMoreComplete();
                        // Keeps the load-more footer from firing endlessly when the first page
                        // does not fill the screen.
                        adapter.disableLoadMoreIfNotFullPage();
                    }
                } else {
                    loadFailed();
                }
            }

            @Override
            public void onResultError(String message) {
                super.onResultError(message);
                loadFailed();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                loadFailed();
            }
        }, page);

    }

    //这一页没有加载成功: 页码退回, 下次滑到底部时重新加载这一页
    private void loadFailed() {
        // Example: loading page 3 fails, page drops back to 2, and the next scroll to the bottom
        // increments it to 3 and requests it again.
        page--;
        adapter.loadMoreFail();
    }

    /**
     * Appends a page of items to the adapter after any existing rows; an empty or null page ends
     * paging, adds the end footer and steps the page back.
     */
    private void initReporterData(List<ReporterItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (reporterList == null) {
                reporterList = dataList;
            } else {
                reporterList.addAll(dataList);
            }
            adapter.addData(adapter.getData().size(), dataList);
            //content 点击事件
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position given here is a data index, not counting the header, and is
                    // stored on the item so later analytics and progress updates can find its row.
                    if (adapter!=null&&adapter.getItem(position)!=null){

                        ReporterItemBean adapterItem = (ReporterItemBean) adapter.getItem(position);
                        adapterItem.setPosition(position);
                        if (adapterItem.getType() == 2) {

                            ImageView iv_pause = view.findViewById(R.id.iv_pause);
                            TextView textView = view.findViewById(R.id.tv_name);
                            // Uses the row title's tag as the icon when the adapter set one,
                            // otherwise the item id.
                            String icon = textView.getTag() == null ? adapterItem.getItemId() : textView.getTag() + "";

                            // For video items the chosen video is whatever the adapter stored as
                            // the pause icon's tag.
                            ReporterItemBean.VideoListBean tag = (ReporterItemBean.VideoListBean) iv_pause.getTag();
                            System.out.println("tag视频" + tag.getIcon());
                            handleClick(adapterItem, tag, icon, false);
                        } else {
                            TextView textView = view.findViewById(R.id.tv_name);
                            String icon = textView.getTag() == null ? adapterItem.getItemId() : textView.getTag() + "";
                            handleClick(adapterItem, null, icon, false);
                        }
                    }
                }
            });
        } else {
            adapter.loadMoreEnd(true);
            adapter.addFooterView(View.inflate(getActivity(), R.layout.item_footer_layout, null));
            page--;
        }
    }

    /**
     * Reports the click to analytics, unless it came from the banner, then acts by item type: 0
     * downloads an APK, 1 opens a mini program, 2 opens the video screen. Nothing happens past the
     * analytics when the network is unavailable.
     */
    public void handleClick(ReporterItemBean adapterItem, ReporterItemBean.VideoListBean videoListBean, String icon, boolean isBanner) {

        //banner的数据已经在他自己的点击事件中上传
        if (!isBanner){
            StringUtils.baduStasticContent(adapterItem.getItemId()+"", adapterItem.getPosition()+"", adapterItem.getType()+"", icon+"", getActivity());
            Map<String,String> params = new HashMap<>();
            params.put("position",""+adapterItem.getPosition());
            params.put("itemId",""+adapterItem.getItemId());
            params.put("name",""+adapterItem.getName());
            params.put("type",""+adapterItem.getType());
            params.put("icon",""+icon);
            MobclickAgent.onEvent(getActivity(),"content_click_param",params);
        }
        if (!NetworkUtils.isAvailable(getActivity())) {
            UIHelper.showLongToast(getActivity(), "网络不可用");
            return;
        }
        if (adapterItem != null) {



            StringUtils.pdIsCache(adapterItem, MyApplication.applicationContext);
            //处理渠道评估包
            if (adapterItem.getType() == 0) {
                // StringUtils.installChoice2 chooses an APK from the first page's list; if the
                // item has its own download URL and its package is not installed, the item itself
                // is downloaded instead, using that URL as the path.
                ReporterItemBean reporterListBean = StringUtils.installChoice2(mApkList, getActivity());
                if (!StringUtils.isNull(adapterItem.getDownloadUrl())&&!StringUtils.isAvilible(getActivity(),adapterItem.getPackageName())) {
                    reporterListBean = adapterItem;
                    reporterListBean.setPath(adapterItem.getDownloadUrl());
                }
                // Copies the clicked item's id, position, icon and type onto the chosen APK before
                // it is reported, so the report links back to the clicked item.
                reporterListBean.setConnectId(adapterItem.getItemId());
                reporterListBean.setPosition(adapterItem.getPosition());
                reporterListBean.setTargetIcon(icon);
                reporterListBean.setTargetType(adapterItem.getType() + "");
                StringUtils.putStastic(getActivity(),reporterListBean);
                if (reporterListBean != null) {
                    long ctime = System.currentTimeMillis();
                    // Ignores repeat downloads within 1.5 s. Example: a start at 10000 ms ignores
                    // a tap at 11000 ms (diff 1000) but accepts one at 11600 ms.
                    if (ctime - lastTime > 1500) {
                        startDownLoad(reporterListBean);
                        lastTime = ctime;
                    }
                }
            } else if (adapterItem.getType() == 1) {
                // Mini program items need a non-empty ysId; without one the click does nothing
                // more.
                if (adapterItem.getYsId() != null && !"".equals(adapterItem.getYsId())) {
                    StringUtils.putStastic(getActivity(),adapterItem);
                    StringUtils.baduStasticMini(adapterItem.getItemId() + "", adapterItem.getPosition() + "", adapterItem.getType() + "", icon + "",adapterItem.getName(), getActivity());
                    adapterItem.setTargetIcon(icon);
                    // A null path becomes an empty string before opening the mini program.
                    String path = adapterItem.getPath() == null ? "" : adapterItem.getPath();
                    String ysId = adapterItem.getYsId();
                    StringUtils.openMiNi(ysId, path, getActivity());
                }
            } else if (adapterItem.getType() == 2) {
                Intent intent = new Intent();
                // The video screen also receives an APK chosen from mApkList, labelled with the
                // clicked item's position, type, id and name.
                ReporterItemBean reporterItemBean = StringUtils.installChoice(mApkList, getActivity());
                reporterItemBean.setPosition(adapterItem.getPosition());
                reporterItemBean.setTargetType(adapterItem.getType() + "");
                reporterItemBean.setConnectId(adapterItem.getItemId() + "");
                reporterItemBean.setTargetName(adapterItem.getName() + "");
                intent.setClass(getActivity(), VideoActivity.class);
                // Banner clicks pass no video, so one is picked from the item's video list, or an
                // empty one is created when StringUtils.getArrayIndexVideo returns null.
                if (videoListBean == null) {
                    if (StringUtils.getArrayIndexVideo(adapterItem.getVideoList()) == null) {
                        videoListBean = new ReporterItemBean.VideoListBean();
                    } else {
                        videoListBean = StringUtils.getArrayIndexVideo(adapterItem.getVideoList());
                    }
                }
                reporterItemBean.setTargetIcon(videoListBean.getIcon() + "");
                intent.putExtra("item", reporterItemBean);
                intent.putExtra("video", videoListBean);
                // The APK list is wrapped in an ApkSend so it can travel as a single intent extra.
                ApkSend apkSend = new ApkSend();
                apkSend.setApkList(mApkList);
                intent.putExtra("apkList", apkSend);
                startActivity(intent);
            }
        }
    }

    /**
     * Time of the last accepted download start, used for the 1.5 s guard in handleClick.
     */
    private long lastTime = 0;

    /**
     * Checks the path is a web URL, then either opens an existing file of the same name or builds
     * and starts a download into FileUtils.getParentFile.
     */
    public void startDownLoad(ReporterItemBean adBean) {

        if (StringUtils.isNull(adBean.getPath())) {
            //网络链接错误

            Toast.makeText(getActivity(), "哎呀,迷路了!", Toast.LENGTH_SHORT).show();
        } else {
            //进行apk包下载
            if (!Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {
                Toast.makeText(getActivity(), "链接地址不合法", Toast.LENGTH_SHORT).show();
            } else {
                String url = adBean.getPath();
                String[] split = url.split("/");
                File parentFile = FileUtils.getParentFile(getActivity());
                String fileName;
                if (split == null) {
                    fileName = "privalio.apk";
                } else {
                    // The file name is the last path segment. Example: a path ending in
                    // "/files/app.apk" gives "app.apk".
                    fileName = split[split.length - 1];

                }
                File file = new File("" + parentFile + File.separator + fileName);
                // An existing file with that name is opened instead of downloaded again, so two
                // URLs ending in the same name share one file.
                if (!file.exists()) {

                    parentFile = FileUtils.getParentFile(getActivity());
                    DownloadTask task = new DownloadTask.Builder(url, parentFile)
                            .setFilename(fileName)
                            // the minimal interval millisecond for callback progress
                            .setMinIntervalMillisCallbackProcess(16)
                            // do re-download even if the task has already been completed in the past.
                            .setPassIfAlreadyCompleted(false)
                            .build();
                    initStatus(task);
                    isDownload(task, adBean);
                } else {
                    StringUtils.openFile(getActivity(), file, adBean);
                }
            }
        }
    }

    /**
     * Logs any breakpoint info the download library already holds for this task, which shows
     * whether an earlier attempt left partial data.
     */
    private void initStatus(DownloadTask task) {
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.COMPLETED) {

        }
        BreakpointInfo info = StatusUtil.getCurrentInfo(task);
        if (info != null) {
            Log.d(TAG, "init status with: " + info.toString());
        }
    }

    /**
     * A non-null tag marks a task as running; calling again on such a task cancels it instead of
     * starting a second one.
     */
    public void isDownload(DownloadTask task, ReporterItemBean reporterItemBean) {

        boolean started = task.getTag() != null ? true : false;
        //正在下载
        if (started) {
            task.cancel();
        } else {
            startTask(task, reporterItemBean);
            // The item id is stored as the tag, and taskStart uses that tag as the progressMap
            // key.
            task.setTag(reporterItemBean.getItemId());
        }
    }

    private void startTask(DownloadTask task, ReporterItemBean reporterItemBean) {

        task.enqueue(new DownloadListener4WithSpeed() {

            private String readableTotalLength;
            private long totalLength;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                // Registers the item under the task's tag so progress can find it.
                progressMap.put(task.getTag() + "", reporterItemBean);
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String,
                    List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                                   @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                  @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // The total size set here is the divisor for every later percentage.
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                System.out.println("当前进度" + (int) (currentOffset * 1.0f / totalLength * 100));
                // The item is marked as downloading only when its path contains the task's file
                // name.
                if (reporterItemBean.getPath().contains(task.getFilename())) {
                    reporterItemBean.setDownloadding(true);
                }
                // Example: 512 of 2048 bytes gives 0.25 × 100 = 25 percent.
                int percent = (int) (currentOffset * 1.0f / totalLength * 100);


                ReporterItemBean taskItem = progressMap.get(task.getTag() + "");
                // Reads the adapter item at the stored data position, so the percent is stored on
                // the row's own item.
                ReporterItemBean item = adapter.getItem(taskItem.getPosition());
                System.out.println(task.getTag() + "位置" + taskItem.getPosition());
                item.setPercent(percent);
                if (item.getPercent() > 0) {


                    // Adds one to the data position because the header view takes adapter position
                    // 0; rows that are not on screen have no holder and are skipped.
                    RecyclerView.ViewHolder viewHolder = rv_list.findViewHolderForAdapterPosition(item.getPosition() + 1);
                    if (viewHolder != null) {
                        ProgressBar progressBar = viewHolder.itemView.findViewById(R.id.progressBar);
                        progressBar.setProgress(item.getPercent());
                    }
                }

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                Log.i(TAG, "任务结束:" + task.getFilename());
                // Clearing the tag lets the next isDownload call on this task start it rather than
                // cancel it.
                task.setTag(null);
                if (reporterItemBean.getPath().contains(task.getFilename())) {
                    reporterItemBean.setDownload(true);
                }
                // Only a completed download is opened; canceled or failed tasks just clear their
                // tag and flags.
                if (cause == EndCause.COMPLETED) {
                    StringUtils.openFile(getActivity(), task.getFile(), reporterItemBean);
                }
            }
        });
    }


    /**
     * Banner image URLs in the same order as mBanners, read by the banner click handler.
     */
    private List<String> image;

    private void initVerticalTextView(ArrayList<String> titleList) {
    }

    /**
     * Builds one image URL per banner with StringUtils.getArrayIndexImg, stores the banners and
     * URLs for clicks, then configures and starts the carousel.
     */
    private void initBanner(RepoterBean repoterBean) {
        final List<ReporterItemBean> banners = repoterBean.getData().getBanners();
        mBanners = banners;
        List<String> images = new ArrayList<>();
        if (banners != null && banners.size() > 0) {
            for (ReporterItemBean bannersBean : banners) {
                String arrayIndexImg = StringUtils.getArrayIndexImg(bannersBean.getAdIcon());
                images.add(arrayIndexImg);
            }
        }
        image = images;
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(final Context context, Object path, ImageView imageView) {
                int displayWidth = ScreenUtil.getDisplayWidth();
                // Fixes the banner at a 7:3 width-to-height ratio with integer division. Example:
                // width 1080 gives 1080 / 7 = 154, times 3 = 462 px.
                int height = displayWidth / 7 * 3;
                ViewUtils.setViewSize(banner, displayWidth, height);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String ivUrl = path == null ? "" : path.toString();
                // URLs ending in gif are loaded as animated GIFs with the source cached on disk;
                // others load as still images. Both skip the memory cache and use the fail icon as
                // placeholder.
                if (ivUrl.endsWith("gif") || ivUrl.endsWith("GIF")) {
                    // Falls back to the application instance when the loader passes no context.
                    Glide.with(context == null ? MyApplication.getInstance() : context).load(ivUrl).asGif().placeholder(R.mipmap.ic_fail).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(displayWidth,height).into(imageView);
                } else {
                    Glide.with(context == null ? MyApplication.getInstance() : context).load(ivUrl).placeholder(R.mipmap.ic_fail).skipMemoryCache(true).override(displayWidth,height).into(imageView);
                }
            }

            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(lp);
                return imageView;
            }
        });
        //设置图片集合
        banner.setImages(images);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮训时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Sends a view event to both analytics services each time the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(),"leftFragment",MyApplication.CHANNEL_NAME);
            StatService.onEvent(getActivity(), "leftFragment", "推荐", 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPageChangedListener, or this cast throws
        // ClassCastException.
        mCallback = (OnPageChangedListener) context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
