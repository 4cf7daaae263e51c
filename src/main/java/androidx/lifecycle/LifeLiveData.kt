/*
 * Wraps observers so a new subscriber skips the value already held: each wrapper remembers the
 * version at subscription and passes on only later values, and a map from each caller's observer
 * to its wrapper lets removal by the caller's own observer find the wrapper.
 */
package androidx.lifecycle

/**
 * MutableLiveData whose observers can also subscribe without the sticky value: those are sent only
 * values set after they subscribed.
 */
class LifeLiveData<T> : MutableLiveData<T> {
    private val wrappers = hashMapOf<Observer<in T>, Observer<T>>()

    constructor() : super()

    constructor(value: T) : super(value)

    fun observeWithNoStick(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    fun observeForeverWithNoStick(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) super.removeObserver(wrapper) else {
            // The argument may be a wrapper itself, as when LiveData drops an observer whose owner
            // is destroyed, so its map entry is found by identity among the values.
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val startVersion = version
        // Example: subscribing at version 3 skips the held value (3) and passes on the next set
        // value (4).
        val wrapper = Observer<T> { if (version > startVersion) observer.onChanged(it) }
        wrappers[observer] = wrapper
        return wrapper
    }
}
