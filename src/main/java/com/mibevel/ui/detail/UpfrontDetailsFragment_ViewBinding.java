package com.mibevel.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

/**
 * Binds the detail fragment's comment, like, share and subscribe views and keeps each view so
 * unbind can detach its listener.
 */
public class UpfrontDetailsFragment_ViewBinding<T extends UpfrontDetailsFragment> implements Unbinder {
  protected T target;

  private View view2131231039;

  private View view2131231052;

  private View view2131230790;

  private View view2131230791;

  private View view2131230792;

  private View view2131230796;

  public UpfrontDetailsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so every id here must exist in
    // the fragment's view.
    view = finder.findRequiredView(source, R.id.text_comments, "field 'iconComment' and method 'onCommentsClick'");
    target.iconComment = finder.castView(view, R.id.text_comments, "field 'iconComment'", TextView.class);
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_likes, "method 'onLikeClick'");
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
    // The email, Facebook and Twitter buttons all call the same onShareClick, which takes no view,
    // so the handler cannot tell which button was pressed.
    view = finder.findRequiredView(source, R.id.button_share_email, "method 'onShareClick'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_share_facebook, "method 'onShareClick'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_share_twitter, "method 'onShareClick'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_subscribe, "method 'onSubscribeClick'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here, because target is cleared at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconComment = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // fragment that has been torn down.
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;

    this.target = null;
  }
}
