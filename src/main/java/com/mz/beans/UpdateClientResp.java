/*
 * BaseResponse2 subtype carrying version update details. isForceUpdate is true only when isUpdate
 * equals 1.
 */
package com.mz.beans;

import com.mz.lib.bean.BaseResponse2;

@SuppressWarnings("serial")
public class UpdateClientResp extends BaseResponse2 {
    public int isUpdate;
    public String latestVersion;
    public String versionDesc;
    public String versionUrl;

    public boolean isForceUpdate() {
        return isUpdate == 1;
    }
}
