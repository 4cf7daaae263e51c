/*
 * Checks a title in order: empty or null, then length, then script. The first failing check
 * decides which hint is returned.
 */
package com.netease.cloudmusic.live.ademo.create.tasks;

import com.netease.cloudmusic.live.startlive.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TitleValidator {
    /**
     * Returns the hint string resource for an invalid title, or 0 if the title is valid.
     */
    public static final int validateTitle(String title) {
        int res = 0;
        if (title == null || title.length() == 0) {
            res = R.string.hint_title_mode;
        } else if (title.length() < 12 || title.length() > 40) {
            res = R.string.hint_title_length;
        } else {
            // The character range spans the common CJK unified ideographs, so a single such
            // character anywhere satisfies the check.
            Pattern p = Pattern.compile("[一-龥]");
            Matcher m = p.matcher(title);
            // find searches anywhere, but Regex.matches needs the whole string, hence the
            // surrounding .*; for example "123456789012" has neither and gets the language hint.
            if (!m.find() && !(new kotlin.text.Regex(".*[a-zA-Z].*")).matches(title)) {
                res = R.string.hint_title_language;
            }
        }
        return res;
    }
}
