/*
 * Factory that ButterKnife uses to bind a GoalDialog. It creates a GoalDialog_ViewBinding, which
 * injects the views and is returned as the Unbinder.
 */
package com.mibevel.ui.grid;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoalDialog_ViewBinder implements ViewBinder<GoalDialog> {
  @Override
  public Unbinder bind(Finder finder, GoalDialog target, Object source) {
    return new GoalDialog_ViewBinding<>(target, finder, source);
  }
}
