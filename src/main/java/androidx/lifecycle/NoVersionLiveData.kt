/*
 * Wraps each observer so it is only told of values set after it subscribed. Each wrapper keeps the
 * LiveData's version from when it was registered and forwards changes only once the current
 * version is higher. The map links each caller's observer to its wrapper so that removeObserver
 * can find and unregister the wrapper.
 */
package androidx.lifecycle

class NoVersionLiveData<T> : MediatorLiveData<T>() {
    private val map = hashMapOf<Observer<in T>, Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(version, observer)
        map[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(version, observer)
        map[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        val wrapper = map.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            // If the argument is itself a wrapper, drop the map entry that holds it as a value.
            map.values.remove(observer)
        }
    }

    inner class ObserverWrapper<T>(
        private val version: Int,
        private val observer: Observer<in T>
    ) : Observer<T> {
        override fun onChanged(t: T) {
            // Example: registered at version 3, the value already held is skipped, and the next
            // set raises version to 4, which is forwarded.
            if (this@NoVersionLiveData.version > version) {
                observer.onChanged(t)
            }
        }
    }
}
