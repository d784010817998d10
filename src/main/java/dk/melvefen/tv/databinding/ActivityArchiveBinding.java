/*
 * Wraps the activity_archive layout. inflate builds the view tree and passes it to bind, which
 * finds five child views by id and stores them with the root in final fields, so callers reach
 * each view without their own lookups. The root FrameLayout is held twice: privately as rootView
 * for getRoot and publicly as root. A binding is produced only when every child is found;
 * otherwise bind throws.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

public final class ActivityArchiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout archiveList;

  @NonNull
  public final TextView archiveMsg;

  @NonNull
  public final ScrollView listLayer;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout vodLayer;

  @NonNull
  public final PlayerView vodPlayer;

  private ActivityArchiveBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout archiveList,
      @NonNull TextView archiveMsg, @NonNull ScrollView listLayer, @NonNull FrameLayout root,
      @NonNull FrameLayout vodLayer, @NonNull PlayerView vodPlayer) {
    this.rootView = rootView;
    this.archiveList = archiveList;
    this.archiveMsg = archiveMsg;
    this.listLayer = listLayer;
    this.root = root;
    this.vodLayer = vodLayer;
    this.vodPlayer = vodPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes are resolved against it.
    // Attachment is done by hand below, so bind always gets the inflated view and never the
    // parent. With attachToParent true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.archiveList;
      LinearLayout archiveList = ViewBindings.findChildViewById(rootView, id);
      if (archiveList == null) {
        break missingId;
      }

      id = R.id.archiveMsg;
      TextView archiveMsg = ViewBindings.findChildViewById(rootView, id);
      if (archiveMsg == null) {
        break missingId;
      }

      id = R.id.listLayer;
      ScrollView listLayer = ViewBindings.findChildViewById(rootView, id);
      if (listLayer == null) {
        break missingId;
      }

      // root needs no lookup because it is rootView cast to FrameLayout. A rootView of another
      // class fails here with ClassCastException rather than the missing-view exception.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.vodLayer;
      FrameLayout vodLayer = ViewBindings.findChildViewById(rootView, id);
      if (vodLayer == null) {
        break missingId;
      }

      id = R.id.vodPlayer;
      PlayerView vodPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vodPlayer == null) {
        break missingId;
      }

      return new ActivityArchiveBinding((FrameLayout) rootView, archiveList, archiveMsg, listLayer,
          root, vodLayer, vodPlayer);
    }
    // Only the first failed id in check order is reported. For example, if archiveMsg is absent,
    // id still holds R.id.archiveMsg and the message ends with its resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
