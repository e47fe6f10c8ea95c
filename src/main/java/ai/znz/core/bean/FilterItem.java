/*
 * Serializable search filter condition that maps to and from a database row. save writes id, name
 * and type to the filter_id, filter_name and filter_type columns. read restores the same three
 * columns, so the two methods must be changed together.
 */
package ai.znz.core.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 筛选条件
 */
public class FilterItem implements Serializable {
    private static final long serialVersionUID = -6432781363345229435L;
    public String id;// 筛选条件id
    public String name;// 筛选条件名称
    public int type;// 筛选条件类型

    public static ContentValues save(FilterItem filter) {
        ContentValues values = new ContentValues();
        values.put("filter_id", filter.id);
        values.put("filter_name", filter.name);
        values.put("filter_type", filter.type);
        return values;
    }

    public static FilterItem read(Cursor cursor) {
        FilterItem filterItem = new FilterItem();
        filterItem.id = cursor.getString(cursor.getColumnIndex("filter_id"));
        filterItem.name = cursor.getString(cursor.getColumnIndex("filter_name"));
        filterItem.type = cursor.getInt(cursor.getColumnIndex("filter_type"));
        return filterItem;
    }
}
