/*
 * Restores the main activity's system UI flags when a favourites dialog closes, but only while the
 * adapter's fragment still has a live, unfinished activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.elvitec.remotelgtvs.activity.ActivityMain;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

  public final FavoritesAdapter adapter;
  public final int mode;

  public DialogDismissListener(
      final FavoritesAdapter adapter,
      final int mode) {
    this.mode = mode;
    this.adapter = adapter;
  }

  @Override
  public final void onDismiss(
      DialogInterface dialog) {
    // Mode 0 and every other mode run the same steps. The host activity must be an ActivityMain
    // for the cast to succeed.
    switch (this.mode) {
      case 0:
        if (this.adapter.fragment.getActivity() != null
            && !this.adapter.fragment.getActivity().isFinishing()) {
          ((ActivityMain) this.adapter.fragment.getActivity())
              .applySystemUiFlags();
        }
        break;
      default:
        if (this.adapter.fragment.getActivity() != null
            && !this.adapter.fragment.getActivity().isFinishing()) {
          ((ActivityMain) this.adapter.fragment.getActivity())
              .applySystemUiFlags();
        }
        break;
    }
  }
}
