/*
 * Passes straight through to the support library's FileProvider. The authority must match a
 * FileProvider declared in the manifest, and that provider's configured paths must contain the
 * file.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content uris for the app's own files, through the support library's FileProvider.
 */
public final class FileProviderWrapper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
