/*
 * Turns taps on the remote-control layout into commands for the TV. Each button's listener passes
 * a fixed Command to AppHelper.sendKey, a list of saved TVs lets the user pick one through
 * AppHelper.sendConnect, and a list of the TV's inputs switches source through
 * AppHelper.sendSourcesSet. onViewCreated finds the views, hides both lists, wires the buttons and
 * fills the TV list, while refreshSources is called from outside with the inputs to show. Both
 * refresh methods rebuild their list from scratch out of list_tv_item rows and depend on the four
 * public view fields set in onViewCreated.
 */
package com.elvitec.remotelgtvs.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.connectsdk.core.ExternalInputInfo;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.List;

/**
 * Remote control screen. Every button sends one Command to the worker through AppHelper.
 */
public class FragmentMain extends Fragment {

    /**
     * Section headers for the TV and input lists. They are assigned in onViewCreated, so
     * refreshTvs and refreshSources must not run before the view is created.
     */
    public TextView tvTvs, tvSources;
    /**
     * Containers that the refresh methods empty and refill with one inflated row per entry.
     */
    public LinearLayout llTvs, llSources;

    public static FragmentMain newInstance() {
        Bundle b = new Bundle();
        FragmentMain f = new FragmentMain();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScrollView scRoot = view.findViewById(R.id.MAIN_CONTENT);
        // Focus goes to the scroll view so that it receives the rotary-encoder motion events
        // handled by the listener set at the end of this method.
        scRoot.requestFocus();

        ImageView mainBack = view.findViewById(R.id.MAIN_BACK);
        ImageView mainHome = view.findViewById(R.id.MAIN_HOME);
        ImageView mainPower = view.findViewById(R.id.MAIN_POWER);
        ImageView mainVolDown = view.findViewById(R.id.MAIN_VOL_DOWN);
        ImageView mainVolUp = view.findViewById(R.id.MAIN_VOL_UP);
        ImageView mainMute = view.findViewById(R.id.MAIN_MUTE);
        ImageView mainPlay = view.findViewById(R.id.MAIN_PLAY);
        ImageView mainExit = view.findViewById(R.id.MAIN_EXIT);
        ImageView mainSettings = view.findViewById(R.id.MAIN_SETTINGS);
        ImageView mainNavTop = view.findViewById(R.id.MAIN_NAVIGATION_TOP);
        ImageView mainNavBottom = view.findViewById(R.id.MAIN_NAVIGATION_BOTTOM);
        ImageView mainNavLeft = view.findViewById(R.id.MAIN_NAVIGATION_LEFT);
        ImageView mainNavRight = view.findViewById(R.id.MAIN_NAVIGATION_RIGHT);
        ImageView mainNavOK = view.findViewById(R.id.MAIN_NAVIGATION_OK);
        ImageView mainNetflix = view.findViewById(R.id.MAIN_NETFLIX);
        ImageView mainPrime = view.findViewById(R.id.MAIN_AMAZON);
        ImageView mainDisney = view.findViewById(R.id.MAIN_DISNEY);
        ImageView mainChUp = view.findViewById(R.id.MAIN_CH_UP);
        ImageView mainChDown = view.findViewById(R.id.MAIN_CH_DOWN);
        ImageView mainSource = view.findViewById(R.id.MAIN_SOURCE);

        tvTvs = view.findViewById(R.id.MAIN_TVS_TITLE);
        llTvs = view.findViewById(R.id.MAIN_TVS);
        tvSources = view.findViewById(R.id.MAIN_SOURCES_TITLE);
        llSources = view.findViewById(R.id.MAIN_SOURCES);

        // Both sections start hidden. refreshTvs below reveals the TV list if any TVs are saved,
        // while the inputs stay hidden until refreshSources receives a non-empty list.
        tvTvs.setVisibility(View.GONE);
        llTvs.setVisibility(View.GONE);
        tvSources.setVisibility(View.GONE);
        llSources.setVisibility(View.GONE);

        // Every listener checks that the fragment is still attached to an activity that is not
        // finishing, because sendKey takes that activity as its context. Taps arriving after
        // detach are dropped.
        mainBack.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_RETURN);
        });

        // A long press on Back sends KEY_EXIT instead of KEY_RETURN. Returning true consumes the
        // event, so the normal click does not also fire.
        mainBack.setOnLongClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_EXIT);
            return true;
        });

        mainHome.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_HOME);
        });

        mainPower.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_POWER);
        });

        mainVolDown.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_VOLDOWN);
        });

        mainVolUp.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_VOLUP);
        });

        mainMute.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_MUTE);
        });

        mainNavTop.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_UP);
        });

        mainNavBottom.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_DOWN);
        });

        mainNavLeft.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_LEFT);
        });

        mainNavRight.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_RIGHT);
        });

        mainNavOK.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_ENTER);
        });

        mainChUp.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_CHUP);
        });

        mainChDown.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_CHDOWN);
        });

        mainSource.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_SOURCE);
        });

        mainPlay.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_PLAY);
        });

        mainSettings.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_SETTINGS);
        });

        mainExit.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.KEY_EXIT);
        });

        // The three APP_ commands go through the same sendKey path as the key commands.
        mainNetflix.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.APP_NETFLIX);
        });

        mainPrime.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.APP_PRIME);
        });

        mainDisney.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing())
                AppHelper.sendKey(getActivity(), Command.APP_DISNEY);
        });

        // Fills the TV list now that llTvs and tvTvs are assigned; calling it before the lookups
        // above would fail on null fields.
        refreshTvs();

        // Scroll the content with a rotary encoder
        scRoot.setOnGenericMotionListener((view1, motionEvent) -> {
            // Only scroll events from a rotary encoder are handled. Any other generic motion
            // returns false, so the default handling still runs.
            if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL
                    && motionEvent.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
                // The scaled vertical scroll factor converts the axis value to pixels for this
                // device.
                final float verticalFactor =
                        ViewConfigurationCompat.getScaledVerticalScrollFactor(
                                ViewConfiguration.get(getActivity()), getActivity());
                final float vScroll = motionEvent.getAxisValue(MotionEvent.AXIS_SCROLL);
                // The sign is flipped so a positive axis value moves the content toward its top.
                // For example, an axis value of 1.0 with a factor of 64 gives scrollBy(0, -64),
                // and 0.5 gives -32.
                view1.scrollBy(0, Math.round(-vScroll * verticalFactor));
                return true;
            }
            return false;
        });
    }

    @SuppressLint("InflateParams")
    public void refreshTvs() {
        // Returns without effect when the fragment is detached or the activity is finishing, since
        // the preferences and the inflater both come from the activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppPreferences preferences = new AppPreferences(getActivity());
            List<str_tv> tvs = preferences.getDevices();
            // Old rows are removed first, so repeated calls replace the list instead of appending
            // duplicates.
            llTvs.removeAllViews();
            // Header and list are shown only when one or more TVs are saved; an empty list hides
            // both.
            tvTvs.setVisibility(tvs.size() > 0 ? View.VISIBLE : View.GONE);
            llTvs.setVisibility(tvs.size() > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < tvs.size(); i++) {
                // Inflated with a null parent and added below with addView, so the row gets the
                // container's default layout params.
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_tv_item, null);
                LinearLayout layout = v.findViewById(R.id.ITEM_LAYOUT);
                TextView tvTitle = v.findViewById(R.id.ITEM_TITLE);
                ImageView check = v.findViewById(R.id.ITEM_CHECK);
                // The check mark appears only on the row whose list id equals the currently
                // selected TV id.
                check.setVisibility(preferences.getCurrentTvId() == tvs.get(i).getDeviceListId() ? View.VISIBLE : View.GONE);
                tvTitle.setText(tvs.get(i).getDevice().getFriendlyName());

                // The list id is kept on the row as its tag, so each row's handler reads back the
                // id of the row actually tapped.
                layout.setTag(tvs.get(i).getDeviceListId());
                layout.setOnClickListener(view -> {
                    long value = (long) view.getTag();
                    // Connecting is left to AppHelper. The check marks change only when refreshTvs
                    // is called again.
                    AppHelper.sendConnect(getActivity(), value);
                });

                llTvs.addView(v);
            }
        }
    }

    @SuppressLint("InflateParams")
    public void refreshSources(List<ExternalInputInfo> sources) {
        // Same guard, clear-and-rebuild and empty-list handling as refreshTvs, applied to the
        // inputs passed in.
        if (getActivity() != null && !getActivity().isFinishing()) {
            llSources.removeAllViews();
            tvSources.setVisibility(sources.size() > 0 ? View.VISIBLE : View.GONE);
            llSources.setVisibility(sources.size() > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < sources.size(); i++) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_tv_item, null);
                LinearLayout layout = v.findViewById(R.id.ITEM_LAYOUT);
                TextView tvTitle = v.findViewById(R.id.ITEM_TITLE);
                ImageView check = v.findViewById(R.id.ITEM_CHECK);
                ImageView mainIcon = v.findViewById(R.id.MAIN_ICON);

                // An https scheme at the start becomes http. A port 3001 right after the host,
                // followed by a slash or the end of the string, becomes 3000. So an https icon
                // address on port 3001 turns into an http address on port 3000 with the same path,
                // while other ports are left alone.
                String iconUrl = sources.get(i).getIconURL().replaceFirst("^https:", "http:").replaceFirst("^(http://[^/]*):3001(?=/|$)", "$1:3000");

                // Glide loads the icon asynchronously into the row's image, tied to that view's
                // context.
                Glide.with(mainIcon.getContext()).load(iconUrl).into(mainIcon);

                // Inputs whose id contains channelplus keep their own colours; every other icon is
                // tinted white.
                if (sources.get(i).getId().contains("channelplus")) {
                    mainIcon.setColorFilter(null);
                } else {
                    mainIcon.setColorFilter(Color.WHITE);
                }

                // Rows reuse the TV item layout, so its check mark is hidden here.
                check.setVisibility(View.GONE);
                tvTitle.setText(sources.get(i).getName());

                // The whole ExternalInputInfo is stored so the click sends that same source to
                // the TV.
                layout.setTag(sources.get(i));
                layout.setOnClickListener(view -> {
                    ExternalInputInfo value = (ExternalInputInfo) view.getTag();
                    // The input is sent as the string form of its JSON object.
                    AppHelper.sendSourcesSet(getActivity(), value.toJSONObject().toString());
                });

                llSources.addView(v);
            }
        }
    }

}
