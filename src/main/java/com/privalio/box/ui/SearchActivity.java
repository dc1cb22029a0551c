/*
 * Runs the search screen: an input box, a one-row suggestion list echoing the typed text, and two
 * fragments in one container (search home and results) swapped by showSearch. Submitting a key
 * stores it, with the last SearchBean received through onResult, in the result fragment's
 * arguments and then switches to results. Item taps arrive through onSearch or onItemClick, and
 * handleClick routes them by type: 0 to typeZero and an APK download, 1 to MiniProgram.toMini, 2
 * to VideoActivity. startDownLoad saves the item as "file_msg" for PackageReceiver and then opens
 * the file. onDownload is the callback through which MiniProgram redirects into that same download
 * path.
 */
package com.privalio.box.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.BaseActivity;
import com.privalio.box.MyApplication;
import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.callback.FileCallBack;
import com.privalio.box.PopLoading;
import com.privalio.box.R;
import com.privalio.box.VideoActivity;
import com.privalio.box.adapter.SearchKeyAdapter;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.fragment.SearchFragment;
import com.privalio.box.fragment.SearchResultFragment;
import com.privalio.box.impl.OnNumberListener;
import com.privalio.box.impl.OnSearchKeyListener;
import com.privalio.box.model.ApkSend;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.SearchBean;
import com.privalio.box.typehandle.MiniProgram;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.KeyBoardUtils;
import com.privalio.box.utils.RecycleViewDivider;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.utils.UIHelper;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchActivity extends BaseActivity implements OnSearchKeyListener, OnNumberListener {
    public EditText et_search_key;
    private TextView tv_cancel;
    private ViewGroup ll_search;
    private FrameLayout fl_content;
    private RecyclerView rv_search_match;
    private InputMethodManager inputMethodManager;
    private SearchFragment searchFragment;
    private SearchResultFragment searchResultFragment;
    private List<String> keyList;
    private SearchKeyAdapter keyAdapter;
    /**
     * Candidate APK items received through the intent. They are passed to the install choosers and
     * forwarded to VideoActivity.
     */
    private List<ReporterItemBean> mApkList;
    /**
     * Time of the last accepted mini-program tap, used for a 2000 ms debounce in handleClick.
     */
    private long toMiniTime = 0;
    /**
     * Time of the last accepted download. It is shared by typeZero (2500 ms window) and onDownload
     * (2000 ms window), so a download from either path blocks the other inside the window.
     */
    private long lastTime = 0;
    /**
     * Target file of the most recent download. onDestroy deletes it if a transfer is still
     * running.
     */
    private File mLastFile;
    private SearchBean mSearchBean;
    /**
     * Set true by progress callbacks and cleared when the download finishes or fails.
     */
    private boolean isDownLoadding;
    /**
     * Time of the last accepted cancel tap, used so finish runs at most once per 2 s.
     */
    private long finishTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views and fragments must exist before initData and initListener use them, which is why
        // initViews runs first.
        initViews();
        initIntentData();
        initData();
        initListener();
    }

    private void initData() {
        keyList = new ArrayList<>();
        rv_search_match.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Draws a 2-pixel white divider between suggestion rows.
        rv_search_match.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(this, R.color.white)));

        keyAdapter = new SearchKeyAdapter(this, keyList);
        rv_search_match.setAdapter(keyAdapter);
        keyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's text view is passed on, so searching from a suggestion uses the same
                // path as the keyboard search action.
                TextView tv_key = view.findViewById(R.id.tv_key);
                toSearchResult(tv_key);
            }
        });
    }

    private void initIntentData() {

        mApkList = new ArrayList<>();
        // A missing or empty extra leaves the empty list in place, so later code never sees a null
        // mApkList.
        ApkSend apkSend = (ApkSend) getIntent().getSerializableExtra("apkList");
        if (apkSend != null && apkSend.getApkList() != null) {
            mApkList = apkSend.getApkList();
        }
    }

    public void toSearchResult(TextView v) {
        if (isSoftShowing()) {
            KeyBoardUtils.getInstance(this);
            KeyBoardUtils.hideKeyboard();
        }
        // Empty input shows a toast and hides the keyboard without switching fragments.
        if (!StringUtils.isNull(v.getText().toString())) {
            // The arguments bundle is created once and reused. Each search overwrites "key" and
            // "searchList", and mSearchBean is still null if onResult has not run yet.
            if (searchResultFragment.getArguments() == null) {
                searchResultFragment.setArguments(new Bundle());
            }
            searchResultFragment.getArguments().putString("key", v.getText().toString());
            searchResultFragment.getArguments().putSerializable("searchList", mSearchBean);
            rv_search_match.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged with length 0, which keeps the suggestion
            // list hidden.
            et_search_key.setText("");
            showSearch(true);
        } else {
            KeyBoardUtils.getInstance(SearchActivity.this);
            KeyBoardUtils.hideKeyBroad(et_search_key);
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.input_key), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void initListener() {
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the search action is consumed; other actions return false and get the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handle = true;
                    rv_search_match.setVisibility(View.GONE);
                    toSearchResult(v);
                }
                return handle;
            }
        });

        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list holds a single row containing exactly the typed text, and it is hidden
                // while the box is empty.
                rv_search_match.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    keyList.clear();
                    keyList.add(s.toString());
                    keyAdapter.replaceData(keyList);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading popup is shown on every tap, but finish runs only when more than
                // 2000 ms have passed since the last accepted tap. onStop then hides the popup.
                PopLoading.getInstance().show(SearchActivity.this);
                long currentTime = System.currentTimeMillis();
                if (currentTime - finishTime > 2000L) {
                    finish();
                    finishTime = currentTime;
                }
            }
        });
    }

    /**
     * Hides one fragment and shows the other in separate transactions, each with its own
     * animation, and sets the visible hint on the fragment coming into view.
     */
    public void showSearch(boolean showResult) {
        ll_search.setVisibility(showResult ? View.GONE : View.VISIBLE);
        if (showResult) {
            searchResultFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_out, 0).hide
                    (searchFragment).commit();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_in, 0).show
                    (searchResultFragment).commit();
        } else {
            searchFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_out, 0).hide
                    (searchResultFragment).commit();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_in, 0).show
                    (searchFragment).commit();
        }
    }

    private void initViews() {
        searchFragment = SearchFragment.newInstance();
        searchResultFragment = SearchResultFragment.newInstance();
        et_search_key = findViewById(R.id.et_search_key);
        ll_search = findViewById(R.id.ll_search);
        fl_content = findViewById(R.id.fl_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        rv_search_match = findViewById(R.id.rv_search_match);
        // Both fragments share one container, and the results fragment is hidden at once so the
        // search home shows first.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, searchFragment, "search").commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, searchResultFragment, "searchResult")
                .commit();
        getSupportFragmentManager().beginTransaction().hide(searchResultFragment).commit();
    }

    @Override
    public void onResult(SearchBean searchBean) {
        // Caches the latest search data from a fragment, to be handed to the results fragment on
        // the next search.
        mSearchBean = searchBean;
    }

    @Override
    public void onSearch(ReporterItemBean adapterItem) {
        // While the keyboard is up, a tap only dismisses it and a second tap is needed to act. A
        // null item is ignored.
        if (isSoftShowing()) {
            KeyBoardUtils.getInstance(this);
            KeyBoardUtils.hideKeyboard();
        } else {
            if (adapterItem != null) {
                handleClick(adapterItem, null, adapterItem.getTargetIcon());
            }
        }
    }

    @Override
    public void onItemClick(ReporterItemBean reporterItemBean, View view) {
        if (isSoftShowing()) {
            KeyBoardUtils.getInstance(this);
            KeyBoardUtils.hideKeyboard();
        } else {
            handleClick(reporterItemBean, null, reporterItemBean.getTargetIcon());
        }
    }

    public void handleClick(ReporterItemBean adapterItem, ReporterItemBean.VideoListBean videoItem, String icon) {
        // With no network, only a toast is shown and the item is not handled.
        if (!NetworkUtils.isAvailable(this)) {
            UIHelper.showLongToast(this, "网络不可用");
        } else if (adapterItem != null) {
            // pdIsCache runs for every tapped item before routing by type.
            StringUtils.pdIsCache(adapterItem, MyApplication.applicationContext);
            if (adapterItem.getType() == 0) {
                typeZero(adapterItem, icon);
            } else if (adapterItem.getType() == 1) {
                long ctime = System.currentTimeMillis();
                // Taps within 2000 ms of the last accepted one are dropped. For example, a tap at
                // 1500 ms after the previous one does nothing.
                if (ctime - toMiniTime > 2000) {
                    MiniProgram.toMini(adapterItem, this, icon, mApkList, this);
                    toMiniTime = ctime;
                }
            } else if (adapterItem.getType() == 2) {
                Intent intent = new Intent();
                // The video page gets a bean from installChoiceWithMini carrying the tapped item's
                // position, type, id and name for its statistics. The original item travels
                // separately as "orign".
                ReporterItemBean reporterItemBean = StringUtils.installChoiceWithMini(mApkList, this, false);
                reporterItemBean.setPosition(adapterItem.getPosition());
                reporterItemBean.setTargetType(adapterItem.getType() + "");
                reporterItemBean.setConnectId(adapterItem.getItemId() + "");
                reporterItemBean.setTargetName("" + adapterItem.getName());
                intent.setClass(this, VideoActivity.class);
                // Video choice order: the given videoItem, else getArrayIndexVideo's result, else
                // an empty VideoListBean so getIcon can still be called.
                if (videoItem == null) {
                    if (StringUtils.getArrayIndexVideo(adapterItem.getVideoList()) == null) {
                        videoItem = new ReporterItemBean.VideoListBean();
                    } else {
                        videoItem = StringUtils.getArrayIndexVideo(adapterItem.getVideoList());
                    }
                }
                reporterItemBean.setTargetIcon("" + videoItem.getIcon());
                intent.putExtra("item", reporterItemBean);
                intent.putExtra("orign", adapterItem);
                intent.putExtra("video", videoItem);
                ApkSend apkSend = new ApkSend();
                apkSend.setApkList(mApkList);
                // The list is wrapped in ApkSend, the same form initIntentData reads.
                intent.putExtra("apkList", apkSend);
                startActivity(intent);
            }
        }
    }

    public void typeZero(ReporterItemBean adapterItem, String icon) {
        ReporterItemBean reporterListBean;
        // The tapped item is downloaded itself when it has a download URL and its package is not
        // installed. Otherwise a substitute is chosen from mApkList with the flag true.
        if (!StringUtils.isNull(adapterItem.getDownloadUrl()) && !StringUtils.isAvilible(this, adapterItem.getPackageName())) {
            reporterListBean = adapterItem;
        } else {
            reporterListBean = StringUtils.installChoiceWithMini(mApkList, this, true);
        }
        // The chosen bean's own type decides the route: 0 downloads it and 1 opens it as a mini
        // program.
        if (reporterListBean.getType() == 0) {
            if (!StringUtils.isNull(adapterItem.getDownloadUrl())) {
                if (!StringUtils.isAvilible(this, adapterItem.getPackageName())) {
                    reporterListBean = adapterItem;
                    // The download URL is copied into path because startDownLoad reads only
                    // getPath.
                    reporterListBean.setPath(adapterItem.getDownloadUrl());
                }
            }
            // These setters change the chosen bean in place, which may be the tapped item itself.
            reporterListBean.setConnectId(adapterItem.getItemId());
            reporterListBean.setPosition(adapterItem.getPosition());
            reporterListBean.setTargetIcon(icon);
            reporterListBean.setTargetType(adapterItem.getType() + "");
            if (reporterListBean != null) {
                long ctime = System.currentTimeMillis();
                // Uses the 2500 ms window on lastTime, the field shared with onDownload.
                if (ctime - lastTime > 2500) {
                    startDownLoad(reporterListBean);
                    lastTime = ctime;
                }
            }

        } else if (reporterListBean.getType() == 1) {
            reporterListBean.setConnectId(adapterItem.getItemId() + "");
            reporterListBean.setTargetName(adapterItem.getName() + "");
            reporterListBean.setTargetType(adapterItem.getType() + "");
            reporterListBean.setTargetIcon(icon + "");
            reporterListBean.setPosition(adapterItem.getPosition());
            // The substitute carries the tapped item's tracking fields. Passing this activity as
            // listener means a used-up quota comes back through onDownload.
            MiniProgram.toMini(reporterListBean, this, icon, mApkList, this);
        }
    }

    public void startDownLoad(final ReporterItemBean adBean) {
        if (StringUtils.isNull(adBean.getPath())) {
            Toast.makeText(this, getString(R.string.lost_road), Toast.LENGTH_SHORT).show();
        } else if (!Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {//判断文件链接是否是Url路径
            Toast.makeText(this, getString(R.string.link_error), Toast.LENGTH_SHORT).show();
        } else {
            String url = adBean.getPath();
            PopLoading.getInstance().show(this);
            // The file name is the last URL segment, e.g. ".../files/app.apk" is saved as
            // "app.apk" under the cache directory.
            String[] split = url.split("/");
            String path = getCacheDir().getPath();
            String apkName = split == null ? "privalio.apk" : split[split.length - 1];
            File file = new File(path + File.separator + apkName);
            mLastFile = file;
            // An existing file with the same name is opened without downloading again. The item is
            // saved as "file_msg" first, so PackageReceiver can match the install.
            if (file.exists()) {
                SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                StringUtils.openFile(this, file, adBean);
            } else {
                // FileCallBack writes the response to path/apkName, the same file that mLastFile
                // points to.
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the flag is cleared, the popup is hidden and a toast is
                        // shown.
                        isDownLoadding = false;
                        if (this != null) {
                            PopLoading.getInstance().hide(SearchActivity.this);
                            Toast.makeText(SearchActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // On success the download statistics and the "openFile_Channel" event are
                        // reported with the item's tracking fields.
                        StringUtils.baduStasticDownLoadSuccess("" + adBean.getConnectId(), "" + adBean.getPosition(),
                                "" + adBean.getTargetType(), "" + adBean.getTargetIcon(), "" + adBean.getTargetName()
                                , SearchActivity.this);
                        Map<String, String> param = new HashMap<>();
                        param.put("itemId", adBean.getConnectId() + "");
                        param.put("position", adBean.getPosition() + "");
                        param.put("type", adBean.getTargetType() + "");
                        param.put("name", adBean.getTargetName() + "");
                        param.put("icon", adBean.getTargetIcon() + "");
                        MobclickAgent.onEvent(SearchActivity.this, "openFile_Channel", param);
                        // "file_msg" is written before openFile so the PACKAGE_ADDED broadcast
                        // that follows an install finds this item.
                        SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                        StringUtils.openFile(SearchActivity.this, response, adBean);
                        isDownLoadding = false;
                    }

                    @Override
                    public void inProgress(int progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Each progress callback marks the download as running and updates the
                        // popup.
                        isDownLoadding = true;
                        PopLoading.getInstance().setProgress(progress);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the results view returns to the search home instead of leaving the screen.
        if (!searchResultFragment.isHidden()) {
            showSearch(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDownload(ReporterItemBean adBean) {
        // A null bean is ignored. Otherwise a 2000 ms window applies on lastTime, shared with
        // typeZero.
        if (adBean != null) {
            long ctime = System.currentTimeMillis();
            if (ctime - lastTime > 2000) {
                startDownLoad(adBean);
                lastTime = ctime;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A file still being written when the screen is destroyed is deleted.
        if (isDownLoadding && mLastFile != null && mLastFile.exists()) {
            mLastFile.delete();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The loading popup is hidden whenever the screen stops, including after finish from the
        // cancel button.
        PopLoading.getInstance().hide(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
