/*
 * Builds a two-page pager for a dialog or screen: page 0 is a FavoritesFragment titled with the
 * favorite channels string, and every other position is an AppListFragment titled with the
 * favorite applications string. Each page receives the same isDialog flag in its arguments, so
 * both fragments know how they are hosted.
 */
package adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elvitec.remotelgtvs.R;

import app.ui.AppListFragment;
import app.ui.FavoritesFragment;

/**
 * Fixed two-page adapter; the activity is used only to resolve page titles.
 */
public final class DialogPagerAdapter extends FragmentStatePagerAdapter {
  public final Activity activity;
  public final boolean isDialog;

  @Override
  public final CharSequence getPageTitle(int i) {
    if (i == 0) {
      return this.activity.getString(R.string.favorites_channels);
    }
    // Positions other than 0 and 1 fall through to an empty title.
    if (i != 1) {
      return "";
    }
    return this.activity.getString(R.string.favorites_applications);
  }

  @Override
  public final Fragment getItem(int i) {
    boolean isDialog = this.isDialog;
    // Any position other than 0 yields an AppListFragment, so the page count of 2 is what keeps
    // this to a single apps page.
    if (i != 0) {
      Bundle bundle = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", isDialog);
      Fragment fragment = new AppListFragment();
      fragment.setArguments(bundle);
      return fragment;
    }
    Bundle bundle = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", isDialog);
    Fragment fragment = new FavoritesFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public final int getCount() {
    return 2;
  }

  public DialogPagerAdapter(
          FragmentActivity fragmentActivity, FragmentManager fragmentManager, boolean z) {
    // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches the
    // resumed state.
    super(fragmentManager, 1);
    this.activity = fragmentActivity;
    this.isDialog = z;
  }
}
