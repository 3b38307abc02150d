/*
 * Launches an agent whose GenericAgent class is named by the first command-line argument, creating
 * it through its public no-argument constructor, then setting up a logger and configuration before
 * starting it. Any failure to load or construct the class prints a message and ends the process
 * with status -1, while exceptions thrown later from init or start are only printed. The agent is
 * held in a static field so that the static shutdown can stop it and exit.
 */
package com.caldazo.sm.agent.blackberry.generic;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AgentFramework {
	
	private static GenericAgent agent =  null;
	
    public AgentFramework(final String args [])
    {
        try
        {
            init(args);
            start();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	public void init(final String args []) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("GenericAgent implementation must be supplied as argument");
			System.exit(-1);
		}
		Class clazz = null;
		
		try
		{
			// A class missing from the classpath ends the process here, so clazz is non-null
			// below.
			clazz = Class.forName(args[0]);
		} catch (ClassNotFoundException exception) {
			System.err.println(args[0] + " not on CLASSPATH");
			System.exit(-1);
		} 		
		
		try
		{
			final Object [] pars = new Object[0];
			final Class [] parameterTypes = new Class[0];
			final Constructor ctr = clazz.getConstructor(parameterTypes);
			// The cast throws ClassCastException when the class does not implement GenericAgent.
			agent = (GenericAgent)ctr.newInstance(pars);
		} catch (final ClassCastException ccException) {
			System.err.println(args[0] + " does not implement " + GenericAgent.class);
			System.exit(-1);
		} catch (final IllegalAccessException iaException) {
			System.err.println(args[0] + 
					"'s class or nullary constructor is not accessible:" +
					iaException.getMessage());
			System.exit(-1);
		} catch (final InstantiationException iException) {
			System.err.println(args[0] + 
					" represents an abstract class, an interface, an array class, a primitive type, or void; or if the class has no nullary constructor; or its instantiation fails for some other reason: " +
					iException.getMessage());
			System.exit(-1);
		} catch (final ExceptionInInitializerError error) {
			System.err.println("Exception in " + args[0] + 
					"'s constructor: " + error.getException().getMessage());
			System.exit(-1);
		} catch (final SecurityException exception) {
			System.err.println("Security Exception: " + exception.getMessage());
			System.exit(-1);
		} catch (final NoSuchMethodException exception) {
			System.err.println("No such method exception: " + exception.getMessage());
			System.exit(-1);
		} catch (final IllegalArgumentException exception) {
			System.err.println("Illegal argument exception: " + exception.getMessage());
			System.exit(-1);
		} catch (final InvocationTargetException exception) {
			System.err.println("Invocation target exception: " + exception.getMessage());
			exception.printStackTrace();
			System.exit(-1);
		}

		final int size = args.length-1;
		final String [] newArgs = new String[size];
		System.arraycopy(args, 1, newArgs, 0, size);
		
		// BESConfiguration reports load failures through BESLogger, so the logger is set up with
		// the agent's name first.
		BESLogger.init(agent.getName());
		final BESConfiguration besConfig = new BESConfiguration();
		agent.init(besConfig);
	}
	
	public static void shutdown(final String [] args)
	{
		// Guards against a shutdown call before init has created an agent.
		if (agent != null)
		{
			agent.shutdown();
		}
		
		System.exit(0);
	}
	
	public  void start() throws Exception 
	{
		// Relies on init having set agent; the constructor calls the two in that order.
		agent.start();
	}
	
    /**
     * The main method.  The first argument is the class name of the GenericAgent implementation.
     * The agent configuration file is taken from the "agentconfig" system property.
     * @param args The command line arguments
     */
    public static void main(final String [] args)
    {
    	new AgentFramework(args);
    }
}
