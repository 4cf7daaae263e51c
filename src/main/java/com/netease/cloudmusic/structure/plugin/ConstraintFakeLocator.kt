/*
 * Creates an empty ConstraintLayout in the wrapped layout's context, which plugin layouts are
 * inflated into before being attached.
 */
package com.netease.cloudmusic.structure.plugin

import androidx.constraintlayout.widget.ConstraintLayout

open class ConstraintFakeLocator(parent: ConstraintLayout) :
    FakeLocator<ConstraintLayout>(parent) {

    override fun createContainer(): ConstraintLayout {
        return ConstraintLayout(viewGroup.context)
    }
}
