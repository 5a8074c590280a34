/*
 * Tints a menu item's icon with the given color, doing nothing when the item or its icon is null,
 * and sets the wrapped drawable back as the icon.
 */
package com.ixlerel.dev613753.app799675;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuItemIcon(MenuItem menuItem, int color) {
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // Wrap the Drawable and mutate it
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                // mutate gives the drawable its own state, so the tint does not reach other users
                // of the same icon resource.
                DrawableCompat.setTint(wrappedDrawable.mutate(), color);
                menuItem.setIcon(wrappedDrawable);
            }
        }
    }
}
