/*
 * Shows the fragment_blank layout and looks up its rv_mini_list RecyclerView. When the fragment
 * becomes visible to the user it sends a "miniFragment" event through StringUtils and through
 * Baidu StatService.
 */
package com.privalio.box.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.privalio.box.R;
import com.privalio.box.adapter.LeftAdapter;
import com.privalio.box.utils.StringUtils;

public class MiniFragment extends BaseFragment {

	private RecyclerView rv_mini_list;
	private LeftAdapter miniAdapter;

	@Override
	public int createView() {
		return R.layout.fragment_blank;
	}

	@Override
	public void onLoad(View view) {
		initView(view);
	}

	private void initView(View view) {
		rv_mini_list = view.findViewById(R.id.rv_mini_list);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Events are sent only on the change to visible, not when it is hidden.
		if (isVisibleToUser) {
			StringUtils.stasticEvent(getActivity(), "miniFragment");
			StatService.onEvent(getActivity(), "miniFragment", "小程序", 1);
		}
	}
}
