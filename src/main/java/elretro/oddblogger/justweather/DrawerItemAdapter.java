/*
 * Adapter for drawer rows. getView inflates itemLayoutId only when there is no recycled row, and
 * caches the row's name and icon views in a DrawerItemHolder kept as the view's tag. It then fills
 * both views from the DrawerItem at that position.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DrawerItemAdapter extends ArrayAdapter {
  Context context;
  List items;
  int itemLayoutId;


  public DrawerItemAdapter(Context context, int itemLayoutId, List items) {
    super(context, itemLayoutId, items);
    this.context = context;
    this.items = items;
    this.itemLayoutId = itemLayoutId;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView = convertView;
    DrawerItemHolder holder = null;
    
    if (itemView == null) {
      // The context passed to the constructor must be an Activity, or this cast throws
      // ClassCastException.
      LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
      holder = new DrawerItemHolder();
      itemView = layoutInflater.inflate(itemLayoutId, parent, false);
      holder.nameView = (TextView) itemView.findViewById(R.id.drawer_itemName);
      holder.iconView = (ImageView) itemView.findViewById(R.id.drawer_icon);  
      itemView.setTag(holder);            
    } else {
      holder = (DrawerItemHolder) itemView.getTag();              
    }

    // Every element of items must be a DrawerItem, or this cast fails.
    DrawerItem item = (DrawerItem) items.get(position);     
    holder.iconView.setImageDrawable(itemView.getResources().getDrawable(item.getIconResId()));
    holder.nameView.setText(item.getName());

    return itemView;
  }
}
