/*
 * Exposes the SQLite tables created by SearchDatabaseHelper as a content provider under the
 * ai.znz.provider authority. Every query, insert, update and delete first maps the URI's path to a
 * table name through the static UriMatcher in getTableName. It then runs against the helper's
 * database and notifies observers of that URI when rows change. applyBatch wraps the framework's
 * per-operation dispatch in one transaction and sends a final round of change notifications after
 * the transaction ends.
 */
package ai.znz.core.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * 存放搜索历史以及搜索页筛选参数等
 */
@NBSInstrumented
public class IfChangeZnzProvider extends ContentProvider {
    /**
     * Match codes returned by URI_MATCHER. Each is distinct so getTableName can switch on it, and
     * a URI with no registered path yields UriMatcher.NO_MATCH and reaches the default branch.
     */
    private static final int SEARCH_HISTORY_CODE = 1;
    private static final int FILTERS_CODE = 2;
    private static final int SEARCH_RECOMMEND_KEYWORD_CODE = 3;
    private static final int HOME_RECOMMEND_POSITION_CODE = 4;
    private static final int HOME_RECOMMEND_COMPANY_CODE = 5;
    private static final int HOME_CAREER_TALK_CODE = 6;
    private static final int USER_ACCOUNT_INFO_CODE = 7;

    private SearchDatabaseHelper databaseHelper;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Same literal that ProviderBatchHelper passes to ContentResolver.applyBatch; the two must
     * stay equal for those batches to reach this provider.
     */
    private static final String AUTHORITES = "ai.znz.provider";

    static {
        // Matching looks only at path segments, so a URI with a query string such as
        // SearchHistory?limit=10 still maps to SEARCH_HISTORY_CODE. A path with an appended row id
        // such as SearchHistory/5 matches nothing.
        URI_MATCHER.addURI(AUTHORITES, "SearchHistory", SEARCH_HISTORY_CODE);
        URI_MATCHER.addURI(AUTHORITES, "Filters", FILTERS_CODE);
        URI_MATCHER.addURI(AUTHORITES, "SearchRecommendKeyword", SEARCH_RECOMMEND_KEYWORD_CODE);
        URI_MATCHER.addURI(AUTHORITES, "HomeRecommendPosition", HOME_RECOMMEND_POSITION_CODE);
        URI_MATCHER.addURI(AUTHORITES, "HomeRecommendCompany", HOME_RECOMMEND_COMPANY_CODE);
        URI_MATCHER.addURI(AUTHORITES, "HomeCareerTalk", HOME_CAREER_TALK_CODE);
        URI_MATCHER.addURI(AUTHORITES, "UserAccountInfo", USER_ACCOUNT_INFO_CODE);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper defers opening the file until getReadableDatabase or
        // getWritableDatabase is first called, so no disk work happens here; returning true marks
        // the provider as loaded.
        databaseHelper = new SearchDatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Throws UnsupportedOperationException for an unregistered path before the database is
        // touched.
        String tableName = getTableName(uri);

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);

        Cursor cursor;

        // Optional row cap taken from the URI query string, e.g. ?limit=20 becomes LIMIT 20; a
        // missing or empty value runs the query with no limit.
        String limit = uri.getQueryParameter("limit");

        if (!TextUtils.isEmpty(limit)) {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
        } else {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }

        if (cursor != null) {
            // Ties the cursor to the same URI that the write methods notify, so a later insert,
            // update or delete that changes rows on that URI flags this cursor's observers to
            // re-query.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME types are declared; every URI gets null.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // db is declared SQLiteDatabase, so the instanceof test is true for any non-null db and
        // the insert goes through NBSSQLiteInstrumentation.
        long rowId = !(db instanceof SQLiteDatabase) ? db.insert(tableName, null, values) : NBSSQLiteInstrumentation.insert(db, tableName, null, values);

        Uri resultUri = null;
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
            resultUri = ContentUris.withAppendedId(uri, rowId);
        }

        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int delete = !(db instanceof SQLiteDatabase) ? db.delete(tableName, selection, selectionArgs) : NBSSQLiteInstrumentation.delete(db, tableName, selection, selectionArgs);

        // Observers are told only when at least one row was removed; a null selection clears the
        // whole table and returns the number of rows deleted.
        if (delete > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }

        return delete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int update = !(db instanceof SQLiteDatabase) ? db.update(tableName, values, selection, selectionArgs) : NBSSQLiteInstrumentation.update(db, tableName, values, selection, selectionArgs);

        // Same rule as delete: no notification when no row matched the selection.
        if (update > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }

        return update;
    }

    /**
     * 批处理(批量插入或者其它, 内部有事务处理)
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // super.applyBatch calls this provider's insert, update and delete for each operation, so
        // wrapping it here makes them commit together. If any one throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every earlier operation of the batch.
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Runs in finally so observers are told to re-query after the transaction has
            // committed or rolled back, even when the batch threw. Only a change of URI from the
            // previous operation triggers a call: operations on A, A, B, A send three
            // notifications (A, B, A), not four.
            Uri tempUri = null;
            for (ContentProviderOperation operation : operations) {
                if (!operation.getUri().equals(tempUri)) {
                    tempUri = operation.getUri();
                    getContext().getContentResolver().notifyChange(operation.getUri(), null);
                }
            }
        }
        return results;
    }

    /**
     * Returns the table named by the URI's path; each registered path string is identical to its
     * table name in SearchDatabaseHelper.
     */
    private String getTableName(Uri uri) {
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case SEARCH_HISTORY_CODE:
                tableName = "SearchHistory";
                break;
            case FILTERS_CODE:
                tableName = "Filters";
                break;
            case SEARCH_RECOMMEND_KEYWORD_CODE:
                tableName = "SearchRecommendKeyword";
                break;
            case HOME_RECOMMEND_POSITION_CODE:
                tableName = "HomeRecommendPosition";
                break;
            case HOME_RECOMMEND_COMPANY_CODE:
                tableName = "HomeRecommendCompany";
                break;
            case HOME_CAREER_TALK_CODE:
                tableName = "HomeCareerTalk";
                break;
            case USER_ACCOUNT_INFO_CODE:
                tableName = "UserAccountInfo";
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        return tableName;
    }
}
