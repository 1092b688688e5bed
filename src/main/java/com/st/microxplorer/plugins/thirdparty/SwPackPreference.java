/*
 * Keeps a map from software pack name to a preferred flag and stores the whole object as a
 * serialized .cpt file in the third-party preference directory. getInstance first tries to load a
 * saved object; if none loads, it creates the installation and preference directories and returns
 * a fresh, empty instance, or null if a SecurityException stops that. A pack must be registered
 * with addPack, which starts it as not preferred, before setPreferred or removePreferred can
 * change it. save writes the current state back so the next getInstance can reload it.
 */
package com.st.microxplorer.plugins.thirdparty;

import com.st.microxplorer.maingui.MicroXplorer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class SwPackPreference implements Serializable {

	/** Serial version */
	private static final long serialVersionUID = 1L;
	
	/** SwPackPreferenceMap hashmap. */
	private HashMap<String, Boolean> swPackPreferenceMap = null;
	
	/** Low preference count*/
	private int cptLow;
	
	/** High preference count*/
	private int cptHigh;
	
	/** isNewProject Flag.*/
	private boolean isNewProject = false;
	
	/** Logger. */
	final static Logger LOGGER = Logger.getLogger(SwPackPreference.class.getName());
	
	
	
	/**
	 * Constructor
	 */
	public SwPackPreference(){
		// Starts empty; keys are pack names registered through addPack.
		swPackPreferenceMap = new HashMap<String,Boolean>();
		cptLow = 5;
		cptHigh = 100;
	}
	
	/**
	 * 
	 * @return SwPackPreferences instance
	 */
	public static SwPackPreference getInstance(){
		
		SwPackPreference swPackPreference = null;
		
		// A readable saved file takes priority over a fresh instance, so earlier preferences
		// survive a restart.
		swPackPreference = readFolder();
		
		if(swPackPreference == null){
			// When createFolder returns -1 the result stays null, so callers must cope with a null
			// instance.
			if(createFolder() == 0){
				swPackPreference = new SwPackPreference();
			}
		}
		
		return swPackPreference;
	}
	
	public void setNewProject(boolean newProject) {
		// The flag is serialized with the map whenever save runs.
		this.isNewProject = newProject;
	}
	
	/**
	 * 
	 * @param name
	 * @return True if preference exists and is True
	 */
	public boolean isPreferredPack(String name){

		// An unknown name gives false, the same answer as a pack that is registered but not
		// preferred.
		boolean bRes = false;

		//check if preference exists
		if(swPackPreferenceMap.containsKey(name)){
			
			//check preference value
			bRes = swPackPreferenceMap.get(name).booleanValue();
		}
		
		return bRes;
	}
	
	
	/**
	 * @brief save SWPack preference.
	 */
	public void save()
	{
		String preferencePath = MicroXplorer.getThirdPartyPreferencePath();

		File folder = new File(preferencePath);

		// mkdir creates only the last path element; if its parent is missing, the write below
		// fails and is logged as a FileNotFoundException.
		if (!folder.exists()) {
			try{
				folder.mkdir();

			} catch(SecurityException se){

				LOGGER.error("Folder thirdParty/preference creation exception " + se.getStackTrace());
			}     
		}
		
		
		try {
			// The file name ends in .cpt, which matches readFolder's filter, so the next
			// getInstance reloads this file.
			try(FileOutputStream fichierOut = new FileOutputStream(preferencePath+"SwPackPreferences.cpt")){
				try(ObjectOutputStream  oos = new ObjectOutputStream (fichierOut)){
					// Writes the whole object, so the map, both counters and the new-project flag
					// all go into the file; the static logger does not.
					oos.writeObject (this);
					oos.flush();
				}
			}
		} catch (FileNotFoundException e) {
			LOGGER.error("FileNotFoundException " + e.getMessage());
		} catch (IOException e) {
			LOGGER.error("IOException " + e.getMessage());
		}
		

	}
	
	/**
	 * 
	 * @param packName
	 */
	public void addPack(String packName){
		// An existing entry keeps its value, so registering a preferred pack again does not reset
		// it to false.
		if(!swPackPreferenceMap.containsKey(packName)){
			swPackPreferenceMap.put(packName, false);
		}
	}
	
	/**
	 * 
	 * @param packName
	 */
	public void setPreferred(String packName){
		// Names that were never registered are ignored, so addPack must be called first.
		if(swPackPreferenceMap.containsKey(packName)){
			swPackPreferenceMap.put(packName, true);
		}
	}
	
	/**
	 * 
	 * @param packName
	 */
	public void removePreferred(String packName){
		// As with setPreferred, an unregistered name is ignored rather than added.
		if(swPackPreferenceMap.containsKey(packName)){
			swPackPreferenceMap.put(packName, false);
		}
	}
	
	/**
	 * Show Sw PAck preference list
	 */
	public void dump() {
		Set<String> keys = swPackPreferenceMap.keySet();
		for (String key : keys) { 
			LOGGER.info("Sw Pack name : " + key + " preferred : " + swPackPreferenceMap.get(key));
		}
	}
	
	/**
	 * @brief Function to read SwPackPreferences binary file
	 * @return SwPackPreference
	 */
	private static SwPackPreference readFolder(){
		
		SwPackPreference swPackPreference = null;
		
		FileFilter filterSearchFiles = new FileFilter() 
				{ 
				@Override 
				public boolean accept(File file) { 
					// Accepts plain files whose names end in .cpt and skips directories.
					return !file.isDirectory() && file.getName().endsWith(".cpt"); 
				} 
				}; 

				String preferencePath = MicroXplorer.getThirdPartyPreferencePath();

				// preference directory
				File file 	= null;

				file = new File(preferencePath);

				if (file.exists()) {

					//list the preference files

					File[] fileList = file.listFiles(filterSearchFiles);

					// Each file that deserializes replaces the earlier result, so with several
					// .cpt files the last one in listing order wins; a file that fails to read
					// keeps the earlier result.
					for (File currentFile : fileList) {
						try{
							try(FileInputStream fichierIn = new FileInputStream (currentFile.getPath())){
								try(ObjectInputStream  ois = new ObjectInputStream (fichierIn)){
									swPackPreference = (SwPackPreference) ois.readObject();
								}
							}
						}catch (FileNotFoundException e) {
							LOGGER.error("FileNotFoundException " + e.getStackTrace());
						} catch (IOException e) {
							LOGGER.error("IOException " + e.getStackTrace());
						} catch (ClassNotFoundException e) {
							LOGGER.error("ClassNotFoundException " + e.getStackTrace());
						}
					}
				}
				
				return swPackPreference;
	}
	
	/**
	 * @brief Function to create the thirdParty installation and preference directories.
	 * @return 0 if succeed, -1 otherwise
	 */
	private static int createFolder(){

		int result = 0;

		// The installation directory is created before the preference directory, one level each
		// with mkdir; only a SecurityException gives -1, while a false return from mkdir still
		// counts as success.
		String path = MicroXplorer.getThirdPartyInstallationPath();

		File folder = new File(path);

		if (!folder.exists()) {
			try{
				folder.mkdir();

			} catch(SecurityException se){

				LOGGER.error("SecurityException " + se.getStackTrace());

				return -1;
			}     
		}

		String preferencePath = MicroXplorer.getThirdPartyPreferencePath();

		folder = new File(preferencePath);

		if (!folder.exists()) {
			try{
				folder.mkdir();

			} catch(SecurityException se){

				LOGGER.error("SecurityException " + se.getStackTrace());

				return -1;
			}     
		}

		return result;
	}
}
