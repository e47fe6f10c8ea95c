/*
 * Decodes a contact's photo from the contacts provider. The contact id is taken from the last path
 * segment of the url.
 */
package com.obrodor.lib.imageloader.task;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.imageloader.ImageLoadTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * 联系人头像，url形如 photo://contact/{联系人id}。
 */
public class ContactPhotoTask extends ImageLoadTask {

    public ContactPhotoTask(Handler handler, String url) {
        super(handler, url, 0, 0);
    }

    @Override
    protected Bitmap decodeBitmap(String url) {
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(Uri.parse(url).getLastPathSegment()));
        InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                AppContext.getContext().getContentResolver(), contact);
        if (is == null) {
            // A null stream means the contact has no photo, so there is nothing to decode.
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
