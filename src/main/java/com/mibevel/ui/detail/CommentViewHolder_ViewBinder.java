package com.mibevel.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mibevel.ui.BasicReplyViewHolder_ViewBinding;

/**
 * Creates the binding of the reply row views a comment row has.
 */
public final class CommentViewHolder_ViewBinder implements ViewBinder<CommentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentViewHolder target, Object source) {
    return new BasicReplyViewHolder_ViewBinding<>(target, finder, source);
  }
}
