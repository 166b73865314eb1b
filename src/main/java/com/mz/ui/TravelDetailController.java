/*
 * Drives the travel detail screen for either a line (LineInfo) or a rob activity (RobInfo). It
 * binds the photo and content layouts, routes their button clicks, and sends the praise, share,
 * collect, sign and share-report requests whose replies come back through the listener classes in
 * this package. The shown item is always read from photoLayout, so getInfo and getCurrentId follow
 * whatever that layout holds. shareParams works as a one-entry cache keyed by item id: the share
 * listeners fill it, and shareActivity, shareLine and afterEnroll reuse it. A finished rob dialog
 * or a successful sign both lead to afterEnroll, which ends with the success dialog.
 */
package com.mz.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.MyIncomeListInfo;
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.app.ShareHelper;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.CodecUtils;
import com.mz.tour.R;
import com.mz.tour.wxapi.ShareParamsCallback;
import com.mz.ui.activity.BaseEnrollActivity;
import com.mz.ui.activity.BindMobilePopup;
import com.mz.ui.activity.MyOrderDetailActivity;
import com.mz.ui.activity.MyRobDetailActivity;
import com.mz.ui.activity.QuestionListActivity;
import com.mz.ui.activity.RobInfoInputDialog;
import com.mz.ui.activity.RouteDetailActivity;
import com.mz.ui.activity.WriteOrderActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;

public class TravelDetailController implements ListItemDelegate, ShareParamsCallback
{

	/**
	 * Kept as BaseEnrollActivity so openDetail can test the concrete screen type and start
	 * activities for a result. Other code reaches it through getActivity.
	 */
	private BaseEnrollActivity activity;

	/**
	 * 照片图文布局
	 */
	RobIntroPhotoLayout photoLayout;
	/**
	 * 活动内容布局
	 */
	private RobIntroContentLayout contentLayout;

	/**
	 * 抢活动输入信息Dialog
	 */
	RobInfoInputDialog robDialog;

	/**
	 * 登录/绑定手机号码 对话框
	 */
	BindMobilePopup loginDialog;

	/**
	 * 分享辅助类
	 */
	ShareHelper shareHelper;

	/**
	 * 分享参数
	 */
	GetShareParamsResp shareParams;

	public TravelDetailController(BaseEnrollActivity activity)
	{
		// bindViews runs before the field below is assigned, so it must use its parameter.
		// getActivity would still return null here.
		bindViews(activity);
		this.activity = activity;

		// 初始化分享辅助类
		shareHelper = new ShareHelper(activity, false);
		shareHelper.setShareCallback(this);
	}

	private void bindViews(Activity activity)
	{
		// The activity's layout must contain layout_photo, layout_travel_detail_text and the two
		// interest buttons. A missing id makes findViewById return null, and the following calls
		// then throw.
		photoLayout = (RobIntroPhotoLayout) activity.findViewById(R.id.layout_photo);
		photoLayout.setInterestViews(activity.findViewById(R.id.btn_close_line_intro),
				(Button) activity.findViewById(R.id.btn_travel_detail_interest));
		photoLayout.setActivity(activity);

		contentLayout = (RobIntroContentLayout) activity
				.findViewById(R.id.layout_travel_detail_text);
		// Makes this controller the content layout's listener, so its button clicks reach doClick.
		contentLayout.setListener(this);
	}

	@Override
	public void setClickListener(View.OnClickListener listener)
	{
		contentLayout.setOnEnrollClickListener(listener);

	}

	@Override
	public void reload()
	{
		// Hides the photo layout and animates the content out. The close-intro button uses this
		// too, and the null checks allow the call before views are bound.
		if (photoLayout != null)
		{
			photoLayout.hide();
		}

		if (contentLayout != null)
		{
			contentLayout.playExitAnimation();
		}
	}

	@Override
	public void bindItem(BaseListInfo item, int top)
	{
		// Only RobInfo items are bound here; a LineInfo passed in is ignored. Each bind raises
		// clickNum by one in memory, and top is handed to the photo layout for placing the view.
		if (item instanceof RobInfo)
		{
			((RobInfo) item).clickNum++;

			photoLayout.showInfo(item, top);
			contentLayout.bindInfo(item);
		}
	}

	@Override
	public boolean hasData()
	{
		// True only while the photo layout is visible, which is when a detail is showing.
		return photoLayout != null && photoLayout.getVisibility() == View.VISIBLE;
	}

	public String getPhotoInfo()
	{
		return photoLayout.getHtmlUrl();
	}

	@Override
	public void doClick(View v)
	{
		// Central click dispatch by view id. Any id not listed below goes to the login dialog and
		// the rob dialog if they are showing, and both get the click when both are open.
		switch (v.getId())
		{
		case R.id.btn_travel_detail_interest:
			sendPraise();
			break;
		case R.id.btn_travel_detail_share:
			//分享时先确保用户登录
			if (!UserSession.getInstance(getActivity()).isLoggedIn())
			{
				AppHelper.showLoginTip(getActivity());
			}
			else
			{
				// A RobInfo shares as an activity; every other item type shares as a line, keyed
				// by the current id.
				BaseListInfo info = getInfo();
				if (info instanceof RobInfo)
				{
					// 分享活动
					shareActivity(getCurrentId());
				}
				else
				{
					// 分享线路
					shareLine(getCurrentId());
				}
			}
			break;
		case R.id.btn_travel_detail_enroll:
			if (UserSession.getInstance(getActivity()).isLoggedIn())
			{
				// An item already enrolled opens its detail instead of starting another
				// enrollment.
				if (photoLayout.getInfo().hasEnrolled())
				{
					openDetail();
				}
				else
				{
					// 报名 or 抢活动
					enroll();
				}
			}
			else
			{
				AppHelper.showLoginTip(getActivity());
			}
			break;
		case R.id.btn_close_line_intro:
			reload();
			break;
		case R.id.btn_view_line_detail:
			// 查看线路详情
			BaseListInfo info = getInfo();
			// Only a LineInfo carries a detail URL; for other items this button does nothing.
			if (info instanceof LineInfo)
			{
				Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
				intent.putExtra("lineDetailUrl", ((LineInfo) info).lineDetailUrl);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.btn_travel_detail_ask:
			// 提问
			Intent intent = new Intent(getActivity(), QuestionListActivity.class);
			intent.putExtra("lineId", getCurrentId());
			getActivity().startActivity(intent);
			break;
		case R.id.btn_travel_detail_collect:
			//先确保收藏时用户已登录
			if (!UserSession.getInstance(getActivity()).isLoggedIn())
			{
				AppHelper.showLoginTip(getActivity());
			}
			else
			{
				BaseListInfo lineInfo = photoLayout.getInfo();
				// Collecting applies only to lines. The line's hasCollected flag chooses between
				// the cancel request and the collect request.
				if (lineInfo instanceof LineInfo)
				{
					if (((LineInfo) lineInfo).hasCollected())
					{
						cancelCollectLine(UserSession.getInstance(getActivity()).getCustId(), lineInfo.id);
					}
					else
					{
						collectLine(UserSession.getInstance(getActivity()).getCustId(), lineInfo.id);
					}
				}
			}
			break;
		default:
			// Both checks run independently, so one click can reach both dialogs.
			if (loginDialog != null && loginDialog.isShowing())
			{
				loginDialog.doClick(v);
			}
			if (robDialog != null && robDialog.isShowing())
			{
				robDialog.doClick(v);
			}
			break;
		}
	}

	private void sendPraise()
	{
		// The early returns stop a second praise from raising the count twice. Lines post lineId
		// to PRAISE_LINE; all other items are cast to RobInfo and post actId to PRAISE_ACTIVITY.
		RequestParams params = new RequestParams(getActivity());
		String url = null;
		// 发起点赞
		if (getInfo() instanceof LineInfo)
		{
			// 已点赞时直接返回
			if (((LineInfo) getInfo()).hasInterested())
			{
				return;
			}
			url = Urls.PRAISE_LINE;
			params.add("lineId", getCurrentId() + "");
		}
		else
		{
			// 已点赞时直接返回
			if (((RobInfo) getInfo()).hasInterested())
			{
				return;
			}
			url = Urls.PRAISE_ACTIVITY;
			params.add("actId", getCurrentId() + "");
		}

		params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");;

		((BaseActivity) getActivity()).showLoading();
		// For POST requests the encoded params form the body, and PraiseResponseListener applies
		// the result.
		new BeanRequest<BaseResponse2>(url, params.toString(), Request.Method.POST,
				BaseResponse2.class, new PraiseResponseListener(this)).execute(getActivity());

	}

	private void shareActivity(int actId)
	{
		// A cache hit needs shareParams.id to equal actId, and then the share starts without a
		// network call. On a miss, ActivityShareParamsListener fills the cache and shares.
		if (shareParams != null && shareParams.id == actId)
		{
			shareHelper.shareWeixinWithResp(getActivity(), shareParams);
		}
		else
		{
			((BaseActivity) getActivity()).showLoading();

			RequestParams params = new RequestParams(getActivity());
			params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");
			params.add("actId", actId + "");

			// GET requests carry their params appended to the URL and send an empty body.
			new BeanRequest<GetShareParamsResp>(
					Urls.ACTIVITY_SHARE_PARAMETER
							+ params.toString(), "", Request.Method.GET, GetShareParamsResp.class,
					new ActivityShareParamsListener(this, actId)).execute(getActivity());
		}
	}

	private void shareLine(int lineId)
	{
		// Same cache rule as shareActivity. On a miss, LineShareParamsListener may first show a
		// first-time prompt before sharing.
		if (shareParams != null && shareParams.id == lineId)
		{
			shareHelper.shareWeixinWithResp(getActivity(), shareParams);
		}
		else
		{
			((BaseActivity) getActivity()).showLoading();
			RequestParams params = new RequestParams(getActivity());
			params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");;
			params.add("lineId", lineId + "");

			new BeanRequest<GetShareParamsResp>(
					Urls.SHARE_PARAMETER
							+ params.toString(), "", Request.Method.GET, GetShareParamsResp.class,
					new LineShareParamsListener(this)).execute(getActivity());

		}
	}

	@Override
	public void onShareParams(GetShareParamsResp params, SHARE_MEDIA media)
	{
		// Called by ShareHelper once a share has gone out on some platform.
		reportShare(params, media);
	}

	/**
	 * 上报分享数据
	 */
	private void reportShare(GetShareParamsResp params, SHARE_MEDIA media)
	{
		((BaseActivity) getActivity()).showLoading();

		// Platform codes sent as fwdChannel: WEIXIN 1, QQ 2, SINA 3, QZONE 4, WEIXIN_CIRCLE 5. Any
		// other platform is sent as -1.
		int channel = -1;
		if (media == SHARE_MEDIA.WEIXIN)
		{
			channel = 1;
		}
		else if (media == SHARE_MEDIA.QQ)
		{
			channel = 2;
		}
		else if (media == SHARE_MEDIA.SINA)
		{
			channel = 3;
		}
		else if (media == SHARE_MEDIA.QZONE)
		{
			channel = 4;
		}
		else if (media == SHARE_MEDIA.WEIXIN_CIRCLE)
		{
			channel = 5;
		}

		RequestParams shareParam = new RequestParams(getActivity());
		shareParam.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");;
		// lineId is the current item's id and fwdType is always 1. forwardId comes from the cached
		// share parameters that were shared.
		shareParam.add("lineId", getCurrentId() + "");
		shareParam.add("forwardId", params.forwardId + "");
		shareParam.add("fwdType", 1 + "");
		shareParam.add("fwdChannel", channel + "");

		new BeanRequest<BaseResponse2>(
				Urls.NOTIFY_SHARE_LINE,
				shareParam.toString(), Request.Method.POST, BaseResponse2.class,
				new ShareResultListener(this)).execute(getActivity());
	}


	/**
	 * 检查是否已绑定手机号码
	 * @param item 当前Item
	 * @return true 未绑定，已显示对话框，false 已绑定，对话框未显示
	 */
	private boolean checkLoginRequired(BaseListInfo item)
	{
		// Only the bound mobile number is checked, and the item argument is unused. The popup is
		// created once with its dismiss listener and reused on later calls.
		if (TextUtils.isEmpty(UserSession.getInstance(getActivity()).getCustMobile()))
		{
			if (loginDialog == null)
			{
				loginDialog = new BindMobilePopup(getActivity());
				loginDialog.setOnDismissListener(new TravelDetailLoginDismissListener(this));
			}

			loginDialog.showPopup();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 报名 or 抢活动
	 */
	private void enroll()
	{
		BaseListInfo info = photoLayout.getInfo();
		// When no mobile is bound, the bind popup is already on screen, so enrollment stops here.
		if (checkLoginRequired(info))
		{
			return;
		}

		if (info instanceof LineInfo)
		{
			// 普通线路，跳至填写订单页面
			Intent intent = new Intent(getActivity(), WriteOrderActivity.class);
			// The line is passed as JSON, and the order screen's result comes back to the activity
			// under REQUEST_PAY.
			intent.putExtra("lineInfo", JsonUtils.bean2json(info));
			getActivity().startActivityForResult(intent, BaseEnrollActivity.REQUEST_PAY);
		}
		else
		{
			// 抢活动
			RobInfo robInfo = (RobInfo) info;
			// 判断账户余额是否足够支付手续费用useMoney
			MyIncomeListInfo myIncome = UserSession.getInstance(getActivity()).incomeList;
			// The balance check runs only when the income list is loaded; if it is null, the rob
			// dialog opens without a check. For example, cash 3.0 plus discount 1.5 gives 4.5,
			// which is below a useMoney of 5, so the tip dialog with a view-balance button appears
			// instead.
			if (myIncome != null)
			{
				float income = myIncome.cashIncome + myIncome.discountIncome;
				if (income < robInfo.useMoney)
				{
					String tip = getActivity().getString(R.string.tip_your_havenot_enough_money_content);
					// 替换换行标记
					tip = tip.replaceAll("\\/n", "<br>");
					PopupHelper.showConfirmDialog(getActivity(), getActivity()
							.getString(R.string.tip_your_havenot_enough_money),
							Html.fromHtml(tip),
							getActivity().getString(R.string.view_balance),
							new MyIncomeClickListener(this));
					return;
				}
			}

			showRobDialog(robInfo);
		}

	}

	private void signActivity(int actId)
	{
		((BaseActivity) getActivity()).showLoading();

		// Signs up one person with the bound mobile and blank name, ID number and address.
		// SignResponseListener runs afterEnroll on success.
		RequestParams params = new RequestParams(getActivity());
		params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");;
		params.add("actId", actId + "");
		params.add("signNum", 1 + "");
		params.add("phone", UserSession.getInstance(getActivity()).getCustMobile());
		params.add("signName", "");
		params.add("identNumber", "");
		params.add("address", "");
		
		String timestamp = System.currentTimeMillis() + "";
		// nextInt can return a negative value, so the nonce may start with '-'.
		String nonce = new SecureRandom().nextInt() + "";

		String requestToken = UserSession.getInstance(getActivity()).getCustomToken();

		params.add("requestTime", timestamp);
		params.add("requestNonce", nonce);
		params.add("customToken", requestToken);


		// The sign covers timestamp, token and nonce joined in that order, and the same three
		// values are sent alongside it.
		String sign = CodecUtils.computeSign(timestamp + requestToken + nonce);
		params.add("requestSign", sign + "");

		new BeanRequest<BaseResponse2>(
				Urls.ACTIVITY_SIGN,
				params.toString(), Request.Method.POST, BaseResponse2.class,
				new SignResponseListener(this)).execute(getActivity());
	}

	private void showRobDialog(RobInfo robInfo)
	{
		// The dialog is reused only when it was built for this same RobInfo instance, compared by
		// reference. Otherwise a new one is made whose refresh callback runs afterEnroll and
		// clears this field.
		if (robDialog == null || robDialog.getRobInfo() != robInfo)
		{
			robDialog = new RobInfoInputDialog(getActivity(), robInfo);
			robDialog.setChooseCallback(new RobDialogDismissListener(this));
		}

		robDialog.show();
	}

	/**
	 * 报名操作成功后的处理
	 */
	final void afterEnroll()
	{
		// Only a RobInfo is marked enrolled, has its button updated and sets OPT_FLAG_4 on the
		// session. For lines, only the success-dialog step below runs.
		if (getInfo() instanceof RobInfo)
		{
			RobInfo robInfo = (RobInfo) getInfo();
			robInfo.setHasEnrolled(true);
			// 更新报名状态
			contentLayout.updateEnrollButton(robInfo);
			UserSession.getInstance(getActivity()).addNewOptFlags(UserSession.OPT_FLAG_4);
		}

		int actId = getCurrentId();
		// Cached share parameters for this id show the success dialog at once. Otherwise
		// RobSuccessResponseListener fetches them and shows it.
		if (shareParams != null && shareParams.id == actId)
		{
			PopupHelper.showRobSuccessDialog(getActivity(), shareHelper, shareParams);
		}
		else
		{
			((BaseActivity) getActivity()).showLoading();

			RequestParams params = new RequestParams(getActivity());
			params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");;
			params.add("actId", actId + "");

			new BeanRequest<GetShareParamsResp>(
					Urls.ACTIVITY_SHARE_PARAMETER
							+ params.toString(), "", Request.Method.GET, GetShareParamsResp.class,
					new RobSuccessResponseListener(this, actId)).execute(getActivity());
		}
	}

	/**
	 * 打开已报名的抢活动/线路详情
	 */
	final void openDetail()
	{
		// A line viewed inside MyOrderDetailActivity, or an activity viewed inside
		// MyRobDetailActivity, only refreshes the content in place. An activity viewed elsewhere
		// opens MyRobDetailActivity with request code 3. A line viewed elsewhere does nothing.
		BaseListInfo info = photoLayout.getInfo();
		if (info instanceof LineInfo)
		{
			if (activity instanceof MyOrderDetailActivity)
			{
				resetContent();
			}
		}
		else
		{
			if (activity instanceof MyRobDetailActivity)
			{
				resetContent();
			}
			else
			{
				Intent detail = new Intent(activity, MyRobDetailActivity.class);
				detail.putExtra("actId", info.id);
				detail.putExtra("imageUrl", info.imageUrl);

				activity.startActivityForResult(detail, 3);
			}
		}
	}

	/**
	 * 通知页面切换数据
	 */
	private void resetContent()
	{
		// This is the same notification IntroTouchListener sends on a vertical drag.
		contentLayout.notifyListener();
	}

	/**
	 * 收藏线路
	 * @param custId 客户id
	 * @param lineId 线路id
	 */
	private void collectLine(long custId, int lineId)
	{
		((BaseActivity) getActivity()).showLoading();

		// Both collect requests post custId and lineId. Their listeners show a toast and call
		// onCollectChanged with the new state.
		RequestParams params = new RequestParams(getActivity());
		params.add("custId", custId + "");
		params.add("lineId", lineId + "");

		new BeanRequest<BaseResponse2>(Urls.LINE_COLLECT,
				params.toString(), Request.Method.POST, BaseResponse2.class,
				new CollectResponseListener(this)).execute(getActivity());
	}

	/**
	 * 取消收藏线路
	 * @param custId 客户id
	 * @param lineId 线路id
	 */
	private void cancelCollectLine(long custId, int lineId)
	{
		((BaseActivity) getActivity()).showLoading();

		RequestParams params = new RequestParams(getActivity());
		params.add("custId", custId + "");
		params.add("lineId", lineId + "");

		new BeanRequest<BaseResponse2>(Urls.CANCEL_LINE_COLLECT,
				params.toString(), Request.Method.POST, BaseResponse2.class,
				new CancelCollectResponseListener(this)).execute(getActivity());
	}

	/**
	 * 收藏/取消收藏事件
	 * @param isCollect 是否为收藏
	 */
	void onCollectChanged(boolean isCollect)
	{
	}

	protected Activity getActivity()
	{
		// Returns the activity given to the constructor; it is still null while bindViews runs.
		return activity;
	}

	public void setEnrolled(boolean hasEnrolled)
	{
		// isRob lets the content layout pick the button state for an activity or a line. The
		// item's own flag is updated as well, so later clicks see the new state.
		boolean isRob = photoLayout.getInfo() instanceof RobInfo;
		contentLayout.setEnrollButtonState(hasEnrolled, isRob);
		photoLayout.getInfo().setHasEnrolled(hasEnrolled);
	}

	@Override
	public BaseListInfo getInfo()
	{
		return photoLayout.getInfo();
	}

	public int getCurrentId()
	{
		// Reads the id of the item the photo layout currently holds.
		return photoLayout.getInfo().id;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Hands activity results on to ShareHelper unchanged.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

}
