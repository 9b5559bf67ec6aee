/*
 * Creates the view binding for UpfrontGridActivity; bind only constructs
 * UpfrontGridActivity_ViewBinding, which performs all lookups.
 */
package com.mibevel.ui.grid;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class UpfrontGridActivity_ViewBinder implements ViewBinder<UpfrontGridActivity> {
  @Override
  public Unbinder bind(Finder finder, UpfrontGridActivity target, Object source) {
    return new UpfrontGridActivity_ViewBinding<>(target, finder, source);
  }
}
