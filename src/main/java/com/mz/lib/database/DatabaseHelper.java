/*
 * Opens the SQLite database tourdata.db at schema version 1 through ORMLite, as one lazily created
 * shared instance, and runs a raw query for a table's latest modTime. onCreate and onUpgrade are
 * empty, so this helper creates and migrates no tables itself.
 */
package com.mz.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "tourdata.db";
    private static final int DATABASE_VERSION = 1;
    
    private static DatabaseHelper instance = null;

    public static DatabaseHelper getInstance(Context context) {
    	if(instance == null) {
    		instance = new DatabaseHelper(context);
    	}
    	return instance;
    }
    
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {
    }
    
    @Override
    public void close() {
		super.close();
	}
    
    /**
     * Builds "select max(modTime) from " plus tableName, then appends each wheres string verbatim
     * with no separator. Callers must therefore supply leading spaces and the where keyword; for
     * example, ("SaleTable", " where id > 3") gives select max(modTime) from SaleTable where id >
     * 3.
     */
    public static long lastModTime(Dao dao, String tableName, String... wheres) {
    	long ret = 0;
    	
    	try {
    		StringBuilder sb = new StringBuilder("select max(modTime) from ");
    		sb.append(tableName);
    		for(int i = 0; i < wheres.length; i++) {
    			sb.append(wheres[i]);
    		}

            GenericRawResults<String[]> grr = dao.queryRaw(sb.toString());
            List<String[]> list = grr.getResults();
            
            String[] info = list.get(0);
            // max over no rows yields a null cell, which becomes 0. An SQLException also leaves
            // the result at 0.
            ret = info[0] == null ? 0 : Long.parseLong(info[0]);
            
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
