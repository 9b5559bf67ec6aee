/*
 * Adds the reply button to the base BasicReplyViewHolder binding. After super binds the inherited
 * views, the constructor finds btnReply, stores it in the target and sends debounced clicks to
 * onReplyClick. unbind lets the base class clear its part, then clears the button field and
 * detaches its listener.
 */
package com.mibevel.ui.forum;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;
import com.mibevel.ui.BasicReplyViewHolder_ViewBinding;

public class ForumResponseViewHolder_ViewBinding<T extends ForumResponseViewHolder> extends BasicReplyViewHolder_ViewBinding<T> {
  private View replyButtonView;

  public ForumResponseViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // A required view: binding fails if btnReply is not in the row layout.
    view = finder.findRequiredView(source, R.id.btnReply, "field 'btnReply' and method 'onReplyClick'");
    target.btnReply = finder.castView(view, R.id.btnReply, "field 'btnReply'", Button.class);
    replyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReplyClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken before super.unbind runs, so clearing btnReply below does not depend
    // on what the base class leaves in this.target.
    T target = this.target;

    super.unbind();

    target.btnReply = null;

    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
  }
}
