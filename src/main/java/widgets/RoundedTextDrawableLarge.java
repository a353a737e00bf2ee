/*
 * Draws the same kind of black rounded outline with optional centred bold text as
 * RoundedTextDrawable, but with 16sp text and larger insets of 12 at the sides and 20 at top and
 * bottom. The constructor prepares the paints. setBounds derives the rectangle from a square
 * fitted to the width. draw strokes that rectangle and places the text, so it needs setBounds to
 * have run first or bounds is null.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.UiUtils;

public final class RoundedTextDrawableLarge extends Drawable {

    public final String text;
    public final Paint borderPaint;
    public final UiUtils dimens;
    public final int radius;
    public RectF bounds;
    /**
     * Stays null for null or empty text; draw then skips the text and strokes only the border.
     */
    public TextPaint textPaint;
    public float textOffset;

    public RoundedTextDrawableLarge(Context context, String initial_text) {
        dimens = new UiUtils(context);
        radius = (int) dimens.dpToPx(3);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dimens.dpToPx(2));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAntiAlias(true);

        text = initial_text;

        if (!TextUtils.isEmpty(initial_text)) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.BLACK);

            textPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    16, context.getResources().getDisplayMetrics()));

            textPaint.setTextAlign(Paint.Align.CENTER);

            Typeface alarmClockFont = ResourcesCompat.getFont(context,
                    R.font.font_sf_ui_text_bold);
            textPaint.setTypeface(alarmClockFont);

            // Offset from the vertical centre to the baseline so the text is centred
            textOffset = ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);

        if (textPaint != null) {
            float x = bounds.centerX();
            float y = bounds.centerY() + textOffset;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Square area as wide as the bounds, centred vertically
        int s = (right - left) / 2 * 2;
        // For bounds 0,0,240,300: s is 240, v is 30, and the square spans y 30 to 270 before the
        // insets are taken off.
        int v = (bottom - top - s) / 2;
        int top_size = top + v;

        // Truncating each dpToPx result to int keeps the insets whole pixels: 12 on the sides, 20
        // at top and bottom.
        bounds = new RectF(
                left + (int) dimens.dpToPx(12),
                top_size + (int) dimens.dpToPx(20),
                right - (int) dimens.dpToPx(12),
                (top_size + s) - (int) dimens.dpToPx(20)
        );
    }
}
