package com.cydetia.adapters.util.workmanager;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock of the thread pool. The thread that holds it may take it again.
 */
public class BusyFlag {

	final ReentrantLock lock = new ReentrantLock() ;

	public void getBusyFlag() {
		lock.lock() ;
	}

	public void freeBusyFlag() {
		lock.unlock() ;
	}
}
