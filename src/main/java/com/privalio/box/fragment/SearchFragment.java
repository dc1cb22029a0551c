/*
 * Search landing page. onLoad builds a three-column grid for hot items and a vertical list for
 * banner items, routes clicks on either to the host's onSearch, then requests search data through
 * ApiUrl.search. A response with code 200 is parsed into a SearchBean, passed to the host's
 * onResult and shown in both lists. The host activity must implement OnSearchKeyListener, since
 * onAttach casts the context to it.
 */
package com.privalio.box.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.ApiUrl;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.R;
import com.privalio.box.adapter.RecommedResultAdapter;
import com.privalio.box.adapter.RecommendAdapter;
import com.privalio.box.impl.OnSearchKeyListener;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.SearchBean;
import com.privalio.box.utils.Constant;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.StringUtils;

/**
 * 搜索页: 热门搜索(hot)和推荐(banner)两个列表
 */
public class SearchFragment extends BaseFragment {

    private RecommendAdapter mHotAdapter;
    private RecommedResultAdapter mBannerAdapter;
    private OnSearchKeyListener mListener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int createView() {
        return R.layout.fragment_search;
    }

    @Override
    public void onLoad(View view) {
        RecyclerView rv_hot = view.findViewById(R.id.rv_hot);
        RecyclerView rv_banner = view.findViewById(R.id.rv_banner);
        rv_hot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_banner.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters start with no data and are filled only when the response arrives.
        mHotAdapter = new RecommendAdapter(getActivity(), null);
        mBannerAdapter = new RecommedResultAdapter(getActivity(), null);
        rv_hot.setAdapter(mHotAdapter);
        rv_banner.setAdapter(mBannerAdapter);
        // One listener serves both lists. The item is read from whichever adapter fired, so
        // position indexes that adapter's own data.
        BaseQuickAdapter.OnItemClickListener clickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                mListener.onSearch((ReporterItemBean) adapter.getItem(position));
            }
        };
        mHotAdapter.setOnItemClickListener(clickListener);
        mBannerAdapter.setOnItemClickListener(clickListener);

        // onLoad runs from onCreateView, so this request is sent again each time the view is
        // recreated.
        ApiUrl.search(new ResultCallback<SearchBean>(getActivity()) {
            @Override
            public void onSuccessString(String data, String message, int code) {
                // The inherited onSuccessString is empty, so this call changes nothing.
                super.onSuccessString(data, message, code);
                // Any code but 200 leaves searchBean null, so the lists keep their previous data
                // and the host is not told.
                SearchBean searchBean = code == 200 ? GsonUtils.gson2Bean(data, SearchBean.class) : null;
                if (searchBean != null) {
                    mListener.onResult(searchBean);
                    mHotAdapter.setNewData(searchBean.getHot());
                    mBannerAdapter.setNewData(searchBean.getBanner());
                }
            }
        }, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called while no activity is attached, hence the check before
        // recording the event.
        if (isVisibleToUser && getActivity() != null) {
            StringUtils.stasticEvent(getActivity(), Constant.SEARCH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSearchKeyListener fails here with ClassCastException at
        // attach time.
        mListener = (OnSearchKeyListener) context;
    }
}
