/*
 * Calls engine.downloadSoftwarePack with a list of pack strings on its own thread. An exception is
 * logged and ends the thread.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugins.thirdparty.ThirdParty;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DownloadThirdPartyThread extends Thread {
	static final Logger log = Logger.getLogger(DownloadThirdPartyThread.class.getName());

	private Engine engine = null;
	private List<String> packs = new ArrayList<>();
	

	public DownloadThirdPartyThread(List<String> packs) {
		super();
		// The engine is captured at construction; if it is null, run only logs.
		this.engine = ThirdParty.getEngine();
		this.packs = packs;
		}

	@Override
	public void run() {
		log.debug("Starting download Thread");
		try
		{
			if (engine != null) {
				engine.downloadSoftwarePack(packs);
			}
			log.debug("Ending download Thread");
		}
		catch(Exception ex)
		{
			log.error("Unexpected exception DownloadThirdPartyThread Thread" + ex.getMessage());
			ex.printStackTrace();
		}
	}
}
