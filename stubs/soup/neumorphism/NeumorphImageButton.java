// Stand-in for the neumorphism library's NeumorphImageButton: an image button whose shape type (0 flat, 1 pressed, 2 basin)
// the code switches; it is drawn as a plain view.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class NeumorphImageButton extends AppCompatImageButton {
    private int shapeType;

    public NeumorphImageButton(Context context) {
        super(context);
    }

    /**
     * XML attributes such as the shape type are not read here, unlike the library's image button,
     * which takes them from attrs.
     */
    public NeumorphImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
