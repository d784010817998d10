/*
 * Gives typed access to the item_recording layout. It exposes a MaterialCardView root and five
 * children: two image views (recLogo, recThumb) and three text views (recDate, recDur, recName).
 * Inflation sends the new root to bind. Bind looks the children up by ID one after another and
 * stops at the first that is missing, throwing with that view's resource name. Field card and
 * getRoot both return the same root view.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.melvefen.tv.R;

public final class ItemRecordingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, kept as a named field so callers can reach the card directly.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView recDate;

  @NonNull
  public final TextView recDur;

  @NonNull
  public final ImageView recLogo;

  @NonNull
  public final TextView recName;

  @NonNull
  public final ImageView recThumb;

  private ItemRecordingBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView recDate, @NonNull TextView recDur, @NonNull ImageView recLogo,
      @NonNull TextView recName, @NonNull ImageView recThumb) {
    this.rootView = rootView;
    this.card = card;
    this.recDate = recDate;
    this.recDur = recDur;
    this.recLogo = recLogo;
    this.recName = recName;
    this.recThumb = recThumb;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card comes from casting the root, not from a lookup, so it cannot be missing; a root
      // that is not a MaterialCardView throws ClassCastException before any child is checked.
      MaterialCardView card = (MaterialCardView) rootView;

      // Order matters for the error message: if recLogo and recThumb are both absent, only recLogo
      // is reported, since the search stops at the first miss.
      id = R.id.recDate;
      TextView recDate = ViewBindings.findChildViewById(rootView, id);
      if (recDate == null) {
        break missingId;
      }

      id = R.id.recDur;
      TextView recDur = ViewBindings.findChildViewById(rootView, id);
      if (recDur == null) {
        break missingId;
      }

      id = R.id.recLogo;
      ImageView recLogo = ViewBindings.findChildViewById(rootView, id);
      if (recLogo == null) {
        break missingId;
      }

      id = R.id.recName;
      TextView recName = ViewBindings.findChildViewById(rootView, id);
      if (recName == null) {
        break missingId;
      }

      id = R.id.recThumb;
      ImageView recThumb = ViewBindings.findChildViewById(rootView, id);
      if (recThumb == null) {
        break missingId;
      }

      return new ItemRecordingBinding((MaterialCardView) rootView, card, recDate, recDur, recLogo,
          recName, recThumb);
    }
    // id still holds the ID of the lookup that broke out, and it is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
