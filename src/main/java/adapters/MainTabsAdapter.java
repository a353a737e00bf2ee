/*
 * Drives a five-tab pager: navigation, control, apps, track pad and content. getPageTitle and
 * getItem use the same position order, 0 through 4, so each tab title matches its fragment. Titles
 * come from string resources through the activity field, which the constructor does not set.
 * Callers must assign activity before the pager asks for titles.
 */
package adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvitec.remotelgtvs.R;

import app.ui.AppsFragment;
import app.ui.ContentFragment;
import app.ui.ControlFragment;
import app.ui.MainNavigationFragment;
import app.ui.TrackPadFragment;

public final class MainTabsAdapter extends FragmentPagerAdapter {
  /**
   * Left null by the constructor; getPageTitle dereferences it at once, so it must be set first.
   */
  public Activity activity;

  @Override
  public final CharSequence getPageTitle(int i) {
    // The app name is returned only for positions outside 0 to 4, which getCount keeps the pager
    // from requesting.
    String fallbackTitle = this.activity.getString(R.string.app_name);
    if (i == 0) {
      return this.activity.getString(com.elvitec.remotelgtvs.R.string.main_navigation);
    }
    if (i == 1) {
      return this.activity.getString(com.elvitec.remotelgtvs.R.string.main_control);
    }
    if (i == 2) {
      return this.activity.getString(com.elvitec.remotelgtvs.R.string.main_app);
    }
    if (i == 3) {
      return this.activity.getString(com.elvitec.remotelgtvs.R.string.main_track_pad);
    }
    if (i != 4) {
      return fallbackTitle;
    }
    return this.activity.getString(com.elvitec.remotelgtvs.R.string.main_content);
  }

  /**
   * FragmentPagerAdapter calls this only when a tab's fragment has not been created yet, so each
   * branch builds a fresh fragment with empty arguments.
   */
  @Override
  public final Fragment getItem(int i) {
    if (i == 0) {
      Bundle arguments = new Bundle();
      Fragment fragment = new MainNavigationFragment();
      fragment.setArguments(arguments);
      return fragment;
    }
    if (i == 1) {
      Bundle arguments = new Bundle();
      Fragment fragment = new ControlFragment();
      fragment.setArguments(arguments);
      return fragment;
    } else if (i == 2) {
      Bundle arguments = new Bundle();
      Fragment fragment = new AppsFragment();
      fragment.setArguments(arguments);
      return fragment;
    } else if (i == 3) {
      Bundle arguments = new Bundle();
      Fragment fragment = new TrackPadFragment();
      fragment.setArguments(arguments);
      return fragment;
    } else if (i != 4) {
      return null;
    } else {
      Bundle arguments = new Bundle();
      Fragment fragment = new ContentFragment();
      fragment.setArguments(arguments);
      return fragment;
    }
  }

  @Override
  public final int getCount() {
    return 5;
  }

  public MainTabsAdapter(FragmentManager manager, int behavior) {
    super(manager, behavior);
  }
}
