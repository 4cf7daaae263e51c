package com.netease.cloudmusic.bottom

/**
 * A dialog in the bottom-sheet queue: BottomDialogs asks it how to make way for another dialog
 * and tells it which transition to run.
 */
interface BottomDialog {
    fun isDismissed(): Boolean

    fun performOperation(operation: TransitionStyle)

    fun getSlideOperation(target: BottomDialog): DialogAction

    enum class DialogAction {
        HIDE, SHOW, STAY, EXIT_FADE, EXIT_SLIDE, EXIT_HIDE
    }

    enum class TransitionStyle {
        HIDE, SHOW, FADE, SLIDE
    }
}
