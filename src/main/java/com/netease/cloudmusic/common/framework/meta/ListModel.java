/*
 * Presents a model object as a List by forwarding the List methods to the list returned by
 * getWrappedList, which by default is the public itemList field. Each method checks that list for
 * null first, so a model without items acts as an empty list. Reads give false, -1, 0, null or an
 * empty iterator, and mutations do nothing or return false. hasMore and cursor travel with the
 * items as paging markers.
 */
package com.netease.cloudmusic.common.framework.meta;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.framework.AbsModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ListModel<E> extends AbsModel implements List<E> {

    private static final long serialVersionUID = -1218617230082257506L;
    /**
     * Public and possibly null. All List calls act on this object, so replacing it, through
     * setItemList or directly, swaps the content every caller sees at once.
     */
    public List<E> itemList;
    public boolean hasMore;
    /**
     * There is no accessor or setter here; callers read and write the field directly.
     */
    public String cursor;

    @Override
    public boolean add(E object) {
        List<E> list = getWrappedList();
        // Adding to a model with no list returns false and drops the object; no list is created.
        return null != list && list.add(object);
    }

    @Override
    public void add(int location, E object) {
        List<E> list = getWrappedList();
        // With no list the insert is skipped without any exception, whatever the location.
        if (null != list) {
            list.add(location, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        List<E> list = getWrappedList();
        return null != list && list.addAll(collection);
    }

    @Override
    public boolean addAll(int location, @NonNull Collection<? extends E> collection) {
        List<E> list = getWrappedList();
        return null != list && list.addAll(location, collection);
    }

    @Override
    public void clear() {
        List<E> list = getWrappedList();
        if (null != list) {
            list.clear();
        }
    }

    @Override
    public boolean contains(Object object) {
        List<E> list = getWrappedList();
        return null != list && list.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        List<E> list = getWrappedList();
        return null != list && list.containsAll(collection);
    }

    @Override
    public E get(int location) {
        List<E> list = getWrappedList();
        // A null list returns null for any index. With a list, an index outside its range still
        // throws, as List.get does.
        return null == list ? null : list.get(location);
    }

    /**
     * Every method in the class reads the list through here, so a subclass that overrides it
     * redirects all of them at once.
     */
    public List<E> getWrappedList() {
        return itemList;
    }

    @Override
    public int indexOf(Object object) {
        List<E> list = getWrappedList();
        return null == list ? -1 : (list.indexOf(object));
    }

    @Override
    public boolean isEmpty() {
        List<E> list = getWrappedList();
        return null == list || list.isEmpty();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public Iterator<E> iterator() {
        List<E> list = getWrappedList();
        // An empty iterator when itemList is null, so a for-each loop sees no items.
        return null == list ? Collections.<E>emptyIterator() : list.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        List<E> list = getWrappedList();
        return null == list ? -1 : list.lastIndexOf(object);
    }

    @Override
    @NonNull

    public ListIterator<E> listIterator() {
        List<E> list = getWrappedList();
        return null == list ? Collections.<E>emptyListIterator() : list.listIterator();
    }

    @Override
    @NonNull
    public ListIterator<E> listIterator(int location) {
        List<E> list = getWrappedList();
        // With no list only location 0 is accepted; the empty list's listIterator throws
        // IndexOutOfBoundsException for any other value.
        return null == list ? Collections.<E>emptyList().listIterator(location) : list.listIterator(location);
    }

    @Override
    public E remove(int location) {
        List<E> list = getWrappedList();
        return (null != list) ? (list.remove(location)) : null;
    }

    @Override
    public boolean remove(Object object) {
        List<E> list = getWrappedList();
        return null != list && list.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        List<E> list = getWrappedList();
        return null != list && list.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        List<E> list = getWrappedList();
        return null != list && list.retainAll(collection);
    }

    @Override
    public E set(int location, E object) {
        List<E> list = getWrappedList();
        return null == list ? null : list.set(location, object);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemList(List<E> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int size() {
        List<E> list = getWrappedList();
        return null == list ? 0 : list.size();
    }

    @Override
    @NonNull
    public List<E> subList(int start, int end) {
        List<E> list = getWrappedList();
        // Likewise, only subList(0, 0) succeeds on a missing list; any other bounds throw.
        return null == list ? Collections.<E>emptyList().subList(start, end) : list.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        List<E> list = getWrappedList();
        // A null list gives a new empty array, and the typed overload below an empty copy too.
        return null == list ? new Object[0] : list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] contents) {
        List<E> list = getWrappedList();
        // For a missing list this follows the List contract for an empty list: the given array is
        // returned, and if it has room its first slot is set to null as the end marker.
        return null == list ? Collections.<E>emptyList().toArray(contents) : list.toArray(contents);
    }

}
