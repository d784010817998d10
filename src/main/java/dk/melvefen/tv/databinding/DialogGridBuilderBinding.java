/*
 * Binds the dialog_grid_builder layout, whose top-level view is a ScrollView holding two buttons,
 * two LinearLayout lists and a header TextView. inflate creates the tree and bind resolves the
 * five children by id. Unlike the activity bindings, there is no public root field, so the
 * ScrollView is reached only through getRoot(). Any missing child makes bind throw.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

public final class DialogGridBuilderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOpenGrid;

  @NonNull
  public final Button btnSaveView;

  @NonNull
  public final LinearLayout gridSavedList;

  @NonNull
  public final LinearLayout gridStreamList;

  @NonNull
  public final TextView savedHeader;

  private DialogGridBuilderBinding(@NonNull ScrollView rootView, @NonNull Button btnOpenGrid,
      @NonNull Button btnSaveView, @NonNull LinearLayout gridSavedList,
      @NonNull LinearLayout gridStreamList, @NonNull TextView savedHeader) {
    this.rootView = rootView;
    this.btnOpenGrid = btnOpenGrid;
    this.btnSaveView = btnSaveView;
    this.gridSavedList = gridSavedList;
    this.gridStreamList = gridStreamList;
    this.savedHeader = savedHeader;
  }

  /**
   * Returns the ScrollView type, so callers can use scroll methods on it without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the tree stays detached. It can then be handed to another container later,
   * since a view may have only one parent.
   */
  @NonNull
  public static DialogGridBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGridBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or parent.addView throws a
    // NullPointerException. Adding by hand keeps the ScrollView, not the parent, as what bind
    // receives.
    View root = inflater.inflate(R.layout.dialog_grid_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGridBuilderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Checks run btnOpenGrid, btnSaveView, gridSavedList, gridStreamList, then savedHeader. The
      // first one found missing ends the block and is the only one reported.
      id = R.id.btnOpenGrid;
      Button btnOpenGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenGrid == null) {
        break missingId;
      }

      id = R.id.btnSaveView;
      Button btnSaveView = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveView == null) {
        break missingId;
      }

      id = R.id.gridSavedList;
      LinearLayout gridSavedList = ViewBindings.findChildViewById(rootView, id);
      if (gridSavedList == null) {
        break missingId;
      }

      id = R.id.gridStreamList;
      LinearLayout gridStreamList = ViewBindings.findChildViewById(rootView, id);
      if (gridStreamList == null) {
        break missingId;
      }

      id = R.id.savedHeader;
      TextView savedHeader = ViewBindings.findChildViewById(rootView, id);
      if (savedHeader == null) {
        break missingId;
      }

      // The ScrollView cast is the only type check on rootView itself. A tree whose root is
      // another class throws ClassCastException here, after all five lookups pass.
      return new DialogGridBuilderBinding((ScrollView) rootView, btnOpenGrid, btnSaveView,
          gridSavedList, gridStreamList, savedHeader);
    }
    // id holds the failed lookup's id. For example, a missing savedHeader gives a message ending
    // with its resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
