/*
 * Shows a paged two-column feed of items below a header that holds an auto-playing banner and a
 * flipping news ticker, and appends each page as the list reaches its end. requestData drives the
 * flow: the first page also fills the banner, the ticker and the shared apk list and passes them
 * to the host activity through OnPageChangedListener, while later pages only append items. Taps on
 * banners or items go through handleClick, which, by item type, downloads and opens an apk, opens
 * a mini program or starts the video screen. The page counter moves forward before a request and
 * back on failure or an empty result, so the next load-more retries the same page. Repeated taps
 * are throttled with time stamps that clicks and onDownload share.
 */
package com.privalio.box.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.ApiUrl;
import com.privalio.box.FeedBackActivity;
import com.privalio.box.MyApplication;
import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.OkHttpUtils.callback.FileCallBack;
import com.privalio.box.PopLoading;
import com.privalio.box.R;
import com.privalio.box.VideoActivity;
import com.privalio.box.adapter.LeftAdapter;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.impl.OnNumberListener;
import com.privalio.box.impl.OnPageChangedListener;
import com.privalio.box.model.ApkSend;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.RepoterBean;
import com.privalio.box.typehandle.MiniProgram;
import com.privalio.box.ui.SearchActivity;
import com.privalio.box.utils.FiveClickUtils;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.ScreenUtil;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.utils.UIHelper;
import com.privalio.box.utils.ViewUtils;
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
 * sub：推荐Fragment
 */

public class LeftFragment extends BaseFragment implements OnNumberListener {


    private static final String TAG = LeftFragment.class.getSimpleName();
    /**
     * Page number for the next request, starting at 1. The load-more listener increments it.
     * loadFailed, a "[]" reply and an empty item list each decrement it.
     */
    private int page = 1;
    private RecyclerView rv_list;
    private Button btn_floating;
    /**
     * Cache file chosen by the latest startDownLoad. onDestroy deletes it only while a download is
     * still running, so a partly written apk is not left behind.
     */
    private File mLastFile;
    private TextView tv_search;
    /**
     * Taken from the first page only and handed to the host together with the apk list.
     */
    private int downType = 0;
    /**
     * Apk list from the first page. It goes to the search screen, mini programs and the video
     * screen, and the install-choice helpers use it. It is null until page 1 arrives.
     */
    public List<ReporterItemBean> mApkList;
    /**
     * Banner image urls in the same order as mBanners. A banner click reads both lists at the same
     * index.
     */
    private List<String> image;
    /**
     * All items loaded so far. The first non-empty page is kept by reference and later pages are
     * added to it.
     */
    private List<ReporterItemBean> reporterList;
    private List<ReporterItemBean> mBanners;
    private BannerViewPager bannerViewPager;
    private Banner banner;
    private LinearLayout ll_news;
    private ViewFlipper flip_tv;
    private LeftAdapter adapter;
    /**
     * Host activity, set in onAttach. It receives loading state, first-page data and scroll
     * positions.
     */
    private OnPageChangedListener mCallback;
    /**
     * Reference position set by the host through setLastPosition. The scroll listener measures the
     * first visible row against it.
     */
    public int lastItemPostion = 0;
    private int firstVisibleItemPosition = 0;
    private IWXAPI iwxapi;
    /**
     * True from the first progress update until the download responds or fails. onDestroy reads
     * it.
     */
    private boolean isDownLoadding;
    /**
     * Time of the last accepted startDownLoad from typeZero, typeZeroTest or onDownload. A new
     * request must come more than 2000 or 2500 ms later, depending on the caller.
     */
    private long lastTime=0;
    /**
     * Time of the last mini program opened from a type-1 click in handleClick. It starts at 0, so
     * the first click always passes.
     */
    private long toMiniTime=0;

    @Override
    public int createView() {
        return R.layout.fragment_left;
    }

    /**
     * Fills the ticker from the news list. It returns without changes when the bean or its data is
     * null, and a missing or empty list is replaced by two built-in headlines, so the flipper
     * always gets text. Views are appended and never cleared, which is why requestData calls this
     * only for page 1.
     */
    public void setNewsData(RepoterBean repoterBean) {
        if (repoterBean == null || repoterBean.getData() == null) {
            return;
        }
        ArrayList<String> news = repoterBean.getData().getNews();
        if (news == null) {
            news = new ArrayList<>();
        }
        if (news != null && news.size() <= 0) {
            news.add(getResources().getString(R.string.news1));
            news.add(getResources().getString(R.string.news2));
        }
        initVerticalTextView(news);
    }


    /**
     * Adds one full-size, left-aligned, vertically centred, 16sp black TextView per title to the
     * flipper, in list order. Children that are already there are kept.
     */
    private void initVerticalTextView(ArrayList<String> titleList) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        for (String s : titleList) {
            TextView textView = new TextView(getActivity());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16f);
            textView.setText(s + "");
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            flip_tv.addView(textView, params);
        }
    }

    @Override
    public void onLoad(View view) {

        TextView tv = view.findViewById(R.id.tv_title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiveClickUtils.onDisplaySettingButton(tv, getActivity());
            }
        });
        String app_id = "YOUR_WECHAT_APP_ID";
        // The same id creates the API handle and registers the app, so both calls must keep using
        // one value.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), app_id);
        // 将该app注册到微信
        iwxapi.registerApp(app_id);
        rv_list = view.findViewById(R.id.rv_list);
        btn_floating = view.findViewById(R.id.btn_floating);
        tv_search = view.findViewById(R.id.tv_search);
        btn_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "search", MyApplication.CHANNEL_NAME);
                StatService.onEvent(getActivity(), "search", "搜索点击", 1);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The apk list travels to the search screen wrapped in ApkSend under the extra
                // "apkList". A tap before page 1 has loaded sends a wrapper around null.
                ApkSend apkSend = new ApkSend(mApkList);
                intent.putExtra("apkList", apkSend);
                startActivity(intent);
            }
        });

        // The header is inflated without a parent. It supplies the banner, the news area, the
        // pager and the flipper used by initBanner and setNewsData.
        View headerView = View.inflate(getActivity(), R.layout.item_header_layout, null);
        banner = headerView.findViewById(R.id.banner);
        ll_news = headerView.findViewById(R.id.ll_news);
        bannerViewPager = headerView.findViewById(R.id.bannerViewPager);
        flip_tv = headerView.findViewById(R.id.flip_tv);
        bannerViewPager.setPageMargin(0);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        bannerViewPager.setOffscreenPageLimit(3);
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        // reporterList holds nothing yet. Pages reach the adapter through addData in
        // initReporterData.
        adapter = new LeftAdapter(getActivity(), reporterList);
        rv_list.setAdapter(adapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Recorded on every scroll frame so that the idle callback below can report the
                // latest value.
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires when the first visible row is at least four positions away from
                // lastItemPostion in either direction. Example: with lastItemPostion 10, first
                // rows 6 or 14 trigger onVisible and 7 to 13 do not. It can fire on many frames in
                // a row.
                if (Math.abs(firstVisibleItemPosition - lastItemPostion) >= 4) {
                    mCallback.onVisible();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports the position only when scrolling stops, so the host gets one value per
                // fling instead of one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 状态停止
                    if (mCallback != null) {
                        mCallback.scrollPosition(firstVisibleItemPosition);
                    }
                }
            }
        });
        // Added before any data, so the header stays above every item the grid shows.
        adapter.addHeaderView(headerView);
        requestData();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. A failed or empty reply moves it back,
                // so the same number is requested again.
                page++;
                // The feedback button appears with the first load-more (page 2) and is never
                // hidden again here.
                if (page >= 2) {
                    btn_floating.setVisibility(View.VISIBLE);
                }
                requestData();
            }
        }, rv_list);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // mBanners and image are built from the same banner list in initBanner, so one
                // index names the same banner in both.
                ReporterItemBean bannersBean = mBanners.get(position);
                if (bannersBean != null) {
                    StringUtils.baduStasticBanner("" + bannersBean.getItemId(), "" + bannersBean.getType(), "" + position, "" + image.get(position),
                            getActivity());
                    Map<String, String> params = new HashMap<>();
                    params.put("position", "" + position);
                    params.put("itemId", "" + bannersBean.getItemId());
                    params.put("name", "" + bannersBean.getName());
                    params.put("type", "" + bannersBean.getType());
                    params.put("icon", "" + image.get(position));
                    MobclickAgent.onEvent(getActivity(), "banner_click_param", params);
                }
                // The banner's image url becomes the icon. isBanner true skips the content-click
                // events in handleClick because the banner events were just sent above.
                handleClick(bannersBean, null, image == null ? bannersBean.getPath() : "" + image.get(position), true);
            }
        });


    }

    public void setLastPosition(int position) {
        lastItemPostion = position;
    }

    /**
     * Shows the loading state and fetches the current page. Without a network it reports failure
     * at once, which also steps the page back. A blank reply counts as a failure, a "[]" reply
     * ends paging, and any other reply is parsed into DataBean and appended.
     */
    public void requestData() {
        if (mCallback != null) {
            mCallback.showLoading(true);
        }
        // When the fragment is detached, getActivity is null and the network check is skipped, so
        // the request is still sent.
        if (getActivity() != null && !NetworkUtils.isAvailable(getActivity())) {
            UIHelper.showLongToast(getActivity(), "网络不可用");
            loadFailed();
        } else {
            StringUtils.stasticEvent(getActivity(), "requestUrl");
            ApiUrl.getDataList(new ResultCallback<RepoterBean>(getActivity()) {
                @Override
                public void onSuccessString(String data, String message, int code) {
                    super.onSuccessString(data, message, code);
                    System.out.println(page + "数据" + data);
                    System.out.println(Thread.currentThread().getName() + "线程名称");
                    if (StringUtils.isNull(data)) {
                        loadFailed();
                        return;
                    }
                    // The literal "[]" means the server has no further page. Load-more is ended
                    // and the counter is put back to the last page that did load.
                    if (data.equals("[]")) {
                        adapter.loadMoreEnd(true);
                        page--;
                        return;
                    }

                    RepoterBean repoterBean = new RepoterBean();
                    repoterBean.setCode("" + code);
                    repoterBean.setMessage(message);
                    repoterBean.setData(GsonUtils.gson2Bean(data, RepoterBean.DataBean.class));
                    // Only page 1 sets downType and the apk list, informs the host, and builds the
                    // banner and ticker. Those would repeat or pile up if done for every page.
                    if (page == 1) {
                        downType = repoterBean.getData().getDownType();
                        mApkList = repoterBean.getData().getApkList();
                        if (mCallback != null) {
                            mCallback.setApkList(repoterBean, LeftFragment.this.downType);
                            mCallback.mineMiniPro(repoterBean);
                            if (repoterBean != null && repoterBean.getData() != null) {
                                mCallback.videoMsg(repoterBean.getData().getVideoBean());
                            }
                        }
                        initBanner(repoterBean);
                        setNewsData(repoterBean);
                    }
                    initReporterData(repoterBean.getData().getReporterList());
                    if (mCallback != null) {
                        mCallback.showLoading(false);
                    }
                    // Closes the current load-more. The second call turns load-more off when the
                    // loaded items don't fill the screen, so a short first page doesn't trigger
                    // load-more again and again.
                    adapter.loadMoreComplete();
                    adapter.disableLoadMoreIfNotFullPage();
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
    }

    //这一页没有加载成功: 关闭加载框, 页码退回, 下次滑到底部时重新加载这一页
    private void loadFailed() {
        if (mCallback != null) {
            mCallback.showLoading(false);
        }
        page--;
        adapter.loadMoreFail();
    }

    /**
     * A non-empty list is appended to reporterList and to the end of the adapter. An empty or null
     * list ends paging, adds the footer and steps the page back. The item click listener is set
     * again on every non-empty page, each time with the same handler.
     */
    private void initReporterData(List<ReporterItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (reporterList == null) {
                reporterList = dataList;
            } else {
                reporterList.addAll(dataList);
            }
            adapter.addData(adapter.getData().size(), dataList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter == null || adapter.getItem(position) == null) {
                        return;
                    }
                    ReporterItemBean adapterItem = (ReporterItemBean) adapter.getItem(position);
                    // The position from the listener is stored on the item, so analytics and the
                    // next screens carry where it was tapped.
                    adapterItem.setPosition(position);
                    // For video items (type 2), the adapter has tagged the pause icon with the
                    // VideoListBean to play. For all items, the name view's tag supplies the icon,
                    // and the item id is used when that tag is absent.
                    if (adapterItem.getType() == 2) {
                        ImageView iv_pause = view.findViewById(R.id.iv_pause);
                        TextView textView = view.findViewById(R.id.tv_name);
                        String icon = textView.getTag() == null ? adapterItem.getItemId() : textView.getTag().toString();
                        ReporterItemBean.VideoListBean tag = (ReporterItemBean.VideoListBean) iv_pause.getTag();
                        System.out.println("tag视频" + tag.getIcon());
                        handleClick(adapterItem, tag, icon, false);
                    } else {
                        TextView textView = view.findViewById(R.id.tv_name);
                        String icon = textView.getTag() == null ? adapterItem.getItemId() : textView.getTag().toString();
                        handleClick(adapterItem, null, icon, false);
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
     * Non-banner taps are logged with item id, position, type and icon. Without a network only a
     * toast is shown. Otherwise type 0 goes to typeZeroTest, type 1 opens a mini program at most
     * once per 2000 ms, type 2 starts VideoActivity, and any other type does nothing.
     */
    public void handleClick(ReporterItemBean adapterItem, ReporterItemBean.VideoListBean videoListBean, String icon, boolean isBanner) {
        if (!isBanner) {
            StringUtils.baduStasticContent("" + adapterItem.getItemId(), "" + adapterItem.getPosition(), "" + adapterItem.getType(), "" + icon,
                    getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("position", "" + adapterItem.getPosition());
            params.put("itemId", "" + adapterItem.getItemId());
            params.put("name", "" + adapterItem.getName());
            params.put("type", "" + adapterItem.getType());
            params.put("icon", "" + icon);
            MobclickAgent.onEvent(getActivity(), "content_click_param", params);
        }

        if (getActivity() != null && !NetworkUtils.isAvailable(getActivity())) {
            UIHelper.showLongToast(getActivity(), "网络不可用");
        } else if (adapterItem != null) {
            StringUtils.pdIsCache(adapterItem, MyApplication.applicationContext);
            if (adapterItem.getType() == 0) {
                typeZeroTest(adapterItem,icon);
            } else if (adapterItem.getType() == 1) {
                long ctime = System.currentTimeMillis();
                // Example: an open at t=10000 blocks a tap at 11500 (1500 ≤ 2000) and lets one at
                // 12100 through, which then becomes the new reference time.
                if (ctime - toMiniTime > 2000) {
                    MiniProgram.toMini(adapterItem, getActivity(), icon, mApkList, this);
                    toMiniTime = ctime;
                }
            } else if (adapterItem.getType() == 2) {
                Intent intent = new Intent();
                // The item sent to the video screen comes from installChoiceWithMini with false
                // and is stamped with the tapped item's position, type, id and name.
                ReporterItemBean reporterItemBean = StringUtils.installChoiceWithMini(mApkList, getActivity(), false);
                reporterItemBean.setPosition(adapterItem.getPosition());
                reporterItemBean.setTargetType("" + adapterItem.getType());
                reporterItemBean.setConnectId("" + adapterItem.getItemId());
                reporterItemBean.setTargetName("" + adapterItem.getName());
                intent.setClass(getActivity(), VideoActivity.class);
                // Banner taps pass no VideoListBean. The item's own video list is then used
                // through getArrayIndexVideo, or an empty VideoListBean when that returns null, so
                // getIcon below has an object to read.
                if (videoListBean == null) {
                    if (StringUtils.getArrayIndexVideo(adapterItem.getVideoList()) == null) {
                        videoListBean = new ReporterItemBean.VideoListBean();
                    } else {
                        videoListBean = StringUtils.getArrayIndexVideo(adapterItem.getVideoList());
                    }
                }
                reporterItemBean.setTargetIcon("" + videoListBean.getIcon());
                intent.putExtra("item", reporterItemBean);
                // The screen gets the chosen item, the tapped item, the video and the apk list as
                // four separate extras.
                intent.putExtra("orign", adapterItem);
                intent.putExtra("video", videoListBean);
                ApkSend apkSend = new ApkSend();
                apkSend.setApkList(mApkList);
                intent.putExtra("apkList", apkSend);
                startActivity(intent);
            }
        }
    }

    /**
     * Download flow: picks an install target with installChoice. When the tapped item has a
     * download url and its package is not installed, the tapped item itself is downloaded from
     * that url. The target gets the tapped item's id, position, icon and type, is logged, and then
     * downloads at most once per 2000 ms.
     */
    public void typeZero(ReporterItemBean adapterItem, String icon) {
        ReporterItemBean reporterListBean = StringUtils.installChoice(mApkList, getActivity());
        if (!StringUtils.isNull(adapterItem.getDownloadUrl()) && !StringUtils.isAvilible(getActivity(), adapterItem.getPackageName
                ())) {
            reporterListBean = adapterItem;
            reporterListBean.setPath(adapterItem.getDownloadUrl());
        }
        reporterListBean.setConnectId(adapterItem.getItemId());
        reporterListBean.setPosition(adapterItem.getPosition());
        reporterListBean.setTargetIcon(icon);
        reporterListBean.setTargetType("" + adapterItem.getType());
        StringUtils.putStastic(getActivity(), reporterListBean);
        if (reporterListBean != null) {
            long ctime = System.currentTimeMillis();
            if (ctime - lastTime > 2000) {
                startDownLoad(reporterListBean);
                lastTime = ctime;
            }
        }
    }

    /**
     * Chooses the tapped item when it has a download url and its package is not installed, and
     * otherwise the result of installChoiceWithMini with true. A target of type 0 is downloaded, a
     * target of type 1 is opened as a mini program with the tapped item's details, and other types
     * do nothing.
     */
    public void typeZeroTest(ReporterItemBean adapterItem, String icon) {
        ReporterItemBean reporterListBean;
        if (!StringUtils.isNull(adapterItem.getDownloadUrl()) && !StringUtils.isAvilible(getActivity(), adapterItem.getPackageName())) {
            reporterListBean = adapterItem;
        } else {
            reporterListBean = StringUtils.installChoiceWithMini(mApkList, getActivity(), true);
        }
        if (reporterListBean.getType() == 0) {
         // When the tapped item is the target, its download url is copied into path, because
         // startDownLoad reads only the path.
         if (!StringUtils.isNull(adapterItem.getDownloadUrl())) {
            if (!StringUtils.isAvilible(getActivity(), adapterItem.getPackageName())) {
                reporterListBean = adapterItem;
                reporterListBean.setPath(adapterItem.getDownloadUrl());
            }
        }
        reporterListBean.setConnectId(adapterItem.getItemId());
        reporterListBean.setPosition(adapterItem.getPosition());
        reporterListBean.setTargetIcon(icon);
        reporterListBean.setTargetType("" + adapterItem.getType());
        StringUtils.putStastic(getActivity(), reporterListBean);
        if (reporterListBean != null) {
            long ctime = System.currentTimeMillis();
            // A 2500 ms window on the same lastTime that onDownload uses. Example: accepted at
            // 20000, so taps up to 22500 are ignored.
            if (ctime - lastTime > 2500) {
                startDownLoad(reporterListBean);
                lastTime = ctime;
            }
        }
        }else if(reporterListBean.getType() == 1){
            reporterListBean.setConnectId("" + adapterItem.getItemId());
            reporterListBean.setTargetName("" + adapterItem.getName());
            reporterListBean.setTargetType("" + adapterItem.getType());
            reporterListBean.setTargetIcon("" + icon);
            reporterListBean.setPosition(adapterItem.getPosition());
            MiniProgram.toMini(reporterListBean, getActivity(), icon, mApkList, this);
        }
    }


    /**
     * An empty path shows lost_road and a path that is not a web URL shows link_error. For a URL,
     * the file name is taken from the last URL segment in the cache directory. A cached file is
     * opened directly, otherwise it is downloaded with a progress popup. The item is saved as JSON
     * under "file_msg" before the file is opened.
     */
    public void startDownLoad(ReporterItemBean adBean) {
        if (StringUtils.isNull(adBean.getPath())) {
            Toast.makeText(getActivity(), getString(R.string.lost_road), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {
            String url = adBean.getPath();
            PopLoading.getInstance().show(getActivity());
            String[] split = url.split("/");
            String path = getActivity().getCacheDir().getPath();
            String apkName;
            if (split == null) {
                apkName = "privalio.apk";
            } else {
                apkName = split[split.length - 1];
            }
            File file = new File(path + File.separator + apkName);
            mLastFile = file;
            // A file already cached under that name is opened as is, with no new download. Two
            // URLs ending in the same name therefore share one file.
            if (file.exists()) {
                PopLoading.getInstance().hide(getActivity());
                SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                StringUtils.openFile(getActivity(), file, adBean);
            } else {
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The popup and toast are used only while the fragment is attached,
                        // because getActivity is null otherwise.
                        isDownLoadding = false;
                        if (getActivity() != null) {
                            PopLoading.getInstance().hide(getActivity());
                            Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        PopLoading.getInstance().hide(getActivity());
                        StringUtils.baduStasticDownLoadSuccess("" + adBean.getConnectId(), "" + adBean.getPosition(), "" + adBean
                                .getTargetType(), "" + adBean.getTargetIcon(), "" + adBean.getTargetName(), MyApplication.applicationContext);
                        Map<String, String> param = new HashMap<>();
                        param.put("itemId", "" + adBean.getConnectId());
                        param.put("position", "" + adBean.getPosition());
                        param.put("type", "" + adBean.getTargetType());
                        param.put("name", "" + adBean.getTargetName());
                        param.put("icon", "" + adBean.getTargetIcon());
                        MobclickAgent.onEvent(MyApplication.applicationContext, "openFile_Channel", param);
                        SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                        // Opening uses the application context, which stays valid even if the
                        // fragment has left its activity by the time the download finishes.
                        StringUtils.openFile(MyApplication.applicationContext, response, adBean);
                        isDownLoadding = false;
                    }

                    @Override
                    public void inProgress(int progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Set on each progress update. This flag is what tells onDestroy the cache
                        // file is still incomplete.
                        isDownLoadding = true;
                        PopLoading.getInstance().setProgress(progress);
                    }
                });
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.link_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the banner list in mBanners and builds one image url per banner with getArrayIndexImg,
     * in the same order, so click indexes match. It then sets the loader, autoplay every 5000 ms
     * and the indicator. banner.start must come after all settings.
     */
    private void initBanner(RepoterBean repoterBean) {
        bannerViewPager.setOffscreenPageLimit(3);
        List<ReporterItemBean> banners = repoterBean.getData().getBanners();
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
            public void displayImage(Context context, Object path, ImageView imageView) {
                int width = ScreenUtil.getDisplayWidth();
                // Integer division comes first: a width of 1080 gives 1080/7 = 154, then 154*3 =
                // 462 px high, slightly less than 3/7 of the width.
                int height = (width / 7) * 3;
                ViewUtils.setViewSize(banner, width, height);
                String url;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A null path becomes an empty url, so the string checks below don't need a null
                // test.
                if (path == null) {
                    url = "";
                } else {
                    url = path.toString();
                }
                if (context == null || getActivity() == null) {
                    return;
                }

                // URLs ending in gif or GIF load as animated GIFs with the source cached on disk.
                // Others load as drawables into a target with a loop count of 1. Both skip the
                // memory cache and are resized to the banner size.
                if (url.endsWith("gif") || url.endsWith("GIF")) {
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .placeholder(R.mipmap.ic_fail)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(width, height)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .placeholder(R.mipmap.ic_fail)
                            .skipMemoryCache(true)
                            .override(width, height)
                            .into(new GlideDrawableImageViewTarget(imageView, 1));
                }
            }
        });
        banner.setImages(images);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a view event is sent to both analytics services.
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "leftFragment", MyApplication.CHANNEL_NAME);
            StatService.onEvent(getActivity(), "leftFragment", "推荐", 1);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPageChangedListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mCallback = (OnPageChangedListener) context;
    }

    @Override
    public void onDestroy() {
        // Only a download still in progress has its file removed. Finished files stay in the cache
        // and are reused by startDownLoad.
        if (isDownLoadding && mLastFile != null && mLastFile.exists()) {
            mLastFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onDownload(ReporterItemBean adBean) {
        System.out.println("走了");
        if (adBean !=null){
            long ctime = System.currentTimeMillis();
            if (ctime - lastTime > 2500) {
                startDownLoad(adBean);
                lastTime = ctime;
                return;
            }
        }
    }
}
