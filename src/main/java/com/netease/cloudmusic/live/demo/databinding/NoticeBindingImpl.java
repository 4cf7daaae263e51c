/*
 * Drives the notice banner from a NoticeViewState. setViewModel or invalidateAll sets a dirty bit
 * and requests a rebind. executeBindings then copies and clears the flags under the lock, reads
 * the state's text, background, margins, image style and badge style, and writes sizes, margins,
 * images and visibility to the views. The left style feeds the cover and icon. The right style
 * chooses between the avatar (a url) and the badge (a drawable), and the state's visible flag can
 * hide both.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.binding3.BindingAdapters;
import com.netease.cloudmusic.live.demo.notice.NoticeStyleState;
import com.netease.cloudmusic.live.demo.notice.NoticeViewState;
import com.netease.cloudmusic.live.demo.notice.widget.NoticeView;

public class NoticeBindingImpl extends NoticeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = null;

  /**
   * Bit 0x1 marks a new view model and 0x2 a full invalidation; the higher bits are only set on
   * the local copy inside executeBindings, to record which way each condition went.
   */
  private long mDirtyFlags = -1L;

  public NoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, one per view; with no id map, every view is found through its binding tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
  }

  private NoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (SimpleDraweeView) bindings[4]
    , (ImageView) bindings[3]
    , (NoticeView) bindings[2]
    , (FrameLayout) bindings[1]
    , (FrameLayout) bindings[0]
    , (ImageView) bindings[5]
    , (SimpleDraweeView) bindings[6]
    );
    avatar.setTag(null);
    badge.setTag(null);
    notice.setTag(null);
    leftContainer.setTag(null);
    rightContainer.setTag(null);
    icon.setTag(null);
    cover.setTag(null);
    setRootTag(root);
    // Seeds the flags with 0x2 so the first pass writes every view even before a state is set;
    // with a null state, that pass leaves the avatar, badge, cover and icon GONE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is recognised; any other id returns false so the caller knows the variable
    // was not taken.
    if (BR.viewModel == variableId) {
      setViewModel((com.netease.cloudmusic.live.demo.notice.NoticeViewState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.netease.cloudmusic.live.demo.notice.NoticeViewState ViewModel) {
    // Writes the field before setting the bit, then notifies observers of BR.viewModel and
    // schedules a rebind instead of running it inline.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setViewModel that arrives during this pass sets the
    // bit again and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NoticeViewState viewModel = mViewModel;
    Drawable rightDrawable = null;
    // Starts true so the badge stays GONE whenever badgeDisabled is true, because only the
    // not-disabled branch overwrites it.
    boolean badgeHidden = true;
    int paddingRight;
    int leftHeight;
    boolean rightUrlEmpty;
    boolean hasRightDrawable;
    boolean hasRightUrl;
    int coverVisibility;
    int paddingLeft;
    int rightWidth;
    Drawable background;
    CharSequence text;
    Drawable leftDrawable;
    String leftUrl;
    int leftWidth;
    int leftMargin;
    String rightUrl;
    int rightHeight;
    int rightMargin;
    int iconVisibility;

    // Views are written only when the state changed or everything was invalidated; otherwise the
    // defaults in the else branch apply and no view is touched.
    if ((dirtyFlags & 0x3L) != 0) {
        NoticeStyleState leftStyle;
        NoticeStyleState rightStyle;
        if (viewModel != null) {
            leftStyle = viewModel.getImageStyle();
            paddingRight = viewModel.getRightMargin();
            paddingLeft = viewModel.getLeftMargin();
            rightStyle = viewModel.getBadgeStyle();
            // The renderers put the banner's background drawable in the state's icon; none supplies
            // a separate left icon.
            background = viewModel.getIcon();
            text = viewModel.getText();
            leftDrawable = null;
        }
        else {
            leftStyle = null;
            rightStyle = null;
            background = null;
            text = null;
            leftDrawable = null;
            paddingRight = 0;
            paddingLeft = 0;
        }
        // The left style drives the cover: its text is the image url, its width and height size
        // the cover, and its count becomes the end margin of both icon and cover.
        if (leftStyle != null) {
            leftUrl = leftStyle.getText();
            leftWidth = leftStyle.getWidth();
            leftMargin = leftStyle.getCount();
            leftHeight = leftStyle.getHeight();
        }
        else {
            leftUrl = null;
            leftHeight = 0;
            leftWidth = 0;
            leftMargin = 0;
        }
        // The right style is shared by avatar and badge: text is the avatar url, icon is the badge
        // drawable, and width, height and count give the size and start margin of both.
        // rightDrawable stays null without this style.
        if (rightStyle != null) {
            rightWidth = rightStyle.getWidth();
            rightUrl = rightStyle.getText();
            rightHeight = rightStyle.getHeight();
            rightMargin = rightStyle.getCount();
            rightDrawable = rightStyle.getIcon();
        }
        else {
            rightUrl = null;
            rightWidth = 0;
            rightHeight = 0;
            rightMargin = 0;
        }
        boolean hasLeftDrawable = leftDrawable != null;
        if ((dirtyFlags & 0x3L) != 0) {
            // These writes mark branch choices on the local copy only; some of them are tested
            // further down to decide which state getters must be read.
            dirtyFlags |= hasLeftDrawable ? 0x80000L : 0x40000L;
        }
        boolean leftUrlEmpty = TextUtils.isEmpty(leftUrl);
        rightUrlEmpty = TextUtils.isEmpty(rightUrl);
        hasRightDrawable = rightDrawable != null;
        // leftDrawable is null in both branches above, so the icon ends up GONE with its drawable
        // cleared.
        iconVisibility = hasLeftDrawable ? View.VISIBLE : View.GONE;
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= leftUrlEmpty ? 0x8000L : 0x4000L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= hasRightDrawable ? 0x200000L : 0x100000L;
        }
        // Example: a left style with url "cover.png" shows the cover, and a null or empty url
        // makes it GONE.
        coverVisibility = leftUrlEmpty ? View.GONE : View.VISIBLE;
        hasRightUrl = !rightUrlEmpty;
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasRightUrl) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }
    }
    else {
        text = null;
        leftDrawable = null;
        leftUrl = null;
        rightUrl = null;
        background = null;
        leftHeight = 0;
        paddingRight = 0;
        rightUrlEmpty = false;
        hasRightDrawable = false;
        hasRightUrl = false;
        coverVisibility = 0;
        paddingLeft = 0;
        rightWidth = 0;
        leftWidth = 0;
        leftMargin = 0;
        rightHeight = 0;
        rightMargin = 0;
        iconVisibility = 0;
    }
    // the badge needs an empty url and a drawable, the avatar needs a url and no drawable
    boolean badgeSkipped;
    // Here 0x10 means there is no right url; if there is no drawable either, the badge has nothing
    // to show. When a url is present, the block below marks the badge skipped.
    if ((dirtyFlags & 0x10L) != 0 && rightDrawable == null) {
        badgeSkipped = true;
    }
    else {
        badgeSkipped = false;
    }
    boolean avatarSkipped;
    if ((dirtyFlags & 0x3L) != 0) {
        // The avatar is skipped when the url is empty or a drawable is present. With both a url
        // and a drawable, the avatar and badge checks both fire, and neither view is shown.
        avatarSkipped = rightUrlEmpty;
        if (hasRightDrawable) {
            avatarSkipped = true;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= avatarSkipped ? 0x80L : 0x40L;
        }
    }
    else {
        avatarSkipped = false;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        if (hasRightUrl) {
            badgeSkipped = true;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= badgeSkipped ? 0x800L : 0x400L;
        }
    }
    else {
        badgeSkipped = false;
    }
    boolean rightDisabled;
    // 0x40 and 0x400 are the not-skipped bits for avatar and badge; getVisible is read only when
    // one of them could still be shown, and a null state counts as not visible.
    if ((dirtyFlags & 0x440L) != 0) {
        rightDisabled = !(viewModel != null ? viewModel.getVisible() : false);
    }
    else {
        rightDisabled = false;
    }
    boolean avatarDisabled;
    boolean badgeDisabled;
    if ((dirtyFlags & 0x3L) != 0) {
        // A skipped view is disabled outright; otherwise it is disabled exactly when the state is
        // absent or not visible.
        if (avatarSkipped) {
            avatarDisabled = true;
        }
        else {
            avatarDisabled = rightDisabled;
        }
        if (badgeSkipped) {
            badgeDisabled = true;
        }
        else {
            badgeDisabled = rightDisabled;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= avatarDisabled ? 0x2000L : 0x1000L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= badgeDisabled ? 0x20000L : 0x10000L;
        }
    }
    else {
        badgeDisabled = false;
        avatarDisabled = false;
    }
    boolean rightHidden;
    // 0x1000 and 0x10000 are the not-disabled bits, so visible is read again only for a view that
    // passed both earlier checks.
    if ((dirtyFlags & 0x11000L) != 0) {
        rightHidden = !(viewModel != null ? viewModel.getVisible() : false);
    }
    else {
        rightHidden = false;
    }
    int avatarVisibility;
    int badgeVisibility;
    if ((dirtyFlags & 0x3L) != 0) {
        boolean avatarHidden;
        // Trace: with url "a.png", no drawable and visible true, the avatar is not skipped,
        // disabled or hidden, so it is VISIBLE, while the badge is skipped and stays GONE. With
        // visible false, both are GONE.
        if (avatarDisabled) {
            avatarHidden = true;
        }
        else {
            avatarHidden = rightHidden;
        }
        if (!badgeDisabled) {
            badgeHidden = rightHidden;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= avatarHidden ? 0x200L : 0x100L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= badgeHidden ? 0x8L : 0x4L;
        }
        avatarVisibility = avatarHidden ? View.GONE : View.VISIBLE;
        badgeVisibility = badgeHidden ? View.GONE : View.VISIBLE;
    }
    else {
        avatarVisibility = 0;
        badgeVisibility = 0;
    }
    // Avatar and badge get the same start margin, width and height, because at most one of them
    // can end up visible: the avatar needs a url and no drawable, the badge the reverse.
    if ((dirtyFlags & 0x3L) != 0) {
        SimpleDraweeView avatarView = this.avatar;
        float rightMarginValue = rightMargin;
        BindingAdapters.bindMarginStart(avatarView, rightMarginValue);
        this.avatar.setVisibility(avatarVisibility);
        BindingAdapters.bindDraweeSrc(this.avatar, rightUrl);
        SimpleDraweeView avatarWidthView = this.avatar;
        float rightWidthValue = rightWidth;
        BindingAdapters.bindLayoutWidth(avatarWidthView, rightWidthValue);
        SimpleDraweeView avatarHeightView = this.avatar;
        float rightHeightValue = rightHeight;
        BindingAdapters.bindLayoutHeight(avatarHeightView, rightHeightValue);
        BindingAdapters.bindMarginStart(this.badge, rightMarginValue);
        ImageViewBindingAdapter.setImageDrawable(this.badge, rightDrawable);
        this.badge.setVisibility(badgeVisibility);
        BindingAdapters.bindLayoutWidth(this.badge, rightWidthValue);
        BindingAdapters.bindLayoutHeight(this.badge, rightHeightValue);
        // The state's icon becomes the left container's background, and the state's left and right
        // margins become its padding.
        TextViewBindingAdapter.setText(this.notice, text);
        ViewBindingAdapter.setBackground(this.leftContainer, background);
        ViewBindingAdapter.setPaddingLeft(this.leftContainer, paddingLeft);
        ViewBindingAdapter.setPaddingRight(this.leftContainer, paddingRight);
        ImageView iconView = this.icon;
        float leftMarginValue = leftMargin;
        BindingAdapters.bindMarginEnd(iconView, leftMarginValue);
        ImageViewBindingAdapter.setImageDrawable(this.icon, leftDrawable);
        this.icon.setVisibility(iconVisibility);
        BindingAdapters.bindMarginEnd(this.cover, leftMarginValue);
        this.cover.setVisibility(coverVisibility);
        BindingAdapters.bindDraweeSrc(this.cover, leftUrl);
        BindingAdapters.bindLayoutWidth(this.cover, leftWidth);
        BindingAdapters.bindLayoutHeight(this.cover, leftHeight);
    }
  }
}
