/*
 * Connects an UpfrontDetailsFragment to its layout through ButterKnife's Finder, and unbind undoes
 * that connection. The constructor looks up six required views in source and stores the comments
 * view in target.iconComment as a TextView. It gives each view a debouncing click listener that
 * calls a handler on the target. Each view is also kept in a field so unbind can detach its
 * listener later. unbind works only once: it clears target last, and a second call throws.
 */
package com.mibevel.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

public class UpfrontDetailsFragment_ViewBinding<T extends UpfrontDetailsFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View commentsView;

  private View likesView;

  private View shareEmailButtonView;

  private View shareFacebookButtonView;

  private View shareTwitterButtonView;

  private View subscribeButtonView;

  public UpfrontDetailsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.text_comments, "field 'iconComment' and method 'onCommentsClick'");
    target.iconComment = finder.castView(view, R.id.text_comments, "field 'iconComment'", TextView.class);
    commentsView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommentsClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_likes, "method 'onLikeClick'");
    likesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLikeClick(clicked);
      }
    });
    // The email, Facebook and Twitter buttons all call onShareClick without the clicked view, so
    // the handler cannot tell which button was used.
    view = finder.findRequiredView(source, R.id.button_share_email, "method 'onShareClick'");
    shareEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_share_facebook, "method 'onShareClick'");
    shareFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_share_twitter, "method 'onShareClick'");
    shareTwitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_subscribe, "method 'onSubscribeClick'");
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubscribeClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the field so the fragment no longer points at the comments view.
    target.iconComment = null;

    commentsView.setOnClickListener(null);
    commentsView = null;
    likesView.setOnClickListener(null);
    likesView = null;
    shareEmailButtonView.setOnClickListener(null);
    shareEmailButtonView = null;
    shareFacebookButtonView.setOnClickListener(null);
    shareFacebookButtonView = null;
    shareTwitterButtonView.setOnClickListener(null);
    shareTwitterButtonView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;

    this.target = null;
  }
}
