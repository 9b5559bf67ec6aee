/*
 * Creates the binding object that wires UpfrontCommentsActivity's annotated views for a given
 * source and returns it as the Unbinder.
 */
package com.mibevel.ui.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpfrontCommentsActivity_ViewBinder implements ViewBinder<UpfrontCommentsActivity> {
  @Override public Unbinder bind(Finder finder, UpfrontCommentsActivity target, Object source) {
    return new UpfrontCommentsActivity_ViewBinding<>(target, finder, source);
  }
}
