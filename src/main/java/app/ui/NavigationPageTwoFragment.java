/*
 * Builds the second navigation page. It wires ten buttons to MainActionListener with codes 0 to 9
 * and shows up to two app shortcuts cached for the current TV. It also tints the sleep-timer
 * accent from a saved flag and adds a top margin on short screens. A receiver for the "action_tv"
 * broadcast, given this fragment, lives from onViewCreated to onDestroyView. showToastThenRefresh
 * sends a text command and reloads the shortcuts 400 ms later. updateShortcuts reads the views
 * found in onViewCreated, so it must run only after they are set.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.ArrayList;

import adapters.ChannelListAdapter;
import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public class NavigationPageTwoFragment extends Fragment {
    public NavigationPageTwoReceiver tvReceiver;
    /**
     * Raw list loaded by updateShortcuts; elements are cast to AppInfo on each read.
     */
    public ArrayList shortcuts;
    public ChannelListAdapter channelListAdapter;
    public TextView app1_title, app2_title;
    public FrameLayout app1_alpha, app2_alpha;
    public ImageView app_1_icon, app_2_icon;
    public ImageView sleep_accent;
    /**
     * Inactive and accent colors, resolved in onViewCreated and used as color filters on the
     * sleep-timer accent.
     */
    public int drawable_i;
    public int drawable_a;
    /**
     * Bound to the Looper of the thread that constructs the fragment, so posted refreshes run on
     * that thread.
     */
    public final Handler handler = new Handler();

    public NavigationPageTwoFragment() {
    }

    /**
     * Refreshes both shortcut slots from the cached list for the current TV id. Slot 1 shows the
     * first entry when the list is not empty. Slot 2 shows the second entry only when there are at
     * least two and the premium customisation flag is set. Any slot that gets no entry falls back
     * to the add-shortcut icon. Nothing happens while the activity is absent or finishing.
     */
    public final void updateShortcuts() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            boolean split = ((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium();
            long id = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
            shortcuts = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedShortcuts(id);
            if (shortcuts.size() > 0) {
                // CENTER_CROP fills the card for a shortcut; the empty case switches back to
                // CENTER so the add icon is not scaled up.
                app_1_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Shortcuts without an image clear the icon, show their name as text and hide the
                // overlay. Shortcuts with an image clear the text, show the overlay and load the
                // icon by its path.
                if (((AppInfo) shortcuts.get(0)).getImage() == null) {
                    // Clearing Glide first cancels any earlier load for this view, so a late image
                    // cannot cover the text shown instead.
                    Glide.with(app_1_icon.getContext()).clear(app_1_icon);
                    app_1_icon.setImageDrawable(null);
                    app1_title.setText(((AppInfo) shortcuts.get(0)).getName());
                    app1_alpha.setVisibility(View.GONE);
                } else {
                    app1_alpha.setVisibility(View.VISIBLE);
                    app1_title.setText("");
                    Glide.with(app_1_icon.getContext()).load("https://shortcut-icons.example" + ((AppInfo) shortcuts.get(0)).getImage()).into(app_1_icon);
                }
            } else {
                app_1_icon.setScaleType(ImageView.ScaleType.CENTER);
                app_1_icon.setImageResource(R.drawable.ic_shortcut_add);
                app1_alpha.setVisibility(View.GONE);
            }
            // Example: with two cached shortcuts and the premium flag off, slot 2 still shows the
            // add icon, because both conditions must hold.
            if (shortcuts.size() > 1 && split) {
                Log.i("debug", "https://shortcut-icons.example" + ((AppInfo) shortcuts.get(1)).getImage());
                app_2_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (((AppInfo) shortcuts.get(1)).getImage() == null) {
                    Glide.with(app_2_icon.getContext()).clear(app_2_icon);
                    app_2_icon.setImageDrawable(null);
                    app2_title.setText(((AppInfo) shortcuts.get(1)).getName());
                    app2_alpha.setVisibility(View.GONE);
                } else {
                    app2_alpha.setVisibility(View.VISIBLE);
                    app2_title.setText("");
                    Glide.with(app_2_icon.getContext()).load("https://shortcut-icons.example" + ((AppInfo) shortcuts.get(1)).getImage()).into(app_2_icon);
                }
            } else {
                app_2_icon.setScaleType(ImageView.ScaleType.CENTER);
                app_2_icon.setImageResource(R.drawable.ic_shortcut_add);
                app2_alpha.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends cmd through AppHelper.sendText, then reloads the slots 400 ms later. The delayed
     * updateShortcuts checks the activity again, because it may have finished in the meantime.
     */
    public final void showToastThenRefresh(String cmd) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppHelper.sendText(getActivity(), cmd);
            handler.postDelayed(this::updateShortcuts, 400);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_navigation_page_2, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The catch means a receiver that was never registered, for which unregisterReceiver
        // throws, still lets super.onDestroyView run.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(tvReceiver);
            }
        }catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View c, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(c, savedInstanceState);
        drawable_i = ContextCompat.getColor(getActivity(), R.color.remote_icon);
        drawable_a = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        NeumorphImageButton NAVIGATION_INFO = c.findViewById(R.id.NAVIGATION_INFO);
        NeumorphImageButton NAVIGATION_SETTINGS = c.findViewById(R.id.NAVIGATION_SETTINGS);
        NeumorphImageButton NAVIGATION_GUID = c.findViewById(R.id.NAVIGATION_GUID);
        NeumorphImageButton NAVIGATION_CHANNELS = c.findViewById(R.id.NAVIGATION_CHANNELS);
        NeumorphImageButton NAVIGATION_KEYBOARD = c.findViewById(R.id.NAVIGATION_KEYBOARD);
        NeumorphImageButton NAVIGATION_LIST = c.findViewById(R.id.NAVIGATION_LIST);
        NeumorphImageButton NAVIGATION_DOTS = c.findViewById(R.id.NAVIGATION_DOTS);
        NeumorphImageButton NAVIGATION_TIMER = c.findViewById(R.id.NAVIGATION_TIMER);
        sleep_accent = c.findViewById(R.id.NAVIGATION_TIMER_ACCENT);
        NeumorphCardView NAVIGATION_APP_1 = c.findViewById(R.id.NAVIGATION_APP_1);
        NeumorphCardView NAVIGATION_APP_2 = c.findViewById(R.id.NAVIGATION_APP_2);
        app_1_icon = c.findViewById(R.id.NAVIGATION_APP_1_ICON);
        app_2_icon = c.findViewById(R.id.NAVIGATION_APP_2_ICON);
        app1_title = c.findViewById(R.id.NAVIGATION_APP_1_TITLE);
        app2_title = c.findViewById(R.id.NAVIGATION_APP_2_TITLE);
        app1_alpha = c.findViewById(R.id.NAVIGATION_APP_1_ALPHA);
        app2_alpha = c.findViewById(R.id.NAVIGATION_APP_2_ALPHA);
        NAVIGATION_SETTINGS.setOnClickListener(new MainActionListener(this, 0));
        NAVIGATION_INFO.setOnClickListener(new MainActionListener(this, 1));
        NAVIGATION_LIST.setOnClickListener(new MainActionListener(this, 2));
        NAVIGATION_CHANNELS.setOnClickListener(new MainActionListener(this, 3));
        NAVIGATION_GUID.setOnClickListener(new MainActionListener(this, 4));
        NAVIGATION_KEYBOARD.setOnClickListener(new MainActionListener(this, 5));
        NAVIGATION_DOTS.setOnClickListener(new MainActionListener(this, 6));
        NAVIGATION_TIMER.setOnClickListener(new MainActionListener(this, 7));
        NAVIGATION_APP_1.setOnClickListener(new MainActionListener(this, 8));
        NAVIGATION_APP_2.setOnClickListener(new MainActionListener(this, 9));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = (int) ((AppTv) getActivity().getApplication()).getUtils().pxToDp(dm.heightPixels);
        float margin = ((AppTv) getActivity().getApplication()).getUtils().dpToPx(4);
        boolean split = ((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium();
        // The extra margin applies below 790 dp without premium customisation, or below 750 dp in
        // any case; a 770 dp screen gets it only when the flag is off. The cast binds before the
        // multiplication, so a margin of 10.5 becomes 10 and then 20 px, not 21.
        if ((height < 790 && !split) || (height < 750)) {
            LinearLayout main_row_1 = c.findViewById(R.id.MAIN_ROW_1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main_row_1.getLayoutParams();
            params.setMargins(0, (int) margin * 2, 0, 0);
        }
        // Same "pref.dat" file the theme listener writes; a missing sleep flag reads as false and
        // gives the inactive tint.
        SharedPreferences preferences = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        if (preferences.getBoolean("pref_tv_sleep", false)) {
            sleep_accent.setColorFilter(drawable_a);
        } else {
            sleep_accent.setColorFilter(drawable_i);
        }
        // Runs only after every view field it reads has been assigned above.
        updateShortcuts();
        tvReceiver = new NavigationPageTwoReceiver(this);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; registration comes
        // last, after all view setup.
        ContextCompat.registerReceiver(getActivity(), tvReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
