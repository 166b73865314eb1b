/*
 * Detailed record for one activity built on BaseListInfo. It holds the ticket type and amount, a
 * time range, counts, seller, required sign-up fields, images and a share URL. The integer flags
 * needName, needIdcard and needAddr read as true only when they equal 1, so 0 or any other value
 * means the field is not required. The interest marker is a plain boolean.
 */
package com.mz.beans;

import android.content.Context;

import com.mz.tour.R;

import java.util.ArrayList;

public class RobInfo extends BaseListInfo{
    
    public final static int TICKET_TYPE_DIJIN = 1;

    public final static int TICKET_TYPE_YOUHUI = 2;

    public final static int TICKET_TYPE_XIANJIN = 3;

	public int useType;
	public float useMoney;
	public long startTime;
	public long endTime;
	public String subTitle;
	public String updateTime;
	public int showCount;
	public int actCount;
	public int laveCount;
	public String actContent;
	public String sellerName;
	public int sellerId;
	public int needAddr;
	public int needIdcard;
	public int interestNum;
	public String createTime;
	public int needName;
	public int clickNum;
	public ArrayList<LineImageInfo> listImage;
	public String shareUrl;
    public boolean hasInterested;

	public CharSequence getTypeStr(Context ctx) {
		return getTypeStr(ctx, useType);
	}
	
    /**
     * Maps the three TICKET_TYPE constants to their string resources. For any other type, such as
     * 0, resid stays 0 and the method returns null, so callers must handle a null label.
     */
    public static CharSequence getTypeStr(Context ctx, int type) {
        int resid = 0;
        switch (type) {
        case TICKET_TYPE_DIJIN:
            resid = R.string.ticket_dijin;
            break;

        case TICKET_TYPE_YOUHUI:
            resid = R.string.ticket_youhui;
            break;

        case TICKET_TYPE_XIANJIN:
            resid = R.string.ticket_xianjin;
            break;

        default:
            break;
        }

        return resid > 0 ? ctx.getString(resid) : null;
    }
	
	public boolean isNeedName() {
	    return needName == 1;
	}
	
    public boolean isNeedIdCard() {
        return needIdcard == 1;
    }

    public boolean isNeedAddr() {
        return needAddr == 1;
    }
	
	/**
	 * Sharing is offered only when shareUrl is non-null and non-empty.
	 */
	public boolean isCanShare() {
	    return shareUrl != null && shareUrl.length() > 0;
	}

	public boolean hasInterested() {
	    return hasInterested;
	}

	public void setHasInterested(boolean hasInterested) {
	    this.hasInterested = hasInterested;
	}
}
