/*
 * Gives typed access to the item_saved_view layout: a root LinearLayout holding two buttons
 * (savedDelete and savedOpen) and a savedName text view. Both inflate overloads finish in bind,
 * which requires all three children. It checks them in the order delete, name, open and throws for
 * the first one absent. A binding that is returned therefore has every field non-null, ready for a
 * caller to attach click handlers and set the name.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

public final class ItemSavedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button savedDelete;

  @NonNull
  public final TextView savedName;

  @NonNull
  public final Button savedOpen;

  private ItemSavedViewBinding(@NonNull LinearLayout rootView, @NonNull Button savedDelete,
      @NonNull TextView savedName, @NonNull Button savedOpen) {
    this.rootView = rootView;
    this.savedDelete = savedDelete;
    this.savedName = savedName;
    this.savedOpen = savedOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens afterwards if requested,
    // and with attachToParent true a null parent throws.
    View root = inflater.inflate(R.layout.item_saved_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves it pointing at the missing view. For
    // example, if savedOpen is missing, the message names savedOpen even though the two earlier
    // lookups succeeded.
    missingId: {
      id = R.id.savedDelete;
      Button savedDelete = ViewBindings.findChildViewById(rootView, id);
      if (savedDelete == null) {
        break missingId;
      }

      id = R.id.savedName;
      TextView savedName = ViewBindings.findChildViewById(rootView, id);
      if (savedName == null) {
        break missingId;
      }

      id = R.id.savedOpen;
      Button savedOpen = ViewBindings.findChildViewById(rootView, id);
      if (savedOpen == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all three
      // lookups have passed.
      return new ItemSavedViewBinding((LinearLayout) rootView, savedDelete, savedName, savedOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
