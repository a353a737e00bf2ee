// Stand-in for the neumorphism library's NeumorphButton: a button whose shape type (0 flat, 1 pressed, 2 basin)
// the code switches; it is drawn as a plain view.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class NeumorphButton extends AppCompatButton {
    private int shapeType;

    public NeumorphButton(Context context) {
        super(context);
    }

    /**
     * XML attributes such as the shape type are not read here, unlike the library's button, which
     * takes them from attrs.
     */
    public NeumorphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
