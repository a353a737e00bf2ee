/*
 * Remote-control page that sends volume, channel and navigation keys to the TV and shows saved
 * preferences in its controls. onViewCreated reads the trackpad and mute settings, sets up the
 * parent MainNavigationFragment's frame and track card, wires each button to a numbered listener
 * and registers a receiver for "action_tv" broadcasts, which onDestroyView unregisters. The four
 * key methods share one handler and one pending runnable: each sends its key, gives haptic
 * feedback and reschedules a follow-up task 500 ms later, so a burst of presses yields only the
 * last press's task.
 */
package app.ui;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.DismissAnimationListener;
import com.elvitec.remotelgtvs.util.FlipAnimation;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public class RemoteNavigationFragment extends Fragment {
    private static final String TAG = "FragmentMainNavigation1";
    /**
     * Created fresh in each onViewCreated and unregistered in onDestroyView, so it lives only as
     * long as the view.
     */
    public RemoteNavigationReceiver commandReceiver;
    public int iconColor;
    public int accentColor;
    public boolean volumeEnabled;
    public boolean channelEnabled;
    /**
     * Last task posted by a key method; kept so the next key press can cancel it before posting
     * its own.
     */
    public Runnable pendingRunnable;
    public NeumorphImageButton muteButton;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * all four key methods post on it.
     */
    public final Handler handler = new Handler();

    public ImageView muteAccent;

    public ImageView muteIcon;

    /**
     * Does nothing while the activity is gone or finishing, or while channel keys are disabled;
     * the same guard repeats in the other three key methods.
     */
    public final void keyChannelDown() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (channelEnabled) {
                Log.i(TAG, "chdown");
                AppHelper.sendKey(getActivity(), Command.KEY_CHDOWN);
                ((ActivityMain)getActivity()).performHapticFeedback();
                // Cancelling first is what debounces: presses at 0, 300 and 600 ms run only the
                // task from the 600 ms press, at 1100 ms.
                if (pendingRunnable != null)
                    handler.removeCallbacks(pendingRunnable);
                // Task code 0 is channel down; the other key methods use 1 for volume down, 2 for
                // volume up and 3 for channel up.
                handler.postDelayed(pendingRunnable = new TaskRunnable(this, 0), 500);
            }
        }
    }

    public final void keyChannelUp() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (channelEnabled) {
                Log.i(TAG, "chup");
                AppHelper.sendKey(getActivity(), Command.KEY_CHUP);
                ((ActivityMain)getActivity()).performHapticFeedback();
                if (pendingRunnable != null)
                    handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable = new TaskRunnable(this, 3), 500);
            }
        }
    }

    /**
     * Hands v and code 4 to a DismissAnimationListener attached to the given flip animation; this
     * method does not start the animation.
     */
    public final void bindAnimationListener(FlipAnimation fa, View v) {
        fa.setAnimationListener(new DismissAnimationListener(this, v, 4));
    }

    public final void keyVolumeDown() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (volumeEnabled) {
                Log.i(TAG, "minus");
                AppHelper.sendKey(getActivity(), Command.KEY_VOLDOWN);
                ((ActivityMain)getActivity()).performHapticFeedback();
                if (pendingRunnable != null)
                    handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable = new TaskRunnable(this, 1), 500);
            }
        }
    }

    public final void keyVolumeUp() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (volumeEnabled) {
                Log.i(TAG, "plus");
                AppHelper.sendKey(getActivity(), Command.KEY_VOLUP);
                ((ActivityMain)getActivity()).performHapticFeedback();
                if (pendingRunnable != null)
                    handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable = new TaskRunnable(this, 2), 500);
            }
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_navigation_page_1, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; the
        // catch drops this and any other error so the teardown in super still runs.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(commandReceiver);
            }
        } catch (Exception ignored) {}
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both colours are kept in fields; the mute light below picks between them.
        iconColor = ContextCompat.getColor(getActivity(), R.color.remote_icon);
        accentColor = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        NeumorphImageButton navigationBack = view.findViewById(R.id.NAVIGATION_BACK);
        NeumorphImageButton navigationHome = view.findViewById(R.id.NAVIGATION_HOME);
        NeumorphImageButton navigationNumpad = view.findViewById(R.id.NAVIGATION_NUMPAD);
        NeumorphImageButton navigationFav = view.findViewById(R.id.NAVIGATION_FAV);
        NeumorphImageButton tvNav = view.findViewById(R.id.MAIN_TV_NAV);
        NeumorphImageButton tvPlay = view.findViewById(R.id.MAIN_TV_PLAY);
        NeumorphImageButton tvSource = view.findViewById(R.id.MAIN_TV_SOURCE);
        NeumorphCardView volumeBackground = view.findViewById(R.id.MAIN_TV_VOLUME_BACKGROUND);
        NeumorphCardView chBackground = view.findViewById(R.id.MAIN_TV_CH_BACKGROUND);
        ImageView volumeUpIcon = view.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON);
        ImageView volumeDownIcon = view.findViewById(R.id.MAIN_TV_VOLUME_DOWN_ICON);
        ImageView chUpIcon = view.findViewById(R.id.MAIN_TV_CH_UP_ICON);
        ImageView chDownIcon = view.findViewById(R.id.MAIN_TV_CH_DOWN_ICON);
        NeumorphImageButton volumeUp = view.findViewById(R.id.MAIN_TV_VOLUME_UP);
        NeumorphImageButton volumeDown = view.findViewById(R.id.MAIN_TV_VOLUME_DOWN);
        NeumorphImageButton chUp = view.findViewById(R.id.MAIN_TV_CH_UP);
        NeumorphImageButton chDown = view.findViewById(R.id.MAIN_TV_CH_DOWN);
        ImageView tvNavIcon = view.findViewById(R.id.MAIN_TV_NAV_ICON);
        // Unlike the other views, the three mute views are stored in fields, so they stay
        // reachable after this method returns.
        muteAccent = view.findViewById(R.id.MAIN_VOLUME_MUTE_ACCENT);
        muteButton = view.findViewById(R.id.MAIN_VOLUME_MUTE);
        muteIcon = view.findViewById(R.id.MAIN_VOLUME_MUTE_ICON);
        // The parent must be a MainNavigationFragment, or this cast fails; its navigationFrame and
        // trackCard are switched below.
        MainNavigationFragment navigationFragment = (MainNavigationFragment) this.getParentFragment();

        // pref_track defaults to true, so with no saved value the parent shows the track card and
        // hides the navigation frame.
        if (((AppTv) navigationFragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getBoolean("pref_track", true)) {
            navigationFragment.navigationFrame.setVisibility(View.GONE);
            navigationFragment.trackCard.setVisibility(View.VISIBLE);
        } else {
            navigationFragment.navigationFrame.setVisibility(View.VISIBLE);
            navigationFragment.trackCard.setVisibility(View.GONE);
        }

        // Reads the same key with the same default as above, so the button matches the parent's
        // visible panel: trackpad icon and shape 0 when on, navigation icon and shape 1 when off.
        if (((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getBoolean("pref_track", true)) {
            tvNav.setShapeType(0);
            tvNavIcon.setImageResource(R.drawable.ic_remote_trackpad);
        } else {
            tvNav.setShapeType(1);
            tvNavIcon.setImageResource(R.drawable.ic_remote_navigation);
        }

        // The listener gets both the button and its icon, the two views whose look was just set
        // from pref_track.
        tvNav.setOnClickListener(new com.firebase.ui.auth.ui.idp.ViewsClickListener(this, 1, tvNav, tvNavIcon));
        // Touch listeners go on the icons, each paired with the card shared by its up/down pair;
        // codes run volume up 0, volume down 1, channel up 2, channel down 3, an order unlike the
        // task codes in the key methods.
        volumeUpIcon.setOnTouchListener(new PressAnimationListener(this, volumeBackground, volumeUp, 0));
        volumeDownIcon.setOnTouchListener(new PressAnimationListener(this, volumeBackground, volumeDown, 1));
        chUpIcon.setOnTouchListener(new PressAnimationListener(this, chBackground, chUp, 2));
        chDownIcon.setOnTouchListener(new PressAnimationListener(this, chBackground, chDown, 3));
        // Each MainNavigationClickListener code from 0 to 7 selects one action; the mute button
        // and its icon get separate codes, 5 and 6.
        tvSource.setOnClickListener(new MainNavigationClickListener(this, 7));
        tvPlay.setOnClickListener(new MainNavigationClickListener(this, 0));
        navigationHome.setOnClickListener(new MainNavigationClickListener(this, 1));
        navigationBack.setOnClickListener(new MainNavigationClickListener(this, 2));
        // Back also reacts to a long press, through its own listener with code 0.
        navigationBack.setOnLongClickListener(new NavigationLongClickListener(this, 0));
        navigationNumpad.setOnClickListener(new MainNavigationClickListener(this, 3));
        navigationFav.setOnClickListener(new MainNavigationClickListener(this, 4));
        muteButton.setOnClickListener(new MainNavigationClickListener(this, 5));
        muteIcon.setOnClickListener(new MainNavigationClickListener(this, 6));

        /* MUTE LIGHT */
        int muteIconColor = iconColor;
        // Same mute logic as RemoteNavigationReceiver; keep both in step.
        if (((AppTv) getActivity().getApplication()).getPreferences().isMuted()) {
            // Muted state shows the accent tint, the mute-off icon and shape 1; unmuted shows the
            // icon colour, the volume icon and shape 0.
            muteIconColor = accentColor;
        }
        muteAccent.setImageTintList(ColorStateList.valueOf(muteIconColor));
        muteIcon.setImageResource(((AppTv) getActivity().getApplication()).getPreferences().isMuted() ? R.drawable.ic_remote_volume_mute_off : R.drawable.ic_remote_volume);
        muteButton.setShapeType(((AppTv) getActivity().getApplication()).getPreferences().isMuted() ? 1 : 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen height in dp, truncated to an int, decides whether the first row needs extra top
        // space.
        int height = (int) ((AppTv) getActivity().getApplication()).getUtils().pxToDp(metrics.heightPixels);
        int value4dp = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(4);
        boolean premium = ((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium();

        // && binds tighter than ||: the margin is added below 750 dp for everyone and below 790 dp
        // only without premium; at 770 dp a non-premium user gets it and a premium user does not.
        if (height < 790 && !premium || height < 750) {
            // Sets only the top margin, to twice the 4 dp value (8 dp in pixels), and zeroes the
            // other three.
            LinearLayout row1 = view.findViewById(R.id.MAIN_ROW_1);
            ((LinearLayout.LayoutParams)row1.getLayoutParams()).setMargins(0, value4dp * 2, 0, 0);
        }

        // A new receiver is made for each created view; the not-exported flag limits it to
        // broadcasts from this app.
        commandReceiver = new RemoteNavigationReceiver(this);
        // Only intents whose action is exactly "action_tv" reach the receiver.
        IntentFilter filter = new IntentFilter("action_tv");
        // 4 = ContextCompat.RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(getActivity(), commandReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
