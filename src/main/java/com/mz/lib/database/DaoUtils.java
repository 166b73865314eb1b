/*
 * Static helpers over ORMLite Dao objects keyed by Integer: equality-filtered delete, first-row
 * and list queries, paged queries, column updates and an update-or-insert. queryList delegates to
 * queryPage with offset -1 to turn paging off. updateField wraps updateWhere, and saveOrUpdate
 * combines queryFirst with dao.update or create. queryFirst, queryList, queryPage and
 * queryRawFirst throw SQLException. The other helpers print the stack trace and fall back to
 * false, 0, null or nothing.
 */
package com.mz.lib.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mz.lib.database.model.BaseEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoUtils {

	/**
	 * 删除 where "field" == value 的记录
	 */
    public static <T> boolean deleteWhere(Dao<T, Integer> dao, String field, Object value) {
        // A failed delete is printed and gives false.
        try {
        	DeleteBuilder<T, Integer> builder = dao.deleteBuilder();
            Where<T, Integer> where = builder.where();
            where.eq(field, value);
            // The deleted-row count is discarded, so true only means no exception was thrown, even
            // when no row matched.
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
	
    /**
	 * 查找第一个 where "field" == value 的记录
	 */
    public static <T extends BaseEntity> T queryFirst(Dao<T, Integer> dao, String field, Object value) throws SQLException {
        // With a null field no criterion goes into the map.
        Map<String, Object> map = new HashMap<String, Object>();
        
        if(field != null){
            map.put(field, value);
        }

        List<T> list = dao.queryForFieldValues(map);
        // Returns the first row in whatever order the database yields, or null when nothing
        // matches.
        if(list != null && list.size() > 0){
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
	 * 查找 where "field" == value 的所有记录
	 */
    public static <T> List<T> queryList(Dao<T, Integer> dao, String field, Object value, 
    		String orderField, boolean ascending) throws SQLException {
    	// An offset of -1 makes queryPage skip both offset and limit, so every matching row is
    	// returned.
    	return queryPage(dao, field, value, orderField, ascending, -1, -1);
    }
    
    /**
	 * 按分页方式，查找 where "field" == value 的所有记录
	 */
    public static <T> List<T> queryPage(Dao<T, Integer> dao, String field, Object value, 
    		String orderField, boolean ascending, long offset, int limit) throws SQLException {
        QueryBuilder<T, Integer> builder = dao.queryBuilder();
        // A null or empty field adds no where clause, so every row matches.
        if(field != null && !field.equals("")){
            builder.where().eq(field, value);
        }
        if(orderField != null){
            builder.orderBy(orderField, ascending);
        }
        
        // Paging applies only when offset is 0 or more, and limit is then used as given. For
        // example, offset 20 and limit 10 return rows 21 to 30 of the ordered result.
        if(offset >= 0) {
        	builder.offset(offset);
        	builder.limit(limit);
        }
        
        return builder.query();
    }
    
    public static <T> List<T> queryByField(Dao<T, Integer> dao, String field, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        // TextUtils.isEmpty also skips an empty string, whereas queryFirst checks only for null.
        if(!TextUtils.isEmpty(field)){
            map.put(field, value);
        }
        
        List<T> list = null; 
        
        try {
			list = dao.queryForFieldValues(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        // Stays null when the query throws SQLException.
        return list;
    }
    

    /**
	 * Update where "field" == value (without transaction)
	 */
    public static <T> int updateWhere(Dao<T, Integer> dao, String field, Object value, HashMap<String, Object> updMap) {
        // A null or empty update map returns 0 without touching the database.
        if(updMap == null || updMap.size() == 0){
            return 0;
        }

        UpdateBuilder<T, Integer> builder = dao.updateBuilder();
        try {
            // An empty field adds no where clause, so every row in the table receives the new
            // values.
            if(!TextUtils.isEmpty(field)){
                builder.where().eq(field, value);
            }

            for (Map.Entry<String, Object> entry : updMap.entrySet()) {
            	entry.getKey();
                builder.updateColumnValue(entry.getKey(), entry.getValue());
            }

            // Returns the number of rows changed. The method also returns 0 after an SQLException.
            return builder.update();

        } catch (SQLException e) {
			e.printStackTrace();
		}
        
        return 0;
    }

    /**
	 * 更新数据
	 * 
	 * @param keyName
	 *            关键列名称
	 * @param keyValue
	 *            关键列值
	 * @param fieldName
	 *            要更新的字段
	 * @param fieldValue
	 *            字段值
	 */
    public static <T> int updateField(Dao<T, Integer> dao, 
    		String keyName, Object keyValue, String fieldName, Object fieldValue) {
        int ret = 0;

        // An empty fieldName updates nothing and returns 0. An empty keyName is passed through to
        // updateWhere, which then updates all rows.
        if(!TextUtils.isEmpty(fieldName)){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(fieldName, fieldValue);

            ret = updateWhere(dao, keyName, keyValue, map);
        }

        return ret;
    }

    /**
	 * 更新一条数据，如果没有改记录，就插入
	 */
    public static <T extends BaseEntity> int saveOrUpdate(Dao<T, Integer> dao, T item, String field, Object value) {
        try {
            // Copying the matched row's id into item makes dao.update target that row instead of
            // inserting a new one.
            T old = queryFirst(dao, field, value);
            if(old != null){
                item.setId(old.getId()); //需要设置主键才能更新
                dao.update(item);
            } else {
                // create catches its own SQLException, so insert failures never reach the catch
                // below.
                create(dao, item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Always returns 0, whether the row was updated, inserted or the call failed.
        return 0;
    }
    
    /**
     * 插入一条数据
     */
    public static <T extends BaseEntity> void create(Dao<T, Integer> dao, T item) {
        try {
        	dao.create(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static <T> String[] queryRawFirst(Dao<T, Integer> dao, String cols) throws SQLException {

    	// cols is a raw SQL select list such as "max(id), count(*)". Only the first result row is
    	// returned, as strings.
    	QueryBuilder<T, Integer> builder = dao.queryBuilder();  
    	builder.selectRaw(cols);
    	
        return dao.queryRaw(builder.prepareStatementString()).getFirstResult();
    }
}
