/*
 * Holds one set of search conditions as strings: the keyword, the city id and name, and an id for
 * each filter option. It is Serializable so it can be passed whole, and read builds one from a
 * saved history row.
 */
package ai.znz.core.modules.search;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 搜索条件：关键词和筛选条件id，也是一条搜索历史
 */
public class SearchParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from computing one from the class shape,
     * so a stored instance can still be read after compatible edits.
     */
    private static final long serialVersionUID = 3165419803871094513L;
    public String keyword;
    public String siteId;// 城市id
    public String locationName;// 城市名称
    public String corpSize;// 公司规模id
    public String industryId;// 行业id
    public String work;// 工作年限id
    public String degree;// 学历id
    public String salary;// 月薪id

    /**
     * Reads only the cursor's current row, so the caller must have moved it onto a row. Column
     * names differ from field names, for example location_id fills siteId, work_year_id fills work
     * and company_size_id fills corpSize.
     */
    public static SearchParams read(Cursor cursor) {
        SearchParams params = new SearchParams();
        params.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
        params.siteId = cursor.getString(cursor.getColumnIndex("location_id"));
        params.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
        params.salary = cursor.getString(cursor.getColumnIndex("salary_id"));
        params.work = cursor.getString(cursor.getColumnIndex("work_year_id"));
        params.degree = cursor.getString(cursor.getColumnIndex("degree_id"));
        params.corpSize = cursor.getString(cursor.getColumnIndex("company_size_id"));
        params.industryId = cursor.getString(cursor.getColumnIndex("company_industry_id"));
        return params;
    }
}
