package com.netease.cloudmusic.nim

// Produces a new Throwable each time it is invoked
internal object ThrowableFactory2 : () -> Throwable {
    /**
     * A fresh instance each call means each stack trace points at where it was made.
     */
    override fun invoke(): Throwable = Throwable()
}
