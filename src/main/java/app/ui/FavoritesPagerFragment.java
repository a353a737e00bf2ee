/*
 * Hosts the favourites tabs in a ViewPager built in code, and uses a right-to-left variant when
 * the default locale is RTL. It also wires the back, edit and done buttons. On resume it looks for
 * a temporary channel in preferences. If that channel is already among the current TV's saved
 * channels, it swaps the buttons and broadcasts an edit-mode command.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.connectsdk.core.ChannelInfo;
import com.google.android.material.tabs.TabLayout;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import java.util.List;
import java.util.Locale;

import adapters.DialogPagerAdapter;
import widgets.RtlSwipeControlViewPager;
import widgets.SwipeControlViewPager;

public class FavoritesPagerFragment extends Fragment {

    /**
     * Both are swapped in onResume when edit mode is entered; they stay null until onCreateView
     * has run.
     */
    public TextView editButton, doneButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_favorites, container, false);
        Bundle bundleArguments = getArguments();
        // isDialog is passed to both the pager adapter and the back listener; a missing flag means
        // false.
        boolean argIsDialog = bundleArguments.getBoolean("isDialog", false);
        TextView bFavoritesBack = view.findViewById(R.id.APP_BACK);
        ViewPager viewPager;

        // Determina se precisa desenhar conteúdo RTL (Direita para Esquerda)
        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            viewPager = new RtlSwipeControlViewPager(getActivity());

        } else {
            viewPager = new SwipeControlViewPager(getActivity());
        }
        // A view built in code has no id until one is set, and Android saves and restores view
        // state by id.
        viewPager.setId(R.id.pagerFavorites);
        editButton = view.findViewById(R.id.APP_EDIT);
        doneButton = view.findViewById(R.id.APP_DONE);
        TabLayout tabLayout = view.findViewById(R.id.FAVORITES_TAB);
        FrameLayout frameLayout = view.findViewById(R.id.FAVORITES_PAGER);
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(viewPager, fl);
        // Set the pager adapter on the ViewPager
        DialogPagerAdapter dialogPagerAdapter = new DialogPagerAdapter(getActivity(), getChildFragmentManager(), argIsDialog);
        viewPager.setAdapter(dialogPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        bFavoritesBack.setOnClickListener(new BackClickListener(0, this, argIsDialog));
        editButton.setOnClickListener(new EditModeClickListener(this, 0));
        doneButton.setOnClickListener(new EditModeClickListener(this, 1));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // With no temporary channel stored, resume leaves the current mode unchanged.
        ChannelInfo channelInfo = ((AppTv) getActivity().getApplication()).getPreferences().getTmpChannel(0);
        if (channelInfo == null) {
            return;
        }
        long tvId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        List<ChannelInfo> savedChannels = ((AppTv) getActivity().getApplication()).getPreferences().getChannels(tvId);
        for (int i = 0; i < savedChannels.size(); i++) {
            // Channels match by orderId. The first match enters edit mode and returns; with no
            // match, the buttons stay as they are.
            if (savedChannels.get(i).getOrderId() == channelInfo.getOrderId()) {
                editButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                Intent intent = new Intent("action_fav");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("command", "edit_mode");
                intent.putExtra("p_edit_mode", true);
                // The broadcast is limited to this app's package and carries p_edit_mode true with
                // the edit_mode command.
                getActivity().sendBroadcast(intent);
                return;
            }
        }
    }
}
