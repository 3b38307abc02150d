package com.caldazo.sm.agent.blackberry.generic;

/**
 * Lifecycle driven by AgentFramework: getName and init once, then start; shutdown may come from
 * another entry point.
 */
public interface GenericAgent {
    
	/**
     * An agent must expose an init() method that
     * will be called once before the agent is run
     */
	abstract public void init(final BESConfiguration properties);
    /**
     * An agent must expose a getName() method to return
     * a short descripton of itself for reporting purposes
     * @return short name text
     */
    abstract public String getName();
    /**
     * An agent must expose a start() method
     * that will be called to cause it to actually
     * do stuff
     */
    abstract public void start();
    /**
     * An agent must expose a shutdown() method
     * that will be called to cause it to close down.
     */
    abstract public void shutdown();
}
