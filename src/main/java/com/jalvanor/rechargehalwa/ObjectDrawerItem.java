/*
 * Holds one drawer entry: an icon string paired with its title.
 */
package com.jalvanor.rechargehalwa;

public class ObjectDrawerItem {
    public String icon;
    public String name;

    public ObjectDrawerItem(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
