/*
 * Base for ORMLite entities: a database-generated integer id plus nullable modTime and syncTime
 * columns. It also has helpers that write these three fields to a Parcel and read them back.
 */
package com.mz.lib.database.model;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;

public class BaseEntity {

	/**
	 * Assigned by the database on create. DaoUtils.saveOrUpdate copies it onto a new item to
	 * update an existing row.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	
	@DatabaseField(canBeNull = true)
	public long modTime;

	@DatabaseField(canBeNull = true)
	public long syncTime;
	
	/**
	 * readFromParcel must consume the same order written here: id, then modTime, then syncTime.
	 */
	protected void writeToParcel(Parcel out) {
		out.writeInt(id);
		out.writeLong(modTime);
		out.writeLong(syncTime);
	}
	
	protected void readFromParcel(Parcel in) {
		id = in.readInt();
		modTime = in.readLong();
		syncTime = in.readLong();
	}

	public long getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getModTime() {
		return modTime;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}
}
