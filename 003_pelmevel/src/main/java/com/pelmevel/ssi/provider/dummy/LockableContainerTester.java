/*
 * Throughput experiment for shared containers. main starts twenty threads that, together with the
 * main thread, add the same object to a synchronized LinkedList wrapper. Each time a shared
 * counter reaches a multiple of ten million, a thread prints the nanoseconds since the previous
 * print and clears the list. The other two wrappers are alternatives: one synchronizes around a
 * ConcurrentLinkedQueue, and the other lets adds share a read lock while clear takes the write
 * lock.
 */
package com.pelmevel.ssi.provider.dummy;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockableContainerTester {

    static class LockableContainerSimple {
        final ConcurrentLinkedQueue<Object> q = new ConcurrentLinkedQueue<>();

        public synchronized void add(Object o) {
            q.add(o);
        }

        public synchronized void clear() {
            q.clear();
        }
    }
    static class LockableContainerSimpleList {
        final LinkedList<Object> q = new LinkedList<>();

        public synchronized void add(Object o) {
            q.add(o);
        }

        public synchronized void clear() {
            q.clear();
        }
    }
    static class LockableContainerComplex {
        ReentrantReadWriteLock rwlock = new ReentrantReadWriteLock();
        Lock readLock = rwlock.readLock();
        Lock writeLock = rwlock.writeLock();
        final ConcurrentLinkedQueue<Object> q = new ConcurrentLinkedQueue<>();

        /**
         * Adds share the read lock, so many can run together on the concurrent queue, while
         * clear's write lock waits for them all and blocks new ones.
         */
        public void add(Object o) {
            readLock.lock();
            try {
                q.add(o);
            } finally {
                readLock.unlock();
            }
        }

        public void clear() {
            writeLock.lock();
            try {
                q.clear();
            } finally {
                writeLock.unlock();
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        final LockableContainerSimpleList c = new LockableContainerSimpleList();
        final Object obj = new Object();
        final AtomicLong ctr = new AtomicLong();
        final AtomicLong start = new AtomicLong(System.nanoTime());
        for(int i = 0; i < 20; i++) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int j = 0; j < 1000000000; j++){
                        // For example, when the counter reaches 10,000,000 a thread prints the
                        // time since start and resets that baseline; start is shared, so each
                        // interval spans all threads.
                        if(ctr.incrementAndGet() % 10000000 == 0) {
                            long now = System.nanoTime();
                            System.out.println(now - start.get());
                            start.set(now);
                            c.clear();
                        }
                        c.add(obj);
                    }
                }
            }).start();
        }
        // The main thread adds at the same time but never clears the list.
        for (int i = 0; i < 100000000; i++) {
            c.add(obj);
            if(i % 1000000 == 0) {
            }
        }
    }

}
