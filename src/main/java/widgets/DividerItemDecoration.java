/*
 * Draws a divider drawable below each RecyclerView item, plus one across the top of the first
 * visible child. getItemOffsets reserves dividerHeight pixels under every item. onDrawOver runs
 * after the children are drawn and paints into that gap at each child's translated position, so
 * dividers follow animated items.
 */
package widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null; dividerHeight is then 0, so onDrawOver never touches it.
     */
    public final Drawable divider;
    public final int dividerHeight;
    /**
     * Always false here, so every item gets the bottom offset and each divider starts at
     * child.getBottom().
     */
    public final boolean skipLastItem;
    /**
     * Shifts only the left edge; the right edge stays at the child's right.
     */
    public final int leftInset;

    public DividerItemDecoration(Drawable divider, int leftInset) {
        this.divider = divider;
        dividerHeight = divider != null ? divider.getIntrinsicHeight() : 0;
        skipLastItem = false;
        this.leftInset = leftInset;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        if (skipLastItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount == 0) return;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Rounds to the nearest pixel for positive values: 2.6 + 0.5 = 3.1, which truncates to
            // 3.
            int translationX = (int) (ViewCompat.getTranslationX(child) + 0.5f);
            int translationY = (int) (ViewCompat.getTranslationY(child) + 0.5f);

            int left = 0 + leftInset, top, right, bottom;

            if (dividerHeight != 0) {
                left += child.getLeft();
                right = child.getRight();
                top = child.getBottom() - (skipLastItem ? dividerHeight : 0);
                bottom = top + dividerHeight;

                left += translationX;
                right += translationX;
                top += translationY;
                bottom += translationY;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);

                // The first child also gets a divider above it
                if (i == 0) {
                    // Keeps left and right from above. This divider starts at the child's own top,
                    // where no offset was reserved, so it is painted over the child.
                    top = child.getTop() - (skipLastItem ? dividerHeight : 0);
                    bottom = top + dividerHeight;

                    top += translationY;
                    bottom += translationY;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }
}
