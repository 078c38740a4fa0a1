/*
 * Stand-in for the WheelView library (com.contrarywind:wheelview), which no registry serves:
 * told when a WheelView settles on a new item.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
