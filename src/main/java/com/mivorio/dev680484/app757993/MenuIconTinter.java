/*
 * Tints a menu item's icon with one color and sets it back; a null item or a null icon is left
 * alone.
 */
package com.mivorio.dev680484.app757993;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuIcon(MenuItem item, int color) {
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate keeps the tint off other drawables that share this drawable's state.
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon.mutate(), color);
                item.setIcon(icon);
            }
        }
    }
}
