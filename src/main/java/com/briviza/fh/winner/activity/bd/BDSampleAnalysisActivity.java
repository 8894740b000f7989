/*
 * Fetches the AI sample analysis for one race and shows it as a list. onCreate binds views, reads
 * racesId from the intent, then starts the request. That order matters because httpRequest sends
 * racesId and its callbacks touch the bound views. The GET goes through the application's
 * HttpManager.getWithoutVerify and is parsed into BDSampleAnalysisEntity. A non-empty
 * aiAnalysisList fills the list; an empty one shows the no-data view.
 */
package com.briviza.fh.winner.activity.bd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.base.BaseActivity;
import com.briviza.fh.winner.adapter.BDSampleAnalysisAdapter;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.entity.BDSampleAnalysisEntity;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.enums.RequestTimeEnum;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.net.ParamsMap;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ElasticScrollView;
import com.briviza.fh.winner.view.SpecListView;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BDSampleAnalysisActivity extends BaseActivity {
	/**
	 * Set only by getIntentData and passed to ParamsMap.BDSample as the request parameter.
	 */
	private String racesId;
	private ImageButton ib_back;
	private TextView tv_title;
	private TextView tv_time;
	private ElasticScrollView scrollview_view;
	private LinearLayout tvNoData;
	private LinearLayout linearTop;
	private SpecListView lv_experts;
	private BDSampleAnalysisAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_sample_analysis);
		ActivityManager.getInstance().addActivity(this);
		initUI();
		getIntentData();
		initHttpRequest();
	}

	private void initUI() {
		ib_back = (ImageButton) findViewById(R.id.bd_sample_analysis_ib_back);
		tv_title = (TextView) findViewById(R.id.bd_sample_analysis_tv_title);
		tv_time = (TextView) findViewById(R.id.sample_analysis_tv_time);
		scrollview_view = (ElasticScrollView) findViewById(R.id.bd_sample_analysis_scrollview_view);
		tvNoData = (LinearLayout) findViewById(R.id.bd_sample_analysis_tv_no_data);
		linearTop = (LinearLayout) findViewById(R.id.sample_analysis_linear_top);
		lv_experts = (SpecListView) findViewById(R.id.bd_sample_analysis_lv_experts);
		ib_back.setOnClickListener(new BackListener(this, null, 1));
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			racesId = intent.getStringExtra("racesId");

			if (!FunctionUtil.strNotNull(racesId)) {
				ToastUtil.showToast("参数错误");
			}
		}
	}

	/**
	 * With a connection, opens the inherited loading dialog before requesting, so the callbacks
	 * always have a dialog to dismiss; otherwise only the network dialog appears.
	 */
	private void initHttpRequest() {
		if (NetworkUtil.isNetworkAvailable()) {
			mLoadingDialog = new LoadingDialog(this, getString(R.string.public_loading_text_load_data), false);
			mLoadingDialog.show();
			httpRequest(RequestTimeEnum.FIRST_TIME);
		} else {
			NetworkUtil.setNetWorkDialog(this);
		}
	}

	private void httpRequest(final RequestTimeEnum requestTime) {
		WinnerApplication.getInstance().getHttpManager().getWithoutVerify(ParamsMap.BDSample(racesId),
				BDSampleAnalysisEntity.class, new HttpManager.OnHttpListener() {

					@Override
					public void onSuccess(EntityObject result) {
						// The dialog is dismissed first, whatever the payload holds; when entity
						// or datas is null, nothing else changes and both views keep their current
						// visibility.
						mLoadingDialog.dismiss();
						BDSampleAnalysisEntity entity = (BDSampleAnalysisEntity) result;
						if (entity != null && entity.datas != null) {

							// A null or empty list counts as no data: the empty view is shown and
							// the top header hidden.
							if (entity.datas.aiAnalysisList != null && entity.datas.aiAnalysisList.size() > 0) {

								tvNoData.setVisibility(View.GONE);
								linearTop.setVisibility(View.VISIBLE);

								constructionList(entity.datas.aiAnalysisList);
								FunctionUtil.scorllTotop(tv_time);
							} else {
								tvNoData.setVisibility(View.VISIBLE);
								linearTop.setVisibility(View.GONE);

							}
						}
					}

					@Override
					public void onFailure(Exception error, String message) {
						// On failure the dialog closes and the message is shown as a toast; the
						// list and views are left as they were.
						mLoadingDialog.dismiss();

						ToastUtil.showToast(message);

					}
				});
	}

	private void constructionList(List<BDSampleAnalysisEntity.AiAnalysisListBean> listExpertData) {

		// A new adapter replaces any earlier one each time data arrives.
		mAdapter = new BDSampleAnalysisAdapter(this, listExpertData);
		lv_experts.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the event; other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
