/*
 * Builds the volume and media control panel and shows the stored volume in two text views. Volume
 * up and down each send a key, give haptic feedback and post a ControlRunnable to run 500 ms
 * later. At most one such task is kept pending, in repeatTask. Touch and click listeners receive
 * this fragment plus an action code. A CommandReceiver with code 6 listens for "action_tv"
 * broadcasts from when the view is created until onDestroyView unregisters it.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.events.CommandReceiver;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public class ControlFragment extends Fragment {
    /**
     * Resolved once in onCreateView from R.color resources.
     */
    public int                    accentColor;
    public int                    iconColor;
    /**
     * Handler bound to the looper of the thread that creates the fragment; repeat tasks are posted
     * to it.
     */
    public final Handler          handler     = new Handler();
    public ImageView              muteIcon;
    public TextView               volumeText1;
    public TextView               volumeText2;
    /**
     * Gate for volumeUp and volumeDown. It starts false, like any boolean field, so no key is sent
     * until it is set true.
     */
    public boolean                controlsEnabled;
    /**
     * The single pending repeat task. Each volume press cancels it before posting a new one.
     */
    public Runnable               repeatTask;
    public CommandReceiver        volumeReceiver;


    /**
     * Sends one volume-down key, then posts a ControlRunnable with code 0 to run 500 ms later.
     * Does nothing when detached, when the activity is finishing or when controls are disabled.
     */
    public final void volumeDown() {
        if (getActivity() != null && !getActivity().isFinishing() && controlsEnabled) {
            Log.i("FragmentMainControl", "minus");
            AppHelper.sendKey(getActivity(), Command.KEY_VOLDOWN);
            ((ActivityMain) ControlFragment.this.getActivity()).performHapticFeedback();
            if (repeatTask != null) {
                // Removing the old task first keeps only one pending. Without this, fast presses
                // would each leave their own delayed task queued.
                handler.removeCallbacks(repeatTask);
            }
            repeatTask = new ControlRunnable(this, 0);
            handler.postDelayed(repeatTask, 500);
        }
    }


    /**
     * Same flow as volumeDown, but sends the volume-up key and posts ControlRunnable with code 1.
     */
    public final void volumeUp() {
        if (getActivity() != null && !getActivity().isFinishing() && controlsEnabled) {
            Log.i("FragmentMainControl", "plus");
            AppHelper.sendKey(getActivity(), Command.KEY_VOLUP);
            ((ActivityMain) ControlFragment.this.getActivity()).performHapticFeedback();
            if (repeatTask != null) {
                handler.removeCallbacks(repeatTask);
            }
            repeatTask = new ControlRunnable(this, 1);
            handler.postDelayed(repeatTask, 500);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_control, container, false);
        // getActivity() serves as the context here, so the fragment must be attached when its view
        // is inflated.
        iconColor = ContextCompat.getColor(ControlFragment.this.getActivity(), R.color.remote_icon);
        accentColor = ContextCompat.getColor(ControlFragment.this.getActivity(), R.color.colorAccent);
        volumeText1 = view.findViewById(R.id.CONTROL_VOLUME_1);
        volumeText2 = view.findViewById(R.id.CONTROL_VOLUME_2);
        NeumorphCardView volumeBackground = view.findViewById(R.id.CONTROL_VOLUME_BACKGROUND);
        NeumorphImageButton volumePlus = view.findViewById(R.id.CONTROL_VOLUME_PLUS);
        NeumorphImageButton volumeMinus = view.findViewById(R.id.CONTROL_VOLUME_MINUS);
        muteIcon = view.findViewById(R.id.MAIN_TV_CONTROL_VOLUME_MUTE);
        ImageView     volumeUpIcon = view.findViewById(R.id.CONTROL_VOLUME_PLUS_ICON);
        ImageView     volumeDownIcon = view.findViewById(R.id.CONTROL_VOLUME_MINUS_ICON);
        NeumorphImageButton prev   = view.findViewById(R.id.CONTROL_PREV);
        NeumorphImageButton play   = view.findViewById(R.id.CONTROL_PLAY);
        NeumorphImageButton pause  = view.findViewById(R.id.CONTROL_PAUSE);
        NeumorphImageButton stop   = view.findViewById(R.id.CONTROL_STOP);
        NeumorphImageButton next   = view.findViewById(R.id.CONTROL_NEXT);
        // The stored volume is multiplied by 100 and rounded. For example, 0.53 shows as "53".
        volumeText1.setText(String.valueOf(Math.round(((AppTv) getActivity().getApplication()).getPreferences().getVolume() * 100)));
        // Both readouts show the same value, computed the same way.
        volumeText2.setText(String.valueOf(Math.round(((AppTv) getActivity().getApplication()).getPreferences().getVolume() * 100)));
        // Each touch listener gets its own button, the opposite button and the shared background,
        // with code 0 for plus and 1 for minus.
        volumeUpIcon.setOnTouchListener(new ControlTouchListener(this, volumePlus, volumeMinus, volumeBackground, 0));
        volumeDownIcon.setOnTouchListener(new ControlTouchListener(this, volumeMinus, volumePlus, volumeBackground, 1));
        // Click codes follow the views they are attached to: 0 mute, 1 previous, 2 next, 3 play, 4
        // pause, 5 stop.
        muteIcon.setOnClickListener(new ControlClickListener(this, 0));
        prev.setOnClickListener(new ControlClickListener(this, 1));
        next.setOnClickListener(new ControlClickListener(this, 2));
        play.setOnClickListener(new ControlClickListener(this, 3));
        pause.setOnClickListener(new ControlClickListener(this, 4));
        stop.setOnClickListener(new ControlClickListener(this, 5));
        volumeReceiver = new CommandReceiver(this, 6);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Every onCreateView
        // registers a fresh receiver, which onDestroyView unregisters.
        ContextCompat.registerReceiver(getActivity(), volumeReceiver, new IntentFilter("action_tv") , ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }


    @Override
    public final void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch swallows that and any other exception so view teardown continues.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(volumeReceiver);
            }
        } catch (Exception exc) {
            // receiver may already be unregistered
        }
        // Called after the unregister attempt, so teardown always reaches the base class.
        super.onDestroyView();
    }
}
