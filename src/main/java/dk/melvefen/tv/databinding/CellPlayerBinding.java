/*
 * Binds the cell_player layout, a FrameLayout holding one label and one Media3 PlayerView. inflate
 * creates the tree and bind finds both children by id, returning a binding whose fields stay
 * fixed. A missing child makes bind throw instead.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

public final class CellPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gridLabel;

  @NonNull
  public final PlayerView gridPlayer;

  private CellPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView gridLabel,
      @NonNull PlayerView gridPlayer) {
    this.rootView = rootView;
    this.gridLabel = gridLabel;
    this.gridPlayer = gridPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards means bind always receives the inflated
    // FrameLayout, never the parent. This matters when a cell is added straight into a container.
    View root = inflater.inflate(R.layout.cell_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlayerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.gridLabel;
      TextView gridLabel = ViewBindings.findChildViewById(rootView, id);
      if (gridLabel == null) {
        break missingId;
      }

      id = R.id.gridPlayer;
      PlayerView gridPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gridPlayer == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout here, so a root of another class throws ClassCastException
      // even when both children exist.
      return new CellPlayerBinding((FrameLayout) rootView, gridLabel, gridPlayer);
    }
    // Reached only after a failed lookup. gridLabel is checked first, so if both children are
    // absent the message names gridLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
