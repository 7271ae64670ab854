// Stand-in for MVPArms' Lifecycleable: only the members this app calls.
package com.jess.arms.integration.lifecycle;

import androidx.annotation.NonNull;

import io.reactivex.subjects.Subject;

/**
 * Something whose lifecycle events RxLifecycle can follow.
 */
public interface Lifecycleable<E> {

    @NonNull
    Subject<E> provideLifecycleSubject();
}
