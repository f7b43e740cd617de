/*
 * Runs a fixed number of daemon worker threads that take requests from a first-in, first-out list.
 * add appends a request under the busy flag and signals cvAvailable. A worker moves the first
 * accepted request into the started list, runs its work outside the flag, then decrements
 * nRequests and signals cvEmpty when the count reaches zero. Each Request reports its state
 * changes by notifying an optional caller lock and an optional listener. waitForAll blocks until
 * nRequests reaches zero; when terminating, it also releases started work, stops the workers and
 * makes later adds throw.
 */
package com.cydetia.adapters.util.workmanager;

import com.cydetia.common.IContext;
import com.cydetia.common.ILogger;
import com.cydetia.common.work.IWork;
import com.cydetia.common.work.IWorkListener;
import com.cydetia.common.work.WorkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * This version of the thread pool guards its queues with a busy flag and
 * condition variables.
 * 
 */
public class ThreadPool {

	private final static int THREAD_END_TIMEOUT = 5000 ;
	private final static int INTERRUPTED_GRACE = 3 ;
	
	private List acceptedRequests ;
	private List startedRequests ;
	/**
	 * Counts requests that have been added but not yet finished; add increments it and a worker
	 * decrements it after the work runs.
	 */
	private int nRequests = 0 ;
	/**
	 * Both condition variables share cvFlag, so a wait on either one gives up that flag.
	 */
	private CondVar cvAvailable, cvEmpty ;
	private BusyFlag cvFlag ;
	private ThreadPoolThread poolThreads[] ;
	private boolean terminated = false ;
	private ILogger logger ;
	
	public ThreadPool(ILogger logger, int n ) {
		super() ;
		
		this.logger = logger ;
		
		cvFlag = new BusyFlag() ;
		cvAvailable = new CondVar(cvFlag) ;
		cvEmpty = new CondVar(cvFlag) ;
		
		acceptedRequests = new ArrayList() ;
		startedRequests = new ArrayList() ;	
		poolThreads = new ThreadPoolThread[n] ;
		
		logger.info("Starting pool threads....") ;
		for (int i = 0; i < n; i++) {
			
			poolThreads[i] = new ThreadPoolThread(this,i) ;
			poolThreads[i].start() ;
		}
		logger.info("Started pool with '"+n+"' threads.") ;
	}

	Request add ( IWork work ) {
		return add(work,null,-1,null,null) ;
	}
	
	// Lock must be provided by the caller.
	Request add ( IWork work, Object lock ) {
		return add(work,lock,-1,null,null) ;
	}
	
	Request add ( IWork work, Object lock, long startTimeout, IContext ctx, 
			IWorkListener l ) {

		Request tpr = null ;

		try {
			cvFlag.getBusyFlag() ;

			if (terminated)
				throw new IllegalStateException("Thread pool has shutdown") ;

			tpr = new Request(work,lock,startTimeout,ctx,l) ;

			acceptedRequests.add(tpr) ;
			nRequests++ ;
			// setState runs while the busy flag is held, so the lock notify and the workAccepted
			// callback happen under it.
			tpr.setState(Request.ACCEPTED) ;

			// Wakes one waiting worker for the new request.
			cvAvailable.cvSignal() ;

		} finally {
			cvFlag.freeBusyFlag() ;
		}

		return tpr ;
	}

	/**
	 * Wait for pending requests to complete. You may encourage the work
	 * to release if terminate == true. This will provide a cleaner
	 * shutdown.
	 * 
	 * @throws InterruptedException
	 */
	public void waitForAll ( boolean terminate ) throws InterruptedException {
		
		try {
			cvFlag.getBusyFlag() ;

			if ( terminate ) {
				logger.info("Releasing work threads...") ;
				// Only work that has already started is released; queued requests still run before
				// nRequests reaches zero.
				int size = startedRequests.size() ;
				for (int i=0; i<size; i++) {
					((Request)startedRequests.get(i)).work.release() ;
				}
			}

			logger.info ( "Waiting work threads to end....") ;
			// The loop rechecks the count, because a wakeup does not by itself mean the count is
			// zero.
			while (nRequests != 0) {
				cvEmpty.cvWait() ;
			}

			if ( terminate ) {
				logger.info("Ending pool threads..." ) ;
				// Clearing every flag before the broadcast lets each waiting worker see shouldRun
				// false and leave its wait loop.
				for (int i=0; i<poolThreads.length; i++ ) 
					poolThreads[i].shouldRun = false ;
				cvAvailable.cvBroadcast() ;
				terminated = true ;
			}
		}
		finally {
			cvFlag.freeBusyFlag() ;
		}
		// terminated is read here after the flag has been freed.
		if (terminated) {
			logger.info("Pool destruction completed.") ;
		}
	}

	public void waitForAll() throws InterruptedException {
		waitForAll(false) ; 
	}
	static class Request {

		public final static int ACCEPTED  = 1 ;
		public final static int REJECTED  = 2 ;
		public final static int STARTED   = 3 ;
		public final static int COMPLETED = 4 ;

		/**
		 * Stays -1 until the first setState call.
		 */
		private int state = -1 ;

		private IWork work ;
		private Object lock ;
		private long startTimeout ;
		private IContext context ;
		private IWorkListener listener ;

		Request ( IWork w, Object o, long t, IContext ctx, IWorkListener l ) {
			work = w ;
			lock = o ;
			startTimeout = t ;
			context = ctx ;
			listener = l ;
		}

		public int getState() {
			return state ;
		}

		private void setState (int i) {

			state = i ;

			// Notify wakes a caller such as WorkManagerImpl.doWork, which waits on this lock and
			// rechecks getState.
			if ( lock != null ) {
				synchronized (lock) {
					lock.notify() ;
				}
			}

			if ( listener != null ) {
				switch (state) {

				case ACCEPTED:
					listener.workAccepted(new WorkEvent(
							this,WorkEvent.WORK_ACCEPTED,work,null)) ;
					break ;

				case REJECTED:
					listener.workRejected(new WorkEvent(
							this,WorkEvent.WORK_REJECTED,work,null)) ;
					break ;

				case STARTED:
					listener.workStarted(new WorkEvent(
							this,WorkEvent.WORK_STARTED,work,null)) ;
					break ;

				case COMPLETED:
					listener.workCompleted(new WorkEvent(
							this,WorkEvent.WORK_COMPLETED,work,null)) ;
					break ;
				}
			}
		}
	}

	private static class ThreadPoolThread extends Thread {

		private ThreadPool parent ;
		private boolean shouldRun = true ;

		ThreadPoolThread (ThreadPool parent,int i) {
			super("ThreadPoolThread "+i) ;
			this.parent = parent ;
			// Daemon threads do not keep the JVM running.
			setDaemon(true) ;
		}

		public void run() {

			Request request = null ;
			while (shouldRun) {

				try {
					parent.cvFlag.getBusyFlag() ;

					while (request==null && shouldRun) {
						if (parent.acceptedRequests.size() > 0) {
							request = (Request)parent.acceptedRequests.get(0) ;
							if ( ! (request instanceof Request)) {
								// Unexpected entry: drop it and wait for the next request
								request = null ;
								parent.logger.error("Unexpected data") ;
							}
							parent.acceptedRequests.remove(0) ;
							parent.startedRequests.add(request) ;
						}
						if (request==null) {
							try {
								parent.cvAvailable.cvWait() ;
							}
							catch (InterruptedException ie) {
								// An interrupt ends this worker; the finally block still frees the
								// busy flag.
								return;	
							}
						}
					}
				}
				finally {
					parent.cvFlag.freeBusyFlag() ;
				}

				// A stop was signalled while this worker was waiting for work.
				if (!shouldRun) {
					return ;
				}

				// STARTED is reported outside the busy flag, so listener callbacks do not block
				// other threads.
				request.setState(Request.STARTED) ;
				try {
					request.work.run() ;
				}
				catch (Throwable e) {
					parent.logger.error("Work thrown exception: "+e.getMessage(), e) ;
				}

				try {
					parent.cvFlag.getBusyFlag() ;
					parent.startedRequests.remove(request) ;
					parent.nRequests-- ;

					// Only the transition to zero matters, because waitForAll waits for an empty
					// pool.
					if (parent.nRequests == 0)
						parent.cvEmpty.cvSignal() ;
				}
				finally {
					parent.cvFlag.freeBusyFlag() ;
				}
				// COMPLETED is set after the count drops, so a doWork caller resumes only after
				// that update.
				request.setState(Request.COMPLETED) ;
				// Resetting lets the next pass of the outer loop fetch a new request.
				request = null ;
			}
		}
	}

}
