package com.cydetia.common.work;

/**
 * A unit of work run by a pool thread of the work manager.
 */
public interface IWork
{

	void run();

	/** Asks running work to end soon, e.g. when the work manager is destroyed. */
	void release();
}
