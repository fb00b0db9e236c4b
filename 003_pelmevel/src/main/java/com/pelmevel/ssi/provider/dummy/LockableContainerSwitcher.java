/*
 * Two-container rotation used by Creator: add goes to the current container, and swap flips curr,
 * then drains, prints and resets the previous container.
 */
package com.pelmevel.ssi.provider.dummy;

import java.util.Queue;

class LockableContainerSwitcher {
    LockableContainer[] lc = new LockableContainer[]{new LockableContainer(), new LockableContainer() };
    volatile int curr = 0;
    public void add(Object o) {
        lc[curr].add(o);
    }

    public void swap() {
        int last = curr;
        curr = (curr + 1) % 2;
        Queue q = lc[last].lockAndGet();
        System.out.println("size: " + q.size() + " : " + lc[last].ctr.get());
        lc[last].resetAndUnlock();
    }
}
