/*
 * Lists a TV's external input sources. Each row shows the source's name and an icon loaded by
 * Glide. Tapping a row attaches a click listener built from the holder and the source. Subclasses
 * supply onSourceSelected to act on a chosen source.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.connectsdk.core.ExternalInputInfo;
import com.elvitec.remotelgtvs.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SourceAdapter extends RecyclerView.Adapter<SourceViewHolder> {
  public final List<ExternalInputInfo> sources;

  public abstract void onSourceSelected(ExternalInputInfo externalInputInfo);

  /**
   * A null list yields no rows instead of throwing.
   */
  @Override
  public final int getItemCount() {
    List<ExternalInputInfo> list = this.sources;
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  @Override
  public final void onBindViewHolder(SourceViewHolder holder, int position) {
    SourceViewHolder sourceHolder = holder;
    ExternalInputInfo source = this.sources.get(position);
    int i = sourceHolder.VIEW_TYPE_ITEM;
    // The icon URL's scheme is rewritten to http, and its port 3001 to 3000, before loading. Path
    // and query are kept. getIconURL must not return null.
    String iconUrl = source.getIconURL().replaceFirst("^https:", "http:");
    iconUrl = iconUrl.replaceFirst("^(http://[^/]*):3001(?=/|$)", "$1:3000");
    sourceHolder.title.setText(source.getName());
    Glide.with(sourceHolder.itemView.getContext()).load(iconUrl).into(
            sourceHolder.icon);
    // A new listener is attached on every bind, so a recycled row always reports its current
    // source.
    sourceHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(sourceHolder, source, 11));
  }

  @Override
  public final SourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View listview =
            kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_source_item, viewGroup, false);

    return new SourceViewHolder(this, listview);
  }

  public SourceAdapter(ArrayList<ExternalInputInfo> arrayList) {
    this.sources = arrayList;
  }
}
