/*
 * Drives a line or rob-activity detail screen inside a BaseEnrollActivity. It wires the photo
 * pager and the text panel found in the activity, binds a selected list entry to both, and turns
 * button clicks into praise, share, enroll, sign-up and collect actions. Each server action builds
 * RequestParams, most of them show a loading popup, and each runs a BeanRequest. The request's
 * listener class in this package then dismisses the popup and calls back into the presenter
 * through setCollected, onRobSuccess or the shareParams field. The current entry is read back from
 * photoPaper.getLineInfo(), so clicks that use it depend on an entry having been bound. Entries
 * that are not LineInfo are treated as RobInfo.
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
import com.mz.beans.RobInfo;
import com.mz.bussiness.net.GetEnrollStateResp;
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

public class LineDetailPresenter implements ListItemDelegate, ShareParamsCallback {

    /**
     * This field is package-visible so that LineInterestListener can update the praise state on it
     * directly.
     */
    TravelLineDetailContentLayout contentLayout;
    private TravelLineDetailPhotoPaper photoPaper;
    /**
     * The dialog is created lazily by showLoginIfNeeded. Clicks that doClick does not match are
     * forwarded to it while it is showing.
     */
    BindMobilePopup loginDialog;
    private BaseEnrollActivity activity;

    /**
     * Holds the last share parameters filled in by ShareParamsListener. openShareDialog reuses
     * them whenever their id matches the requested line.
     */
    GetShareParamsResp shareParams;
    /**
     * The dialog is built on the first RobInfo that needs extra details. RobDialogCloseListener
     * nulls it after a success, so the next such entry builds a fresh dialog.
     */
    RobInfoInputDialog robDialog;

    ShareHelper shareHelper;   // 分享。


    /**
     * Views are looked up before the activity is stored. The presenter registers itself as the
     * ShareHelper's ShareParamsCallback, which sends it to onShareParams.
     */
    public LineDetailPresenter(BaseEnrollActivity activity) {
        initViews(activity);
        this.activity = activity;
        this.shareHelper=new ShareHelper(activity,false);
        this.shareHelper.setShareCallback(this);
    }


    /**
     * Expects the activity layout to contain layout_photo, btn_travel_detail_collect and
     * layout_travel_detail_text. If one of them is missing or has another type, this fails with a
     * null pointer or cast error.
     */
    private void initViews(Activity activity) {
        photoPaper = (TravelLineDetailPhotoPaper) activity.findViewById(R.id.layout_photo);
        photoPaper.init();
        photoPaper.setCollectButton((Button) activity.findViewById(R.id.btn_travel_detail_collect));
        photoPaper.setActivity(activity);

        contentLayout = (TravelLineDetailContentLayout) activity.findViewById(R.id.layout_travel_detail_text);
        contentLayout.setupViews(activity);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        contentLayout.setClickListener(clickListener);
    }

    /**
     * Resets the pager scroll and leaves the detail text panel. The close-intro button also calls
     * this method.
     */
    @Override
    public void reload() {
        if (photoPaper != null) {
            photoPaper.resetScroll();
        }
        if (contentLayout != null) {
            contentLayout.exitDetail();
        }
    }

    /**
     * Only LineInfo entries are bound. The click count is bumped locally and both panels show the
     * entry, with the top offset given to the pager only. The enroll-state query lets
     * CollectStateListener turn the collect button on.
     */
    @Override
    public void bindItem(BaseListInfo item, int top) {
        if (item instanceof LineInfo) {
            ((LineInfo) item).clickNum++;
            photoPaper.showLine(item, top);
            contentLayout.show(item);


            queryEnrollState(UserSession.getInstance(getActivity()).getCustId(), item.id);
        }
    }

    @Override
    public boolean hasData() {
        return contentLayout != null && contentLayout.isShowing();
    }

    public String getPhotoUrl() {
        return photoPaper.getHtmlUrl();
    }

    /**
     * Dispatches clicks by view id. Enroll requires login first; an entry that is already enrolled
     * opens its detail, and any other starts enrollment. Collect requires login and then chooses
     * collect or cancel from the LineInfo flag. Any other id is forwarded to the login or rob
     * dialog while it is showing.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_travel_detail_interest:
                praise();
                break;
            case R.id.btn_travel_detail_share:
                share();
                break;
            case R.id.btn_travel_detail_enroll:
                if (!UserSession.getInstance(getActivity()).isLoggedIn()) { // 没登陆
                    AppHelper.showLoginTip(getActivity());
                } else {
                    if (photoPaper.getLineInfo().hasEnrolled()) {
                        openDetail();
                    } else
                        enroll();
                }
                break;
            case R.id.btn_close_line_intro:
                reload();
                break;
            case R.id.btn_view_line_detail: {
                BaseListInfo info = getInfo();
                if (info instanceof LineInfo) {
                    Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
                    intent.putExtra("lineDetailUrl", ((LineInfo) info).lineDetailUrl);
                    getActivity().startActivity(intent);
                }
                break;
            }
            case R.id.btn_travel_detail_ask: { // 问答。
                Intent intent = new Intent(getActivity(),
                        QuestionListActivity.class);
                intent.putExtra("lineId", getSelectedId());
                getActivity().startActivity(intent);
                break;
            }
            case R.id.btn_travel_detail_collect:
                if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                    AppHelper.showLoginTip(getActivity());
                    break;
                }
                // Only LineInfo entries can be collected, so for a RobInfo this click does nothing
                // after the login check.
                BaseListInfo info = photoPaper.getLineInfo();
                if (info instanceof LineInfo) {
                    if (((LineInfo) info).hasCollected()) {
                        cancelCollect(UserSession.getInstance(getActivity()).getCustId(), info.id);
                    } else {
                        collectLine(UserSession.getInstance(getActivity()).getCustId(), info.id);
                    }
                }
                break;
            default: {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.doClick(v);
                }
                if (robDialog != null && robDialog.isShowing()) {
                    robDialog.doClick(v);
                }
                break;
            }

        }
    }

    /**
     * Shares the bound entry, using the accent color of the text panel as the share color.
     */
    private void share() {
        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
            AppHelper.showLoginTip(getActivity());
        } else {
            openShareDialog(getSelectedId(), getInfo().imageUrl, getShareColor());
        }
    }

    /**
     * Unlike share, this takes the line id and image from the caller and derives the color from
     * the image URL through contentLayout.extractColor. The hex string is trimmed the same way as
     * in getShareColor.
     */
    public void shareLine(int lineId, String imageUrl) {
        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
            AppHelper.showLoginTip(getActivity());
        } else {
            String shareColor = Integer.toHexString(contentLayout.extractColor(imageUrl));
            if (!TextUtils.isEmpty(shareColor) && shareColor.length() > 6) {
                shareColor = shareColor.substring(2);
            }
            openShareDialog(lineId, imageUrl, shareColor);
        }

    }

    /**
     * Sends at most one praise per entry: if the entry is already marked interested, the method
     * returns before any request. Lines and rob activities use different URLs and id keys.
     * LineInterestListener then bumps the count and sets the flag.
     */
    private void praise() {
        RequestParams params = new RequestParams(getActivity());
        final String url;
        if (getInfo() instanceof LineInfo) {
            if (((LineInfo) getInfo()).hasInterested()) {
                return;
            }
            url = Urls.PRAISE_LINE;
            params.add("lineId", "" + getSelectedId());
        } else {
            if (((RobInfo) getInfo()).hasInterested()) {
                return;
            }
            url = Urls.PRAISE_ACTIVITY;
            params.add("actId", "" + getSelectedId());
        }
        // A custId of 0 is sent as an empty value rather than as "0".
        long custId = UserSession.getInstance(getActivity()).getCustId();
        if (custId != 0) {
            params.add("custId", custId + "");
        } else {
            params.add("custId", "");
        }

        ((BaseActivity) getActivity()).showLoading();
        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                url, params.toString(), Request.Method.POST,
                BaseResponse2.class,
                new LineInterestListener(this));
        request.execute(getActivity());
    }

    /**
     * Skips the network when the cached shareParams belong to this line. Otherwise it fetches them
     * with a GET whose parameters are appended to the URL, and ShareParamsListener caches them,
     * adds the color and shows the dialog.
     */
    private void openShareDialog(int lineId, String iconUrl, String color) {
        if (shareParams != null && shareParams.id == lineId) {
            PopupHelper.showShareDialog(getActivity(), shareHelper, shareParams);
            return;
        }
        ((BaseActivity) getActivity()).showLoading();
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");
        params.add("lineId", lineId + "");
        String url = Urls.SHARE_PARAMETER
                + params.toString();
        BeanRequest<GetShareParamsResp> request = new BeanRequest<GetShareParamsResp>(
                url, "", Request.Method.GET,
                GetShareParamsResp.class,
                new ShareParamsListener(this, lineId, iconUrl, color));
        request.execute(getActivity());
    }

    /**
     * Integer.toHexString gives 8 digits when the alpha byte is set. For example, 0xFF336699
     * becomes "ff336699", and dropping the first two digits leaves "336699". A color with zero
     * alpha, such as 0x336699, already gives "336699" and is left unchanged.
     */
    private String getShareColor() {
        int color = contentLayout.getAccentColor();
        String shareColor = Integer.toHexString(color);
        if (!TextUtils.isEmpty(shareColor) && shareColor.length() > 6) {
            shareColor = shareColor.substring(2);
        }
        return shareColor;
    }

    @Override
    public void onShareParams(GetShareParamsResp response, SHARE_MEDIA target) {
        reportShare(response, target);
    }

    /**
     * Maps the share target to the fwdChannel code: WEIXIN 1, QQ 2, SINA 3, QZONE 4, WEIXIN_CIRCLE
     * 5, and -1 for any other target. fwdType is always "1". The lineId comes from
     * getSelectedId(), not from response.id.
     */
    private void reportShare(GetShareParamsResp response, SHARE_MEDIA target) {
        ((BaseActivity) getActivity()).showLoading();
        int channel = -1;
        if (target == SHARE_MEDIA.WEIXIN) {
            channel = 1;
        } else if (target == SHARE_MEDIA.QQ) {
            channel = 2;
        } else if (target == SHARE_MEDIA.SINA) {
            channel = 3;
        } else if (target == SHARE_MEDIA.QZONE) {
            channel = 4;
        } else if (target == SHARE_MEDIA.WEIXIN_CIRCLE) {
            channel = 5;
        }
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");
        params.add("lineId", getSelectedId() + "");
        params.add("forwardId", response.forwardId + "");
        params.add("fwdType", "1");
        params.add("fwdChannel", channel + "");
        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                Urls.NOTIFY_SHARE_LINE,
                params.toString(), Request.Method.POST,
                BaseResponse2.class, new ShareSuccessListener(this));
        request.execute(getActivity());
    }

    /**
     * When the session has no mobile number, this shows the bind-mobile popup and returns true,
     * and the caller must then stop. The popup is built only while the field is null and is reused
     * after that.
     */
    private boolean showLoginIfNeeded(BaseListInfo selectedInfo) {
        boolean showBand = TextUtils.isEmpty(UserSession.getInstance(getActivity()).getCustMobile());
        if (showBand) {
            if (loginDialog == null) {
                loginDialog = new BindMobilePopup(getActivity());
                // 如果用户登陆成功了，就设置为null，以后每次都重新构建一个。
                // 未成功则不用重新构建。
                loginDialog.setOnDismissListener(new LineDetailLoginDismissListener(this));
            }
            loginDialog.showPopup();
        }
        return showBand;
    }

    /**
     * A line goes to WriteOrderActivity with the entry serialized as JSON, and the activity waits
     * for REQUEST_PAY. A rob activity that needs a name, ID card or address opens the input
     * dialog; the rest sign up directly.
     */
    private void enroll() {
        BaseListInfo selectedInfo = photoPaper.getLineInfo();
        if (showLoginIfNeeded(selectedInfo)) {
            return;
        }
        if (selectedInfo instanceof LineInfo) {
            Intent intent = new Intent(getActivity(), WriteOrderActivity.class);
            intent.putExtra("lineInfo", JsonUtils.bean2json(selectedInfo));
            getActivity().startActivityForResult(intent, BaseEnrollActivity.REQUEST_PAY);
        } else {
            RobInfo info = (RobInfo) selectedInfo;
            boolean needIdInfo = info.isNeedName() || info.isNeedIdCard() || info.isNeedAddr();
            if (needIdInfo) {
                // 要输入信息。
                showRobDialog(info);
            } else {
                signUp(info.id);
            }

        }

    }

    /**
     * Signs up one person using the session's mobile number. Name, ID number and address are sent
     * empty because enroll only takes this path when none of them is required.
     */
    private void signUp(int actId) {
        ((BaseActivity) getActivity()).showLoading();
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", UserSession.getInstance(getActivity()).getCustId() + "");
        params.add("actId", actId + "");
        params.add("signNum", "1");
        params.add("phone", UserSession.getInstance(getActivity()).getCustMobile());
        params.add("signName", "");
        params.add("identNumber", "");
        params.add("address", "");

        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                Urls.ACTIVITY_SIGN,
                params.toString(), Request.Method.POST,
                BaseResponse2.class, new SignUpListener(this));
        request.execute(getActivity());
    }

    /**
     * An existing dialog is shown again as it is, still holding the RobInfo it was built with.
     */
    private void showRobDialog(RobInfo info) {
        if (robDialog == null) {
            robDialog = new RobInfoInputDialog(getActivity(),
                    info);
            robDialog.setChooseCallback(new RobDialogCloseListener(this));
        }
        robDialog.show();
    }

    /**
     * Runs after a successful sign-up, called from SignUpListener or from the rob dialog's
     * callback. For a RobInfo it marks the entry enrolled, refreshes the enroll button and adds
     * OPT_FLAG_4 to the session. It then shows a confirm dialog whose button calls openDetail.
     */
    final void onRobSuccess() {
        if (getInfo() instanceof RobInfo) {
            RobInfo robInfo = (RobInfo) getInfo();
            robInfo.setHasEnrolled(true);
            contentLayout.updateEnrollButton(robInfo);

            UserSession.getInstance(getActivity()).addNewOptFlags(UserSession.OPT_FLAG_4);
        }

        PopupHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.rob_success),
                Html.fromHtml(getActivity().getString(R.string.rob_success_content)),
                getActivity().getString(R.string.view_detail),
                new ViewDetailClickListener(this));
    }

    /**
     * Inside MyOrderDetailActivity (for a line) or MyRobDetailActivity (for a rob entry), this
     * only refreshes the text panel. Elsewhere, a rob entry opens MyRobDetailActivity with request
     * code 3.
     */
    final void openDetail() {
        BaseListInfo selectedInfo = photoPaper.getLineInfo();
        if (selectedInfo instanceof LineInfo) {
            if (activity instanceof MyOrderDetailActivity) {
                refreshContentLayout();
            }
        } else {
            // 打开赢单页面详情。
            if (activity instanceof MyRobDetailActivity) {
                refreshContentLayout();
            } else {
                Intent intent = new Intent(activity, MyRobDetailActivity.class);
                intent.putExtra("actId", selectedInfo.id);
                intent.putExtra("imageUrl", selectedInfo.imageUrl);
                activity.startActivityForResult(intent, 3);
            }

        }
    }

    private void refreshContentLayout() {
        contentLayout.notifyClick();
    }

    /**
     * This GET runs without a loading popup. Its reply goes to CollectStateListener, which only
     * ever turns the collect state on.
     */
    private void queryEnrollState(long custId, int lineId) {
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", custId + "");
        params.add("lineId", lineId + "");

        String url = Urls.QUERY_CUSTOM_LINE
                + params.toString();
        BeanRequest<GetEnrollStateResp> request = new BeanRequest<GetEnrollStateResp>(
                url, "", Request.Method.GET,
                GetEnrollStateResp.class,
                new CollectStateListener(this));
        request.execute(getActivity());
    }

    /**
     * POSTs custId and lineId in the body. CollectSuccessListener then dismisses the loading popup
     * and sets the line as collected.
     */
    private void collectLine(long custId, int lineId) {
        ((BaseActivity) getActivity()).showLoading();
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", custId + "");
        params.add("lineId", lineId + "");

        String url = Urls.LINE_COLLECT;
        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                url, params.toString(), Request.Method.POST,
                BaseResponse2.class,
                new CollectSuccessListener(this));
        request.execute(getActivity());
    }

    /**
     * Uses the same body as collectLine but a different URL. CancelCollectListener clears the
     * collected state.
     */
    private void cancelCollect(long custId, int lineId) {
        ((BaseActivity) getActivity()).showLoading();
        RequestParams params = new RequestParams(getActivity());
        params.add("custId", custId + "");
        params.add("lineId", lineId + "");

        String url = Urls.CANCEL_LINE_COLLECT;
        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(
                url, params.toString(), Request.Method.POST,
                BaseResponse2.class,
                new CancelCollectListener(this));
        request.execute(getActivity());
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Keeps the pager button and the LineInfo flag in step. doClick reads that flag to choose
     * between collect and cancel.
     */
    final void setCollected(boolean isCollect) {
        photoPaper.setCollected(isCollect);
        if (photoPaper.getLineInfo() instanceof LineInfo) {
            ((LineInfo) photoPaper.getLineInfo()).setHasCollected(isCollect);
        }
    }

    @Override
    public BaseListInfo getInfo() {
        return photoPaper.getLineInfo();
    }

    /**
     * Updates the enroll button style for a line or a rob entry. It also stores the flag that
     * doClick checks to choose openDetail over enroll.
     */
    public void setEnrolled(boolean enrolled) {
        boolean rob = photoPaper.getLineInfo() instanceof RobInfo;
        contentLayout.setEnrollButtonState(enrolled, rob);
        photoPaper.getLineInfo().setHasEnrolled(enrolled);
    }

    public int getSelectedId() {
        return photoPaper.getLineInfo().id;
    }

    /**
     * The hosting activity has to call this from its own onActivityResult so the ShareHelper
     * receives the results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

}
