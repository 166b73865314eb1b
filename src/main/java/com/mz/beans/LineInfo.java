/*
 * Full record for one line, built on BaseListInfo, with descriptive, pricing, image-list and URL
 * fields. collectId uses the same three states as signId: -1 means not yet known, 0 means not
 * collected, and any positive value means collected. Interest is kept as a plain boolean with its
 * own getter and setter.
 */
package com.mz.beans;

import java.util.ArrayList;

public class LineInfo extends BaseListInfo {
    public String remark;
    public int interestNum;
    public String enName;
    public String travelTo;
    public String travelTime;
    public String updateTime;
    public int clickNum;
    public int forwardNum;
    public String createTime;
    public float allowDeduct;
    public float martPrice;
    public float discountPrice;
    public String discountRule;
    public String discountDesc;
    public String deductDesc;
    public String lineDetailUrl;
    public ArrayList<LineImageInfo> listImage;
    public String lineItem;
    public String lineHotel;
    public String lineSights;
    public String htmlUrl;
    public String startAddr;
    
    /**
     * After setHasCollected the field holds only 1 or 0, no longer any id it held before.
     */
    public int collectId = -1;
    public boolean hasInterested;

    public boolean isCollectStateInited() {
        return collectId != -1;
    }

    public boolean hasCollected() {
        return collectId > 0;
    }

    public void setHasCollected(boolean hasCollected) {
        this.collectId = hasCollected ? 1 : 0;
    }

    public boolean hasInterested() {
        return hasInterested;
    }

    public void setHasInterested(boolean hasInterested) {
        this.hasInterested = hasInterested;
    }
}
