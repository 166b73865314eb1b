package com.mz.beans;

/**
 * Holds one question about a line, with the asker's details, timestamps and the answer text.
 */
public class QuestionInfo {

    public int questionId;
    public int custId;
    public String custName;
    public String portraitUrl;
    public String nickName;
    public int lineId;
    public String questionContent;
    public String createTime;
    public String updateTime;
    public String answerContent;
}
