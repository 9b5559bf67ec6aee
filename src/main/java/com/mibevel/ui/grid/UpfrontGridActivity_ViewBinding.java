/*
 * Wires UpfrontGridActivity's bound view fields and click methods to views from the layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and connects the meet-creator and goal buttons to onMeetClicked and onGoalClicked
 * through debouncing click listeners. unbind nulls every bound field, detaches both listeners and
 * clears target, so a second unbind throws IllegalStateException.
 */
package com.mibevel.ui.grid;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

// Generated code from Butter Knife. Do not modify!
public class UpfrontGridActivity_ViewBinding<T extends UpfrontGridActivity> implements Unbinder {
  protected T target;

  /**
   * Kept as a plain View so unbind can remove the click listener it set.
   */
  private View meetCreatorButtonView;

  private View goalButtonView;

  public UpfrontGridActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.arrowUp = finder.findRequiredView(source, R.id.arrowUp, "field 'arrowUp'");
    target.mediaTypeText = finder.findRequiredViewAsType(source, R.id.mediaTypeText, "field 'mediaTypeText'", TextView.class);
    // The view is found once as a View, used for both the cast field and the click listener. The
    // description string names the field and the method so that a missing id can be reported
    // against both.
    view = finder.findRequiredView(source, R.id.button_meet_creator, "field 'meetCreatorBtn' and method 'onMeetClicked'");
    target.meetCreatorBtn = finder.castView(view, R.id.button_meet_creator, "field 'meetCreatorBtn'", Button.class);
    meetCreatorButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap triggers
    // onMeetClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMeetClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_goal, "field 'goalButton' and method 'onGoalClicked'");
    target.goalButton = finder.castView(view, R.id.button_goal, "field 'goalButton'", ImageButton.class);
    goalButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoalClicked();
      }
    });
    target.loadingScreen = finder.findRequiredViewAsType(source, R.id.layout_loading_screen, "field 'loadingScreen'", FrameLayout.class);
    target.frameNoResults = finder.findRequiredViewAsType(source, R.id.layout_no_results, "field 'frameNoResults'", FrameLayout.class);
    target.searchHitArea = finder.findRequiredViewAsType(source, R.id.searchHitArea, "field 'searchHitArea'", FrameLayout.class);
    target.searchHolder = finder.findRequiredViewAsType(source, R.id.searchHolder, "field 'searchHolder'", FrameLayout.class);
    target.inputSearch = finder.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    target.gridRecyclerView = finder.findRequiredViewAsType(source, R.id.list_items_grid, "field 'gridRecyclerView'", RecyclerView.class);
    target.filterTabs = finder.findRequiredViewAsType(source, R.id.layout_filter_tabs, "field 'filterTabs'", TabLayout.class);
    target.gridContainer = finder.findRequiredViewAsType(source, R.id.layout_grid_container, "field 'gridContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.arrowUp = null;
    target.mediaTypeText = null;
    target.meetCreatorBtn = null;
    target.goalButton = null;
    target.loadingScreen = null;
    target.frameNoResults = null;
    target.searchHitArea = null;
    target.searchHolder = null;
    target.inputSearch = null;
    target.gridRecyclerView = null;
    target.filterTabs = null;
    target.gridContainer = null;

    // The listeners are removed so the buttons no longer call into the activity after unbinding.
    meetCreatorButtonView.setOnClickListener(null);
    meetCreatorButtonView = null;
    goalButtonView.setOnClickListener(null);
    goalButtonView = null;

    // Clearing target last marks this binding as used up for the guard at the top.
    this.target = null;
  }
}
