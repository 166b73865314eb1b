/*
 * Share parameters response with two ids, title, icon, content, URL and prompt strings, and an
 * integer first-time flag.
 */
package com.mz.bussiness.net;

import com.mz.lib.bean.BaseResponse2;

public class GetShareParamsResp extends BaseResponse2 {
    public int forwardId;
    public int id;
    public String forwardTitle;
    public String forwardIcon;
    public String forwardContent;
    public String forwardUrl;
    public String forwardPrompt;
    public int firstFlag;
    /**
     * True only when firstFlag is 1; the default 0 and any other value give false.
     */
    public boolean isFristTime() {
        return firstFlag == 1;
    }
}
