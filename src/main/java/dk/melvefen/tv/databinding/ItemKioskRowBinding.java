/*
 * Wraps the item_kiosk_row layout, whose root is itself a TextView. The binding has no child
 * fields, and getRoot returns that text view. Inflation passes the parent only for layout params
 * and attaches only on request.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dk.melvefen.tv.R;

public final class ItemKioskRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemKioskRowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKioskRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKioskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_kiosk_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKioskRowBinding bind(@NonNull View rootView) {
    // A null argument fails here with a message naming rootView, instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup, so the only requirement is that the root is a TextView; any other
    // view type throws ClassCastException.
    return new ItemKioskRowBinding((TextView) rootView);
  }
}
