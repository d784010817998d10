/*
 * Gives typed access to the item_table layout. The root is a MaterialCardView and holds one
 * required tableName text view. Inflation passes the new root to bind. Bind uses the root itself
 * as the card, then finds tableName by ID, throwing if it is absent. Both card and getRoot return
 * the same view.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.melvefen.tv.R;

public final class ItemTableBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView tableName;

  private ItemTableBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView tableName) {
    this.rootView = rootView;
    this.card = card;
    this.tableName = tableName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableBinding bind(@NonNull View rootView) {
    // Casting the root first means a root that is not a card throws ClassCastException before the
    // tableName lookup runs.
    MaterialCardView card = (MaterialCardView) rootView;

    int id;
    missingId: {
      // tableName is the only child looked up, so it is the only ID a missing-view exception can
      // name.
      id = R.id.tableName;
      TextView tableName = ViewBindings.findChildViewById(rootView, id);
      if (tableName == null) {
        break missingId;
      }

      return new ItemTableBinding((MaterialCardView) rootView, card, tableName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
