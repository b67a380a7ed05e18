/*
 * Turns an image Uri into a file-system path. getPath picks a route by scheme and, for document
 * Uris, by provider authority. Routes that end at a content Uri use getDataColumn, which reads the
 * first row's DATA column through the ContentResolver. Any route it does not recognise gives null.
 */
package cn.syrivo.tickets.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File paths of picked images.
 */
public class ImageFileUtils {

    /**
     * The file path behind a content or file Uri (e.g. a gallery pick); null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are checked before the generic content scheme, because their document ID
        // has to be translated into a path or a query first.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // IDs have the form "volume:relative/path". Only the primary volume is mapped, onto
            // the external storage directory. Other volumes give null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" ID already holds the full path after its 4-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the ID must be numeric and is appended to the public downloads
                    // Uri. A non-numeric ID gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The prefix before the colon picks the video or audio table. Any other prefix
                // uses the images table. The part after the colon is matched against _id, and a
                // missing part matches "".
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        // Any other content Uri is queried directly for its DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column and reads the first row.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // If the provider does not return the column, the index is -1 and the result is
                // null.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // A query failure is printed and the method falls through to null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
