/*
 * ButterKnife's entry point for ForumResponseViewHolder: bind builds a
 * ForumResponseViewHolder_ViewBinding, which does the view lookups, and returns it as the
 * Unbinder.
 */
package com.mibevel.ui.forum;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumResponseViewHolder_ViewBinder implements ViewBinder<ForumResponseViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ForumResponseViewHolder target, Object source) {
    return new ForumResponseViewHolder_ViewBinding<>(target, finder, source);
  }
}
