/*
 * Injects a GoalDialog's views and click handlers from a source view and removes them again in
 * unbind. The constructor looks up each required view by id and fails if one is missing. It then
 * wires the close and share-email buttons to the dialog's methods through debouncing listeners.
 */
package com.mibevel.ui.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

public class GoalDialog_ViewBinding<T extends GoalDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listeners set here.
   */
  private View closeButtonView;
  private View shareEmailButtonView;

  public GoalDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.goalValue = finder.findRequiredViewAsType(source, R.id.text_goal_value, "field 'goalValue'", TextView.class);
    target.reachedValue = finder.findRequiredViewAsType(source, R.id.text_reached_value, "field 'reachedValue'", TextView.class);
    target.reward = finder.findRequiredViewAsType(source, R.id.text_reward, "field 'reward'", TextView.class);
    target.creatorLogo = finder.findRequiredViewAsType(source, R.id.image_creator_logo, "field 'creatorLogo'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_close, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_share_email, "method 'onShareEmailClick'");
    shareEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareEmailClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goalValue = null;
    target.reachedValue = null;
    target.reward = null;
    target.creatorLogo = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer hold
    // references back to the dialog.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    shareEmailButtonView.setOnClickListener(null);
    shareEmailButtonView = null;

    this.target = null;
  }
}
