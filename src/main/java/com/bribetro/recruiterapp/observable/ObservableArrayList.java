/*
 * An ArrayList that reports its new size to one optional SizeListener after add(T),
 * addAll(Collection) and remove(Object). The callback fires even when the call changed nothing,
 * for example removing an element that is not present. Other mutators, such as clear or
 * remove(int), are inherited unchanged and do not notify.
 */
package com.bribetro.recruiterapp.observable;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T>{

    /**
     * Package-private; while it is null, changes are not reported.
     */
    SizeListener sizeListener;

    private void notifySizeChanged(){
        if (sizeListener != null)
            sizeListener.onSizeChanged(size());
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface SizeListener {
        void onSizeChanged(int size);
    }

    @Override
    public boolean add(T object) {
        boolean added = super.add(object);
        notifySizeChanged();
        return added;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean added =  super.addAll(collection);
        notifySizeChanged();
        return added;
    }


    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        notifySizeChanged();
        return removed;
    }
}
