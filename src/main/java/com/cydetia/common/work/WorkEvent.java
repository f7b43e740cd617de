package com.cydetia.common.work;

import java.util.EventObject;

/**
 * This class represents an Work event (accepted, rejected, started, completed).
 */
public class WorkEvent extends EventObject
{

	public static final WorkType WORK_ACCEPTED  = new WorkType(1, "work accepted");
	public static final WorkType WORK_REJECTED  = new WorkType(2, "work rejected");
	public static final WorkType WORK_STARTED   = new WorkType(3, "work started");
	public static final WorkType WORK_COMPLETED = new WorkType(4, "work completed");


	public static class WorkType
	{
		private final int type;
		private final String description;
		
		/**
		 * Private, so the four constants above are the only WorkType instances; with no equals
		 * override, compare them by reference or by getType().
		 */
		private WorkType(int type, String description)
		{
			this.type = type;
			this.description = description;
		}
		
		public int getType()
		{
			return type;
		}
		
		public String getDescription()
		{
			return this.description;
		}
		
		public String toString()
		{
			return this.description;
		}
	};

	private WorkType type;
	private IWork work;
	private WorkException e;

	/**
	 * Create a WorkEvent.
	 * @param source The object on which the event occurred.
	 * @param type The type of this event.
	 * @param work The associated Work.
	 * @param e The WorkException (if any).
	 */
	public WorkEvent(Object source, WorkType type, IWork work, WorkException e)
	{
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// non-null source.
		super(source);
		this.type = type;
		this.work = work;
		this.e = e;

	}

	/**
	 * Get the associated Work.
	 */
	public IWork getWork()
	{
		return this.work;
	}
}
