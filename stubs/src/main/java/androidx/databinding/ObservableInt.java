// Stand-in for androidx.databinding:databinding-runtime (not served): an observable int.
package androidx.databinding;

/**
 * Unlike the library, not Parcelable or Serializable.
 */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
