/*
 * Gives typed access to the views of the dialog_kiosk layout: the root LinearLayout, the
 * kioskItems container and the kioskVersion text. Both inflate overloads end in bind, which looks
 * up each required child by ID. If any child is absent, bind throws, so every binding it returns
 * has all fields set. Callers either inflate a new layout here or pass an already inflated root to
 * bind.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

public final class DialogKioskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout kioskItems;

  @NonNull
  public final TextView kioskVersion;

  private DialogKioskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout kioskItems,
      @NonNull TextView kioskVersion) {
    this.rootView = rootView;
    this.kioskItems = kioskItems;
    this.kioskVersion = kioskVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from the parent.
    // Attaching separately keeps root pointing at the layout root, because an attached inflate
    // returns the parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKioskBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID being searched, so
    // the exception below names the first missing view.
    missingId: {
      id = R.id.kioskItems;
      LinearLayout kioskItems = ViewBindings.findChildViewById(rootView, id);
      if (kioskItems == null) {
        break missingId;
      }

      id = R.id.kioskVersion;
      TextView kioskVersion = ViewBindings.findChildViewById(rootView, id);
      if (kioskVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogKioskBinding((LinearLayout) rootView, kioskItems, kioskVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
