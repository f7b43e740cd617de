package com.melnero.iwaf2;

/**
 * This class represents the state of an Adapter which has been deployed.
 */
public class AdapterLifeCycle
{
	private static final int _CREATED = -1;
	private static final int _INIT = 111;
	private static final int _ACTIVATED = 222;
	private static final int _PASSIVATE = 444;
	private static final int _DESTROYED = 555;

	public static final AdapterLifeCycle CREATED = new AdapterLifeCycle(_CREATED);
	public static final AdapterLifeCycle INIT = new AdapterLifeCycle(_INIT);
	public static final AdapterLifeCycle ACTIVATED = new AdapterLifeCycle(_ACTIVATED);
	public static final AdapterLifeCycle PASSIVATE = new AdapterLifeCycle(_PASSIVATE);
	public static final AdapterLifeCycle DESTROYED = new AdapterLifeCycle(_DESTROYED);

	/**
	 * The initializer runs first, but the constructor always overwrites it with its argument.
	 */
	private int state = _CREATED;

	/**
	 * Private, so the five constants are the only instances and every state matches a case in
	 * toString().
	 */
	private AdapterLifeCycle(int state)
	{
		this.state = state;
	}

	/**
	 * Test for equality.  Test if obj is an instance of AdapterLifeCycle
	 * followed by a comparison of the internal state values.
	 * @param obj The object to compare with.
	 */
	public boolean equals(Object obj)
	{
		// Compares state codes, which for these five constants matches identity; a null obj fails
		// instanceof and gives false.
		if(obj instanceof AdapterLifeCycle)
		{
			AdapterLifeCycle alc = (AdapterLifeCycle)obj;
			if(alc.state == this.state)
				return true;
		}

		return false;
	}

    /**
     * Retrieve a String representation of the current AdapterLifeCycle state.
     */
    public String toString()
    {
        // Stays null only for a state with no case, which the private constructor rules out.
        String s = null;

        switch(this.state)
        {
            case _CREATED:
                s = "CREATED";
                break;
            case _INIT:
                s = "INITIALIZED";
                break;
            case _ACTIVATED:
                s = "ACTIVATED";
                break;
            case _PASSIVATE:
                s = "PASSIVATED";
                break;
            case _DESTROYED:
                s = "DESTROYED";
                break;
        }

        return s;
    }
}
