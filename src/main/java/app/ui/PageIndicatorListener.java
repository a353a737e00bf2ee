/*
 * Keeps three indicator dots in step with a ViewPager. When page 0, 1 or 2 is selected, its dot
 * gets the on drawable and the other two get the off drawable; any other position leaves all three
 * unchanged. The scroll callbacks are empty, so the dots change only once a page is selected, not
 * during a drag.
 */
package app.ui;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elvitec.remotelgtvs.R;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    /**
     * Dot for page 0; secondDot and thirdDot match pages 1 and 2, in the order of the constructor
     * arguments.
     */
    public final ImageView firstDot;
    public final ImageView secondDot;
    public final ImageView thirdDot;

    public PageIndicatorListener(ImageView imageView, ImageView imageView2, ImageView imageView3) {
        this.firstDot = imageView;
        this.secondDot = imageView2;
        this.thirdDot = imageView3;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        ImageView imageView = this.firstDot;
        ImageView imageView2 = this.secondDot;
        ImageView imageView3 = this.thirdDot;
        if (i == 0) {
            imageView.setImageResource(R.drawable.main_indicator_on);
            imageView2.setImageResource(R.drawable.main_indicator_off);
            imageView3.setImageResource(R.drawable.main_indicator_off);
        } else if (i == 1) {
            imageView.setImageResource(R.drawable.main_indicator_off);
            imageView2.setImageResource(R.drawable.main_indicator_on);
            imageView3.setImageResource(R.drawable.main_indicator_off);
        } else if (i == 2) {
            imageView.setImageResource(R.drawable.main_indicator_off);
            imageView2.setImageResource(R.drawable.main_indicator_off);
            imageView3.setImageResource(R.drawable.main_indicator_on);
        }
    }
}
