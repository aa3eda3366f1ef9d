/*
 * Handler base that holds its owner weakly, so pending messages do not keep the owner alive;
 * getOwner yields null once the owner is collected.
 */
package com.torvavik.artstation.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class BaseWeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public BaseWeakHandler(T owner) {
        this.reference = new WeakReference<>(owner);
    }

    public T getOwner() {
        return reference == null? null : reference.get();
    }
}
