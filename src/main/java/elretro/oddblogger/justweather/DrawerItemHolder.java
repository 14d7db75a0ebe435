/*
 * Caches a drawer row's name and icon views as its view tag.
 */
package elretro.oddblogger.justweather;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerItemHolder {
  TextView nameView;
  ImageView iconView;
}
