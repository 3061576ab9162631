/*
 * Base type for bindings of view_comment_editor, holding only the editor view. Subclasses supply
 * the binding logic, and inflate returns whichever binding the layout produces.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

/** Binding of view_comment_editor: the comment input alone (CommentEditorBinding binds it). */
public abstract class CommentEditorBindingBase extends ViewDataBinding {
  @NonNull public final RichCommentEditorView commentEditor;

  protected CommentEditorBindingBase(Object bindingComponent, View root, int localFieldCount,
      RichCommentEditorView commentEditor) {
    super(bindingComponent, root, localFieldCount);
    this.commentEditor = commentEditor;
  }

  @NonNull
  public static CommentEditorBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The generic result is inferred as this type, so a layout
    // bound to another class fails with ClassCastException at the call site.
    return DataBindingUtil.inflate(inflater, R.layout.view_comment_editor, root, attachToRoot);
  }
}
