/*
 * Runnable that adds new objects to a shared container switcher in an endless loop and never
 * returns.
 */
package com.pelmevel.ssi.provider.dummy;

class Creator implements Runnable {

    private LockableContainerSwitcher c;
    public Creator(LockableContainerSwitcher c) {
        this.c = c;
    }
    @Override
    public void run() {
        while(true) {
            c.add(new Object());
        }
    }

}
