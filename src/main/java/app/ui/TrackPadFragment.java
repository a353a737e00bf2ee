/*
 * Remote-control screen with a touch track pad plus navigation, media and text buttons for the TV.
 * Touches on TRACK_BAR go to FragmentTouchListener with this fragment, and sendTrackMove sends the
 * stored displacement through AppHelper once it exceeds 10 dp. onCreateView sizes the track card
 * from screen height and premium status and registers a CommandReceiver that onDestroyView
 * removes. onResume sends AppHelper.sendMuseEnable, applies the saved track height and adds a
 * layout listener.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.events.CommandReceiver;
import app.handlers.NoOpClickListener;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.AppHelper;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public class TrackPadFragment extends Fragment {

    private static final String LOG_TAG = "FragmentMainTrackPad";
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    public final Handler handler = new Handler();
    public boolean tracking = false;
    public CommandReceiver receiver;
    /**
     * touchX and touchY hold the pixel displacement that sendTrackMove converts and sends; after a
     * send, anchorX and anchorY take lastTouchX and lastTouchY.
     */
    public float touchX, touchY, anchorX, anchorY, lastTouchX, lastTouchY;
    /**
     * hintShown lets showArrows animate only once per fragment instance; it is not reset when the
     * view is recreated.
     */
    public boolean mainVisible, hintShown;
    public LinearLayout contentLayout;
    public NeumorphCardView trackCard;
    public ImageView arrowsView;
    public TextView hintView;
    public boolean premium = false;
    /**
     * Top spacing in dp set by onCreateView: 0 when the card collapses, otherwise the height above
     * 797 plus 8.
     */
    public int arrowOffset = 0;
    public boolean hasMoved = false;

    public final void sendTrackMove() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!tracking) {
            return;
        }
        float dx = ((AppTv) getActivity().getApplication()).getUtils().pxToDp(touchX);
        float dy = ((AppTv) getActivity().getApplication()).getUtils().pxToDp(touchY);
        // Nothing is sent and the anchor stays unchanged until either axis exceeds 10 dp; 12 dp on
        // x sends, exactly 10 dp on both does not.
        if (Math.abs(dx) > 10.0f || Math.abs(dy) > 10.0f) {
            Log.i(LOG_TAG, "move: " + dx + ", " + dy);
            AppHelper.sendMuseMove(getActivity(), dx, dy);
            anchorX = lastTouchX;
            anchorY = lastTouchY;
            hasMoved = true;
        }
    }

    /**
     * i is a height in dp converted to pixels; requestLayout is needed because the layout params
     * are changed in place.
     */
    public final void applyTrackHeight(int i) {
        int c = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(i);
        trackCard.getLayoutParams().height = c;
        trackCard.requestLayout();
    }

    public final void sendText(String s) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AppHelper.sendText(getActivity(), s);
        // After sending, a runnable bound to this fragment is posted through handler with a 400 ms
        // delay.
        handler.postDelayed(new androidx.lifecycle.OwnerRunnable(this, 14), 400);
    }

    public final void showArrows() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Every call after the first hides the arrows and hint instead of animating them again.
        if (hintShown) {
            arrowsView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            return;
        }
        hintShown = true;
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.track_pad_arrows);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.track_pad_hint);
        loadAnimation.setFillAfter(true);
        loadAnimation2.setFillAfter(true);
        arrowsView.startAnimation(loadAnimation);
        hintView.startAnimation(loadAnimation2);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_main_track, viewGroup, false);
        tracking = false;
        hasMoved = false;
        contentLayout = view.findViewById(R.id.MAIN_TV_REMOTE_CONTENT);
        arrowsView = view.findViewById(R.id.MAIN_TV_APP_ARROWS);
        hintView = view.findViewById(R.id.MAIN_TV_APP_HINT);
        NeumorphImageButton browserButton = view.findViewById(R.id.MAIN_TV_BROWSER);
        NeumorphImageButton textButton = view.findViewById(R.id.MAIN_TV_TEXT);
        NeumorphImageButton textDelButton = view.findViewById(R.id.MAIN_TV_TEXT_DEL);
        NeumorphImageButton playButton = view.findViewById(R.id.MAIN_TV_PLAY);
        NeumorphButton enterButton = view.findViewById(R.id.MAIN_TV_ENTER);
        ImageView prevButton = view.findViewById(R.id.MAIN_TV_PREV);
        ImageView backButton = view.findViewById(R.id.MAIN_TV_BACK);
        ImageView nextButton = view.findViewById(R.id.MAIN_TV_NEXT);
        backButton.setOnClickListener(new TrackPadClickListener(this, 0));
        backButton.setOnLongClickListener(new NavigationLongClickListener(this, 1));
        prevButton.setOnClickListener(new TrackPadClickListener(this, 2));
        nextButton.setOnClickListener(new TrackPadClickListener(this, 3));
        playButton.setOnClickListener(new TrackPadClickListener(this, 4));
        browserButton.setOnClickListener(new TrackPadClickListener(this, 5));
        enterButton.setOnClickListener(new TrackPadClickListener(this, 6));
        textButton.setOnClickListener(new TrackPadClickListener(this, 7));
        textDelButton.setOnClickListener(new TrackPadClickListener(this, 8));
        trackCard = view.findViewById(R.id.MAIN_TV_TRACK);
        RelativeLayout relativeLayout = view.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        NeumorphImageButton premiumBuy = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);
        TextView premiumTitle = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE);
        premiumTitle.setText(getString(R.string.the_feature) + " " + getString(R.string.main_track_pad).toLowerCase() + " " + getString(R.string.is_available_in_the_version) + " " + getString(R.string.Premium));
        premium = ((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium();
        int i = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(4.0f);
        view.findViewById(R.id.TRACK_BAR).setOnTouchListener(new FragmentTouchListener(this, 2));
        premiumBuy.setOnClickListener(new TrackPadClickListener(this, 1));
        // Giving the overlay a click listener makes it clickable, so touches on it stop there
        // instead of reaching the pad below.
        relativeLayout.setOnClickListener(new NoOpClickListener(4));
        // The track pad is premium: the overlay covers it for everyone else.
        relativeLayout.setVisibility(premium ? View.GONE : View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int f = (int) ((AppTv) getActivity().getApplication()).getUtils().pxToDp(displayMetrics.heightPixels);
        // Short screens collapse the track pad; taller ones get an extra top margin
        if ((f < 790 && !premium) || f < 750) {
            // i is 4 dp in pixels, so i2 is -10 dp and the bottom margin -20 dp; with i of 8 px,
            // i2 is -20 and the margin -40 px. Zero weight stops the card taking leftover space.
            int i2 = (int) (i * -2.5);
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).weight = 0.0f;
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).setMargins(0, 0, 0, i2 * 2);
            arrowOffset = 0;
        } else {
            // The extra space grows one dp per dp above 797 and never goes negative: f of 770
            // gives 0 + 8 = 8, f of 900 gives 103 + 8 = 111, and half of that in pixels becomes
            // the top margin.
            int i3 = f - 797;
            if (i3 < 0) {
                i3 = 0;
            }
            int i4 = i3 + 8;
            int c = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(i4);
            arrowOffset = i4;
            ((LinearLayout.LayoutParams) trackCard.getLayoutParams()).setMargins(0, c / 2, 0, 0);
        }
        receiver = new CommandReceiver(this, 12);
        // Registered on each view creation and removed in onDestroyView, which keeps the register
        // and unregister calls paired.
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed so super.onDestroyView() still runs.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception unused) {
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        Log.i(LOG_TAG, "onResume");
        super.onResume();
        AppHelper.sendMuseEnable(getActivity());
        // Track height comes from "pref_nav_height" in "pref.dat", 228 dp when unset, and is
        // applied through applyTrackHeight.
        int i = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_height", 228);
        ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_arrow", 72);
        ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getInt("pref_nav_center", 99);
        applyTrackHeight(i);
        ViewTreeObserver viewTreeObserver = contentLayout.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on addOnGlobalLayoutListener, so the
        // listener is added only while it is alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new SettingsLayoutListener(this, 1));
        }
    }
}
