/*
 * Runnable that calls refreshPage on the FmMine held by a BalanceBoradCastReceiver, on whichever
 * thread runs it.
 */
package com.bj.soft.hreader.app.home.page;

final class MineRefreshRunnable implements Runnable {
    private FmMine.BalanceBoradCastReceiver receiver;

    MineRefreshRunnable(FmMine.BalanceBoradCastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.mine.refreshPage();
    }
}
