/*
 * Turns in-app broadcasts into updates on the fragment that created the receiver. Each broadcast
 * carries a "command" string extra, and kind selects both the fragment type owner is cast to and
 * the commands it reacts to. Commands a kind does not know are ignored. Every branch catches its
 * own exceptions and returns, so a failing update, a wrong owner type or a missing extra never
 * escapes onReceive, and most branches drop the error silently. SettingsDialog, for example,
 * creates kind 0 and registers it for the action_dialog action.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.List;

import adapters.DraggableChannelAdapter;

import app.ui.AllChannelsFragment;
import app.ui.AppListAdapter;
import app.ui.AppListFragment;
import app.ui.AppsFragment;
import app.ui.AppsGridAdapter;
import app.ui.AppsListFragment;
import app.ui.ConnectFragment;
import app.ui.ConnectTimeoutRunnable;
import app.ui.ControlFragment;
import app.ui.FavoritesAdapter;
import app.ui.FavoritesFragment;
import app.ui.MainFragment;
import app.ui.MainNavigationFragment;
import app.ui.ProfileFragment;
import app.ui.TrackPadFragment;

public final class CommandReceiver extends BroadcastReceiver {
    /**
     * Picks the switch branch and therefore the required owner type: 0 SettingsDialog, 1
     * PremiumDialogFragment, 2 SettingsDialogFragment, 3 ConnectFragment, 4 MainFragment, 5
     * AppsFragment, 6 ControlFragment, 7 AppListFragment, 8 AppsListFragment, 9 FavoritesFragment,
     * 10 AllChannelsFragment, 11 MainNavigationFragment, 12 TrackPadFragment, and anything else
     * ProfileFragment.
     */
    public final int kind;
    public final Fragment owner;

    public CommandReceiver(Fragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                try {
                    String stringExtra = intent.getStringExtra("command");
                    // The hash comparison is only a quick filter. The equals call makes the actual
                    // match, so a different string that happens to share the hash is still
                    // rejected.
                    if (stringExtra != null && stringExtra.hashCode() == 720054337 && stringExtra.equals("dialog_close")) {
                        ((SettingsDialog) this.owner).dismiss();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    String stringExtra2 = intent.getStringExtra("command");
                    if (stringExtra2 == null) {
                        return;
                    }
                    // 65535 matches neither index, so an unknown command passes both tests below
                    // and returns without touching the dialog.
                    char c = 65535;
                    int hashCode = stringExtra2.hashCode();
                    if (hashCode != -1847292160) {
                        if (hashCode == 720054337 && stringExtra2.equals("dialog_close")) {
                            c = 1;
                        }
                    } else if (stringExtra2.equals("cmd_purchases_paywall")) {
                        c = 0;
                    }
                    // The cast happens before the index test because both the paywall and the
                    // close commands need the fragment. A wrong owner type throws here and is
                    // logged by the catch.
                    PremiumDialogFragment premiumDialogFragment = (PremiumDialogFragment) this.owner;
                    if (c != 0) {
                        if (c != 1) {
                            return;
                        }
                        premiumDialogFragment.dismiss();
                        return;
                    }
                    // On the paywall command, the adapter receives fresh customer info from the
                    // application plus both offering lists, default and promotion. If the adapter
                    // does not exist yet, nothing is refreshed.
                    PremiumAdapter premiumAdapter = premiumDialogFragment.adapter;
                    if (premiumAdapter != null) {
                        premiumAdapter.customerInfo = ((AppTv) premiumAdapter.activity.getApplication()).getCustomerInfo();
                        premiumAdapter.notifyDataSetChanged();
                        PremiumAdapter premiumAdapter2 = premiumDialogFragment.adapter;
                        List defaultPackages = premiumDialogFragment.getOfferingPackages("default");
                        List promotionPackages = premiumDialogFragment.getOfferingPackages("promotion");
                        premiumAdapter2.packages = defaultPackages;
                        premiumAdapter2.alternatives = promotionPackages;
                        premiumAdapter2.notifyDataSetChanged();
                    }
                    return;
                } catch (Exception e2) {
                    Log.e("DialogPremium", "CommandReceiver", e2);
                    return;
                }
            case 2:
                try {
                    // Uses the same dialog_close handling as kind 0, but for a
                    // SettingsDialogFragment owner.
                    String stringExtra3 = intent.getStringExtra("command");
                    if (stringExtra3 != null && stringExtra3.hashCode() == 720054337 && stringExtra3.equals("dialog_close")) {
                        ((SettingsDialogFragment) this.owner).dismiss();
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 3:
                ConnectFragment connectFragment = (ConnectFragment) this.owner;
                try {
                    String stringExtra4 = intent.getStringExtra("command");
                    // Only "find" acts here. The steps below keep at most one
                    // ConnectTimeoutRunnable pending on the fragment's handler.
                    if (stringExtra4 != null && stringExtra4.hashCode() == 3143097) {
                        if (stringExtra4.equals("find")) {
                            Log.i("FragmentConnect", "TV_FIND");
                            connectFragment.showDeviceDialog();
                            ConnectTimeoutRunnable connectTimeoutRunnable = connectFragment.timeoutTask;
                            Handler handler = connectFragment.handler;
                            // Cancelling the earlier task first means repeated find broadcasts
                            // restart the wait rather than stacking several timeouts.
                            if (connectTimeoutRunnable != null) {
                                handler.removeCallbacks(connectTimeoutRunnable);
                            }
                            ConnectTimeoutRunnable connectTimeoutRunnable2 = new ConnectTimeoutRunnable(connectFragment, 3);
                            connectFragment.timeoutTask = connectTimeoutRunnable2;
                            // 40000 ms, so the timeout fires 40 seconds after the latest find
                            // broadcast unless a newer one cancels it.
                            handler.postDelayed(connectTimeoutRunnable2, 40000);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 4:
                try {
                    String stringExtra13 = intent.getStringExtra("command");
                    // Only connect refreshes the device state; any other command is ignored.
                    if (stringExtra13 != null && "connect".equals(stringExtra13)) {
                        Log.i("FragmentMain", "TV_CONNECT");
                        ((MainFragment) this.owner).refreshDeviceState();
                    }
                    return;
                } catch (Exception e13) {
                    return;
                }
            case 5:
                try {
                    String stringExtra14 = intent.getStringExtra("command");
                    if (stringExtra14 != null && stringExtra14.hashCode() == 3000946 && stringExtra14.equals("apps")) {
                        Log.i("FragmentMainApp", "UPD_APPS");
                        // The static helper receives the owner as its fragment argument.
                        AppsFragment.refreshApps((AppsFragment) this.owner);
                    }
                    return;
                } catch (Exception e14) {
                    return;
                }
            case 6:
                ControlFragment controlFragment = (ControlFragment) this.owner;
                try {
                    String stringExtra5 = intent.getStringExtra("command");
                    if (stringExtra5 == null) {
                        return;
                    }
                    // Index 0 stands for mute_upd and 1 for volume_upd; any other command returns
                    // before the index checks.
                    char c2 = 65535;
                    int hashCode2 = stringExtra5.hashCode();
                    if (hashCode2 != -1552236924) {
                        if (hashCode2 != 868717059 || !stringExtra5.equals("mute_upd")) {
                            return;
                        }
                        c2 = 0;
                    } else if (!stringExtra5.equals("volume_upd")) {
                        return;
                    } else {
                        c2 = 1;
                    }
                    if (c2 != 0) {
                        if (c2 != 1) {
                            return;
                        }
                        Log.i("FragmentMainControl", "ACTION_TV_VOLUME_UPD");
                        // The volume is stored as a fraction. For example, 0.53 * 100 = 52.99...
                        // rounds to "53". Both labels show the same number.
                        controlFragment.volumeText1.setText(String.valueOf(Math.round(((AppTv) controlFragment.getActivity().getApplication()).getPreferences().getVolume() * 100.0f)));
                        controlFragment.volumeText2.setText(String.valueOf(Math.round(((AppTv) controlFragment.getActivity().getApplication()).getPreferences().getVolume() * 100.0f)));
                        return;
                    }
                    // The mute icon is tinted with the accent color when muted and with the normal
                    // icon color otherwise. The state is read fresh from preferences, not from the
                    // intent.
                    Log.i("FragmentMainControl", "ACTION_TV_MUTE_UPD");
                    ImageView imageView = controlFragment.muteIcon;
                    imageView.setImageTintList(ColorStateList.valueOf(((AppTv) controlFragment.getActivity().getApplication()).getPreferences().isMuted() ? controlFragment.accentColor : controlFragment.iconColor));
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 7:
                try {
                    String stringExtra6 = intent.getStringExtra("command");
                    // There is no null check here. Without a command extra, hashCode throws
                    // NullPointerException, which the catch swallows, so the broadcast is ignored.
                    if (stringExtra6.hashCode() == -1866220872 && stringExtra6.equals("edit_mode")) {
                        // Edit mode defaults to off when the extra is absent. The adapter redraws
                        // all items so they pick up the new reorder flag.
                        boolean booleanExtra = intent.getBooleanExtra("p_edit_mode", false);
                        AppListAdapter appListAdapter = ((AppListFragment) this.owner).adapter;
                        appListAdapter.reorderMode = booleanExtra;
                        appListAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    return;
                }
            case 8:
                AppsListFragment appsListFragment = (AppsListFragment) this.owner;
                try {
                    String stringExtra7 = intent.getStringExtra("command");
                    if (stringExtra7.hashCode() == 3000946 && stringExtra7.equals("apps")) {
                        Log.i("FragmentMainFavAppsAll", "UPD_APPS");
                        // Apps are reloaded for the TV currently stored in preferences. The new
                        // list is assigned before refreshApps and notifyDataSetChanged, so both
                        // work on it.
                        long currentTvId = ((AppTv) appsListFragment.getActivity().getApplication()).getPreferences().getCurrentTvId();
                        AppsGridAdapter appsGridAdapter = appsListFragment.adapter;
                        appsGridAdapter.apps = appsListFragment.loadApps(currentTvId);
                        appsGridAdapter.refreshApps();
                        appsGridAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception e7) {
                    return;
                }
            case 9:
                try {
                    String stringExtra8 = intent.getStringExtra("command");
                    // Uses the same edit_mode handling as kind 7, applied to the favorites
                    // adapter.
                    if (stringExtra8.hashCode() == -1866220872 && stringExtra8.equals("edit_mode")) {
                        boolean booleanExtra2 = intent.getBooleanExtra("p_edit_mode", false);
                        FavoritesAdapter favoritesAdapter = ((FavoritesFragment) this.owner).favoritesAdapter;
                        favoritesAdapter.reorderMode = booleanExtra2;
                        favoritesAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception e8) {
                    return;
                }
            case 10:
                try {
                    String stringExtra9 = intent.getStringExtra("command");
                    if (stringExtra9 == null) {
                        return;
                    }
                    char c3 = 65535;
                    int hashCode3 = stringExtra9.hashCode();
                    // Index 0 is channels, which reloads the channel list for the current TV.
                    // Index 1 is channels_icon, which only fills in icons the adapter is missing.
                    if (hashCode3 != -1961512056) {
                        if (hashCode3 != 1432626128 || !stringExtra9.equals("channels")) {
                            return;
                        }
                        c3 = 0;
                    } else if (!stringExtra9.equals("channels_icon")) {
                        return;
                    } else {
                        c3 = 1;
                    }
                    AllChannelsFragment allChannelsFragment = (AllChannelsFragment) this.owner;
                    if (c3 != 0) {
                        if (c3 != 1) {
                            return;
                        }
                        DraggableChannelAdapter draggableChannelAdapter = allChannelsFragment.adapter;
                        // If the adapter is null, the icon broadcast is dropped.
                        if (draggableChannelAdapter != null) {
                            draggableChannelAdapter.loadMissingIcons();
                            return;
                        }
                        return;
                    }
                    // The reload uses the TV id currently stored in preferences, and setChannels
                    // hands the whole new list to the adapter.
                    long currentTvId2 = ((AppTv) allChannelsFragment.getActivity().getApplication()).getPreferences().getCurrentTvId();
                    DraggableChannelAdapter channelAdapter22 = allChannelsFragment.adapter;
                    channelAdapter22.setChannels(allChannelsFragment.loadAvailableChannels(currentTvId2));
                    return;
                } catch (Exception e9) {
                    return;
                }
            case 11:
                try {
                    String stringExtra10 = intent.getStringExtra("command");
                    char c4 = 65535;
                    int hashCode4 = stringExtra10.hashCode();
                    // tv_ready and connect lead to the same action; any other command keeps 65535
                    // and is skipped. A missing extra throws inside hashCode, and the catch
                    // swallows it.
                    if (hashCode4 != 481943974) {
                        if (hashCode4 == 951351530 && stringExtra10.equals("connect")) {
                            c4 = 1;
                        }
                    } else if (stringExtra10.equals("tv_ready")) {
                        c4 = 0;
                    }
                    if (c4 == 0 || c4 == 1) {
                        MainNavigationFragment mainNavigationFragment = (MainNavigationFragment) this.owner;
                        // Skips the send when the fragment is detached or its activity is closing,
                        // since sendMuseEnable is given that activity.
                        if (mainNavigationFragment.getActivity() == null || mainNavigationFragment.getActivity().isFinishing()) {
                            return;
                        }
                        Log.i("FragmentMainNavigation", "refresh");
                        AppHelper.sendMuseEnable(mainNavigationFragment.getActivity());
                        return;
                    }
                    return;
                } catch (Exception e10) {
                    return;
                }
            case 12:
                TrackPadFragment trackPadFragment = (TrackPadFragment) this.owner;
                try {
                    String stringExtra11 = intent.getStringExtra("command");
                    if (stringExtra11 == null) {
                        return;
                    }
                    char c5 = 65535;
                    int hashCode5 = stringExtra11.hashCode();
                    // Index 0 is track, 1 is tv_ready and 2 is connect. The last two share the
                    // same refresh, while track shows the arrows.
                    if (hashCode5 != 110621003) {
                        if (hashCode5 != 481943974) {
                            if (hashCode5 == 951351530 && stringExtra11.equals("connect")) {
                                c5 = 2;
                            }
                        } else if (stringExtra11.equals("tv_ready")) {
                            c5 = 1;
                        }
                    } else if (stringExtra11.equals("track")) {
                        c5 = 0;
                    }
                    if (c5 != 0) {
                        if (c5 == 1 || c5 == 2) {
                            Log.i("FragmentMainTrackPad", "refresh");
                            AppHelper.sendMuseEnable(trackPadFragment.getActivity());
                            return;
                        }
                        return;
                    }
                    Log.i("FragmentMainTrackPad", "TRACK_SHOW");
                    trackPadFragment.showArrows();
                    return;
                } catch (Exception e11) {
                    return;
                }
            default:
                try {
                    String stringExtra12 = intent.getStringExtra("command");
                    // After a profile update, both labels are reloaded from the signed-in Firebase
                    // user. If no user is signed in, getCurrentUser returns null, the call throws,
                    // and the catch leaves the labels as they were.
                    if (stringExtra12 != null && stringExtra12.hashCode() == -248087776 && stringExtra12.equals("cmd_profile_updated")) {
                        ProfileFragment profileFragment = (ProfileFragment) this.owner;
                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                        profileFragment.emailText.setText(firebaseAuth.getCurrentUser().getEmail());
                        profileFragment.nameText.setText(firebaseAuth.getCurrentUser().getDisplayName());
                        return;
                    }
                    return;
                } catch (Exception e12) {
                    return;
                }
        }
    }
}
