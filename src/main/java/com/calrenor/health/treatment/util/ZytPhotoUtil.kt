package com.calrenor.health.treatment.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

object ZytPhotoUtil {
    /**
     * File path of a picked image: file uris give their path, content and document uris are
     * looked up in the media store. Gives "" when there is no uri or no path for it.
     */
    fun getRealPathFromUri(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path ?: ""
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            return when (uri.authority) {
                "com.android.providers.media.documents" -> {
                    // "image:42" is row 42 of the images table
                    val id = docId.substringAfter(':')
                    queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", arrayOf(id))
                }
                "com.android.providers.downloads.documents" -> {
                    val id = docId.toLongOrNull() ?: return ""
                    queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id), null, null)
                }
                else -> ""
            }
        }
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            return queryData(context, uri, null, null)
        }
        return ""
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, args: Array<String>?): String {
        val column = MediaStore.Images.Media.DATA
        try {
            context.contentResolver.query(uri, arrayOf(column), selection, args, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
