/*
 * Binds a bookmark's post title and a text color onto a row's views, and sets the row background
 * on a full refresh. Each setter stores its value, sets one dirty bit, notifies listeners and
 * requests a rebind: 0x1 for the bookmark and 0x2 for the color. invalidateAll replaces the flags
 * with 0x4. executeBindings later copies and clears the flags under the lock, then updates only
 * the views whose inputs are marked dirty.
 */
package com.garlevio.android.voicestorm.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.util.ViewUtils;

public class BookmarkLinkItemBinding extends BookmarkItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The image and arrow have no binding expressions, so they are found by id and stored at
        // indexes 3 and 4 of the array that mapBindings returns.
        sViewsWithIds.put(R.id.post_bookmark_image, 3);
        sViewsWithIds.put(R.id.arrow_indicator, 4);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    public BookmarkLinkItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The array size of 5 covers indexes 0 through 4, which the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BookmarkLinkItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, @Nullable Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. Index 0 is the root, 1 the title, 2 the link, 3 the
        // image and 4 the arrow.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.title.setTag(null);
        this.link.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Sets bit 0x4. Because 0x4 lies inside both the 0x5 and 0x6 masks, the first pass writes
        // the title, the color and the background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of OR-ing them, because 0x4 alone already makes
                // every check in executeBindings true.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial value of -1 also counts as pending until the first executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A null variable passes the cast, but a value of the wrong type throws
        // ClassCastException. Any unknown id returns false, so the caller knows this layout has no
        // such variable.
        if (7 == variableId) {
            setBookmark((com.garlevio.dsapi.v1.type.DsApiUserBookmark) variable);
        }
        else if (1 == variableId) {
            setTextColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextColor(@Nullable Integer TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        // The rebind is scheduled rather than run here, so setting both variables before it runs
        // leads to one pass with flags 0x3.
        super.requestRebind();
    }
    @Override
    public void setBookmark(@Nullable com.garlevio.dsapi.v1.type.DsApiUserBookmark Bookmark) {
        this.mBookmark = Bookmark;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during the rest of
            // this pass sets a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark = mBookmark;
        java.lang.String bookmarkPostTitle = null;
        int textColorJavaLangObjectNullInt0textColor = 0;
        java.lang.Integer textColor = mTextColor;
        com.garlevio.dsapi.v1.type.DsApiUserPostBookmark bookmarkPost = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // A null bookmark or a null post gives a null title, which clears the text.
                if ((dirtyFlags & 0x5L) != 0) {

                        // read bookmark.post
                        bookmarkPost = ((bookmark != null) ? bookmark.post : null);


                        // read bookmark.post.title
                        bookmarkPostTitle = ((bookmarkPost != null) ? bookmarkPost.title : null);
                }
                // safeUnbox maps a null Integer to 0, so a missing color sets color 0 instead of
                // throwing.
                if ((dirtyFlags & 0x6L) != 0) {

                        // read ViewDataBinding.safeUnbox(textColor)
                        textColorJavaLangObjectNullInt0textColor = ViewDataBinding.safeUnbox(textColor);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, bookmarkPostTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.link.setTextColor(textColorJavaLangObjectNullInt0textColor);
        }
        // The background is written only on a full refresh, never when just a variable changes.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.root, ViewUtils.getBackgroundDrawable());
        }
    }
}
