package com.mz.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.bussiness.net.GetOrderNoticeResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;

/**
 * The order notice of a line (extra "lineId"), the note getLineNote.do answers. It shares the
 * rule screen's layout: a title and one text.
 */
public class OrderNoticeActivity extends BaseActivity {

	boolean loading;
	private TextView noteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		setTitleRes(R.string.order_notice);
		noteText = (TextView) findViewById(R.id.tv_content);
		AppManager.getAppManager().addActivity(this);
		loadLineNote(getIntent().getIntExtra("lineId", 0));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The waiting popup needs the window, so it is shown on focus, and only while the request
		// is still out.
		if (hasFocus && loading) {
			showCancelableLoading();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void loadLineNote(int lineId) {
		loading = true;
		RequestParams params = new RequestParams(this);
		params.add("lineId", "" + lineId);
		BeanRequest<GetOrderNoticeResp> req = new BeanRequest<GetOrderNoticeResp>(Urls.LINE_NOTE + params.toString(), "", Request.Method.GET,
				GetOrderNoticeResp.class, new OrderNoticeListener(this));
		req.execute(this);
	}

	final void showLineNote(String lineNote) {
		// lineNote stays null when the backend leaves it out.
		noteText.setText(lineNote == null ? "" : Html.fromHtml(lineNote));
	}
}
