/*
 * A Runnable that calls recreatePinnedShadow on the given list view when it runs.
 */
package com.garreria.kerkrteacher.weight;

class RecreateShadowRunnable implements Runnable {
    final PinnedSectionListView listView;

    RecreateShadowRunnable(PinnedSectionListView listView) {
        this.listView = listView;
    }


    @Override
    public void run() {
        listView.recreatePinnedShadow();
    }
}
