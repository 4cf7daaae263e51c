/*
 * Data-binding class that writes a SingleSessionItem, an ExtendViewModel and a click listener into
 * the views of one session row. Each setter ORs its own bit into dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, derives every value on a local
 * copy of the flags, and writes only the views whose input bits are set. The view model's
 * top-visible LiveData is observed as field 0, so when it changes, onFieldChange marks bit 0x1 and
 * only the text colors are recomputed. The code writes the session content to nameText, the
 * nickname to messageText and the formatted time to badgeText, while timeText carries the
 * gender/age tag.
 */
package com.netease.lookabroad.user.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.shape.Solid;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.image.TimeFormatter;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.privateMsg.session.SingleSessionItem;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.DrawableRes2;
import com.netease.lookabroad.user.ViewResourceIds;

/**
 * Binds one private-message session row: avatar, texts, a gender/age tag on timeText, and an
 * unread badge on unreadText. Text colors follow the view model's top-visible live data.
 */
public class ItemPrivateMsgHomeBinding extends SessionItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndex;
    /**
     * Created lazily on the first bind with a listener, then reused, so one wrapper instance is
     * kept per binding and only its delegate changes.
     */
    private ItemPrivateMsgHomeBinding.ClickListenerWrapper clickWrapper;
    /**
     * Pending-change bitmask guarded by synchronized(this); setters only ever set the low bits
     * 0x1–0x10, while the wider bits appear only on the local copy inside executeBindings.
     */
    private long dirtyFlags;

    static {
        includedLayouts = null;
        // Maps the statusIcon view id to slot 7 of the bindings array; the private constructor
        // casts that slot to CommonSimpleDraweeView.
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(ViewResourceIds.statusIcon, 7);
    }

    public ItemPrivateMsgHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 8 is the size of the bindings array, slots 0 to 7, which the private constructor
        // unpacks.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includedLayouts, viewIdIndex));
    }

    private ItemPrivateMsgHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The third argument 1 is the number of observed fields, matching the single LiveData
        // registered as field 0 in executeBindings.
        super(bindingComponent, view, 1, (AvatarImage) bindings[1], (TextView) bindings[5], (TextView) bindings[3], (CommonSimpleDraweeView) bindings[7], (TextView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[6]);
        // Replaced at once by invalidateAll below, which leaves only the 0x10 bit set.
        this.dirtyFlags = -1L;
        // mapBindings has already located these views, so their layout tags are cleared, and
        // setRootTag then tags the root with this binding.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.messageText.setTag(null);
        this.itemLayout.setTag(null);
        this.badgeText.setTag(null);
        this.unreadText.setTag(null);
        this.setRootTag(view);
        // Schedules the first full bind, since 0x10 falls inside every mask that executeBindings
        // tests.
        this.invalidateAll();
    }

    private boolean onViewModelChanged(MutableLiveData<Boolean> liveData, int propertyId) {
        // Only property id BR.a counts as a change; it sets bit 0x1 so the three text colors are
        // re-read, and returning true makes the framework rebind.
        if (propertyId == BR.a) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable ExtendViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 falls in the 0x15 mask, so a new view model re-registers its LiveData and
            // recolors the texts without rebinding the item content.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR.r);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x8 falls in the 0x18 mask, which only re-installs the click listeners on the
            // avatar and the row.
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(BR.c);
        super.requestRebind();
    }

    public void setSessionItem(@Nullable SingleSessionItem sessionItem) {
        this.sessionItem = sessionItem;
        synchronized (this) {
            // Bit 0x2 falls in the 0x12 mask that drives all content views: avatar, texts, tag and
            // unread badge.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.k);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Dirty bits: 0x1 top-visible live data, 0x2 session item, 0x4 view model, 0x8 click listener, 0x10 invalidate all.
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during this bind sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SingleSessionItem sessionItem = this.sessionItem;
        ExtendViewModel viewModel = this.viewModel;
        View.OnClickListener onClick = this.clickListener;
        // Non-zero when the item changed (0x2) or everything was invalidated (0x10).
        long itemFlags = dirtyFlags & 0x12L;
        CharSequence showContent;
        Profile userInfo;
        int unreadCounter;
        int gender;
        boolean unreadOverflow;
        boolean noBirthday;
        boolean isGenderOne;
        boolean isGenderZero;
        int unreadVisibility;
        String avatarUrl;
        String timeString;
        String nickname;
        int userType;
        int tagVisibility;
        if (itemFlags != 0L) {
            long timestamp;
            // A null item acts like an empty session: timestamp 0 is still formatted, and a count
            // of 0 hides the unread badge.
            if (sessionItem != null) {
                showContent = sessionItem.getShowContent();
                userInfo = sessionItem.getUserInfo();
                unreadCounter = sessionItem.getUnreadCount();
                timestamp = sessionItem.getLastUpdateTime();
            } else {
                timestamp = 0L;
                unreadCounter = 0;
                showContent = null;
                userInfo = null;
            }

            Long birthday;
            if (userInfo != null) {
                avatarUrl = userInfo.getAvatarUrl();
                nickname = userInfo.getNickname();
                birthday = userInfo.getBirthday();
                userType = userInfo.getUserType();
                gender = userInfo.getGender();
            } else {
                gender = 0;
                avatarUrl = null;
                nickname = null;
                birthday = null;
                userType = 0;
            }

            // A count above 99 uses a fixed overflow string; for example 150 shows that resource,
            // while 42 shows "42".
            unreadOverflow = unreadCounter > 99;
            boolean noUnread = unreadCounter == 0;
            timeString = TimeFormatter.formatTimestamp(timestamp);
            if (itemFlags != 0L) {
                if (unreadOverflow) {
                    // These branch bits on the local copy record which alternative was taken;
                    // later blocks test them, e.g. 0x800000000 enables the numeric unread text
                    // only when the count is at most 99.
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }

            if ((dirtyFlags & 0x12L) != 0L) {
                if (noUnread) {
                    dirtyFlags |= 4194304L;
                } else {
                    dirtyFlags |= 2097152L;
                }
            }

            noBirthday = birthday == null;
            isGenderOne = gender == 1;
            isGenderZero = gender == 0;
            // 8 and 0 are View.GONE and View.VISIBLE, so the badge is hidden only for a zero
            // count.
            unreadVisibility = noUnread ? 8 : 0;
            if ((dirtyFlags & 0x12L) != 0L) {
                if (noBirthday) {
                    // Bit 0x800 (birthday present) later enables computing the age string.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            if ((dirtyFlags & 0x12L) != 0L) {
                if (isGenderOne) {
                    // Bit 0x20 (gender not 1) later enables the non-male tag background choice.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x80000000L) != 0L) {
                if (isGenderOne) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if ((dirtyFlags & 0x80000L) != 0L) {
                if (isGenderOne) {
                    dirtyFlags |= 67108864L;
                } else {
                    dirtyFlags |= 33554432L;
                }
            }

            if ((dirtyFlags & 0x20000L) != 0L) {
                if (isGenderOne) {
                    dirtyFlags |= 17179869184L;
                } else {
                    dirtyFlags |= 8589934592L;
                }
            }

            if ((dirtyFlags & 0x12L) != 0L) {
                if (isGenderZero) {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 16777216L;
                } else {
                    // For a non-zero gender, 0x20000 and 0x80000 enable computing the gender icon
                    // and the tag text color further down; for gender 0 both are skipped and
                    // replaced by the final overrides.
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 8388608L;
                }
            }

            // Gender 0 hides the whole gender/age tag on timeText.
            tagVisibility = isGenderZero ? 8 : 0;
        } else {
            // Defaults for when the item did not change; the content views are then left
            // untouched, because they are written only under the 0x12 mask.
            unreadCounter = 0;
            showContent = null;
            userInfo = null;
            unreadOverflow = false;
            unreadVisibility = 0;
            avatarUrl = null;
            gender = 0;
            noBirthday = false;
            isGenderOne = false;
            isGenderZero = false;
            timeString = null;
            nickname = null;
            userType = 0;
            tagVisibility = 0;
        }

        // Non-zero for a LiveData change (0x1), a view model change (0x4) or invalidate-all
        // (0x10).
        long viewModelFlags = dirtyFlags & 0x15L;
        int nameTextColor;
        int textViewColor;
        int messageTextColor;
        if (viewModelFlags != 0L) {
            LiveData topVisibleLive;
            if (viewModel != null) {
                topVisibleLive = viewModel.getTopVisibleLive();
            } else {
                topVisibleLive = null;
            }

            // Registers the LiveData as observed field 0, so its later changes arrive through
            // onFieldChange.
            this.updateLiveDataRegistration(0, topVisibleLive);
            // safeUnbox turns a null value into false, so a missing view model or an unset
            // LiveData gives the non-highlight colors.
            boolean topVisible = ViewDataBinding.safeUnbox(topVisibleLive != null ? (Boolean) topVisibleLive.getValue() : null);
            if (viewModelFlags != 0L) {
                if (topVisible) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 1073741824L;
                } else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 536870912L;
                }
            }

            // badgeText and nameText use the secondary color pair, while messageText uses the
            // primary pair.
            if (topVisible) {
                textViewColor = getColorFromResource(this.badgeText, ColorRes2.highlightSecondaryText);
            } else {
                textViewColor = getColorFromResource(this.badgeText, ColorRes2.secondaryText);
            }

            if (topVisible) {
                nameTextColor = getColorFromResource(this.nameText, ColorRes2.highlightSecondaryText);
            } else {
                nameTextColor = getColorFromResource(this.nameText, ColorRes2.secondaryText);
            }

            int messageColorId;
            if (topVisible) {
                messageColorId = ColorRes2.highlightPrimaryText;
            } else {
                messageColorId = ColorRes2.primaryText;
            }

            messageTextColor = getColorFromResource(this.messageText, messageColorId);
        } else {
            nameTextColor = 0;
            messageTextColor = 0;
            textViewColor = 0;
        }

        ItemPrivateMsgHomeBinding.ClickListenerWrapper listenerWrapper = null;
        // With a null listener, listenerWrapper stays null and the avatar and row get a null click
        // listener below.
        if ((dirtyFlags & 0x18L) != 0L && onClick != null) {
            listenerWrapper = this.clickWrapper;
            if (listenerWrapper == null) {
                listenerWrapper = new ItemPrivateMsgHomeBinding.ClickListenerWrapper();
                this.clickWrapper = listenerWrapper;
            }

            listenerWrapper = listenerWrapper.wrap(onClick);
        }

        String valueOf;
        if ((dirtyFlags & 0x800000000L) != 0L) {
            valueOf = String.valueOf(unreadCounter);
        } else {
            valueOf = null;
        }

        // Bit 0x20 is set only for gender other than 1: gender 2 gets the female background and
        // any other value the default. Gender 1 leaves the background null here and sets the male
        // color in the final overrides.
        long backgroundFlags = dirtyFlags & 0x20L;
        Solid tagBackground;
        if (backgroundFlags != 0L) {
            boolean isGenderTwo = gender == 2;
            if (backgroundFlags != 0L) {
                if (isGenderTwo) {
                    dirtyFlags |= 65536L;
                } else {
                    dirtyFlags |= 32768L;
                }
            }

            int backgroundColorId;
            if (isGenderTwo) {
                backgroundColorId = ColorRes2.femaleTagBackground;
            } else {
                backgroundColorId = ColorRes2.defaultTagBackground;
            }

            tagBackground = ShapesKt.solidColor(getColorFromResource(this.timeText, backgroundColorId));
        } else {
            tagBackground = null;
        }

        long paddingFlags = dirtyFlags & 0x12L;
        boolean noTagPadding;
        // No icon padding when the tag is hidden (gender 0) or shows no age (no birthday);
        // otherwise bit 0x80000000 enables the dp padding below.
        if (paddingFlags != 0L) {
            if (isGenderZero) {
                noTagPadding = true;
            } else {
                noTagPadding = noBirthday;
            }

            if (paddingFlags != 0L) {
                if (noTagPadding) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            noTagPadding = false;
        }

        int tagTextColor = 0;
        // Runs only for a non-zero gender: 1 uses the male text color, and any other value uses
        // the female one.
        if ((dirtyFlags & 0x80000L) != 0L) {
            int tagTextColorId;
            if (isGenderOne) {
                tagTextColorId = ColorRes2.maleTagText;
            } else {
                tagTextColorId = ColorRes2.femaleTagText;
            }

            tagTextColor = getColorFromResource(this.timeText, tagTextColorId);
        }

        String ageText = null;
        if ((dirtyFlags & 0x800L) != 0L) {
            // Age comes from the profile; a null userInfo gives "0", and a missing birthday drops
            // the text in the overrides below.
            ageText = String.valueOf(userInfo != null ? userInfo.getAge() : 0);
        }

        Drawable genderDrawable;
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (isGenderOne) {
                genderDrawable = AppCompatResources.getDrawable(this.timeText.getContext(), DrawableRes2.maleTagIcon);
            } else {
                genderDrawable = AppCompatResources.getDrawable(this.timeText.getContext(), DrawableRes2.femaleTagIcon);
            }
        } else {
            genderDrawable = null;
        }

        // Final overrides applied after the flag-gated values: male background, no age without a
        // birthday, and no icon with the default color for gender 0.
        long bindFlags = dirtyFlags & 0x12L;
        String unreadText;
        if (bindFlags != 0L) {
            if (isGenderOne) {
                tagBackground = ShapesKt.solidColor(getColorFromResource(this.timeText, ColorRes2.maleTagBackground));
            }

            if (noBirthday) {
                ageText = null;
            }

            if (isGenderZero) {
                genderDrawable = null;
            }

            if (isGenderZero) {
                tagTextColor = getColorFromResource(this.timeText, ColorRes2.defaultTagText);
            }

            unreadText = unreadOverflow ? this.unreadText.getResources().getString(AccountStrings.unreadOverflowText) : valueOf;
        } else {
            unreadText = null;
            tagBackground = null;
            tagTextColor = 0;
            ageText = null;
            genderDrawable = null;
        }

        int drawablePadding = 0;
        if ((dirtyFlags & 0x80000000L) != 0L) {
            // Gap between the icon and the age: 1dp for the male icon, otherwise 2dp. For example,
            // gender 2 with a birthday gets 2dp, while a missing birthday gets 0 through
            // noTagPadding.
            drawablePadding = ScreenUtils.dpToPx(isGenderOne ? 1.0F : 2.0F);
        }

        int compoundPadding;
        if (bindFlags != 0L) {
            compoundPadding = noTagPadding ? 0 : drawablePadding;
        } else {
            compoundPadding = 0;
        }

        if ((dirtyFlags & 0x18L) != 0L) {
            this.avatarImage.setOnClickListener(listenerWrapper);
            this.itemLayout.setOnClickListener(listenerWrapper);
        }

        if (bindFlags != 0L) {
            BindingAdapters.setAvatarIdentify(this.avatarImage, userType);
            BindingAdapters.setAvatarUrl(this.avatarImage, avatarUrl);
            TextViewBindingAdapter.setText(this.nameText, showContent);
            BindingAdapters.setDrawableStart(this.timeText, genderDrawable);
            this.timeText.setCompoundDrawablePadding(compoundPadding);
            TextViewBindingAdapter.setText(this.timeText, ageText);
            this.timeText.setTextColor(tagTextColor);
            this.timeText.setVisibility(tagVisibility);
            // Draws the chosen solid color behind the tag with 10-unit corners; a null background
            // is passed through unchanged when nothing was chosen.
            ViewUtils.setCommonCornerBackground(this.timeText, tagBackground, ShapesKt.cornerRadius(10.0F));
            TextViewBindingAdapter.setText(this.messageText, nickname);
            TextViewBindingAdapter.setText(this.badgeText, timeString);
            TextViewBindingAdapter.setText(this.unreadText, unreadText);
            this.unreadText.setVisibility(unreadVisibility);
        }

        if ((dirtyFlags & 0x15L) != 0L) {
            this.nameText.setTextColor(nameTextColor);
            this.messageText.setTextColor(messageTextColor);
            this.badgeText.setTextColor(textViewColor);
        }

        if ((dirtyFlags & 0x10L) != 0L) {
            // Constant tag padding of 5dp horizontally and 3dp vertically, so it is applied only
            // on invalidate-all.
            ViewBindingAdapter.setPaddingStart(this.timeText, ScreenUtils.dpToPx(5.0F));
            ViewBindingAdapter.setPaddingTop(this.timeText, ScreenUtils.dpToPx(3.0F));
            ViewBindingAdapter.setPaddingEnd(this.timeText, ScreenUtils.dpToPx(5.0F));
            ViewBindingAdapter.setPaddingBottom(this.timeText, ScreenUtils.dpToPx(3.0F));
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: any pending bits are replaced by 0x10, which every mask
            // already includes.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        // Only field 0, the top-visible LiveData, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                changed = this.onViewModelChanged((MutableLiveData<Boolean>) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Routes each BR id to its setter and returns false for an unknown id, so the caller knows
        // the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.k == variableId) {
            this.setSessionItem((SingleSessionItem) value);
        } else if (BR.r == variableId) {
            this.setViewModel((ExtendViewModel) value);
        } else if (BR.c == variableId) {
            this.setClickHandler((View.OnClickListener) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }


    /**
     * Wraps the row's listener so that each click is reported to ClickTracker before and after the
     * delegate runs.
     */
    public static class ClickListenerWrapper implements View.OnClickListener {

        private View.OnClickListener delegate;

        public ItemPrivateMsgHomeBinding.ClickListenerWrapper wrap(View.OnClickListener listener) {
            this.delegate = listener;
            // Returns null for a null listener so that no wrapper gets installed on the views.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            ClickTracker.beforeClick(view);
            this.delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
}
