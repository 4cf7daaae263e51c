/*
 * Renders a TemplateV3Message into the V3 layout and routes clicks on the content text through a
 * tracking wrapper. The two setters mark bit 0x1 or 0x2 and request a rebind. executeBindings
 * recomputes the content text, the jump text and the jump group's visibility when the message or a
 * full invalidate is dirty. It rewires the click listener when the listener or a full invalidate
 * is dirty. One wrapper instance is created and then reused, with only its delegate swapped.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;

public class TemplateV3BindingImpl extends TemplateV3Binding {
  @Nullable
  private static final IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Divider and icon have ids and no expressions. Indexes 0–3 (root, content text, jump text,
    // jump group) are found by tag, giving 6 entries.
    VIEW_ID_MAP.put(ViewResourceIds.DIVIDER, 4);
    VIEW_ID_MAP.put(ViewResourceIds.ICON_VIEW, 5);
  }

  /**
   * Cached across passes so the same wrapper object is reused; after the listener is set to null
   * it keeps its last delegate but is no longer attached to any view.
   */
  private OnClickWrapper mClickListenerOnClickAndroidViewViewOnClickListener;

  // 0x1: template message, 0x2: click listener, 0x4: invalidate all
  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final Group mboundView3;

  public TemplateV3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
  }

  @Override
  public void setTemplateMessage(@Nullable TemplateV3Message templateMessage) {
    this.mTemplateMessage = templateMessage;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.templateMessage);
    super.requestRebind();
  }

  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    TemplateV3Message templateMessage = mTemplateMessage;
    View.OnClickListener clickListener = mClickListener;
    OnClickWrapper clickListenerWrapper = null;
    int jumpGroupVisibility = 0;
    String jumpTextValue = null;
    String contentValue = null;
    // 0x5 means the message (0x1) or a full invalidate (0x4) is dirty.
    if ((dirtyFlags & 0x5L) != 0) {
      boolean canJump = false;
      // A null message leaves canJump false and both strings null, which hides the jump group and
      // passes null to both texts.
      if (templateMessage != null) {
        canJump = templateMessage.canJump();
        jumpTextValue = templateMessage.getJumpText();
        contentValue = templateMessage.getContent();
      }
      if ((dirtyFlags & 0x5L) != 0) {
        // These bits only record the branch taken; no later check in this method tests them.
        dirtyFlags |= canJump ? 0x10L : 0x8L;
      }
      // GONE rather than INVISIBLE lets the layout reclaim the grouped views' space when no jump
      // is possible.
      jumpGroupVisibility = canJump ? View.VISIBLE : View.GONE;
    }
    // 0x6 means the listener (0x2) or a full invalidate (0x4) is dirty; a null listener skips this
    // block and leaves clickListenerWrapper null.
    if ((dirtyFlags & 0x6L) != 0 && clickListener != null) {
      OnClickWrapper wrapper = mClickListenerOnClickAndroidViewViewOnClickListener;
      if (wrapper == null) {
        wrapper = new OnClickWrapper();
        mClickListenerOnClickAndroidViewViewOnClickListener = wrapper;
      }
      // For a non-null delegate, setDelegate returns the wrapper itself, so the listener attached
      // below is the shared wrapper.
      clickListenerWrapper = wrapper.setDelegate(clickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // When the click listener was set to null, passing null here removes any earlier listener
      // from contentText.
      this.contentText.setOnClickListener(clickListenerWrapper);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.contentText, contentValue);
      // mboundView3 is the Group, whose visibility applies to every view it references, so canJump
      // shows or hides them together.
      this.mboundView3.setVisibility(jumpGroupVisibility);
      TextViewBindingAdapter.setText(this.jumpText, jumpTextValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 lies inside both 0x5 and 0x6, so one full pass redoes the texts, the visibility and
      // the listener.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Unknown ids fall through to return false.
    if (BR.templateMessage == variableId) {
      setTemplateMessage((TemplateV3Message) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  private TemplateV3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.contentText.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (androidx.constraintlayout.widget.Group) bindings[3];
    this.mboundView3.setTag(null);
    this.jumpText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Brackets the real listener with ClickTracker.beforeClick and afterClick, so each click on
   * contentText is recorded around the delegate's handling.
   */
  public static class OnClickWrapper implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener delegate;

    public OnClickWrapper setDelegate(android.view.View.OnClickListener delegate) {
      this.delegate = delegate;
      // Returning null for a null delegate lets the caller attach no listener at all, rather than
      // one that would call a null delegate.
      return delegate == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view0) {
      ClickTracker.beforeClick(view0);
      // If the delegate throws, afterClick is skipped because there is no finally block.
      delegate.onClick(view0);
      ClickTracker.afterClick(view0);
    }
  }
}
