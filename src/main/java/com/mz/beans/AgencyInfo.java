/*
 * Plain data holder with a name, an address and a contact telephone string.
 */
package com.mz.beans;

public class AgencyInfo {
    public String name;
    public String address;
    public String contactTel;
}
