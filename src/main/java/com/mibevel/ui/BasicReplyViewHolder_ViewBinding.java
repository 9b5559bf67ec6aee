/*
 * Binds a reply row's eight views into the holder's fields and routes taps on remove and flag to
 * onRemoveClick and onFlagClick; unbind undoes all of it. The two clickable views are also kept in
 * their own fields, so unbind can detach their listeners. A null target marks the binding as
 * already cleared.
 */
package com.mibevel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

/**
 * Binds the reply row's views, and remove and flag to onDelete and onFlag.
 */
public class BasicReplyViewHolder_ViewBinding<T extends BasicReplyViewHolder> implements Unbinder {
  protected T target;

  private View removeButtonView;

  private View flagButtonView;

  public BasicReplyViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the layout lacks the
    // id. Every row layout bound this way must therefore contain all eight ids.
    view = finder.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'onRemoveClick'");
    target.btnRemove = finder.castView(view, R.id.btnRemove, "field 'btnRemove'", Button.class);
    removeButtonView = view;
    // DebouncingOnClickListener ignores a repeat click until the previous one has been processed,
    // so a quick double tap calls onRemoveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveClick();
      }
    });
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.topicTitle = finder.findRequiredViewAsType(source, R.id.topicTitle, "field 'topicTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.flagButton, "field 'flagButton' and method 'onFlagClick'");
    target.flagButton = finder.castView(view, R.id.flagButton, "field 'flagButton'", Button.class);
    flagButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFlagClick();
      }
    });
    target.commentsAmount = finder.findRequiredViewAsType(source, R.id.commentsAmount, "field 'commentsAmount'", TextView.class);
    target.topicDescr = finder.findRequiredViewAsType(source, R.id.topicDescr, "field 'topicDescr'", TextView.class);
    target.textLastPost = finder.findRequiredViewAsType(source, R.id.textLastPost, "field 'textLastPost'", TextView.class);
    target.userImage = finder.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRemove = null;
    target.username = null;
    target.topicTitle = null;
    target.flagButton = null;
    target.commentsAmount = null;
    target.topicDescr = null;
    target.textLastPost = null;
    target.userImage = null;

    // Clearing the listeners drops the views' references to the holder through the anonymous
    // listeners, which capture target.
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
    flagButtonView.setOnClickListener(null);
    flagButtonView = null;

    this.target = null;
  }
}
