/*
 * Gives typed access to the item_tile layout: a root LinearLayout and six children. These are a
 * SquareCardView card, three text views (liveBadge, tileDesc, tileName) and two image views
 * (tileImage, tilePlaceholder). Unlike the card-based bindings, the card here is a child found by
 * ID, not the root. Bind checks all six in a fixed order and throws for the first missing one, so
 * a returned binding has all six set.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;
import dk.melvefen.tv.SquareCardView;

public final class ItemTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child of the root, so it is a different view from getRoot.
   */
  @NonNull
  public final SquareCardView card;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final TextView tileDesc;

  @NonNull
  public final ImageView tileImage;

  @NonNull
  public final TextView tileName;

  @NonNull
  public final ImageView tilePlaceholder;

  private ItemTileBinding(@NonNull LinearLayout rootView, @NonNull SquareCardView card,
      @NonNull TextView liveBadge, @NonNull TextView tileDesc, @NonNull ImageView tileImage,
      @NonNull TextView tileName, @NonNull ImageView tilePlaceholder) {
    this.rootView = rootView;
    this.card = card;
    this.liveBadge = liveBadge;
    this.tileDesc = tileDesc;
    this.tileImage = tileImage;
    this.tileName = tileName;
    this.tilePlaceholder = tilePlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card lookup comes first. A layout lacking it fails here, even if other children are
      // also absent.
      id = R.id.card;
      SquareCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.tileDesc;
      TextView tileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tileDesc == null) {
        break missingId;
      }

      id = R.id.tileImage;
      ImageView tileImage = ViewBindings.findChildViewById(rootView, id);
      if (tileImage == null) {
        break missingId;
      }

      id = R.id.tileName;
      TextView tileName = ViewBindings.findChildViewById(rootView, id);
      if (tileName == null) {
        break missingId;
      }

      // This is the last of the six checks. Reaching the return below means every child was found.
      id = R.id.tilePlaceholder;
      ImageView tilePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tilePlaceholder == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all six
      // lookups.
      return new ItemTileBinding((LinearLayout) rootView, card, liveBadge, tileDesc, tileImage,
          tileName, tilePlaceholder);
    }
    // id holds the failed lookup's ID. For example, a missing tileImage gives the message "Missing
    // required view with ID: " followed by that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
