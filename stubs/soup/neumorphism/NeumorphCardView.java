// Stand-in for the neumorphism library's NeumorphCardView: a card (frame) whose shape type (0 flat, 1 pressed, 2 basin)
// the code switches; it is drawn as a plain view.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {
    private int shapeType;

    public NeumorphCardView(Context context) {
        super(context);
    }

    /**
     * XML attributes such as the shape type are not read here, unlike the library's card, which
     * takes them from attrs.
     */
    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
