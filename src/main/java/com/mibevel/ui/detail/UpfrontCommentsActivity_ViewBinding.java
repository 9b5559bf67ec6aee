/*
 * Connects UpfrontCommentsActivity's four annotated view fields and its post-button click handler
 * to views found by id in the source, and undoes all of it in unbind. Every lookup is required, so
 * a missing view throws during construction instead of leaving a field null.
 */
package com.mibevel.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mibevel.R;

public class UpfrontCommentsActivity_ViewBinding<T extends UpfrontCommentsActivity> implements Unbinder {
  protected T target;

  private View postButtonView;

  public UpfrontCommentsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.listComments = finder.findRequiredViewAsType(source, R.id.list_comments, "field 'listComments'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.button_post, "field 'buttonPost' and method 'onPostClick'");
    target.buttonPost = finder.castView(view, R.id.button_post, "field 'buttonPost'", Button.class);
    postButtonView = view;
    // The debouncing listener forwards clicks to onPostClick, with rapid repeated clicks collapsed
    // by the library.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPostClick(clicked);
      }
    });
    target.editComment = finder.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.loadingScreen = finder.findRequiredViewAsType(source, R.id.loadingScreen, "field 'loadingScreen'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once: after the target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listComments = null;
    target.buttonPost = null;
    target.editComment = null;
    target.loadingScreen = null;

    // The listener is removed through the kept button reference, so the button no longer calls
    // back into the activity.
    postButtonView.setOnClickListener(null);
    postButtonView = null;

    this.target = null;
  }
}
