package com.cydetia.common.work;

/**
 * Told of each step of a work request.
 */
public interface IWorkListener
{

	void workAccepted(WorkEvent e);

	void workRejected(WorkEvent e);

	void workStarted(WorkEvent e);

	void workCompleted(WorkEvent e);
}
