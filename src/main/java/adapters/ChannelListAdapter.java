/*
 * Shows a list of TV channels as RecyclerView rows, each with the channel name and a logo. On
 * construction it fills in logos missing from the channel objects, using icon entries stored in
 * the app's preferences. Each bind then loads that logo through Glide, as SVG or plain image, or
 * draws a rounded text badge when there is none. Channel objects are changed in place, so the
 * filled icons also appear on the caller's list. Click handling goes to a listener built from the
 * holder, the channel and a fixed code.
 */
package adapters;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_channel_icon;
import com.elvitec.remotelgtvs.util.SvgLayerListener;
import com.elvitec.remotelgtvs.util.UiUtils;
import widgets.RoundedTextDrawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelListAdapter extends RecyclerView.Adapter{

    public final Activity activity;

    /**
     * Raw list of ChannelInfo items shared with the caller; null is treated as an empty list.
     */
    public List channels = null;

    public ChannelListAdapter(FragmentActivity activity, ArrayList channels){
        this.activity = activity;
        this.channels = channels;

        fillMissingIcons();
    }

        /**
         * For each channel without an icon, looks up the stored entry by its ASCII-converted name
         * and takes the first match icon, or else the first broad icon. Channels that already have
         * an icon are skipped and leave the counter untouched.
         */
        public final void fillMissingIcons() {
            if (this.channels == null) {
                return;
            }

            boolean needUpdate = false;

            // Stops after 100 channels in a row without a cached icon
            int continueCount = 100;
            for (int i = 0; i < this.channels.size(); i++) {
                ChannelInfo channelInfo = (ChannelInfo) this.channels.get(i);
                if (channelInfo.getIcon() == null) {

                    String channelName = UiUtils.toAsciiName(channelInfo.getName());
                    str_api_channel_icon icons = ((AppTv)activity.getApplication()).getPreferences().getChannelIcon(channelName);
                    if (icons != null && icons.getIcons() != null && icons.getIcons().getMatch().size() > 0) {
                        channelInfo.setIcon(icons.getIcons().getMatch().get(0));
                        continueCount = 100;
                        needUpdate = true;
                    } else {
                        if (icons != null && icons.getIcons() != null && icons.getIcons().getBroad().size() > 0) {
                            channelInfo.setIcon(icons.getIcons().getBroad().get(0));
                            continueCount = 100;
                            needUpdate = true;
                        }
                        // Also reached after a broad hit, so that hit leaves the budget at 99
                        // rather than 100, while a match hit leaves it at 100.
                        continueCount--;
                        if (continueCount == 0) {
                            break;
                        }
                    }
                }
            }

            // Redraws once, and only if at least one icon was set.
            if (needUpdate) {
                notifyDataSetChanged();
            }

        }

    @Override
    public final int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return channels == null ? 0 : channels.size();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type.
        final View view = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_source_item, parent, false);
        return new ListItemViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
        ChannelInfo info = (ChannelInfo) channels.get(position);
        viewHolder.title.setText(info.getName());
        String icon = info.getIcon();
        ImageView iconView = viewHolder.icon;
        // The background is reset on every bind because holders are reused for other channels.
        iconView.setBackgroundResource(R.drawable.drawable_channel_background_icon);
        if (icon != null) {
            // The extension test ignores case, so both .SVG and .svg take the vector path, decoded
            // into a PictureDrawable with SvgLayerListener and a cross-fade.
            if (icon.toLowerCase().endsWith(".svg")) {
                Glide.with(viewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .as(PictureDrawable.class).transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new SvgLayerListener()).load(icon).into(iconView);
            } else {
                Glide.with(viewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform())
                        .load(icon).into(iconView);
            }
        } else {
            // Cancels a logo load still running for the channel this row showed before.
            Glide.with(viewHolder.itemView.getContext()).clear(iconView);
            String name = info.getName();
            ChannelListAdapter adapter = viewHolder.adapter;
            // The fallback badge shows the name's first character, so "Sports 1" gives "S"; a null
            // or empty name uses a fixed placeholder string instead.
            if (name != null && info.getName().length() > 0) {
                iconView.setImageDrawable(new RoundedTextDrawable(adapter.activity, info.getName().substring(0, 1)));
            } else {
                iconView.setImageDrawable(new RoundedTextDrawable(adapter.activity, "\ud83d\udcfa"));
            }
        }
        // A new listener is set on each bind, so a reused row reports the channel it now shows.
        viewHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(viewHolder, info, 7));
    }
}
