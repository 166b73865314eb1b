/*
 * Response carrying QuestionInfo entries plus a separate totalCount integer field.
 */
package com.mz.bussiness.net;

import com.mz.beans.QuestionInfo;
import com.mz.lib.bean.BaseResponse2;

import java.util.ArrayList;

public class GetQuestionListResp extends BaseResponse2 {
    public int totalCount;
    public ArrayList<QuestionInfo> listData;
}
