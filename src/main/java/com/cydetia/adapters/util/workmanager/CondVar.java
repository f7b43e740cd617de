package com.cydetia.adapters.util.workmanager;

import java.util.concurrent.locks.Condition;

/**
 * A condition variable on a BusyFlag; its methods are called while holding that flag.
 */
public class CondVar {

	private final Condition condition ;

	public CondVar(BusyFlag flag) {
		condition = flag.lock.newCondition() ;
	}

	/**
	 * Gives up the flag while waiting, and holds it again on return.
	 */
	public void cvWait() throws InterruptedException {
		condition.await() ;
	}

	public void cvSignal() {
		condition.signal() ;
	}

	public void cvBroadcast() {
		condition.signalAll() ;
	}
}
