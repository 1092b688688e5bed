/*
 * Runs the third-party integrity check once in a background thread for the given engine. It waits
 * for the updater plugin, gets the installed and the known third-party lists from it, and passes
 * both to the engine's integrity check. Any failures are sent back to the engine as a property
 * change event. If the engine has software packs, it then fetches labels and denied entries for
 * them and hands both to the engine. Every updater query is retried while the updater answers
 * busy, and the engine is closed in the finally block.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/*
 *  IntegrityCheckThread
 *  use to check thirdPatry integrity with the rules
 *  and diagnostic if error
 */

public class IntegrityCheckThread extends Thread
{
    final private static Logger LOGGER = Logger.getLogger(IntegrityCheckThread.class.getName());

    /**
     * This retry limit applies to each updater query and to the plugin lookup. With SLEEP_INTERVAL
     * at 3000 ms, an updater that stays busy is waited for about 15 × 3 s = 45 s before the call
     * gives up.
     */
    private static final int MAX_RETRY_COUNT =  15;
    private static final int SLEEP_INTERVAL = 3000;
    
    // Object References.
    private Engine engine = null;
    private PluginView updaterPlugin = null;
    /**
     * The engine is registered as this channel's only listener in the constructor, so it is the
     * one that receives the "endCheckIntegrityThread" event fired in run.
     */
    private PropertyChangeSupport parentSignal; 

	/**
	 * The engine is used both as the data source and as the listener for parentSignal, so it must
	 * be a PropertyChangeListener.
	 */
	public IntegrityCheckThread(Engine engine)
    {
        this.engine = engine;
        parentSignal = new PropertyChangeSupport(this);
        parentSignal.addPropertyChangeListener(engine);
	}

    @Override
    public void run() 
    {
    	List<String> knownTpList = null;
		List<String> installedTpList = null;
    	List<String> dbTpList = null;
    	List<String> deniedTpList = null;
    	HashMap<String, String> labeledTpMap = null;
    	
		LOGGER.debug("Start integrity checks thread");
			
		try {
			if(this.engine != null)
			{
				// This call can block for the whole retry budget. It leaves updaterPlugin null if
				// the plugin never appears, and the check below handles that case.
				getUpdaterPlugin();
				if(this.updaterPlugin != null)
				{
					// The installed list is fetched before the known list. Either call throws if
					// the updater never gives a list, which skips every later step and goes to the
					// catch block; the engine is still closed in finally.
					installedTpList = getUpdaterThirdPartyList(false);
					LOGGER.debug(" Found installed thirdParties "+installedTpList.size());
					knownTpList = getUpdaterThirdPartyList(true);
					LOGGER.debug(" Found known thirdParties "+knownTpList.size());
		
					List<Object> checkFailedList = this.engine.checkIntegrity(installedTpList, knownTpList);
					// The event is fired only when some checks failed. Its old value "true"
					// differs from the list, so PropertyChangeSupport delivers it.
					if (!checkFailedList.isEmpty())
						this.parentSignal.firePropertyChange("endCheckIntegrityThread", "true", checkFailedList);
					
					dbTpList = this.engine.getAllSoftwarePack();
					
					// When the engine has no software packs (null or empty), the label and denied
					// lookups are skipped.
					if(dbTpList != null && dbTpList.size() > 0)
					{
						// The map is null if the updater refused or stayed busy, and it is passed
						// to setLabel unchanged.
						labeledTpMap = getUpdaterThirdPartyLabelMap(dbTpList);
						this.engine.setLabel(labeledTpMap);

						deniedTpList = getUpdaterThirdPartyDeniedList(dbTpList);
						// A null list means the updater did not answer, and then processDenied is
						// not called.
						if(deniedTpList != null)
						{
							LOGGER.debug(" Found denied thirdParties "+deniedTpList.size());
							this.engine.processDenied(deniedTpList);
						}
					}
				}
				else
					LOGGER.error("Cannot obtain updater plugin");
			}
			
			LOGGER.info("End integrity checks thread");
			
		}
		catch (Exception ex)
		{
			// Only the message is logged; the stack trace is printed only when debug logging is
			// on.
			LOGGER.error("Unexpected exception IntegrityCheckThread Thread: " + ex.getMessage());
			if (LOGGER.isDebugEnabled())
				ex.printStackTrace();
		}
		finally  
		{
			if(this.engine != null)
			{
				// This runs whether the check succeeded, the updater was missing or an exception
				// was thrown.
				this.engine.close();		// close DB
			}
		} 
    }

    /**
     * Sends updater task 26 with the pack list and retries while the reply is the busy code,
     * sleeping between tries. Any other Integer reply, an interrupt or running out of retries ends
     * the loop, and the method returns null instead of throwing.
     */
    @SuppressWarnings("unchecked")
	private List<String> getUpdaterThirdPartyDeniedList(List<String> packList)
    {
    	List<String> retList = null;
    	int retryCount = 0;
    	boolean success = false;
    	Object obj;
    	
    	LOGGER.debug("get getUpdaterThirdPartyDeniedList from updater");
    	
    	if(packList != null)
    	{
	    	// The loop is left by setting retryCount to MAX_RETRY_COUNT, so the condition fails
	    	// after the increment.
	    	for(; retryCount<MAX_RETRY_COUNT; retryCount++)
	    	{
				obj = this.updaterPlugin.getSpecificTask(26, packList);
	
				if ( (obj instanceof Integer)) 
				{
					// 2 means the updater is busy
					if(((Integer) obj).intValue() == 2)
					{
						LOGGER.debug("Updater is busy wait a while... "+retryCount);
						try 
						{
							Thread.sleep(SLEEP_INTERVAL);
						} catch (InterruptedException ex) 
						{
							// An interrupt stops all further retries, and the method returns null.
							retryCount = MAX_RETRY_COUNT;
						}				
					}
					else
					{
						LOGGER.error("Cannot obtain thirdParties list "+((Integer) obj).intValue());
						retryCount = MAX_RETRY_COUNT;
					}
				}
				else 
				{
					// The cast only checks that the reply is a List; the element types are not
					// checked.
					retList = (List<String>) obj;
					success = true;
					retryCount = MAX_RETRY_COUNT;
				}
	    	}
    	}
    	  	
    	return retList;
    }

    /**
     * Follows the same busy-retry protocol with task 27 and returns null on failure. A reply that
     * is not a HashMap throws ClassCastException, which reaches the catch block in run.
     */
    @SuppressWarnings("unchecked")
	private HashMap<String, String> getUpdaterThirdPartyLabelMap(List<String> packList)
    {
    	HashMap<String, String> retMap = null;
    	int retryCount = 0;
    	boolean success = false;
    	Object obj;
    	
    	LOGGER.debug("get getUpdaterThirdPartyLabelMap from updater ");
    	
    	if(packList != null)
    	{
	    	for(; retryCount<MAX_RETRY_COUNT; retryCount++)
	    	{
				obj = this.updaterPlugin.getSpecificTask(27, packList);
	
				if ( (obj instanceof Integer)) 
				{
					if(((Integer) obj).intValue() == 2)
					{
						LOGGER.debug("Updater is busy wait a while... "+retryCount);
						try 
						{
							Thread.sleep(SLEEP_INTERVAL);
						} catch (InterruptedException ex) 
						{
							retryCount = MAX_RETRY_COUNT;
						}				
					}
					else
					{
						LOGGER.error("Cannot obtain thirdParties list "+((Integer) obj).intValue());
						retryCount = MAX_RETRY_COUNT;
					}
				}
				else 
				{
					retMap = (HashMap<String, String>) obj;
					success = true;
					retryCount = MAX_RETRY_COUNT;
				}
	    	}
    	}
    	  	
    	return retMap;
    }
    
    /**
     * Sends task 22 with the known flag. The caller gets either the updater's list or an "Updater
     * error" exception, never the empty list it starts with.
     */
    @SuppressWarnings("unchecked")
	private List<String> getUpdaterThirdPartyList(boolean known) throws Exception
    {
    	List<String> retTPList = new ArrayList<String>();
    	int retryCount = 0;
    	boolean success = false;
    	Object obj;
    	
    	LOGGER.debug("get thirdparty list from updater "+known);
    	for(; retryCount<MAX_RETRY_COUNT; retryCount++)
    	{
			obj = this.updaterPlugin.getSpecificTask(22, known);

			if ( (obj instanceof Integer)) 
			{
				if(((Integer) obj).intValue() == 2)
				{
					LOGGER.debug("Updater is busy wait a while... "+retryCount);
					try 
					{
						Thread.sleep(SLEEP_INTERVAL);
					} catch (InterruptedException ex) 
					{
						retryCount = MAX_RETRY_COUNT;
					}				
				}
				else
				{
					LOGGER.error("Cannot obtain thirdParties list "+((Integer) obj).intValue());
					retryCount = MAX_RETRY_COUNT;
				}
			}
			else 
			{
				retTPList = (List<String>) obj;
				success = true;
				retryCount = MAX_RETRY_COUNT;
			}
    	}
    	
    	// success stays false when the updater was busy for all 15 tries, returned another code,
    	// or the sleep was interrupted.
    	if(!success)
			throw new Exception( "Updater error");	
    	
    	return retTPList;
    }
    
    /**
     * Polls PluginManage for "Updater" up to 15 times, 3 s apart, and stores the result in the
     * field. An interrupt during the sleep is ignored and polling goes on.
     */
    private void getUpdaterPlugin()
    {
    	for(int retryCount = 0; retryCount<MAX_RETRY_COUNT; retryCount++)
    	{
    		this.updaterPlugin = PluginManage.getPlugin("Updater");
    		if(this.updaterPlugin == null)
    		{
    			LOGGER.debug("Updater plugin not ready yet waiting... "+retryCount);
    			
				try {
					Thread.sleep(SLEEP_INTERVAL);
				} catch (InterruptedException ex) {
				}
    		}
    		else
    			retryCount = MAX_RETRY_COUNT;
    	}
    }
}
