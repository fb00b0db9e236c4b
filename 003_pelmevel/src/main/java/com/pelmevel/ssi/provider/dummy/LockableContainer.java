/*
 * Concurrent queue that can be locked for draining. add counts itself in ctr while inserting and
 * refuses new work once locked. lockAndGet sets the flag, then waits on _l until adds in progress
 * finish, and resetAndUnlock clears the queue and reopens it.
 */
package com.pelmevel.ssi.provider.dummy;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LockableContainer<T> {

    volatile boolean locked = false;
    final AtomicInteger ctr = new AtomicInteger(0);
    final ConcurrentLinkedQueue<T> q = new ConcurrentLinkedQueue<>();

    public void add(T o) {
        if(locked) throw new UnsupportedOperationException("queue is locked");
        ctr.incrementAndGet();
        try {
            q.add(o);
        } finally {
            ctr.decrementAndGet();
            // An add that finishes after the lock was set, and finds no other add in progress,
            // wakes the waiting lockAndGet.
            if(locked) {
                synchronized (_l) {
                    if (ctr.get() == 0) {
                        _l.notify();
                    }
                }
            }
        }
    }

    Object _l = new Object();
    public synchronized Queue<T> lockAndGet(){
        locked = true;
        synchronized (_l) {
            if(ctr.get() > 0) {
                try {
                    _l.wait();
                } catch(InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return q;
    }

    public synchronized void resetAndUnlock() {
        q.clear();
        locked = false;
    }
}
