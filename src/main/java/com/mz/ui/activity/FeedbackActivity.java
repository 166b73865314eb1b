/*
 * Lets the user submit feedback text, a contact, and the chosen label from each of two radio
 * groups. Input is checked first and then sent as one POST whose response goes to
 * FeedbackResponseListener. The activity registers with AppManager while alive and also offers
 * buttons to exit the app and to copy a service account string to the clipboard.
 */
package com.mz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.Request;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;

public class FeedbackActivity extends BaseActivity {

	private EditText feedbackContent;
	private EditText feedbackContact;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
	
	
	private void initViews(){
		setTitleRes(R.string.feedback);
		feedbackContent=(EditText)findViewById(R.id.et_setting_feedback_content);
		feedbackContact=(EditText)findViewById(R.id.et_setting_feedback_contact);
	}
	
	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				exitApp();
				break;
			case R.id.btn_send:
				submitFeedback();
				break;
			case R.id.tv_weixin_service_num:
				AppUtils.copyToClipboard(getString(R.string.weixin_service_num), this);
				AppHelper.showToast(this, R.string.copy_ok);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Errors are cleared first so a message from an earlier attempt does not stay on a field that
	 * is now valid. Content is checked before contact, and the first failure stops the submit.
	 */
	private void submitFeedback(){
		feedbackContent.setError(null);
		feedbackContact.setError(null);
		
		String content=feedbackContent.getText().toString().trim();
		
		if(!validateInput(feedbackContent, content))
			return;
		
		String contact=feedbackContact.getText().toString().trim();
		if(!validateInput(feedbackContact, contact))
			return;
		
		RadioGroup rgLike=(RadioGroup)findViewById(R.id.tab_like);
		// The label text of each checked button is sent, not its id, so the submitted values
		// follow the layout's strings.
		RadioButton rbLike=(RadioButton)rgLike.findViewById(rgLike.getCheckedRadioButtonId());
		
		RadioGroup rgShare=(RadioGroup)findViewById(R.id.tab_share);
		RadioButton rbShare=(RadioButton)rgShare.findViewById(rgShare.getCheckedRadioButtonId());
		sendFeedback(UserSession.getInstance(this).getCustId(),
				rbLike.getText().toString(), rbShare.getText().toString(),
				content, contact);
	}
	
	/**
	 * custId is sent as its decimal string, and every field goes in the POST body rather than the
	 * URL.
	 */
	private void sendFeedback(long custId,String liked,String shared,String content,String contact){
		showLoading();
		RequestParams rp=new RequestParams(this);
		rp.add("custId", String.valueOf(custId));
		rp.add("lineFeed", liked);
		rp.add("shareFeed", shared);
		rp.add("feedback", content);
		rp.add("userContact", contact);
		BeanRequest<BaseResponse2> br=new BeanRequest<BaseResponse2>(Urls.FEEDBACK, rp.toString(),
				Request.Method.POST, BaseResponse2.class, new FeedbackResponseListener(this));
		br.execute(this);
	}
}
