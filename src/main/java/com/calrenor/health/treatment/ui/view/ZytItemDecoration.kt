package com.calrenor.health.treatment.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ZytItemDecoration() : RecyclerView.ItemDecoration() {
    private var space: Int = 0
    private var position: Int = -1

    constructor(space: Int) : this() {
        this.space = space
    }

    constructor(space: Int, position: Int) : this() {
        this.space = space
        this.position = position
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A negative position puts space above every item, and below the last item of the
        // adapter. A space of 0 adds nothing. For example, space 20 with position 3
        // gives only the item at position 3 a 20px top gap.
        if (position < 0) {
            if (space > 0) {
                outRect.top = space
                if (parent.getChildPosition(view) == state.itemCount - 1) {
                    outRect.bottom = space
                }
            }
        } else {
            if (parent.getChildPosition(view) == position) {
                outRect.top = space
            }
        }
    }
}
