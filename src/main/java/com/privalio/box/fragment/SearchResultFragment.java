/*
 * Search results page. It reads a keyword and a serialized SearchBean from its arguments and lists
 * the result items whose name contains the keyword. The list is rebuilt each time the page becomes
 * visible and once more when the view is built. Clicks go to the host's onItemClick together with
 * the tapped view, so the host must implement OnSearchKeyListener.
 */
package com.privalio.box.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.R;
import com.privalio.box.adapter.RecommedResultAdapter;
import com.privalio.box.impl.OnSearchKeyListener;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.SearchBean;
import com.privalio.box.utils.Constant;
import com.privalio.box.utils.IntentTag;
import com.privalio.box.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页: 列出 result 中名称含关键字的项
 */
public class SearchResultFragment extends BaseFragment {

    private RecommedResultAdapter mAdapter;
    private OnSearchKeyListener mListener;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public int createView() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void onLoad(View view) {
        RecyclerView rv_result = view.findViewById(R.id.rv_result);
        rv_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecommedResultAdapter(getActivity(), null);
        rv_result.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                mListener.onItemClick((ReporterItemBean) adapter.getItem(position), v);
            }
        });
        // 首次显示时视图可能还没建好, 这里补上
        showResult();
    }

    // 按参数里的关键字筛选结果
    private void showResult() {
        Bundle bundle = getArguments();
        // Before onLoad has run, mAdapter is null and this returns; onLoad calls it again once the
        // list exists.
        if (mAdapter == null || bundle == null) {
            return;
        }
        String key = bundle.getString("key");
        SearchBean searchBean = (SearchBean) bundle.getSerializable(IntentTag.SEARCH_LIST);
        List<ReporterItemBean> list = new ArrayList<>();
        // A missing SearchBean or result list shows an empty list rather than keeping old rows.
        if (searchBean != null && searchBean.getResult() != null) {
            for (ReporterItemBean item : searchBean.getResult()) {
                // Case-sensitive substring match, so key "Map" keeps "Maps" but not "maps". When
                // StringUtils.isNull(key) holds, every item is kept, even nameless ones. Otherwise
                // items with no name are dropped.
                if (StringUtils.isNull(key) || (item.getName() != null && item.getName().contains(key))) {
                    list.add(item);
                }
            }
        }
        // The data is replaced wholesale, so each call rebuilds the list from the current
        // arguments.
        mAdapter.setNewData(list);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            StringUtils.stasticEvent(getActivity(), Constant.SEARCH_RESULT);
            // Filtering again on each display picks up whatever the arguments hold at that moment.
            showResult();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnSearchKeyListener) context;
    }
}
