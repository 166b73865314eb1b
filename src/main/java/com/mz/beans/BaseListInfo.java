/*
 * Base list record with id, name and image. Its signId doubles as enrolment state: -1 means not
 * yet known, 0 means not enrolled, and any positive value means enrolled.
 */
package com.mz.beans;

public class BaseListInfo {
	public int id;
	public String name;
	public String imageUrl;
	public int signId = -1;

	public boolean isEnrollStateInited() {
		return signId != -1;
	}

	public boolean hasEnrolled() {
		return signId > 0;
	}

	public void setHasEnrolled(boolean hasEnrolled) {
		this.signId = hasEnrolled ? 1 : 0;
	}
}
