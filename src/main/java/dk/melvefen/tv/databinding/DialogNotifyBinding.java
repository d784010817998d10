/*
 * Gives typed access to the dialog_notify layout's root LinearLayout, its qrImage image view and
 * its qrUrl text view. Both inflate overloads hand the new root to bind, which finds qrImage and
 * then qrUrl by ID. It throws on the first one missing, so a returned binding never holds a null
 * field.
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

public final class DialogNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView qrUrl;

  private DialogNotifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView qrImage,
      @NonNull TextView qrUrl) {
    this.rootView = rootView;
    this.qrImage = qrImage;
    this.qrUrl = qrUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attaching is done below only on
    // request, so that root stays the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotifyBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed. For example, a missing qrUrl yields an
    // exception naming qrUrl's resource.
    missingId: {
      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qrUrl;
      TextView qrUrl = ViewBindings.findChildViewById(rootView, id);
      if (qrUrl == null) {
        break missingId;
      }

      return new DialogNotifyBinding((LinearLayout) rootView, qrImage, qrUrl);
    }
    // The ID is turned into its resource name so the message is readable rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
