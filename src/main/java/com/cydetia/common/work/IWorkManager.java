package com.cydetia.common.work;

import com.cydetia.common.IContext;

/**
 * Runs work on the container's threads.
 */
public interface IWorkManager
{

	/** Runs the work and returns once it has completed. */
	void doWork(IWork work) throws WorkException;

	void doWork(IWork work, long startTimeout, IContext ctx, IWorkListener l) throws WorkException;

	/** Queues the work and returns at once. */
	void scheduleWork(IWork work) throws WorkException;

	void scheduleWork(IWork work, long startTimeout, IContext ctx, IWorkListener l) throws WorkException;
}
