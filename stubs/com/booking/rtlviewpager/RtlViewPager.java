// Stand-in for the RtlViewPager library: a ViewPager that lays its pages right to left while its layout
// direction is RTL. Callers keep logical positions (page 0 first); the adapter, current item and page
// listeners are mapped to the mirrored physical order.
package com.booking.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private boolean rtl;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mirror(int position) {
        return rtl && super.getAdapter() != null ? super.getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (rtl != (layoutDirection == View.LAYOUT_DIRECTION_RTL)) {
            int item = getCurrentItem();
            rtl = !rtl;
            if (super.getAdapter() != null) {
                super.getAdapter().notifyDataSetChanged();
                setCurrentItem(item, false);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MirroredAdapter(adapter));
        if (adapter != null && rtl) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter == null ? null : ((MirroredAdapter) adapter).adapter;
    }

    @Override
    public int getCurrentItem() {
        return mirror(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirror(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mirror(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener mirrored = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (rtl && positionOffset > 0) {
                    // Between physical pages p and p+1 means between logical pages mirror(p+1) and mirror(p).
                    listener.onPageScrolled(mirror(position + 1), 1 - positionOffset, getWidth() - positionOffsetPixels);
                } else {
                    listener.onPageScrolled(mirror(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(mirror(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, mirrored);
        super.addOnPageChangeListener(mirrored);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener mirrored = listeners.remove(listener);
        if (mirrored != null) {
            super.removeOnPageChangeListener(mirrored);
        }
    }

    private final class MirroredAdapter extends PagerAdapter {
        final PagerAdapter adapter;

        MirroredAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    MirroredAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, mirror(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, mirror(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, mirror(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            return position < 0 ? position : mirror(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(mirror(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(mirror(position));
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
