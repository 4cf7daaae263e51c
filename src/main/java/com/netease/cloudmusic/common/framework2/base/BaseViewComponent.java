/*
 * Abstract type that adds nothing to BasePageActivity.
 */
package com.netease.cloudmusic.common.framework2.base;

import com.netease.cloudmusic.pageview.BasePageActivity;

public abstract class BaseViewComponent extends BasePageActivity {}
