/*
 * Supplies pager pages in one of two fixed layouts, chosen by the constructor. The one-argument
 * constructor sets kind 0, which gives five ConnectFragment pages, each told its own index. The
 * two-argument constructor sets kind 1, which gives three navigation pages. getCount and getItem
 * both branch on kind, so the two always agree on which set of pages exists.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ConnectFragment;
import app.ui.NavigationPageThreeFragment;
import app.ui.NavigationPageTwoFragment;
import app.ui.RemoteNavigationFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
  // 0: five paged fragments, otherwise the three navigation pages
  public final int kind;

  public MainPagerAdapter(FragmentManager manager) {
    super(manager);
    // The deprecated one-argument super constructor is paired with kind 0.
    kind = 0;
  }

  @Override
  public final CharSequence getPageTitle(int i) {
    return "";
  }

  @Override
  public final Fragment getItem(int position) {
    // Example: at position 3 a ConnectFragment is created with "page" = 3 in its arguments.
    if (kind == 0) {
      Bundle arguments = new Bundle();
      arguments.putInt("page", position);
      Fragment fragment = new ConnectFragment();
      fragment.setArguments(arguments);
      return fragment;
    }
    Fragment fragment;
    if (position == 0) {
      Bundle arguments = new Bundle();
      fragment = new RemoteNavigationFragment();
      fragment.setArguments(arguments);
    } else if (position == 1) {
      Bundle arguments = new Bundle();
      fragment = new NavigationPageTwoFragment();
      fragment.setArguments(arguments);
    } else if (position != 2) {
      return null;
    } else {
      Bundle arguments = new Bundle();
      fragment = new NavigationPageThreeFragment();
      fragment.setArguments(arguments);
    }
    return fragment;
  }

  @Override
  public final int getCount() {
    return kind == 0 ? 5 : 3;
  }

  public MainPagerAdapter(FragmentManager manager, int behavior) {
    super(manager, behavior);
    // Any caller that passes a behavior gets the three navigation pages, whatever behavior value
    // it passes.
    kind = 1;
  }
}
