/*
 * Static helpers that read and write the provider's tables through ContentResolver. The save
 * methods for career talks, companies, filters, recommended keywords and jobs each build one list
 * of ContentProviderOperations and send it as a single applyBatch, so the provider runs the
 * replacement in one transaction. Each list is a delete, sometimes scoped by a type column,
 * followed by one insert per item. Search history is instead upserted row by row, keyed on
 * keyword. The read methods walk a cursor to its end and map each row through the matching bean's
 * static read method.
 */
package ai.znz.core.database;

import ai.znz.core.bean.CareerTalk;
import ai.znz.core.bean.CompanyWrapper;
import ai.znz.core.bean.FilterItem;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.search.SearchParams;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.obrodor.lib.collection.ListFactory;

import java.util.ArrayList;
import java.util.List;

public class ProviderBatchHelper {

    /**
     * A null cursor yields an empty list instead of an exception. Otherwise rows are read in the
     * cursor's order, and the cursor is left open for the caller to close.
     */
    public static List<SearchParams> readSearchHistory(Cursor cursor) {
        List<SearchParams> list = ListFactory.newArrayList();
        if (null == cursor) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SearchParams searchParams = SearchParams.read(cursor);
            list.add(searchParams);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * 清理搜索历史
     */
    public static void clearSearchHistory(Context context) {
        // Null selection removes every search history row.
        context.getContentResolver().delete(ProviderContract.SearchHistoryTable.contentUri, null, null);
    }

    public static void saveSearchHistory(Context context, SearchParams searchParams) {
        ContentValues contentValues = toSearchHistoryValues(searchParams);
        // Upsert keyed on keyword. If any row already has this keyword, its filter columns and
        // update_time are overwritten and create_time is kept; otherwise a new row gets the same
        // timestamp in both time columns. For example, saving "java" twice leaves one row whose
        // update_time is the second call's time.
        Cursor cursor = context.getContentResolver().query(ProviderContract.SearchHistoryTable.contentUri, null, "keyword=?", new String[]{searchParams.keyword}, null);
        if (cursor.getCount() > 0) {
            contentValues.put("update_time", System.currentTimeMillis());
            context.getContentResolver().update(ProviderContract.SearchHistoryTable.contentUri, contentValues, "keyword=?", new String[]{searchParams.keyword});
        } else {
            long time = System.currentTimeMillis();
            contentValues.put("create_time", time);
            contentValues.put("update_time", time);
            context.getContentResolver().insert(ProviderContract.SearchHistoryTable.contentUri, contentValues);
        }
        cursor.close();
    }

    /**
     * Maps the search fields to the SearchHistory column names. The time columns are left to
     * saveSearchHistory, so the same values serve both the insert and the update path.
     */
    public static ContentValues toSearchHistoryValues(SearchParams searchParams) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword", searchParams.keyword);
        contentValues.put("location_id", searchParams.siteId);
        contentValues.put("location_name", searchParams.locationName);
        contentValues.put("salary_id", searchParams.salary);
        contentValues.put("work_year_id", searchParams.work);
        contentValues.put("degree_id", searchParams.degree);
        contentValues.put("company_size_id", searchParams.corpSize);
        contentValues.put("company_industry_id", searchParams.industryId);
        return contentValues;
    }

    public static void clearCareerTalks(Context context) {
        context.getContentResolver().delete(ProviderContract.HomeCareerTalkTable.contentUri, null, null);
    }

    /**
     * 保存职业说
     */
    public static void saveCareerTalks(Context context, List<CareerTalk> careerTalks) {
        // A null or empty list returns before the delete is queued, so the stored career talks
        // stay as they were.
        if (careerTalks == null || careerTalks.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = ListFactory.newArrayList();

        // The delete has no selection and clears the table. Because it sits in the same batch as
        // the inserts, a failure in any insert rolls the delete back too and leaves the old rows
        // in place.
        ContentProviderOperation delete = ContentProviderOperation.newDelete(ProviderContract.HomeCareerTalkTable.contentUri).build();
        operations.add(delete);

        for (CareerTalk careerTalk : careerTalks) {
            ContentValues contentValues = CareerTalk.save(careerTalk);
            ContentProviderOperation insert = ContentProviderOperation.newInsert(ProviderContract.HomeCareerTalkTable.contentUri).withValues(contentValues).build();
            operations.add(insert);
        }
        // Remote and operation failures are only printed. The caller gets no signal, and after the
        // rollback the previous rows remain.
        try {
            context.getContentResolver().applyBatch("ai.znz.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public static List<CareerTalk> readCareerTalks(Cursor cursor) {
        List<CareerTalk> careerTalks = ListFactory.newArrayList();
        // On a fresh cursor positioned before the first row, moveToNext lands on row 0 just as
        // moveToFirst would. A cursor that was already advanced continues from its current
        // position instead.
        cursor.moveToNext();
        while (!cursor.isAfterLast()) {
            CareerTalk careerTalk = CareerTalk.read(cursor);
            careerTalks.add(careerTalk);
            cursor.moveToNext();
        }
        return careerTalks;
    }

    /**
     * 保存公司
     */
    public static void saveCompanies(Context context, List<CompanyWrapper> companies) {
        if (companies == null || companies.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = ListFactory.newArrayList();

        // Same replace-all pattern as saveCareerTalks: clear the table, then insert each company,
        // all committed together.
        ContentProviderOperation delete = ContentProviderOperation.newDelete(ProviderContract.HomeRecommendCompanyTable.contentUri).build();
        operations.add(delete);

        for (CompanyWrapper company : companies) {
            ContentValues contentValues = CompanyWrapper.save(company);
            ContentProviderOperation insert = ContentProviderOperation.newInsert(ProviderContract.HomeRecommendCompanyTable.contentUri).withValues(contentValues).build();
            operations.add(insert);
        }
        try {
            context.getContentResolver().applyBatch("ai.znz.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取公司
     */
    public static List<CompanyWrapper> readCompanies(Cursor cursor) {
        List<CompanyWrapper> list = ListFactory.newArrayList();
        // Unlike readSearchHistory, this expects a non-null cursor; an empty cursor is after-last
        // immediately and gives an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompanyWrapper companyWrapper = CompanyWrapper.read(cursor);
            list.add(companyWrapper);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * 保存过滤条件
     */
    public static void saveFilters(Context context, int filterType, List<FilterItem> filters) {
        if (filters == null || filters.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = ListFactory.newArrayList();

        // Only rows with this filter_type are cleared, so each filter type is replaced
        // independently; e.g. saving type 2 leaves type 1 rows untouched. The number is passed as
        // a string argument, and SQLite converts it for comparison because the column has INTEGER
        // affinity.
        ContentProviderOperation delete = ContentProviderOperation.newDelete(ProviderContract.FiltersTable.contentUri)
            .withSelection("filter_type=?", new String[]{String.valueOf(filterType)})
            .build();
        operations.add(delete);

        for (FilterItem filterItem : filters) {
            ContentValues contentValues = FilterItem.save(filterItem);
            ContentProviderOperation insert = ContentProviderOperation.newInsert(ProviderContract.FiltersTable.contentUri).withValues(contentValues).build();
            operations.add(insert);
        }

        try {
            context.getContentResolver().applyBatch("ai.znz.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取过滤条件
     */
    public static List<FilterItem> readFilters(Cursor cursor) {
        List<FilterItem> list = ListFactory.newArrayList();
        // Any scoping by filter_type comes from the caller's query; every row the cursor holds is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FilterItem f = FilterItem.read(cursor);
            list.add(f);
            cursor.moveToNext();
        }
        return list;
    }

    public static void saveSearchRecommendKeywords(Context context, int type, List<String> searchRecommendKeywords) {
        // There is no empty check here, so an empty list still queues the delete and clears every
        // keyword of this type.
        ArrayList<ContentProviderOperation> operations = ListFactory.newArrayList();

        ContentProviderOperation delete = ContentProviderOperation.newDelete(ProviderContract.SearchRecommendKeywordTable.contentUri)
            .withSelection("type=?", new String[]{String.valueOf(type)})
            .build();
        operations.add(delete);

        for (String keyword : searchRecommendKeywords) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("keyword", keyword);
            // Each row stores its type so that a later call's scoped delete finds and replaces it.
            contentValues.put("type", type);
            ContentProviderOperation insert = ContentProviderOperation.newInsert(ProviderContract.SearchRecommendKeywordTable.contentUri).withValues(contentValues).build();
            operations.add(insert);
        }
        try {
            context.getContentResolver().applyBatch("ai.znz.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存推荐职位, page 为 1 时先清空已存的职位
     */
    public static void saveJobs(Context context, int page, List<JdWrapper> jds) {
        ArrayList<ContentProviderOperation> operations = ListFactory.newArrayList();
        // Page 1 starts fresh by clearing all stored jobs, while later pages only append, so the
        // table accumulates pages 1 to n in insert order. An empty list on a later page sends an
        // empty batch.
        if (page == 1) {
            ContentProviderOperation delete = ContentProviderOperation.newDelete(ProviderContract.HomeRecommendPositionTable.contentUri).build();
            operations.add(delete);
        }

        for (JdWrapper jdWrapper : jds) {
            ContentValues contentValues = JdWrapper.save(jdWrapper);
            ContentProviderOperation insert = ContentProviderOperation.newInsert(ProviderContract.HomeRecommendPositionTable.contentUri).withValues(contentValues).build();
            operations.add(insert);
        }

        try {
            context.getContentResolver().applyBatch("ai.znz.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取推荐职位
     */
    public static List<JdWrapper> readJobs(Cursor cursor) {
        List<JdWrapper> jdWrappers = ListFactory.newArrayList();
        // An empty cursor is after-last immediately, so the result is an empty list; row order
        // follows the caller's sortOrder.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JdWrapper jdWrapper = JdWrapper.read(cursor);
            jdWrappers.add(jdWrapper);
            cursor.moveToNext();
        }
        return jdWrappers;
    }
}
