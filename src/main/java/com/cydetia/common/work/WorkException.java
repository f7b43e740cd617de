package com.cydetia.common.work;

/**
 * This class is used to represent any exceptions associated with Work processing.
 */
public class WorkException extends Exception
{

	public static final WorkError UNDEFINED = new WorkError("Undefined");
	public static final WorkError INTERNAL = new WorkError("Internal");
	public static final WorkError START_TIMED_OUT = new WorkError("Start timed out");
	
	/**
	 * Used to capture the cause for a WorkException
	 */
	private static class WorkError
	{
		private final String description;
		
		/**
		 * Private, so UNDEFINED, INTERNAL and START_TIMED_OUT are the only WorkError instances.
		 */
		private WorkError(String description)
		{
			this.description = description;
		}
		
		public String toString()
		{
			return this.description;
		}
	};

	/**
	 * Held apart from the standard cause: super(msg) sets none, so getCause() stays null and only
	 * getThrowable() returns this.
	 */
	private Throwable t;
	private WorkError error;

	/**
	 * Construct a WorkException with a description message.
	 * @param msg The description message.
	 */
	public WorkException(String msg)
	{
		super(msg);
		// Message-only exceptions always carry UNDEFINED, never a null error.
		this.error = UNDEFINED;
	}

	/**
	 * Construct a WorkException with a WorkError object.
	 * @param error The WorkError object
	 */
	public WorkException(WorkError error)
	{
		// The error's description becomes the message, so a null error throws NullPointerException
		// here.
		super(error.toString());
		this.error = error;
	}

	/**
	 * Construct a WorkException with a description message and a  WorkError object.
	 * @param msg The description message.
	 * @param error The WorkError object
	 */
	public WorkException(String msg, WorkError error)
	{
		super(msg);
		this.error = error;
	}

	/**
	 * Construct a WorkException with a description message, a WorkError object
	 * and a Throwable object.
	 * @param msg The description message.
	 * @param error The WorkError object
	 * @param t The Throwable object
	 */
	public WorkException(String msg, WorkError error, Throwable t)
	{
		super(msg);
		this.error = error;
		this.t = t;
	}

	/**
	 * Retrieve captured Throwable.
	 */
	public Throwable getThrowable()
	{
		// Null unless the three-argument constructor was given a Throwable.
		return t;
	}

}
