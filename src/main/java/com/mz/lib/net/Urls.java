/*
 * Holds the backend endpoint URLs, each built by appending a fixed path to HOST. HOST comes from
 * System.getProperty, so it is not a compile-time constant. The fields are therefore filled when
 * the class is first initialised and are read from here at run time rather than inlined into
 * callers. The lyapp.host property has to be set before anything touches Urls; a later change is
 * not seen. Endpoints ending in '?' take a RequestParams string appended as a query, while the
 * others are posted with the parameters in the body.
 */
package com.mz.lib.net;

public class Urls {
    // The backend address; the lyapp.host setting points it elsewhere, e.g. at a stand-in.
    public static final String HOST = System.getProperty("lyapp.host", "https://203.0.113.10:9655");
    /**
     * The trailing '?' is the only separator between path and query, so the RequestParams string
     * is appended directly, giving …/updateClient.do?name=value&requestSign=….
     */
    public static final String UPDATE_CLIENT = HOST + "/lyapp/custom/Client/updateClient.do?";
    /**
     * Without a trailing '?', appending parameters would join them to the path. GuideActivity
     * posts to PARTNER_LOGIN, a URL of this form, with the parameters as the body.
     */
    public static final String LOGIN = HOST + "/lyapp/custom/Client/customLogin.do";
    public static final String REGIST = HOST + "/lyapp/custom/Client/customRegist.do";
    /**
     * Paths under /custom/Client/ and /custom/Distribute/ share the same HOST, so one property
     * change moves both groups.
     */
    public static final String LINE_LIST = HOST + "/lyapp/custom/Distribute/lineList.do?";
    public static final String LINE_DETAIL = HOST + "/lyapp/custom/Distribute/newLineDetail.do?";
    public static final String ACTIVITY_IMAGE = HOST + "/lyapp/custom/Client/getActivityImage.do?";
    /**
     * FlashActivity requests this endpoint with imageType=7 to learn which splash GIF to download.
     */
    public static final String IMAGE_LIST = HOST + "/lyapp/custom/Distribute/getImageList.do?";
    public static final String GET_REGIST_VERIFY_CODE = HOST
            + "/lyapp/custom/Client/getRegistVerifycode.do?";
    /**
     * Split over two lines only for width; the value is one string of the same form as the
     * single-line ones.
     */
    public static final String LINE_COLLECT_LIST = HOST
            + "/lyapp/custom/Distribute/lineCollectList.do?";
    public static final String LINE_COLLECT = HOST + "/lyapp/custom/Distribute/lineCollect.do";
    public static final String CANCEL_LINE_COLLECT = HOST
            + "/lyapp/custom/Distribute/cancelLineCollect.do";
    public static final String ACTIVITY_LIST = HOST + "/lyapp/custom/Distribute/getActivityList.do?";
    public static final String LINE_QUESTION = HOST + "/lyapp/custom/Distribute/getLineQuestion.do?";
    public static final String INVITE_CODE = HOST + "/lyapp/custom/Distribute/getInviteCode.do?";
    public static final String QUERY_CUSTOM_LINE = HOST + "/lyapp/custom/Distribute/queryCustomLine.do?";
    public static final String QUERY_CUSTOM_ACT = HOST + "/lyapp/custom/Distribute/queryCustomAct.do?";
    public static final String LINE_SIGN = HOST + "/lyapp/custom/Distribute/lineSign.do";
    public static final String CANCEL_LINE_SIGN = HOST + "/lyapp/custom/Distribute/cancelLineSign.do";
    public static final String LINE_SIGN_LIST = HOST + "/lyapp/custom/Distribute/lineSignList.do?";
    public static final String LINE_SIGN_DETAIL = HOST + "/lyapp/custom/Distribute/lineSignDetail.do?";
    public static final String TAGS_LIST = HOST + "/lyapp/custom/Distribute/getTagsList.do?";
    public static final String TAGS_LINE_LIST = HOST + "/lyapp/custom/Distribute/getTagsLineList.do?";
    public static final String FEEDBACK = HOST + "/lyapp/custom/Client/feedback.do";
    public static final String UPDATE_CUSTOMER = HOST + "/lyapp/custom/Client/customUpdate.do";
    public static final String ACTIVITY_SHARE_PARAMETER = HOST + "/lyapp/custom/Distribute/getActivityShareParameter.do?";

    public static final String SHARE_PARAMETER = HOST + "/lyapp/custom/Distribute/getShareParameter.do?";
    public static final String ACTIVITY_SIGN_DETAIL = HOST + "/lyapp/custom/Distribute/getActivitySignDetail.do?";
    public static final String ACTIVITY_SIGN_LIST = HOST + "/lyapp/custom/Distribute/activitySignList.do?";
    public static final String ACTIVITY_SIGN = HOST + "/lyapp/custom/Distribute/activitySign.do";
    /**
     * GuideActivity's third-party login posts here, and the reply is parsed into a
     * CustomerLoginResp.
     */
    public static final String PARTNER_LOGIN = HOST + "/lyapp/custom/Client/partnerLogin.do";
    public static final String NOTIFY_SHARE_LINE = HOST + "/lyapp/custom/Distribute/notifyShareLine.do";
    public static final String SUBMIT_LINE_ORDER = HOST + "/lyapp/custom/Distribute/submitLineOrder.do";
    public static final String DELETE_ORDER = HOST + "/lyapp/custom/Distribute/deleteOrder.do";
    public static final String BIND_MOBILE = HOST + "/lyapp/custom/Client/bindMobile.do";
    public static final String SIGN_SETTLE_PRICE = HOST + "/lyapp/custom/Distribute/signSettlePrice.do?";
    public static final String PRAISE_LINE = HOST + "/lyapp/custom/Distribute/praiseLine.do";
    public static final String PRAISE_ACTIVITY = HOST + "/lyapp/custom/Distribute/praiseActivity.do";
    public static final String USER_INCOME = HOST + "/lyapp/custom/Distribute/userIncome.do?";
    public static final String INCOME_DETAIL_LIST = HOST + "/lyapp/custom/Distribute/incomeDetailList.do?";
    public static final String ZFB_PARAMETER = HOST + "/lyapp/custom/Distribute/getZfbParameter.do?";
    public static final String UPDATE_BD_USER_DATA = HOST + "/lyapp/custom/Client/updateBDUserData.do";
    public static final String USER_PAY_LIST = HOST + "/lyapp/custom/Distribute/getUserpayList.do?";

    public static final String TOPIC_LIST = HOST + "/lyapp/custom/Distribute/getTopicList.do?";
    public static final String TOPIC_DETAIL = HOST + "/lyapp/custom/Distribute/getTopicDetail.do?";
    public static final String LINE_DATE_PRICE = HOST + "/lyapp/custom/Distribute/getLineDatePrice.do?";
    public static final String ASK_LINE = HOST + "/lyapp/custom/Distribute/askLine.do";
    public static final String PUBLISH_TOPIC = HOST + "/lyapp/custom/Distribute/publishTopic.do";
    public static final String REPLY_TOPIC = HOST + "/lyapp/custom/Distribute/replyTopic.do";
    public static final String WXPAY_PREPAY = HOST + "/lyapp/custom/Distribute/getWxpayPrepay.do?";
    public static final String PRAISE_TOPIC = HOST + "/lyapp/custom/Distribute/praiseTopic.do";
    public static final String ORDER_LIST = HOST + "/lyapp/custom/Distribute/getOrderList.do?";
    public static final String ORDER_DETAIL = HOST + "/lyapp/custom/Distribute/getOrderDetail.do?";
    public static final String RULE_DESC = HOST + "/lyapp/custom/Distribute/getRuleDesc.do?";
    public static final String LINE_NOTE = HOST + "/lyapp/custom/Distribute/getLineNote.do?";
    public static final String CLUB_HOME_DATA = HOST + "/lyapp/custom/Distribute/getClubHomeData.do?";
    
    /**
     * Not built from HOST, so lyapp.host does not change this address.
     */
    public static final String GUIDE_PAGE = "http://app.example/html/guide/index.html";
}
