/*
 * Builds the remote's directional pad screen: five pad buttons, a touch track surface, a small
 * child pager with three page indicators, and a premium overlay over the track pad. Each of the
 * four press methods sends one key, gives haptic feedback and schedules a NavMenuHintRunnable half
 * a second later, replacing any runnable still pending from an earlier press. onCreateView wires
 * the views, sets layout margins from the screen height and registers a receiver for action_tv.
 * onResume resizes the pad from saved preferences, and onDestroyView unregisters the receiver and
 * drops every posted callback.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import adapters.MainPagerAdapter;
import app.events.CommandReceiver;
import app.handlers.NoOpClickListener;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.DismissAnimationListener;
import com.elvitec.remotelgtvs.util.FlipAnimation;
import widgets.PagerSwipeDirection;
import widgets.RtlSwipeControlViewPager;
import widgets.SwipeControlViewPager;
import widgets.SwipeDirection;
import widgets.SwipeViewPager;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

/**
 * Mostra el controlador de navegació.
 */
public class MainNavigationFragment extends Fragment
{
    /**
     * Extra space computed in onCreateView from the screen height: the excess over 797 plus 8 on
     * the tall layout, or 0 on the compact one.
     */
    public int navigationOffset;

    /**
     * Built with the looper of the thread that creates the fragment; it carries both the per-press
     * runnables and the delayed menu hint, so onDestroyView can clear them all at once.
     */
    public final Handler handler = new Handler();
    public boolean premium;
    public NeumorphImageButton centerButton;
    public boolean touchActive;
    public boolean swipeEnabled;
    public NeumorphImageButton leftButton;
    public NeumorphImageButton rightButton;
    public NeumorphImageButton topButton;
    public NeumorphImageButton bottomButton;
    public NeumorphCardView navigationCard;
    public NeumorphCardView trackCard;
    public FrameLayout navigationFrame;
    /**
     * The delayed runnable from the last pad press; each new press cancels it before posting its
     * own, so at most one press runnable is pending.
     */
    public Runnable pendingRunnable;
    public float touchDownX;
    public float touchDownY;
    public float touchLastX;
    public float touchLastY;
    public LinearLayout remoteContent;
    public float touchStartX;
    public float touchStartY;
    public CommandReceiver tvReceiver;
    public SwipeViewPager pager;
    /**
     * Gate checked by the four press methods, which return early while it is false, the Java
     * default.
     */
    public boolean commandsEnabled;

    /**
     * Attaches a DismissAnimationListener built with this fragment, the animated view and code 3.
     */
    public final void setFlipAnimationListener(FlipAnimation animation, View view)
    {
        animation.setAnimationListener(new DismissAnimationListener(this, view, 3));
    }

    public final void pressBottom()
    {
        // Ignored when detached, while the activity is finishing, or while commands are disabled,
        // so no key, feedback or timer happens.
        if (getActivity() == null || getActivity().isFinishing() || !commandsEnabled) return;

        Log.i("FragmentMainNavigation", "pressBottom");

        AppHelper.sendKey(getActivity(), Command.KEY_DOWN);
        ((ActivityMain) getActivity()).performHapticFeedback();

        // Cancelling the previous runnable first means rapid presses restart the 500 ms delay
        // instead of stacking; the runnable codes are right 0, left 1, bottom 2, top 3.
        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new NavMenuHintRunnable(this, 2);
        handler.postDelayed(pendingRunnable, 500);
    }

    public final void pressLeft()
    {
        if (getActivity() == null || getActivity().isFinishing() || !commandsEnabled) return;

        Log.i("FragmentMainNavigation", "pressLeft");

        AppHelper.sendKey(getActivity(), Command.KEY_LEFT);
        ((ActivityMain) getActivity()).performHapticFeedback();

        // Same cancel-and-repost order as in pressBottom, with the left code 1.
        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new NavMenuHintRunnable(this, 1);
        handler.postDelayed(pendingRunnable, 500);
    }

    public final void pressRight()
    {
        if (getActivity() == null || getActivity().isFinishing() || !commandsEnabled) return;

        Log.i("FragmentMainNavigation", "pressRight");

        AppHelper.sendKey(getActivity(), Command.KEY_RIGHT);
        ((ActivityMain) getActivity()).performHapticFeedback();

        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new NavMenuHintRunnable(this, 0);
        handler.postDelayed(pendingRunnable, 500);
    }

    public final void pressTop()
    {
        if (getActivity() == null || getActivity().isFinishing() || !commandsEnabled) return;

        Log.i("FragmentMainNavigation", "pressTop");

        AppHelper.sendKey(getActivity(), Command.KEY_UP);
        ((ActivityMain) getActivity()).performHapticFeedback();

        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new NavMenuHintRunnable(this, 3);
        handler.postDelayed(pendingRunnable, 500);
    }

    /**
     * Each size passes through getUtils().c first; the diameter sets the pad card's width and
     * height and the track card's height, the arrow size all four arrow buttons, and the center
     * size the middle button.
     */
    public final void resizeNavigation(int diameterDp, int arrowDp, int centerDp)
    {
        int mainSize = (int) ((AppTv) getActivity().getApplication()).getUtils().c(diameterDp);

        navigationCard.getLayoutParams().width = mainSize;
        navigationCard.getLayoutParams().height = mainSize;
        // The layout params are changed in place, so requestLayout is needed for the new size to
        // be measured.
        navigationCard.requestLayout();

        trackCard.getLayoutParams().height = mainSize;
        trackCard.requestLayout();

        int arrowSize = (int) ((AppTv) getActivity().getApplication()).getUtils().c(arrowDp);
        int centerSize = (int) ((AppTv) getActivity().getApplication()).getUtils().c(centerDp);

        leftButton.getLayoutParams().width = arrowSize;
        leftButton.getLayoutParams().height = arrowSize;
        leftButton.requestLayout();

        topButton.getLayoutParams().width = arrowSize;
        topButton.getLayoutParams().height = arrowSize;
        topButton.requestLayout();

        rightButton.getLayoutParams().width = arrowSize;
        rightButton.getLayoutParams().height = arrowSize;
        rightButton.requestLayout();

        bottomButton.getLayoutParams().width = arrowSize;
        bottomButton.getLayoutParams().height = arrowSize;
        bottomButton.requestLayout();

        centerButton.getLayoutParams().width = centerSize;
        centerButton.getLayoutParams().height = centerSize;
        centerButton.requestLayout();
    }

    /**
     * Switches the child pager between no swipes and all swipes, checking for both custom pager
     * types; a pager of neither type is left as it is.
     */
    public final void applySwipeLock(boolean locked)
    {
        if (pager instanceof SwipeControlViewPager)
        {
            pager.setAllowedSwipeDirection(locked ? SwipeDirection.none : SwipeDirection.all);
        }

        // Casting to Object lets this instanceof compile even though the declared type of pager is
        // unrelated to RtlSwipeControlViewPager.
        if ((Object) pager instanceof RtlSwipeControlViewPager)
        {
            RtlSwipeControlViewPager pager = (RtlSwipeControlViewPager) (Object) this.pager;
            pager.setAllowedSwipeDirection(locked ? PagerSwipeDirection.none : PagerSwipeDirection.all);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_main_navigation, container, false);

        // Touch state is reset each time the view is rebuilt.
        touchActive = false;
        swipeEnabled = false;

        remoteContent = v.findViewById(R.id.MAIN_TV_REMOTE_CONTENT);

        centerButton = v.findViewById(R.id.NAVIGATION_CENTER);
        leftButton = v.findViewById(R.id.NAVIGATION_LEFT);
        rightButton = v.findViewById(R.id.NAVIGATION_RIGHT);
        topButton = v.findViewById(R.id.NAVIGATION_TOP);
        bottomButton = v.findViewById(R.id.NAVIGATION_BOTTOM);
        trackCard = v.findViewById(R.id.MAIN_TV_TRACK);
        navigationCard = v.findViewById(R.id.MAIN_TV_NAVIGATION);
        navigationFrame = v.findViewById(R.id.MAIN_TV_NAVIGATION_FRAME);

        FrameLayout pagerFrame = v.findViewById(R.id.NAVIGATION_PAGER);

        RelativeLayout premiumView = v.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        NeumorphImageButton premiumBuy = v.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);

        TextView premiumFragTitle = v.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE);
        // The title joins four strings with spaces, with the track pad name lowercased.
        premiumFragTitle.setText(getString(R.string.the_feature) + " " + getString(R.string.main_track_pad).toLowerCase() + " " + getString(R.string.is_available_in_the_version) + " " + getString(R.string.Premium));

        // The premium flag is read once per view creation; it drives both the overlay visibility
        // and the layout branch below.
        premium = ((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium();

        // Uses the child fragment manager because the pages belong to this fragment, not to the
        // activity.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), 1);

        ImageView indicator1 = v.findViewById(R.id.NAVIGATION_INDICATOR_1);
        ImageView indicator2 = v.findViewById(R.id.NAVIGATION_INDICATOR_2);
        ImageView indicator3 = v.findViewById(R.id.NAVIGATION_INDICATOR_3);

        // The pager is created in code and given a fixed id so its page fragments have a stable
        // container.
        pager = new SwipeViewPager(getActivity());
        pager.setId(R.id.pagerNavigation);
        pagerFrame.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        pager.setAdapter(pagerAdapter);
        // Keeps the three indicator images in step with the current page.
        pager.addOnPageChangeListener(new PageIndicatorListener(indicator1, indicator2, indicator3));

        // The result of getUtils().c(4), used only in the compact layout branch to derive negative
        // margins.
        int flipDistance = (int) ((AppTv) getActivity().getApplication()).getUtils().c(4);

        // One NavPadTouchListener per control, with codes 0 to 5 for left, right, top, bottom,
        // center and the track surface.
        leftButton.setOnTouchListener(new NavPadTouchListener(this, 0));

        rightButton.setOnTouchListener(new NavPadTouchListener(this, 1));

        topButton.setOnTouchListener(new NavPadTouchListener(this, 2));

        bottomButton.setOnTouchListener(new NavPadTouchListener(this, 3));

        centerButton.setOnTouchListener(new NavPadTouchListener(this, 4));

        FrameLayout touchSurface = v.findViewById(R.id.TRACK_BAR);
        touchSurface.setOnTouchListener(new NavPadTouchListener(this, 5));

        premiumBuy.setOnClickListener(view -> ((ActivityMain) getActivity()).showPremiumDialog());

        // Any click listener makes the overlay clickable, so taps on it are consumed there instead
        // of reaching the track pad below.
        premiumView.setOnClickListener(new NoOpClickListener(4));
        // The track pad is premium: the overlay covers it for everyone else.
        premiumView.setVisibility(premium ? View.GONE : View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The screen height in pixels passed through getUtils().f; the thresholds below compare
        // against this result.
        int screenHeightDp = (int) ((AppTv) getActivity().getApplication()).getUtils().f(dm.heightPixels);

        // The tall branch needs at least 790, or at least 750 for premium users. For example, 850
        // gives 850 - 797 + 8 = 61, and 780 with premium gives max(0, -17) + 8 = 8. A value of 780
        // without premium goes to the compact branch.
        if ((screenHeightDp >= 790 || premium) && screenHeightDp >= 750)
        {
            screenHeightDp = screenHeightDp - 797;
            // The clamp keeps values from 750 to 796 from producing a negative offset.
            if (screenHeightDp < 0) screenHeightDp = 0;

            screenHeightDp = screenHeightDp + 8;

            // Half of this converted value becomes the top margin of both the track card and the
            // pad frame.
            int heightPx = (int) ((AppTv) getActivity().getApplication()).getUtils().c(screenHeightDp);

            navigationOffset = screenHeightDp;
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).setMargins(0, heightPx / 2, 0, 0);
            ((LinearLayout.LayoutParams) navigationFrame.getLayoutParams()).setMargins(0, heightPx / 2, 0, 0);
        } else
        {
            // Compact branch: with flipDistance 10 this gives (int) -25.0 = -25, so the pad frame
            // gets a bottom margin of -25 and the track card -50. Weight 0 stops the track card
            // from taking leftover space.
            int heightPx = (int) (flipDistance * -2.5);
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).setMargins(0, 0, 0, heightPx * 2);
            ((LinearLayout.LayoutParams) navigationFrame.getLayoutParams()).setMargins(0, 0, 0, heightPx);
            navigationOffset = 0;
        }

        // The receiver is registered as not exported, so only broadcasts from inside this app
        // reach it; onDestroyView holds the matching unregister.
        tvReceiver = new CommandReceiver(this, 11);
        ContextCompat.registerReceiver(getActivity(), tvReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The hint is posted two seconds after creation while the pref_nav_menu_hint flag in
        // pref.dat is false; this class only reads that flag.
        if (getActivity() != null && !getActivity().isFinishing() && !((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getBoolean("pref_nav_menu_hint", false))
        {
            handler.postDelayed(new NavMenuHintRunnable(this, 4), 2000);
        }
        return v;
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Unregistering a receiver that is not registered throws, and the exception is
            // swallowed so teardown continues.
            if (getActivity() != null) getActivity().unregisterReceiver(tvReceiver);
        } catch (Exception e)
        {

        }
        // Pending press repeats and the menu hint go with the view. onCreateView posts the hint
        // again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppHelper.sendMuseEnable(getActivity());

        // Saved sizes for pad diameter, arrows and center, with defaults 228, 72 and 99; they are
        // read on every resume, so changed settings apply on return.
        int sizev = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_height", 228);
        int sizea = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_arrow", 72);
        int sizec = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_center", 99);
        resizeNavigation(sizev, sizea, sizec);

        ViewTreeObserver post = remoteContent.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws, hence the isAlive
        // check.
        if (post.isAlive())
        {
            post.addOnGlobalLayoutListener(new SettingsLayoutListener(this, 0));
        }
    }
}
