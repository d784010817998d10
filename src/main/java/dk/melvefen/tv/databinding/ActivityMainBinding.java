/*
 * Binds the activity_main layout. inflate builds the tree and passes it to bind, which looks up 39
 * child views by id and, with the root FrameLayout, fills 40 public final fields plus the private
 * rootView. Callers then reach every button, layer, text, spinner and player view through one
 * object instead of separate lookups. The fields never change after construction, so a binding
 * stays tied to the one tree it was made from, and inflating again gives a new tree and a new
 * binding. If any child is absent, bind throws and no binding is returned.
 */
package dk.melvefen.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.melvefen.tv.R;

/**
 * Holds references only. It sets no listeners and changes no view state, so all behaviour of these
 * views is set up by whoever receives the binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as root; kept private so that getRoot() is the ViewBinding entry point for the
   * whole tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnActivate;

  /**
   * btnArchive is typed LinearLayout, not Button. If its tag in the layout changes, this type must
   * change too, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnArchive;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnGoLive;

  @NonNull
  public final ImageButton btnGrid;

  @NonNull
  public final Button btnNetSettings;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageButton btnNotify;

  @NonNull
  public final Button btnPlayerRetry;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final Button btnSettingsLicense;

  /**
   * etKey is the only EditText in this binding, and so the only field here that accepts typed
   * input.
   */
  @NonNull
  public final EditText etKey;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView licenseError;

  /**
   * licenseLayer, like tableLayer, is a ScrollView. Both are found by id anywhere below the root,
   * so how they are nested in the layout does not matter to bind.
   */
  @NonNull
  public final ScrollView licenseLayer;

  @NonNull
  public final ImageView licenseLogo;

  @NonNull
  public final ProgressBar licenseSpinner;

  @NonNull
  public final TextView liveTag;

  @NonNull
  public final LinearLayout loadingLayer;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView netWarn;

  @NonNull
  public final LinearLayout noNetLayer;

  @NonNull
  public final LinearLayout otaBanner;

  @NonNull
  public final TextView otaText;

  @NonNull
  public final LinearLayout playerBottomBar;

  @NonNull
  public final LinearLayout playerCenter;

  @NonNull
  public final FrameLayout playerLayer;

  @NonNull
  public final TextView playerMsg;

  @NonNull
  public final ProgressBar playerSpinner;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final LinearLayout playerTopBar;

  /**
   * A Media3 PlayerView. The binding only holds it; attaching a player to it is left to the
   * caller.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Repeats rootView under a public name; both point at the layout's top-level FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ScrollView tableLayer;

  @NonNull
  public final LinearLayout tableList;

  @NonNull
  public final TextView tablesEmpty;

  /**
   * Private, so a binding can only come from bind, which ensures every argument was found. The 41
   * parameters are stored unchanged, each in the field of the same name.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnActivate,
      @NonNull LinearLayout btnArchive, @NonNull ImageButton btnBack, @NonNull Button btnGoLive,
      @NonNull ImageButton btnGrid, @NonNull Button btnNetSettings, @NonNull Button btnNext,
      @NonNull ImageButton btnNotify, @NonNull Button btnPlayerRetry, @NonNull Button btnPrev,
      @NonNull ImageButton btnRefresh, @NonNull Button btnRetry, @NonNull ImageButton btnSettings,
      @NonNull Button btnSettingsLicense, @NonNull EditText etKey, @NonNull ImageView headerLogo,
      @NonNull TextView licenseError, @NonNull ScrollView licenseLayer,
      @NonNull ImageView licenseLogo, @NonNull ProgressBar licenseSpinner, @NonNull TextView liveTag,
      @NonNull LinearLayout loadingLayer, @NonNull ProgressBar loadingSpinner,
      @NonNull TextView loadingText, @NonNull TextView netWarn, @NonNull LinearLayout noNetLayer,
      @NonNull LinearLayout otaBanner, @NonNull TextView otaText,
      @NonNull LinearLayout playerBottomBar, @NonNull LinearLayout playerCenter,
      @NonNull FrameLayout playerLayer, @NonNull TextView playerMsg,
      @NonNull ProgressBar playerSpinner, @NonNull TextView playerTitle,
      @NonNull LinearLayout playerTopBar, @NonNull PlayerView playerView, @NonNull FrameLayout root,
      @NonNull ScrollView tableLayer, @NonNull LinearLayout tableList,
      @NonNull TextView tablesEmpty) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnArchive = btnArchive;
    this.btnBack = btnBack;
    this.btnGoLive = btnGoLive;
    this.btnGrid = btnGrid;
    this.btnNetSettings = btnNetSettings;
    this.btnNext = btnNext;
    this.btnNotify = btnNotify;
    this.btnPlayerRetry = btnPlayerRetry;
    this.btnPrev = btnPrev;
    this.btnRefresh = btnRefresh;
    this.btnRetry = btnRetry;
    this.btnSettings = btnSettings;
    this.btnSettingsLicense = btnSettingsLicense;
    this.etKey = etKey;
    this.headerLogo = headerLogo;
    this.licenseError = licenseError;
    this.licenseLayer = licenseLayer;
    this.licenseLogo = licenseLogo;
    this.licenseSpinner = licenseSpinner;
    this.liveTag = liveTag;
    this.loadingLayer = loadingLayer;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
    this.netWarn = netWarn;
    this.noNetLayer = noNetLayer;
    this.otaBanner = otaBanner;
    this.otaText = otaText;
    this.playerBottomBar = playerBottomBar;
    this.playerCenter = playerCenter;
    this.playerLayer = playerLayer;
    this.playerMsg = playerMsg;
    this.playerSpinner = playerSpinner;
    this.playerTitle = playerTitle;
    this.playerTopBar = playerTopBar;
    this.playerView = playerView;
    this.root = root;
    this.tableLayer = tableLayer;
    this.tableList = tableList;
    this.tablesEmpty = tablesEmpty;
  }

  /**
   * Returns the top-level view narrowed to FrameLayout, so callers can pass it to setContentView
   * or add it to a container without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are not resolved against any
   * container and the tree is left detached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here plus a manual addView means bind always receives the inflated FrameLayout.
    // Letting the inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated activity_main tree. rootView must be that layout's top-level
   * view, because it is cast to FrameLayout and searched for each id.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, and the block is left at the first
      // failure. For example, if both etKey and tableList are missing, the exception names etKey.
      id = R.id.btnActivate;
      // Each found view is assigned to a typed local. A view with the right id but another class
      // fails that cast with ClassCastException instead of reaching the null check.
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btnArchive;
      LinearLayout btnArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnArchive == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGoLive;
      Button btnGoLive = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLive == null) {
        break missingId;
      }

      id = R.id.btnGrid;
      ImageButton btnGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnGrid == null) {
        break missingId;
      }

      id = R.id.btnNetSettings;
      Button btnNetSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetSettings == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNotify;
      ImageButton btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.btnPlayerRetry;
      Button btnPlayerRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerRetry == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSettingsLicense;
      Button btnSettingsLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsLicense == null) {
        break missingId;
      }

      id = R.id.etKey;
      EditText etKey = ViewBindings.findChildViewById(rootView, id);
      if (etKey == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.licenseError;
      TextView licenseError = ViewBindings.findChildViewById(rootView, id);
      if (licenseError == null) {
        break missingId;
      }

      id = R.id.licenseLayer;
      ScrollView licenseLayer = ViewBindings.findChildViewById(rootView, id);
      if (licenseLayer == null) {
        break missingId;
      }

      id = R.id.licenseLogo;
      ImageView licenseLogo = ViewBindings.findChildViewById(rootView, id);
      if (licenseLogo == null) {
        break missingId;
      }

      id = R.id.licenseSpinner;
      ProgressBar licenseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (licenseSpinner == null) {
        break missingId;
      }

      id = R.id.liveTag;
      TextView liveTag = ViewBindings.findChildViewById(rootView, id);
      if (liveTag == null) {
        break missingId;
      }

      id = R.id.loadingLayer;
      LinearLayout loadingLayer = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayer == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.netWarn;
      TextView netWarn = ViewBindings.findChildViewById(rootView, id);
      if (netWarn == null) {
        break missingId;
      }

      id = R.id.noNetLayer;
      LinearLayout noNetLayer = ViewBindings.findChildViewById(rootView, id);
      if (noNetLayer == null) {
        break missingId;
      }

      id = R.id.otaBanner;
      LinearLayout otaBanner = ViewBindings.findChildViewById(rootView, id);
      if (otaBanner == null) {
        break missingId;
      }

      id = R.id.otaText;
      TextView otaText = ViewBindings.findChildViewById(rootView, id);
      if (otaText == null) {
        break missingId;
      }

      id = R.id.playerBottomBar;
      LinearLayout playerBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBar == null) {
        break missingId;
      }

      id = R.id.playerCenter;
      LinearLayout playerCenter = ViewBindings.findChildViewById(rootView, id);
      if (playerCenter == null) {
        break missingId;
      }

      // playerLayer is checked as a FrameLayout, while playerTopBar, playerCenter and
      // playerBottomBar are LinearLayouts. The layout's tags must match these types for bind to
      // succeed.
      id = R.id.playerLayer;
      FrameLayout playerLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerLayer == null) {
        break missingId;
      }

      id = R.id.playerMsg;
      TextView playerMsg = ViewBindings.findChildViewById(rootView, id);
      if (playerMsg == null) {
        break missingId;
      }

      id = R.id.playerSpinner;
      ProgressBar playerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (playerSpinner == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.playerTopBar;
      LinearLayout playerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playerTopBar == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // root cannot be missing, since it is rootView itself. It sits in the alphabetical sequence
      // between playerView and tableLayer, and a rootView of the wrong class throws
      // ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tableLayer;
      ScrollView tableLayer = ViewBindings.findChildViewById(rootView, id);
      if (tableLayer == null) {
        break missingId;
      }

      // tableList is a LinearLayout and tablesEmpty a TextView. Both are searched for separately,
      // so each lookup walks the children again and cost grows with the number of ids.
      id = R.id.tableList;
      LinearLayout tableList = ViewBindings.findChildViewById(rootView, id);
      if (tableList == null) {
        break missingId;
      }

      id = R.id.tablesEmpty;
      TextView tablesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tablesEmpty == null) {
        break missingId;
      }

      // Reached only when all 39 lookups succeed. rootView is cast again for the private field,
      // giving the same object as root.
      return new ActivityMainBinding((FrameLayout) rootView, btnActivate, btnArchive, btnBack,
          btnGoLive, btnGrid, btnNetSettings, btnNext, btnNotify, btnPlayerRetry, btnPrev,
          btnRefresh, btnRetry, btnSettings, btnSettingsLicense, etKey, headerLogo, licenseError,
          licenseLayer, licenseLogo, licenseSpinner, liveTag, loadingLayer, loadingSpinner,
          loadingText, netWarn, noNetLayer, otaBanner, otaText, playerBottomBar, playerCenter,
          playerLayer, playerMsg, playerSpinner, playerTitle, playerTopBar, playerView, root,
          tableLayer, tableList, tablesEmpty);
    }
    // id still holds the failing lookup's id, so getResourceName yields its full name in
    // package:id/entry form. For example, the message ends in id/tablesEmpty when only that view
    // is absent. The failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
