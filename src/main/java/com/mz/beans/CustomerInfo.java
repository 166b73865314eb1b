package com.mz.beans;

/**
 * Persisted by UserSession as JSON, without custPasswd. custId, custMobile and customToken are
 * read from it.
 */
public class CustomerInfo {

    public static final int SEX_MAIL = 1;
    public static final int SEX_FEMAIL = 2;

    public int custId;
    public String custMobile;
    public String custPasswd;
    public String custName;
    public int custSex;
    public String addr;
    public String contactMobile;
    public String custEmail;
    public String identNumber;
    public String nickName;
    public String portraitUrl;
    public String customToken;
}
