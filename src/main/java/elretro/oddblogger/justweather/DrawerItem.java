/*
 * An immutable pair of a drawer label and a drawable resource id, fixed in the constructor and
 * read through package-private getters.
 */
package elretro.oddblogger.justweather;

/**
 * One row of the navigation drawer: its label and icon.
 */
class DrawerItem {

    private final String name;
    private final int iconResId;

    DrawerItem(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    String getName() {
        return name;
    }

    int getIconResId() {
        return iconResId;
    }
}
