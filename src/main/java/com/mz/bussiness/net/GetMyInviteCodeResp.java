/*
 * Response with four strings: the invite code, the invite URL, a title and forward content.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetMyInviteCodeResp extends BaseResponse2 {
    public String inviteCode;
    public String inviteUrl;
    public String inviteTitle;
    public String forwardContent;
}
