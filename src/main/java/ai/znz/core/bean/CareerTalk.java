/*
 * Career talk article record mapped to and from a database row. read and save use the same title
 * and article_id columns, so a saved row reads back with its id and title.
 */
package ai.znz.core.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 职业微课
 */
public class CareerTalk {
    public String id;// 文章id
    public String title;// 文章title

    public static CareerTalk read(Cursor cursor) {
        CareerTalk post = new CareerTalk();
        post.title = cursor.getString(cursor.getColumnIndex("title"));
        post.id = cursor.getString(cursor.getColumnIndex("article_id"));
        return post;
    }

    public static ContentValues save(CareerTalk post) {
        ContentValues values = new ContentValues();
        values.put("title", post.title);
        values.put("article_id", post.id);
        return values;
    }
}
