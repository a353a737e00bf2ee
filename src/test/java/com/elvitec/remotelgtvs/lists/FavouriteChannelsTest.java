/*
 * Robolectric tests of favourite channels, covering adding from the TV's channel list or as a
 * custom channel, editing name, number and logo, drag reordering, deletion, switching channels by
 * a tap, the limit for free users and keeping favourites separate for each TV. Favourites are
 * stored in preferences keyed by TV id; seed writes them directly, and stored and names read them
 * back as name/number strings. A tap on the add card asks whether to pick a TV channel (positive)
 * or create a custom one (negative); in edit mode a card tap opens the edit dialog instead of
 * switching channel.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.AllChannelsFragment;
import app.ui.ChannelLogosFragment;
import app.ui.DevicesFragment;
import app.ui.FavoritesFragment;
import app.ui.FavoritesPagerFragment;

public class FavouriteChannelsTest extends ListsTestBase {

    private FavoritesFragment open(ActivityMain main) {
        click(main.findViewById(R.id.NAVIGATION_FAV));
        return shown(main, FavoritesFragment.class);
    }

    private void editMode(ActivityMain main) {
        click(shown(main, FavoritesPagerFragment.class).editButton);
    }

    /** The add card, then "TV channel": the TV's list with the given rows ticked, then Done. */
    private FavoritesFragment pick(ActivityMain main, FavoritesFragment fav, int... rows) {
        // The picker lists only channels that are not yet favourites, so it is awaited at the TV's
        // channel count minus the current favourites; the second pick in
        // freeUsersChooseAtMostThreeChannels therefore waits for three fewer rows.
        int left = tv.getChannels().size() - fav.favoritesAdapter.channels.size();
        // The add card follows the favourites, at position channels.size().
        click(row(fav.favoritesList, fav.favoritesAdapter.channels.size(), R.id.ITEM_CARD));
        button(DialogInterface.BUTTON_POSITIVE);
        AllChannelsFragment all = shown(main, AllChannelsFragment.class);
        runUntil("the TV's channels", () -> all.adapter.channels.size() == left);
        for (int r : rows) {
            click(row(in(all, R.id.APPS_LIST), r, R.id.ITEM_CARD));
        }
        click(in(all, R.id.APP_DONE));
        return shown(main, FavoritesFragment.class);
    }

    /** Favourites as the screens store them, each with its own order id. */
    private void seed(ChannelInfo... channels) {
        for (int i = 0; i < channels.length; i++) {
            // Order ids run from 1 in argument order.
            channels[i].setOrderId(i + 1);
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList before saving.
        app.getPreferences().saveChannels(tvId(), new ArrayList<>(Arrays.asList(channels)));
    }

    private ChannelInfo tvChannel(int i) {
        return tv.getChannels().get(i);
    }

    private static ChannelInfo custom(String name, String number) {
        ChannelInfo c = new ChannelInfo();
        // The id uses the CH_CUSTOM_ prefix that addsCustomChannel finds on channels made through
        // the dialog.
        c.setId("CH_CUSTOM_" + number);
        c.setName(name);
        c.setNumber(number);
        return c;
    }

    private List<String> stored() {
        return names(tvId());
    }

    @SuppressWarnings("unchecked")
    private List<String> names(long tvId) {
        return ((List<ChannelInfo>) app.getPreferences().getChannels(tvId)).stream()
                .map(c -> c.getName() + "/" + c.getNumber()).collect(Collectors.toList());
    }

    @Test
    public void addsChannelsFromTheTvList() {
        ActivityMain main = startMain();
        FavoritesFragment fav = pick(main, open(main), 0, 2);
        // Rows 0 and 2 of the TV's list are News One (1) and Movies Three (3).
        assertEquals(List.of("News One/1", "Movies Three/3"), stored());
        // Two favourites plus the add card.
        assertEquals(3, fav.favoritesAdapter.getItemCount());
    }

    @Test
    public void addsCustomChannel() {
        ActivityMain main = startMain();
        FavoritesFragment fav = open(main);
        // With no favourites the add card is row 0; the negative button chooses a custom channel.
        click(row(fav.favoritesList, 0, R.id.ITEM_CARD));
        button(DialogInterface.BUTTON_NEGATIVE);
        // The add dialog is kept in a variable because, once the name prompt opens, dialog()
        // returns that prompt instead.
        AlertDialog add = dialog();
        click(add.findViewById(R.id.DIALOG_CHANNEL_NAME));
        enter("My Channel");
        click(add.findViewById(R.id.DIALOG_CHANNEL_NUMBER));
        enter("42");
        // Each field's prompt is confirmed by enter; DIALOG_OK then saves the channel.
        click(add.findViewById(R.id.DIALOG_OK));
        assertEquals(List.of("My Channel/42"), stored());
        assertTrue(((ChannelInfo) app.getPreferences().getChannels(tvId()).get(0)).getId().startsWith("CH_CUSTOM_"));
        assertEquals(2, fav.favoritesAdapter.getItemCount());
    }

    @Test
    public void addDialogOpensBesideAFavouriteWithoutId() {
        ActivityMain main = startMain();
        ChannelInfo noId = new ChannelInfo();
        noId.setName("Old Channel");
        noId.setNumber("7");
        seed(noId);
        FavoritesFragment fav = open(main);
        // A stored favourite without an id must not stop the add dialog: the add card is row 1
        // after the seeded channel, and the custom-channel dialog still shows its name field.
        click(row(fav.favoritesList, 1, R.id.ITEM_CARD));
        button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.DIALOG_CHANNEL_NAME) != null);
    }

    @Test
    public void editsNameNumberAndLogo() {
        ActivityMain main = startMain();
        seed(custom("Sport Two", "2"));
        FavoritesFragment fav = open(main);
        editMode(main);
        click(row(fav.favoritesList, 0, R.id.ITEM_CARD));
        // DIALOG_IMAGE leaves the dialog for ChannelLogosFragment; picking logo 0 and pressing
        // Done returns with the edit dialog still showing.
        click(dialog().findViewById(R.id.DIALOG_IMAGE));
        ChannelLogosFragment logos = shown(main, ChannelLogosFragment.class);
        runUntil("the cached logos", () -> logos.adapter.getItemCount() > 0);
        click(row(in(logos, R.id.CHANNEL_LIST), 0, R.id.ITEM_IMAGE));
        click(in(logos, R.id.APP_DONE));
        shown(main, FavoritesFragment.class);
        AlertDialog edit = dialog();
        assertTrue(edit.isShowing());
        click(edit.findViewById(R.id.DIALOG_CHANNEL_NAME));
        enter("Sport HD");
        click(edit.findViewById(R.id.DIALOG_CHANNEL_NUMBER));
        enter("22");
        click(edit.findViewById(R.id.DIALOG_OK));
        assertEquals(List.of("Sport HD/22"), stored());
        // The first cached logo becomes the channel's icon.
        assertEquals("https://cdn.example/logos/sporttwo.svg", ((ChannelInfo) app.getPreferences().getChannels(tvId()).get(0)).getIcon());
    }

    @Test
    public void reordersByDrag() {
        ActivityMain main = startMain();
        seed(tvChannel(0), tvChannel(1), tvChannel(2));
        FavoritesFragment fav = open(main);
        // Outside edit mode dragging is refused.
        assertTrue(!fav.favoritesAdapter.onCheckCanStartDrag(null, 0, 0, 0));
        editMode(main);
        assertTrue(fav.favoritesAdapter.onCheckCanStartDrag(null, 0, 0, 0));
        // Moving item 0 to position 2 shifts the other two up: News One, Sport Two, Movies Three
        // becomes Sport Two, Movies Three, News One.
        fav.favoritesAdapter.onMoveItem(0, 2);
        assertEquals(List.of("Sport Two/2", "Movies Three/3", "News One/1"), stored());
    }

    @Test
    public void deletesAfterConfirmation() {
        ActivityMain main = startMain();
        seed(tvChannel(0), tvChannel(1));
        FavoritesFragment fav = open(main);
        editMode(main);
        // In edit mode each card has an ITEM_REMOVE button; the negative button keeps both, then
        // the positive button removes row 0, which is News One.
        click(row(fav.favoritesList, 0, R.id.ITEM_REMOVE));
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        click(row(fav.favoritesList, 0, R.id.ITEM_REMOVE));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Sport Two/2"), stored());
        assertEquals(2, fav.favoritesAdapter.getItemCount());
    }

    @Test
    public void tapSwitchesTheTvChannel() {
        ActivityMain main = startMain();
        seed(tvChannel(2), custom("My Channel", "45"));
        FavoritesFragment fav = open(main);
        click(row(fav.favoritesList, 0, R.id.ITEM_CARD));
        // Row 0 is TV channel 2, so the tap changes the TV's current channel directly.
        runUntil("channel 3", () -> "1_3_3".equals(tv.getCurrentChannel().getId()));
        click(row(fav.favoritesList, 1, R.id.ITEM_CARD));
        // The custom channel is sent digit by digit, 45 as NUM_4 then NUM_5; the filter also
        // checks that no other number keys were sent and that their order holds.
        runUntil("keys 4 and 5", () -> tv.getKeys().containsAll(List.of("NUM_4", "NUM_5")));
        assertEquals(List.of("NUM_4", "NUM_5"), tv.getKeys().stream().filter(k -> k.startsWith("NUM_")).collect(Collectors.toList()));
    }

    @Test
    public void freeUsersChooseAtMostThreeChannels() {
        ActivityMain main = startMain();
        // Four channels are ticked but three are kept, and the add card at row 3 then opens
        // DialogPremium instead of f_main_app_add.
        FavoritesFragment fav = pick(main, open(main), 0, 1, 2, 3);
        assertEquals(3, stored().size());
        click(row(fav.favoritesList, 3, R.id.ITEM_CARD));
        runUntil("the premium offer", () -> main.getSupportFragmentManager().findFragmentByTag("DialogPremium") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f_main_app_add") == null);
        grantPremium();
        // After grantPremium, two more from the remaining channels bring the total to five.
        fav = pick(main, fav, 0, 1);
        assertEquals(5, stored().size());
    }

    @Test
    public void deletingTheLastFavouriteLeavesAnEmptyList() {
        ActivityMain main = startMain();
        seed(tvChannel(0));
        FavoritesFragment fav = open(main);
        editMode(main);
        click(row(fav.favoritesList, 0, R.id.ITEM_CARD));
        click(dialog().findViewById(R.id.DIALOG_DELETE));
        // Deleting through the edit dialog's DIALOG_DELETE and confirming empties the store,
        // leaving only the add card.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), stored());
        assertEquals(1, fav.favoritesAdapter.getItemCount());
        back(main);
        fav = open(main);
        // The empty list holds after leaving and reopening the screen, and no dialog is left
        // showing.
        assertEquals(1, fav.favoritesAdapter.getItemCount());
        assertTrue(dialog() == null || !dialog().isShowing());
    }

    @Test
    public void favouritesAreKeptPerTv() throws Exception {
        long bedroom = saveBedroomTv();
        ActivityMain main = startMain();
        long livingRoom = tvId();
        seed(custom("Kids Four", "4"));
        // The Living Room TV, current after startMain, gets one custom favourite: two items
        // counting the add card.
        assertEquals(2, open(main).favoritesAdapter.getItemCount());
        back(main);
        click(main.findViewById(R.id.MAIN_DEVICE));
        // Row 0 of the device list is the Bedroom TV; tapping it makes that TV current.
        click(row(in(shown(main, DevicesFragment.class), R.id.DEVICES_LIST), 0, R.id.ITEM_LAYOUT));
        runUntil("the Bedroom TV", () -> tvId() == bedroom);
        // The Bedroom TV shows only the add card, while the Living Room TV's store still holds
        // Kids Four.
        assertEquals(1, open(main).favoritesAdapter.getItemCount());
        assertEquals(List.of("Kids Four/4"), names(livingRoom));
    }
}
