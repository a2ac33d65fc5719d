/*
 * Gives every grid cell the same padding on all four sides, so neighbouring cells end up space
 * pixels apart. The constructor turns a negative edge into 0, and a positive edge adds half of
 * itself to the left and right of every cell.
 */
package IxdaLor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps between the cells of a grid: space px between cells; a negative edge means no outer gap. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public GridSpaceItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = Math.max(edge, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: space 10 and edge 6 give each cell 5 at top and bottom and 8 at left and right;
        // an odd space loses its last pixel to integer division.
        int half = space / 2;
        outRect.set(half, half, half, half);
        if (edge > 0) {
            outRect.left += edge / 2;
            outRect.right += edge / 2;
        }
    }
}
