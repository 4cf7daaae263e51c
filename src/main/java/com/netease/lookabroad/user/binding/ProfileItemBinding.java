/*
 * Binds a Profile and a click listener onto a profile header. The header shows an avatar, a
 * nickname, an anchor-number line, a level icon that is hidden on the viewer's own profile, and a
 * rounded tag on nameText with a gender icon and age. Setters set a dirty bit and request a
 * rebind. executeBindings snapshots and clears the bits under the lock, derives the display
 * values, and then pushes them to the views. Bits above 4 are set only inside executeBindings, to
 * mark which conditional branches run in that pass.
 */
package com.netease.lookabroad.user.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.shape.Solid;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.appcommon.ui.avatar.InnerStrokeBindingKt;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.DrawableRes2;

public class ProfileItemBinding extends ProfileHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIds;
    /**
     * Created on the first bind that has a listener and reused afterwards, so each bind points the
     * same wrapper at the current listener.
     */
    private ProfileItemBinding.ClickDelegate clickDelegate;
    // Dirty bits: 1 = profile, 2 = click listener, 4 = static bindings
    private long dirtyFlags = -1L;

    public ProfileItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, and 1 to 6 are the avatar, texts and icons, all found by tag
        // because sparseIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sparseIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Stores the listener before notifying, so observers and the next pass read the new one.
        // Bit 2 alone rebinds only the click handlers.
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setProfile(@Nullable Profile profile) {
        // Bit 1 makes every profile-derived value recompute in the next pass, including when the
        // profile is set to null.
        this.profile = profile;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.profile);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter that runs during the pass re-marks its
        // bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Profile profile = this.profile;
        View.OnClickListener clickListener = this.clickListener;
        // Mask 5 is bit 1 or bit 4, so invalidateAll also recomputes every profile value.
        long profileDirty = dirtyFlags & 5L;
        String avatarUrl;
        int gender;
        int userType;
        boolean isGenderUnknown;
        boolean isMale;
        boolean isBirthdayEmpty;
        String anchorNoText;
        String nickname;
        int levelIconVisibility;
        if (profileDirty != 0L) {
            long anchorNo;
            Long birthday;
            boolean isMe;
            // A null profile falls back to zero, null and false. That binds a null avatar URL and
            // null texts, unknown gender, no birthday and a visible level icon.
            if (profile != null) {
                avatarUrl = profile.getAvatarUrl();
                nickname = profile.getNickname();
                anchorNo = profile.getAnchorNo();
                gender = profile.getGender();
                userType = profile.getUserType();
                birthday = profile.getBirthday();
                isMe = profile.isMe();
            } else {
                anchorNo = 0L;
                avatarUrl = null;
                nickname = null;
                birthday = null;
                gender = 0;
                userType = 0;
                isMe = false;
            }

            if (profileDirty != 0L) {
                if (isMe) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            // Formats the anchor number through a string resource; with a null profile it formats
            // 0.
            anchorNoText = this.bioText.getResources().getString(AccountStrings.anchorNumberFormat, anchorNo);
            isGenderUnknown = gender == 0;
            isMale = gender == 1;
            isBirthdayEmpty = birthday == null;
            // 8 is View.GONE and 0 is View.VISIBLE, so the level icon is hidden only on the
            // viewer's own profile.
            levelIconVisibility = isMe ? 8 : 0;
            // A known gender sets 0x20, which enables the icon lookup, and 0x2000000, which
            // enables the gender text colour. Gender 0 sets neither.
            if ((dirtyFlags & 5L) != 0L) {
                if (isGenderUnknown) {
                    dirtyFlags |= 0x40L | 65536L | 1048576L | 67108864L;
                } else {
                    dirtyFlags |= 0x20L | 32768L | 524288L | 33554432L;
                }
            }

            if ((dirtyFlags & 0x20L) != 0L) {
                if (isMale) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // 0x2000 marks the non-male case (female or unknown); its background colour is
            // resolved further down.
            if ((dirtyFlags & 5L) != 0L) {
                if (isMale) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            if ((dirtyFlags & 0x20000L) != 0L) {
                if (isMale) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }

            if ((dirtyFlags & 0x2000000L) != 0L) {
                if (isMale) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }

            // 0x200000000 is set only when a birthday exists, so the age is read only then.
            if ((dirtyFlags & 5L) != 0L) {
                if (isBirthdayEmpty) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
        } else {
            anchorNoText = null;
            avatarUrl = null;
            nickname = null;
            isGenderUnknown = false;
            levelIconVisibility = 0;
            isMale = false;
            isBirthdayEmpty = false;
            gender = 0;
            userType = 0;
        }

        ProfileItemBinding.ClickDelegate clickHandler;
        // Mask 6 is bit 2 or bit 4. A null listener yields a null handler, which clears the
        // listeners on all four views.
        if ((dirtyFlags & 6L) != 0L && clickListener != null) {
            ProfileItemBinding.ClickDelegate delegate = this.clickDelegate;
            if (delegate == null) {
                delegate = new ProfileItemBinding.ClickDelegate();
                this.clickDelegate = delegate;
            }

            clickHandler = delegate.attach(clickListener);
        } else {
            clickHandler = null;
        }

        Drawable genderDrawable;
        // Runs only when gender is known: gender 1 picks the male icon, and any other nonzero
        // value picks the female icon.
        if ((dirtyFlags & 0x20L) != 0L) {
            genderDrawable = AppCompatResources.getDrawable(this.nameText.getContext(),
                    isMale ? DrawableRes2.maleGenderIcon : DrawableRes2.femaleGenderIcon);
        } else {
            genderDrawable = null;
        }

        long tagDirty = dirtyFlags & 5L;
        boolean singleTagContent;
        int tagVisibility;
        int tagPaddingEnd;
        int tagPaddingVertical;
        int tagPaddingStart;
        if (tagDirty != 0L) {
            // At most one of the gender icon and the age text is shown
            singleTagContent = isGenderUnknown || isBirthdayEmpty;
            // Neither the gender icon nor the age text is shown
            boolean tagEmpty = isGenderUnknown && isBirthdayEmpty;
            if (tagDirty != 0L) {
                if (singleTagContent) {
                    dirtyFlags |= 0x10L | 4096L | 262144L;
                    dirtyFlags |= 4194304L;
                } else {
                    dirtyFlags |= 0x8L | 2048L | 131072L;
                    dirtyFlags |= 2097152L;
                }
            }

            if ((dirtyFlags & 5L) != 0L) {
                if (tagEmpty) {
                    dirtyFlags |= 268435456L;
                } else {
                    dirtyFlags |= 134217728L;
                }
            }

            // End padding is always 5dp. A tag with one item gets 5dp start and 3dp vertical
            // padding, and a tag with both icon and age gets 3dp start and 4dp vertical.
            tagPaddingEnd = ScreenUtils.dpToPx(5.0F);
            if (singleTagContent) {
                tagPaddingStart = ScreenUtils.dpToPx(5.0F);
            } else {
                tagPaddingStart = ScreenUtils.dpToPx(3.0F);
            }

            if (singleTagContent) {
                tagPaddingVertical = ScreenUtils.dpToPx(3.0F);
            } else {
                tagPaddingVertical = ScreenUtils.dpToPx(4.0F);
            }

            // The tag is GONE only when gender is 0 and the birthday is null.
            tagVisibility = tagEmpty ? 8 : 0;
        } else {
            tagPaddingEnd = 0;
            tagPaddingStart = 0;
            tagVisibility = 0;
            tagPaddingVertical = 0;
            singleTagContent = false;
        }

        String ageValue;
        if ((dirtyFlags & 0x200000000L) != 0L) {
            // The age becomes decimal text; for example, 25 becomes "25".
            ageValue = String.valueOf(profile != null ? profile.getAge() : 0);
        } else {
            ageValue = null;
        }

        int genderTextColor;
        // Resolved only for a known gender: male uses the male text colour, and any other known
        // gender uses the female one.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (isMale) {
                genderTextColor = ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.maleGenderText);
            } else {
                genderTextColor = ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.femaleGenderText);
            }
        } else {
            genderTextColor = 0;
        }

        long otherGenderDirty = dirtyFlags & 0x2000L;
        Solid otherGenderBackground;
        if (otherGenderDirty != 0L) {
            // Gender 2 picks the female background, and any other non-male value, including 0,
            // picks the unknown-gender background.
            boolean isFemale = gender == 2;
            if (otherGenderDirty != 0L) {
                if (isFemale) {
                    dirtyFlags |= 1073741824L;
                } else {
                    dirtyFlags |= 536870912L;
                }
            }

            otherGenderBackground = ShapesKt.solidColor(ViewDataBinding.getColorFromResource(this.nameText,
                    isFemale ? ColorRes2.femaleGenderBackground : ColorRes2.unknownGenderBackground));
        } else {
            otherGenderBackground = null;
        }

        long bindDirty = dirtyFlags & 5L;
        Solid tagBackground;
        Drawable tagDrawable;
        String ageText;
        int tagTextColor;
        if (bindDirty != 0L) {
            // Worked case: gender 1 gives the male icon, background and text colour. Gender 0
            // gives no icon, the unknown-gender text colour, and the unknown background through
            // otherGenderBackground.
            tagDrawable = isGenderUnknown ? null : genderDrawable;
            if (isMale) {
                tagBackground = ShapesKt.solidColor(ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.maleGenderBackground));
            } else {
                tagBackground = otherGenderBackground;
            }

            if (isGenderUnknown) {
                tagTextColor = ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.unknownGenderText);
            } else {
                tagTextColor = genderTextColor;
            }

            // Without a birthday the text is null, so the tag shows only the icon.
            ageText = isBirthdayEmpty ? null : ageValue;
        } else {
            ageText = null;
            tagDrawable = null;
            tagBackground = null;
            tagTextColor = 0;
        }

        int iconPadding;
        // Computed only when bit 0x20000 marks a tag that holds both items; otherwise it stays 0.
        if ((dirtyFlags & 131072L) != 0L) {
            iconPadding = ScreenUtils.dpToPx(isMale ? 1.0F : 2.0F);
        } else {
            iconPadding = 0;
        }

        // Worked case: male with a birthday has singleTagContent false, so the gap is 1dp. Without
        // a birthday it drops to 0.
        int compoundPadding = 0;
        if (bindDirty != 0L && !singleTagContent) {
            compoundPadding = iconPadding;
        }

        // The same handler goes on the avatar, icon, level icon and bio text, so every tap on them
        // passes through ClickTracker around the caller's listener.
        if ((dirtyFlags & 6L) != 0L) {
            this.avatar.setOnClickListener(clickHandler);
            this.icon.setOnClickListener(clickHandler);
            this.levelIcon.setOnClickListener(clickHandler);
            this.bioText.setOnClickListener(clickHandler);
        }

        if (bindDirty != 0L) {
            BindingAdapters.setAvatarIdentify(this.avatar, userType);
            BindingAdapters.setAvatarUrl(this.avatar, avatarUrl);
            BindingAdapters.setDrawableStart(this.nameText, tagDrawable);
            this.nameText.setCompoundDrawablePadding(compoundPadding);
            ViewBindingAdapter.setPaddingStart(this.nameText, tagPaddingStart);
            // The same vertical value is passed as a float for both top and bottom padding.
            float paddingVertical = tagPaddingVertical;
            ViewBindingAdapter.setPaddingTop(this.nameText, paddingVertical);
            ViewBindingAdapter.setPaddingEnd(this.nameText, tagPaddingEnd);
            ViewBindingAdapter.setPaddingBottom(this.nameText, paddingVertical);
            TextViewBindingAdapter.setText(this.nameText, ageText);
            this.nameText.setTextColor(tagTextColor);
            this.nameText.setVisibility(tagVisibility);
            // Rounded background with a corner radius of 15, in the resolved tag colour.
            ViewUtils.setCommonCornerBackground(this.nameText, tagBackground, ShapesKt.cornerRadius(15.0F));
            this.levelIcon.setVisibility(levelIconVisibility);
            // levelText shows the nickname, and bioText shows the formatted anchor number.
            TextViewBindingAdapter.setText(this.levelText, nickname);
            TextViewBindingAdapter.setText(this.bioText, anchorNoText);
        }

        // Bit 4 is set only by invalidateAll, so the 4.0 avatar inner stroke is applied on the
        // first bind and after each full invalidation.
        if ((dirtyFlags & 4L) != 0L) {
            InnerStrokeBindingKt.setInnerStroke(this.avatar, 4.0F, ViewDataBinding.getColorFromResource(this.avatar, ColorRes2.avatarStroke));
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the pending bits with 4, which lies inside masks 5 and 6, so the profile
            // values, the click handlers and the avatar stroke all rebind.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes the two known BR ids to their setters, and any other id returns false. A value of
        // the wrong type throws ClassCastException at the cast.
        if (BR.profile == variableId) {
            this.setProfile((Profile)variable);
        } else {
            if (BR.clickListener != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setClickListener((View.OnClickListener)variable);
        }

        return variableSet;
    }

    private ProfileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root, 1 avatar, 2 levelText, 3 nameText, 4 bioText, 5 icon, 6 levelIcon.
        // It must line up with the super constructor's parameter order.
        super(bindingComponent, root, 0, (AvatarImage)bindings[1], (ImageView)bindings[5], (TextView)bindings[3], (ImageView)bindings[6], (TextView)bindings[2], (ConstraintLayout)bindings[0], (TextView)bindings[4]);
        // Clears the tags that mapping relied on, then tags the root with this binding before the
        // first bind is scheduled.
        this.avatar.setTag(null);
        this.icon.setTag(null);
        this.nameText.setTag(null);
        this.levelIcon.setTag(null);
        this.levelText.setTag(null);
        this.rootLayout.setTag(null);
        this.bioText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sparseIds = null;
    }

    /**
     * Wraps the caller's listener so click tracking runs around it. One instance is re-pointed on
     * each bind.
     */
    public static class ClickDelegate implements View.OnClickListener {
        private View.OnClickListener delegate;
        public ProfileItemBinding.ClickDelegate attach(View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returns null for a null listener, so the views get no listener rather than this
            // wrapper.
            return delegate == null ? null : this;
        }

        public void onClick(View view) {
            // Order is beforeClick, then the listener, then afterClick; if the listener throws,
            // afterClick does not run.
            ClickTracker.beforeClick(view);
            delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
}
