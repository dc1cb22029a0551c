/*
 * Shows a history list with a header that has a feedback button and a clear button. Each time the
 * page becomes visible it reloads the "look_history" data and reads the "apk" and "downType"
 * arguments into the fields that item clicks pass to HandleClickUtils. The host activity must
 * implement OnPageChangedListener, which is told via onVisible when the feedback screen returns.
 */
package com.privalio.box.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.FeedBackActivity;
import com.privalio.box.MyApplication;
import com.privalio.box.R;
import com.privalio.box.adapter.RightAdapter;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.impl.OnPageChangedListener;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.RepoterBean;
import com.privalio.box.utils.HandleClickUtils;
import com.privalio.box.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RightFragment extends BaseFragment {

	private static final String TAG = RightFragment.class.getSimpleName();
	private RightAdapter rightAdapter;
	private RecyclerView rv_history;
	/**
	 * Stays null until the first visible call loads it, so the adapter built in onLoad may start
	 * with no data.
	 */
	private List<ReporterItemBean> mHistoryList;
	private TextView tv_nearly_look;
	private Button btn_floating;
	private ImageView iv_clear;
	private OnPageChangedListener mCallback;

	@Override
	public int createView() {
		return R.layout.fragment_right;
	}

	@Override
	public void onLoad(View view) {

		rv_history = view.findViewById(R.id.rv_history);
		View headerView = View.inflate(getActivity(),
				R.layout.item_of_right_header_layout, null);
		tv_nearly_look = headerView.findViewById(R.id.tv_nearly_look);
		btn_floating = headerView.findViewById(R.id.btn_floating);
		iv_clear = headerView.findViewById(R.id.iv_clear);
		btn_floating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1001 is checked in onActivityResult.
				startActivityForResult(new Intent(getActivity(),FeedBackActivity.class),1001);
			}
		});
		Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_nearly_look);
		// setCompoundDrawables uses the drawable's own bounds, so without this the icon would not
		// show; it is drawn at 50x50 px.
		drawable.setBounds(0, 0, 50, 50);
		tv_nearly_look.setCompoundDrawables(drawable,null,null,null);
		rightAdapter = new RightAdapter(getActivity(),mHistoryList);
		rv_history.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		rv_history.setAdapter(rightAdapter);
		// The header is added after the adapter is attached to the RecyclerView.
		rightAdapter.addHeaderView(headerView);
		rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				long time = System.currentTimeMillis();
				//防止狂点
				if (time-toMiniTime>=2000) {
					// mApkList and downType come from initData; mApkList stays null if no "apk"
					// argument carried data.
					HandleClickUtils.handleClick(adapter,view,position,getActivity(),mApkList,downType);
					toMiniTime = time;
				}
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreference.clearPreference();
				MobclickAgent.onEvent(getActivity(),"clear",MyApplication.CHANNEL_NAME);
				StatService.onEvent(getActivity(),"clear","清除缓存",1);
				Toast.makeText(getActivity(), "缓存已清除!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private long toMiniTime;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check skips the work when there is no host activity, since the calls below need
		// one.
		if (isVisibleToUser && getActivity() != null) {
			MobclickAgent.onEvent(getActivity(),"rightFragment",MyApplication.CHANNEL_NAME);
			StatService.onEvent(getActivity(),"rightFragment","我的",1);
			// Loaded before initData so the adapter gets the fresh list.
			mHistoryList = StringUtils.getData(getActivity(),"look_history");
			initData();
		}
	}

	public List<ReporterItemBean> mApkList;
	/**
	 * Stays 0 when there are no arguments; with arguments the key defaults to 1 if absent.
	 */
	private int downType = 0;
	public void initData() {
		if (getArguments() != null) {
			RepoterBean apk = (RepoterBean) getArguments().getSerializable("apk");
			downType = getArguments().getInt("downType",1);
			if (apk != null && apk.getData() != null) {
				mApkList = apk.getData().getApkList();
			}
		}
		if (rightAdapter != null) {
			rightAdapter.setNewData(mHistoryList);
		} else {
			rightAdapter = new RightAdapter(getActivity(), mHistoryList);
			rv_history.setAdapter(rightAdapter);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement OnPageChangedListener.
		mCallback = (OnPageChangedListener) context;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are ignored, so any return from the feedback screen triggers
		// onVisible.
		if (requestCode == 1001) {
			if (mCallback !=null) {
				mCallback.onVisible();
			}
		}
	}
}
