/*
 * Shows the current TV's favorite channels in a draggable three-column grid and opens add or
 * remove dialogs for editing a channel. Each dialog first stores its channel as a temporary
 * channel in preferences, using slot 1 for add and slot 0 for remove. onResume reopens the dialog
 * for whichever slot is filled, with the remove slot checked first. The drag manager, wrapped
 * adapter and list are built in onCreateView and released in onDestroyView, and an "action_fav"
 * receiver is kept for the same span. sendKeyCommand sends a key string to the TV one character at
 * a time, 200 ms apart.
 */
package app.ui;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.connectsdk.core.ChannelInfo;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import app.events.CommandReceiver;
import app.handlers.NoOpClickListener;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.DismissAnimationListener;
import com.elvitec.remotelgtvs.util.SvgLayerListener;

import java.util.List;

public class FavoritesFragment extends Fragment
{
    /**
     * The grid view. It is set in onCreateView and nulled in onDestroyView, so it is null whenever
     * no view exists.
     */
    public RecyclerView favoritesList;
    public GridLayoutManager gridLayoutManager;
    /**
     * Handles drag-and-drop reordering. Released and nulled in onDestroyView; onPause uses it
     * without a null check, which relies on pause coming before view destruction.
     */
    public RecyclerViewDragDropManager dragDropManager;
    /**
     * The drag manager's wrapper around favoritesAdapter. The RecyclerView holds this wrapper, not
     * the bare adapter.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public FavoritesAdapter favoritesAdapter;
    public CommandReceiver syncReceiver;
    /**
     * Read from the arguments in onCreateView. When true, both dialogs skip the immersive
     * system-UI setup.
     */
    public boolean isDialog;
    /**
     * Created with the fragment and bound to the constructing thread's Looper. It runs the delayed
     * per-character key sends.
     */
    public final Handler handler = new Handler();

    public final void showAddDialog(ChannelInfo info)
    {
        // Returns before anything is stored if the activity is missing or finishing, since the
        // dialog needs a live window. Otherwise the channel goes into temporary slot 1 first,
        // which is the slot onResume checks to reopen this dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ((AppTv) getActivity().getApplication()).getPreferences().saveTmpChannel(info, 1);
        long playlistId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        List<ChannelInfo> favorites = ((AppTv) getActivity().getApplication()).getPreferences().getChannels(playlistId);
        // A linear scan over the favorites that skips entries with a null id. For example,
        // favorites [X, Y] and an info id of Y set isFavorite, which reveals the delete action.
        boolean isFavorite = false;
        for (int i=0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() != null && favorites.get(i).getId().equals(info.getId())) {
                isFavorite = true;
                break;
            }
        }

        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_channel_add, null);
        final RelativeLayout dismiss = dialogView.findViewById(R.id.DIALOG_DISMISS);
        final LinearLayout content = dialogView.findViewById(R.id.DIALOG_CONTENT);
        final TextView delete = dialogView.findViewById(R.id.DIALOG_DELETE);

        delete.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

        final ImageView image = dialogView.findViewById(R.id.DIALOG_IMAGE);
        final TextView channelName = dialogView.findViewById(R.id.DIALOG_CHANNEL_NAME);
        final TextView channelNumberNom = dialogView.findViewById(R.id.DIALOG_CHANNEL_NUMBER_NOM);

        // The name is set only when non-null, so the layout's default text stays otherwise. The
        // number is set unconditionally.
        if (info.getName() != null) {
            channelName.setText(info.getName());
        }

        channelNumberNom.setText(info.getNumber());

        if (info.getIcon() != null) {
            int padding = (int) ((AppTv) getActivity().getApplication()).getUtils().c(4.0f);
            // Icons ending in ".svg" are decoded as a PictureDrawable with uniform padding and a
            // crossfade. Any other icon loads plainly with its padding cleared.
            if (info.getIcon().toLowerCase().endsWith(".svg")) {
                image.setPadding(padding, padding, padding, padding);
                Glide.with(image.getContext())
                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .as(PictureDrawable.class)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new SvgLayerListener())
                        .load(info.getIcon())
                        .into(image);
            } else {
                image.setPadding(0, 0, 0, 0);
                Glide.with(image.getContext())
                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .load(info.getIcon())
                        .into(image);
            }
        }

        // In the add dialog every channel's number is editable (mode 2), unlike the remove dialog.
        // The name uses mode 3.
        dialogView.findViewById(R.id.DIALOG_CHANNEL_NUMBER).setOnClickListener(new ChannelEditClickListener(this, info, channelNumberNom, 2));
        channelName.setOnClickListener(new ChannelEditClickListener(this, info, channelName, 3));

        final AppCompatButton cancel = dialogView.findViewById(R.id.DIALOG_CANCEL);
        final AppCompatButton ok = dialogView.findViewById(R.id.DIALOG_OK);

        // A no-title full-screen theme with setCancelable(false), so back presses and outside
        // touches do not close it. The DIALOG_DISMISS view and the buttons are the only ways out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Black_NoTitleBar);

        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // Window features must be requested before the dialog's content is installed, which
        // happens on show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Hide the navigation bar on short screens
            int heightDp = (int) ((AppTv) getActivity().getApplication()).getUtils().f(displayMetrics.heightPixels);
            // For heights up to 790, night mode gets immersive sticky with a hidden navigation
            // bar. Day mode adds a light status bar, plus a light navigation bar on API 26 and
            // above, where SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists.
            if (heightDp <= 790) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(getResources().getBoolean(R.bool.isNight) ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
            }
        }

        // The transparent window background leaves only the content layout visible.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the status and navigation bar colours
        // below take effect.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_background));
        }

        // The show animation is started on the content before the dialog appears, so it plays as
        // soon as the window is drawn.
        content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_share_show));
        dialog.show();
        // Listeners are attached after show(). The add dialog uses mode codes 0 for dismiss, image
        // and save, 1 for delete, and 0 and 1 for cancel and dismiss.
        dialog.setOnDismissListener(new MainDismissListener(this, 0));
        image.setOnClickListener(new ChannelDialogClickListener(this, info, content, dialog, 0));
        // The save listener receives the favorites list and playlist id as read when the dialog
        // opened.
        ok.setOnClickListener(new FavoriteSaveListener(this, info, favorites, playlistId, content, dialog, 0));
        delete.setOnClickListener(new ChannelDialogClickListener(this, info, content, dialog, 1));
        cancel.setOnClickListener(new DialogActionListener(this, content, dialog, 0));
        dismiss.setOnClickListener(new DialogActionListener(this, content, dialog, 1));
        // Giving the content its own click handler means taps on it are consumed there instead of
        // reaching an enclosing view.
        content.setOnClickListener(new NoOpClickListener(4));
    }

    /**
     * Plays the hide animation on the content and attaches a DismissAnimationListener (mode 2)
     * that carries the dialog, so closing is tied to the animation rather than happening at once.
     */
    public final void animateDialogOut(LinearLayout content, AlertDialog dialog)
    {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_share_hide);
        anim.setAnimationListener(new DismissAnimationListener(this, dialog, 2));
        content.startAnimation(anim);
    }

    public final void showRemoveDialog(ChannelInfo info)
    {
        // Same guard as the add dialog. The channel is then stored in temporary slot 0, which
        // onResume checks before slot 1.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ((AppTv) getActivity().getApplication()).getPreferences().saveTmpChannel(info, 0);
        long playlistId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        List<ChannelInfo> favorites = ((AppTv) getActivity().getApplication()).getPreferences().getChannels(playlistId);
        boolean isFavorite = false;
        for (int i=0; i < favorites.size(); i++) {
            // Same scan as in showAddDialog. Null ids are skipped before equals is called.
            if (favorites.get(i).getId() != null) {
                if (favorites.get(i).getId().equals(info.getId())) {
                    isFavorite = true;
                    break;
                }
            }
        }

        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_channel_add, null);
        final RelativeLayout dismiss = dialogView.findViewById(R.id.DIALOG_DISMISS);
        final LinearLayout content = dialogView.findViewById(R.id.DIALOG_CONTENT);
        final TextView delete = dialogView.findViewById(R.id.DIALOG_DELETE);

        delete.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

        final ImageView image = dialogView.findViewById(R.id.DIALOG_IMAGE);
        final TextView channelName = dialogView.findViewById(R.id.DIALOG_CHANNEL_NAME);
        final TextView channelNumberNom = dialogView.findViewById(R.id.DIALOG_CHANNEL_NUMBER_NOM);
        final TextView channelNumberEdit = dialogView.findViewById(R.id.DIALOG_CHANNEL_NUMBER_EDIT);

        // Only custom channels have an editable number
        if (!info.getId().startsWith("CH_CUSTOM_")) {
            channelNumberEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (info.getName() != null) {
            channelName.setText(info.getName());
        }

        channelNumberNom.setText(info.getNumber());

        if (info.getIcon() != null) {
            int padding = (int) ((AppTv) getActivity().getApplication()).getUtils().c(4.0f);
            if (info.getIcon().toLowerCase().endsWith(".svg")) {
                image.setPadding(padding, padding, padding, padding);
                Glide.with(image.getContext())
                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .as(PictureDrawable.class)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new SvgLayerListener())
                        .load(info.getIcon())
                        .into(image);
            } else {
                image.setPadding(0, 0, 0, 0);
                Glide.with(image.getContext())
                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .load(info.getIcon())
                        .into(image);
            }
        }

        // Only channels whose id starts with "CH_CUSTOM_" get a number-edit listener (mode 0).
        // Others keep a read-only number.
        if (info.getId().startsWith("CH_CUSTOM_")) {
            dialogView.findViewById(R.id.DIALOG_CHANNEL_NUMBER).setOnClickListener(new ChannelEditClickListener(this, info, channelNumberNom, 0));
        }

        // Name editing is offered for every channel, using mode 1.
        channelName.setOnClickListener(new ChannelEditClickListener(this, info, channelName, 1));

        final AppCompatButton cancel = dialogView.findViewById(R.id.DIALOG_CANCEL);
        final AppCompatButton ok = dialogView.findViewById(R.id.DIALOG_OK);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Black_NoTitleBar);

        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!isDialog) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Hide the navigation bar on short screens
            int heightDp = (int) ((AppTv) getActivity().getApplication()).getUtils().f(displayMetrics.heightPixels);
            // Same system-UI rule as the add dialog. Heights up to 790 get immersive flags chosen
            // by night mode and API level.
            if (heightDp <= 790) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(getResources().getBoolean(R.bool.isNight) ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
            }
        }

        // Transparent background and bar colours, as in the add dialog.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_background));
        }

        content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_share_show));
        dialog.show();
        // The remove dialog's mode codes: 6 for dismiss, 2 and 3 for image and delete, 1 for save,
        // and 2 and 3 for cancel and dismiss.
        dialog.setOnDismissListener(new MainDismissListener(this, 6));
        image.setOnClickListener(new ChannelDialogClickListener(this, info, content, dialog, 2));
        ok.setOnClickListener(new FavoriteSaveListener(this, info, favorites, playlistId, content, dialog, 1));
        delete.setOnClickListener(new ChannelDialogClickListener(this, info, content, dialog, 3));
        cancel.setOnClickListener(new DialogActionListener(this, content, dialog, 2));
        dismiss.setOnClickListener(new DialogActionListener(this, content, dialog, 3));
        content.setOnClickListener(new NoOpClickListener(4));
    }

    public final void sendKeyCommand(String key)
    {
        // Every delayed step re-runs this guard, so a pending sequence stops once the activity is
        // gone or finishing. An empty key sends nothing.
        if (getActivity() == null || getActivity().isFinishing() || key == null || key.length() == 0) {
            return;
        }
        // Only the first character is sent, as the Command named "KEY_" plus that character, so
        // Command.valueOf must know a constant for every character passed.
        AppHelper.sendKey(getActivity(), Command.valueOf("KEY_" + key.substring(0, 1)));
        // For example, "123" sends KEY_1 now, KEY_2 after 200 ms and KEY_3 after 400 ms. The last
        // character ends the recursion here.
        if (key.length() == 1) {
            return;
        }

        // Send the remaining characters one by one
        handler.postDelayed(() -> sendKeyCommand(key.substring(1)), 200L);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_main_favorites_channels, container, false);
        // getArguments() must be non-null. The flag is stored for the dialogs opened later.
        isDialog = getArguments().getBoolean("isDialog", false);

        favoritesList = view.findViewById(R.id.FAVORITES_LIST);

        // A vertical three-column grid.
        gridLayoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);

        dragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts with a 250 ms pickup animation and scales the dragged item to 1.3 times
        // its size.
        dragDropManager.setDragStartItemAnimationDuration(250);
        dragDropManager.setDraggingItemScale(1.3f);

        long playlistId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        // The favorites are read once per view creation, for the TV current at that moment.
        List<ChannelInfo> channelInfoTmp = ((AppTv) getActivity().getApplication()).getPreferences().getChannels(playlistId);

        favoritesAdapter = new FavoritesAdapter(this, getActivity(), channelInfoTmp);
        // The wrapper returned here is what goes on the RecyclerView, so drag positions pass
        // through the manager before reaching favoritesAdapter.
        wrappedAdapter = dragDropManager.createWrappedAdapter(favoritesAdapter);
        DraggableItemAnimator animator = new DraggableItemAnimator();

        favoritesList.setLayoutManager(gridLayoutManager);
        favoritesList.setAdapter(wrappedAdapter);
        favoritesList.setItemAnimator(animator);

        // Attached after the adapter and animator are set on the list.
        dragDropManager.attachRecyclerView(favoritesList);

        syncReceiver = new CommandReceiver(this, 9);
        // Registered without the null check AllChannelsFragment uses. RECEIVER_NOT_EXPORTED keeps
        // it to broadcasts from inside the app.
        ContextCompat.registerReceiver(getActivity(), syncReceiver, new IntentFilter("action_fav"), ContextCompat.RECEIVER_NOT_EXPORTED);

        return  view;
    }
    
    @Override
    public final void onDestroyView()
    {
        // As in AllChannelsFragment, a failed unregister is swallowed so the rest of the teardown
        // still runs.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(syncReceiver);
            }
        } catch (Exception ignored) {}

        // Teardown order: release the drag manager, detach the animator and adapter from the list,
        // release the wrapper chain, then drop the remaining references, so nothing keeps the
        // destroyed view alive.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (favoritesList != null) {
            favoritesList.setItemAnimator(null);
            favoritesList.setAdapter(null);
            favoritesList = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        favoritesAdapter = null;
        gridLayoutManager = null;

        super.onDestroyView();
    }

    @Override
    public final void onPause()
    {
        // Cancels any drag in progress so it does not carry over past pause.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // At most one dialog is reopened. A stored remove channel wins over a stored add channel.
        ChannelInfo removeChannel = ((AppTv) getActivity().getApplication()).getPreferences().getTmpChannel(0);
        if (removeChannel != null) {
            showRemoveDialog(removeChannel);
        } else {
            ChannelInfo addChannel = ((AppTv) getActivity().getApplication()).getPreferences().getTmpChannel(1);
            if (addChannel != null) {
                showAddDialog(addChannel);
            }
        }
    }
}
