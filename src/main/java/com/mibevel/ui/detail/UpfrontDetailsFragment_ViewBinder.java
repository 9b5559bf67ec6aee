package com.mibevel.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding of the detail fragment's comment, like, share and subscribe views.
 */
public final class UpfrontDetailsFragment_ViewBinder implements ViewBinder<UpfrontDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, UpfrontDetailsFragment target, Object source) {
    return new UpfrontDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
