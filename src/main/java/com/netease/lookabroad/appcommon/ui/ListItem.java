/*
 * A list row whose title, key, value and icon stay in the Builder that made it. ListItem keeps
 * that builder and reads its fields on every getter call, so later setter calls on the same
 * builder change rows already built. Only enabled lives on the item itself, starting true.
 */
package com.netease.lookabroad.appcommon.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ListItem
{
    public boolean enabled;              // 是否可用
    public static class Builder
    {
        private final Context context;
        protected CharSequence title;
        protected String key;
        protected CharSequence value;
        protected Drawable icon;

        public Builder(Context context) {
            this.context = context;
        }

        public ListItem build() {
            return new ListItem(this);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            // Loads the drawable with the builder's context at call time, then stores it as
            // setIcon does.
            return setIcon(ContextCompat.getDrawable(context, iconRes));
        }

        public Builder setIcon(Drawable iconResourceId) {
            this.icon = iconResourceId;
            return this;
        }

        public Builder setValue(CharSequence value) {
            this.value = value;
            return this;
        }
    }

    private final Builder builder;

    public CharSequence getTitle()      { return  builder.title;    }
    public String getLabel()            { return  builder.key;      }
    public Drawable getIcon()           { return  builder.icon;     }
    public CharSequence getValue()      { return  builder.value;    }
    public boolean isEnabled()          { return  enabled;          }

    @Override
    public String toString() {
        // Falls back to the fixed text (no content) when no title was set.
        return getTitle() != null ? getTitle().toString() : "(no content)";
    }

    private ListItem(Builder builder) {
        this.builder = builder;
        this.enabled = true;
    }
}
