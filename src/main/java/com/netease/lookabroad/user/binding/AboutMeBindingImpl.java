/*
 * Turns the AboutMeta's profile and a click listener into the follow button's state and the
 * signature text. Each setter stores its variable, sets a dirty bit (0x1 for the meta, 0x2 for the
 * listener) and requests a rebind. invalidateAll sets 0x4, which both the 0x5 and 0x6 masks
 * include, so a full rebind refreshes every view. executeBindings updates only the groups whose
 * masks match, and the listener reaches the button through one reused tracking wrapper.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.meta.AboutMeta;

public class AboutMeBindingImpl extends AboutMeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private AboutMeClickWrapper mClickWrapper;

  public AboutMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a four-slot array from the inflated tree: slot 0 is the root layout, and
    // slots 1 to 3 are the title, follow button and signature views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AboutMeBindingImpl(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[1]
      , (TextView) bindings[2]
      , (ConstraintLayout) bindings[0]
      , (TextView) bindings[3]
      );
    this.titleText.setTag(null);
    this.followButton.setTag(null);
    this.rootLayout.setTag(null);
    this.signatureText.setTag(null);
    setRootTag(root);
    // Sets only bit 0x4, which falls in every mask, so the first pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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

  /**
   * Routes a variable id to its setter; any id this layout does not declare changes nothing and
   * returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.aboutMeta == variableId) {
      setAboutMeta((AboutMeta) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickHandler((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x1 drives the profile-dependent group (mask 0x5); the change is announced under
   * BR.aboutMeta.
   */
  public void setAboutMeta(@Nullable com.netease.lookabroad.user.meta.AboutMeta AboutMeta) {
    this.aboutMeta = AboutMeta;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.aboutMeta);
    super.requestRebind();
  }
  /**
   * Bit 0x2 drives only the listener group (mask 0x6); the change is announced under
   * BR.clickListener, the same id that setVariable routes here.
   */
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.clickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the bits under the lock means a setter that runs during this pass sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AboutMeta aboutMeta = this.aboutMeta;
    boolean profileIsMe = false;
    java.lang.String profileSignature = null;
    View.OnClickListener clickHandler = this.clickHandler;
    int profileIsMeViewVISIBLEViewINVISIBLE = 0;
    boolean profileSignatureEmpty = false;
    java.lang.String signatureEmptyHint = null;
    java.lang.String signatureTextValue = null;
    Profile profile = null;
    AboutMeClickWrapper clickHandlerAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x5L) != 0) {



        // A null meta or profile leaves profileIsMe false and the signature null, so the button
        // ends up disabled and invisible and the signature text is cleared.
        if (aboutMeta != null) {
          // read aboutMeta.profile
          profile = aboutMeta.getProfile();
        }


        if (profile != null) {
          // read profile.isMe()
          profileIsMe = profile.isMe();
          // read profile.signature
          profileSignature = profile.getSignature();
        }
        if ((dirtyFlags & 0x100L) != 0) {
          if (profileIsMe) {
              dirtyFlags |= 0x10L;
          }
          else {
              dirtyFlags |= 0x8L;
          }
        }
        if ((dirtyFlags & 0x5L) != 0) {
          if (profileIsMe) {
              dirtyFlags |= 0x40L;
              dirtyFlags |= 0x400L;
          }
          else {
              dirtyFlags |= 0x20L;
              dirtyFlags |= 0x200L;
          }
        }

        // read profile.isMe() ? View.VISIBLE : View.INVISIBLE
        profileIsMeViewVISIBLEViewINVISIBLE = ((profileIsMe) ? (View.VISIBLE) : (View.INVISIBLE));
        // A null signature does not count as empty, so it gets no hint and null text is bound.
        if (profileSignature != null) {
          // read profile.signature.isEmpty()
          profileSignatureEmpty = profileSignature.isEmpty();
        }
        if ((dirtyFlags & 0x5L) != 0) {
          if (profileSignatureEmpty) {
              dirtyFlags |= 0x100L;
          }
          else {
              dirtyFlags |= 0x80L;
          }
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        if (clickHandler != null) {
          // One wrapper is created lazily and re-pointed at each new handler, so the button keeps
          // the same listener object across rebinds.
          clickHandlerAndroidViewViewOnClickListener = ((mClickWrapper == null) ? (mClickWrapper = new AboutMeClickWrapper()) : mClickWrapper).wrap(clickHandler);
        }
    }
    // an empty signature shows a hint, but only on the user's own profile
    if ((dirtyFlags & 0x100L) != 0 && profileIsMe) {
        signatureEmptyHint = signatureText.getResources().getString(AccountStrings.signatureEmptyHint);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // Own profile with signature "": bit 0x100 is set, and the hint is loaded and shown.
        // Someone else's profile with "": no hint is loaded, so null is bound and the text is
        // cleared. A non-empty signature is shown as is.
        signatureTextValue = ((profileSignatureEmpty) ? (signatureEmptyHint) : (profileSignature));
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // The title font style depends on no variable, so it is applied only on a full
        // invalidation.
        BindingAdapters.setNeedFontStyle(this.titleText, true);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // Only the user's own profile gets an enabled, visible follow button; otherwise INVISIBLE
        // keeps its layout space.
        this.followButton.setEnabled(profileIsMe);
        this.followButton.setVisibility(profileIsMeViewVISIBLEViewINVISIBLE);
        TextViewBindingAdapter.setText(this.signatureText, signatureTextValue);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // A null handler leaves the wrapped listener null, which clears the button's listener.
        this.followButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class AboutMeClickWrapper implements View.OnClickListener{
        private View.OnClickListener delegate;

        /**
         * Returns null for a null delegate, so the view gets no listener rather than a wrapper
         * with nothing to call.
         */
        public AboutMeBindingImpl.AboutMeClickWrapper wrap(View.OnClickListener value){
            this.delegate = value;
            return value == null ? null : this;
        }

        /**
         * Brackets the delegate with tracker calls; afterClick is skipped if the delegate throws.
         */
        @Override
        public void onClick(View arg0) {
            ClickTracker.beforeClick(arg0);
            this.delegate.onClick(arg0); 
            ClickTracker.afterClick(arg0);
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
