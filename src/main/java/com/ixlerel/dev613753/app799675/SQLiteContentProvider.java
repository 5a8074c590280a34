/*
 * Abstract ContentProvider base holding only a private per-thread Boolean flag.
 */
package com.ixlerel.dev613753.app799675;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
