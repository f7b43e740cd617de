package com.cydetia.adapters.util.workmanager;

import com.cydetia.common.IContext;
import com.cydetia.common.ILogger;
import com.cydetia.common.work.IWork;
import com.cydetia.common.work.IWorkListener;
import com.cydetia.common.work.IWorkManager;
import com.cydetia.common.work.WorkException;

/**
 * A work manager backed by a thread pool.
 * 
 */
public class WorkManagerImpl implements IWorkManager {
	
	/**
	 * Pool size used when no thread count is given.
	 */
	private static final int MAX_THREADS = 10 ;

	private ThreadPool tp ;
	private ILogger logger ;
	
	public WorkManagerImpl(ILogger logger) {
		this(logger,MAX_THREADS) ;
	}
	
    public WorkManagerImpl(ILogger logger, int maxThreads) {
        super() ;
        this.logger = logger ;
        init(maxThreads) ;
    }
	
    private void init() {
    	init(MAX_THREADS) ;
    }
    
    private void init(int maxThreads) {
        tp = new ThreadPool(logger, maxThreads) ;
    }
    
    /**
     * Releases running work, waits for every accepted request to finish, then stops the threads.
     * After this, doWork and scheduleWork fail with IllegalStateException.
     */
    public void destroy() {
    	try {
    		logger.info("Destroying pool...") ;
    		tp.waitForAll(true) ;
    	}
    	catch (InterruptedException ie) {
    		// Terminating anyway
    	}
    }

	/**
	 * This method hands a work to the pool and suspends the caller until
	 * the work is completed.
	 * 
	 * @see com.cydetia.common.work.IWorkManager#doWork(com.cydetia.common.work.IWork)
	 */
	public void doWork (IWork work) throws WorkException {
		doWork(work,-1,null,null) ;
	}

	/**
	 * This method hands a work to the pool and suspends the caller until
	 * the work is completed.
	 * 
	 * @see com.cydetia.common.work.IWorkManager#doWork(com.cydetia.common.work.IWork, 
	 * 	long, com.cydetia.common.IContext, com.cydetia.common.work.IWorkListener)
	 */
	public void doWork (
		IWork work, 
		long startTimeout,
        IContext ctx,
        IWorkListener l
	) throws WorkException {
		logger.debug("doWork: accepted.") ;
		
        // *** Lock object ****************************************************
        Object lock = new Object() ;
        // The lock is held across add, so the worker's notify in setState blocks until this thread
        // is inside wait and cannot be missed.
        synchronized (lock) {
            ThreadPool.Request tpr = tp.add(work,lock,startTimeout,ctx,l) ;
            // A loop, because the lock is also notified for ACCEPTED and STARTED, and wait may
            // return spuriously.
            while ( tpr.getState() != ThreadPool.Request.COMPLETED ) {
                try {
                    // Interrupts are ignored, so the caller keeps waiting until the work
                    // completes.
                    lock.wait() ;
                } 
                catch (InterruptedException e) {}
            }
        } // *** Unlock object *************************************************
		logger.debug("doWork: completed.") ;
	}

	/**
	 * This method schedules a work for background processing.
	 * 
	 * @param work
	 * @throws WorkException
	 */
	public void scheduleWork (IWork work) throws WorkException {
		scheduleWork(work,-1,null,null);
	}

	/**
	 * This method schedules a work for background processing.
	 * 
	 * @see com.cydetia.common.work.IWorkManager#scheduleWork(com.cydetia.common.work.
	 * 	IWork, long, com.cydetia.common.IContext, 
	 * 	com.cydetia.common.work.IWorkListener)
	 */
	public void scheduleWork (
		IWork work,
		long startTimeout,
        IContext ctx,
        IWorkListener l
	) throws WorkException {
		
		logger.debug("doSchedule: accepted.") ;
        // Returns as soon as the request is queued; completion is seen only through the listener.
        tp.add(work,null,startTimeout,ctx,l) ;	
	}
}
