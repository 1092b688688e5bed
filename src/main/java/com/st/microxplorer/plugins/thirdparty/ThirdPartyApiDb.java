package com.st.microxplorer.plugins.thirdparty;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.thirdparty.xml.Components;
import com.st.microxplorer.plugins.thirdparty.xml.Filter;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.FilterDevice;
import com.st.microxplorer.plugins.thirdparty.xml.SupportedDevice;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartyDb;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @brief ThirdParty Api Database Class
 * This class manage database
 */
public class ThirdPartyApiDb {

	/** Database. */
	private ThirdPartyDb db;

	/** Database path. */
	private String path; 

	/** Database name. */
	private String fileName;

	/** Full Database name. */
	private String dbName;

	/** Database open flag. */
	private boolean dbOpen;

	/** Current sw pack. */
	private ThirdPartySwPack swPack ;
	
	/** Logger. */
	final static Logger LOGGER = Logger.getLogger(ThirdPartyApiDb.class.getName());

	/**
	 * Constructor
	 * @param fileName
	 * @param path
	 */
	public ThirdPartyApiDb(String fileName, String path){
		// Defaults are set first; fileName, path and dbName are then overwritten from the
		// arguments.
		this.path = "";
		this.fileName = "";
		this.dbName = "";
		this.dbOpen = false;
		this.swPack = null ;
		//Init attributes with argument
		this.fileName = fileName;
		//Create new instance
		db = new ThirdPartyDb();

		// Init database path
		if(path == null){
			this.path = MicroXplorer.getThirdPartyDataBaseInstallationPath();
		} // Initialize database path 
		else {
			// Init data path
			this.path = path;
		}

		//Check path format
		if (!this.path.endsWith("/")) {
			// The trailing '/' lets fileName and vendor/name/version be appended directly, e.g.
			// "/db" becomes "/db/".
			this.path += '/';
		}

		//Check if path is not empty
		if (!this.path.isEmpty()) {

			//Check if folder is created
			if (createDbDirectory(this.path)) {

				//Create database with named
				dbName = this.path;
				// dbName is set only when the directory exists or was created; otherwise it keeps
				// its current value.
				dbName += fileName;
			}
		} else {

			//Create database with named
			dbName = fileName;
		}
		//Open database
		if (db.openDb(dbName)) {
			// A failed open leaves dbOpen false; open() can retry later with the same dbName.
			dbOpen = true;
		}
	}
	

	/**
	 * Set Database path
	 * @param dbPath
	 */
	public void setDbPath(String dbPath){

		// The previous database is closed before it is replaced; the current swPack is kept.
		db.closeDb(true);
		dbOpen = false;

		db = new ThirdPartyDb();

		path = dbPath;

		//Check path format 	
		if (!path.endsWith("/")) {
			path += '/';
		}

		//Check if path is not empty
		if (!path.isEmpty()) {

			//Check if folder is created
			if (createDbDirectory(this.path)) {

				//Create database with named
				dbName = path;
				dbName += fileName;
			}
		} else {

			//Create database with named
			dbName = fileName;
		}

		//Open database
		if (db.openDb(dbName)) {
			dbOpen = true;
		}
	}

	/**
	 * Add Key words
	 * @param pdscKeyWordList
	 */
	public void addKeyWords(List<String> pdscKeyWordList) {

		if (null != swPack) {
			//Set key words
			swPack.setKeyWords(pdscKeyWordList);
		}
	}
	
	public void addApis(List<Api> pdscApiList) {

		if (null != swPack) {

			swPack.setApis(pdscApiList);
		}
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * 
	 * @return is open
	 */
	public boolean isOpen() {
		return dbOpen;
	}

	/**
	 * 
	 * @return open
	 */
	public boolean open() {
		if(!dbOpen) {
			dbOpen = db.openDb(dbName);
		}
		return dbOpen;
	}

	/**
	 * Get Sw pack
	 * @return ThirdParty sw pack
	 */
	public ThirdPartySwPack getSwPack() {
		return swPack;
	}


	/**
	 * Update sw pack in database
	 * @param swPack
	 * @return True if success, else false
	 */
	public synchronized boolean updateSwPack(ThirdPartySwPack swPack) {

		boolean result = false;

		// Synchronized; returns false without touching the database when it is closed or swPack is
		// null.
		if (dbOpen && null != swPack) {
			result = db.updateSwPack(swPack);
		}

		return result;
	}

	/**
	 * Check if Sw Pack exists and populate state
	 * @param vendor
	 * @param name
	 * @param version
	 * @return database state
	 */
	public int isSwPackExist(String vendor, String name, String version) {
		
		// Returns -1 when closed, 20 when not found, otherwise the populate state. Also replaces
		// the current swPack, with null when not found.
		int result = -1;

		if (dbOpen) {

			swPack = db.getSwPack(vendor, name, version);

			//Check if Sw Pack exist
			if (swPack == null) {
				
				result = 20;
				
			} else {
				
				result = swPack.getPopulateState();
			}
		}

		return result;
	}


	/**
	 * Create sw pack in database 
	 * @param vendor
	 * @param name
	 * @param version
	 * @return creation state
	 */
	public int createSwPack(String vendor, String name, String version) {

		int result = 0;

		//Check if Sw Pack exist
		if (isSwPackExist(vendor, name, version) == ThirdPartySwPack.PACK_DOWNLOADED_CTE) {
			result = 10;
		} else if (isSwPackExist(vendor, name, version) == ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE) {
			result = 13;
		} else if (null == swPack && result == 0) {
			swPack = new ThirdPartySwPack(vendor, name, version);

			// E.g. path "/db/", vendor "V", name "N", version "1.0" gives
			// "/db/V/N/1.0/V.N.1.0_Modes.xml".
			String dir = path + vendor + "/" + name + "/" + version ;
			
			swPack.setIpMode(dir+ "/" + vendor + "." + name + "." + version + "_Modes.xml");
			swPack.setIpConfig(dir+ "/" + vendor + "." + name + "." + version + "_Configs.xml");

			//Create folder for software pack
			if (createSwPackDirectory(vendor, name, version)) {
				result = 1;
			}else {
				result = 12;
			}
		}

		return result;
	}

	/**
	 * add Pack Description
	 * @param description
	 */
	public void addPackDescription(String description) {

		if (null != swPack) {
			//Set pack description
			swPack.setPackDescription(description);
		}
	}

	/**
	 * Add license
	 * @param license
	 */
	public void addLicense(String license) {

		if (null != swPack) {
			//Set license
			swPack.setLicense(license);
		}
	}

	/**
	 * Get IpMode File name
	 * @return ip mode full path+filename
	 */
	public String getIpModeFullName(){

		String name = "";

		if (null != swPack) {
			name = swPack.getIpMode();
		}

		return name;
	}

	/**
	 * Get IpConfig File name
	 * @return ip config full path+filename
	 */
	public String getIpConfigFullName(){

		String name = "";

		if (null != swPack) {
			name = swPack.getIpConfig();
		}

		return name;
	}

	/**
	 * Reset sw pack objet a set it to null;
	 * @param vendor
	 * @param name
	 * @param version
	 * @return True if succeed.
	 */
	public boolean resetSwPack(String vendor, String name, String version) {

		boolean result = false;

		// Matching is case-insensitive; only the current pack reference is cleared, the database
		// is unchanged.
		if (null != swPack && swPack.getVendor().equalsIgnoreCase(vendor) &&
				swPack.getName().equalsIgnoreCase(name) && swPack.getVersion().equalsIgnoreCase(version)) {
			swPack = null;
			result = true;
		}

		return result;
	}

	/**
	 * Downgrade the populate state of the sw pack, then push and close the database.
	 * @param vendor
	 * @param name
	 * @param version
	 * @return True if succeed.
	 */
	public boolean removeSwPack(String vendor, String name, String version) {
		
		boolean result = true;
		
		if (dbOpen) {
			
			// The named pack becomes the current swPack. State 3 drops to 0 and 2 to 1; states 0, 1,
			// others and an unknown pack return false without pushing or closing.
			swPack = db.getSwPack(vendor, name, version);
			int state = (swPack != null) ? swPack.getPopulateState() : -1;
			
			switch(state) {
			
			case ThirdPartySwPack.PACK_MUST_BE_DOWNLOADED_CTE:
				
				result = false;
				break;
				
			case ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE:
				
				result = false;
				break;
			
			case ThirdPartySwPack.PACK_DOWNLOADED_CTE:
				
				swPack.setPopulate(ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE);
				break;
				
			case ThirdPartySwPack.PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE:
				
				swPack.setPopulate(ThirdPartySwPack.PACK_MUST_BE_DOWNLOADED_CTE);
				break;
			default:
				
				result = false;
				break;
			}
			
			if (result) {
				// The push result is not used; the return value reflects close(), and the database
				// is closed afterwards, so later calls need open().
				push();
				result = close();
			}
		}

		return result;
	}
	
	public boolean removeSwPackFromDb(String vendor, String name, String version) {

		boolean result = false;
		
		if (dbOpen) {
			
			result = db.removeSwPackFromDb(vendor, name, version);
			
			if (result) {
				// Relative to path; removeDirectory adds the database path prefix.
				String dir = vendor + "/" + name + "/" + version;
				removeDirectory(dir);
			}
		}

		return result;
	}

	/**
	 * Add a list of Supported device to SwPack.
	 * @param acceptList List of Filter Devices
	 * @param requireList List of Filter Devices
	 * @param denyList List of Filter Devices
	 */
	public void addSupportedDevices(List<FilterDevice> acceptList, 
			List<FilterDevice> requireList,
			List<FilterDevice> denyList) {

		if (null != swPack) {
			// Id is "vendor.name.version", e.g. "V.N.1.0".
			SupportedDevice supportedDevice = new SupportedDevice(swPack.getVendor() + "." + swPack.getName() + "." + swPack.getVersion());
			

			if (null != acceptList) {
				supportedDevice.setAccecptList(acceptList);
			}
			
			if (null != requireList) {
				supportedDevice.setRequireList(requireList);
			}
			
			if (null != denyList) {
				supportedDevice.setDenyList(denyList);
			}
			
			swPack.addSupportedDevice(supportedDevice);
		}
	}

	/**
	 * Add Component to swPack.
	 * @param offerList List of FilterComponent.
	 * @param dependencyList List of FilterComponent.
	 */
	public void addComponents(List<FilterComponent> offerList, 
			List<FilterComponent> dependencyList) {

		if (null != swPack) {
			String id = swPack.getVendor() + "." + swPack.getName() + "." + swPack.getVersion();
			Components components = new Components(id);
			
			if (null != offerList) {
				components.setOfferComponents(offerList);
			}
			
			if (null != dependencyList) {
				components.setDependencyComponents(dependencyList);
			}

			swPack.addComponents(components);
		}
	}
	
	/**
	 * 
	 * @param vendor
	 * @param name
	 * @param version
	 * @return list of dependency components of the sw pack
	 */
	public List<String> getMissingComponent(String vendor, String name, String version) {
		
		List<String> missingComponents = new ArrayList<>();
		
		// Reads the stored pack, not the current swPack; the database is not opened here.
		ThirdPartySwPack sw = db.getSwPack(vendor, name, version);
		
		if (null != sw) {
			
			for (Components reqComponent : sw.getComponentList()) {
				
				for (FilterComponent filterComponent : reqComponent.getDependencyComponents()) {
					
					String cClass = filterComponent.getCclass();
					String cGroup = filterComponent.getCgroup();
					String cSub = filterComponent.getCsub();
					
					// Entries without a class are skipped. E.g. class "C", group "G", sub "S"
					// gives "C.G.S"; sub is dropped when group is empty.
					if (cClass != null && !cClass.isEmpty()) {
						String missingComponent = cClass;
						
						if (cGroup != null && !cGroup.isEmpty()) {
							
							missingComponent += ".";
							missingComponent += cGroup;
							
							if (cSub != null && !cSub.isEmpty()) {
								
								missingComponent += ".";
								missingComponent += cSub;
							}
						} 

						cClass = null;
						cGroup = null;
						cSub = null;

						missingComponents.add(missingComponent);
					}
				}
			}
		}
		
		return missingComponents;
	}
	
	/**
	 * Set populated flag for swPack
	 */
	public void setPopulated(boolean hasIpMode) {
		
		if(null != swPack){
			
			if(hasIpMode) {
				
				// 3 and 2 are the states removeSwPack downgrades to 0 and 1.
				swPack.setPopulate(ThirdPartySwPack.PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE);
				
			} else {
				
				swPack.setPopulate(ThirdPartySwPack.PACK_DOWNLOADED_CTE);
			}
			
			db.updateSwPack(swPack);
		}
	}
	
	/**
	 * Set populated flag for sw pack to 0 so that it has to be downloaded.
	 */
	public void setDownloadRequired() {
		
		if (null != swPack) {
			
			swPack.setPopulate(ThirdPartySwPack.PACK_MUST_BE_DOWNLOADED_CTE);
			db.updateSwPack(swPack);
		}
	}
	
	/**
	 * Push swPack to database, create database if require.
	 * @return True if succeed.
	 */
	public boolean push() {
		boolean result = false;
		if (null != swPack) {
			
			result = db.addSwPack(swPack);
		}
		return result;
	}
	
	/**
	 * Update database
	 */
	public void update(){
		
		// Unlike updateSwPack, no open or null check is made here.
		db.updateSwPack(swPack);
	}
	
	
	
	/**
	 * Close database
	 * @return True if succeed.
	 */
	public boolean close() {
		boolean result = false;
		if (dbOpen) {
			//Save DB
			result = db.saveDb();

			//Check if DB is saved
			if (result) {

				//Close database
				result = db.closeDb(true);
			}
		}
		dbOpen = false;
		return result;
	}
	
	/**
	 * 
	 * @return List of all software pack from data base
	 */
	public List<ThirdPartySwPack> getAllSoftwarePack() {

		// The database is opened lazily here and in the other overloads.
		if (!dbOpen) {
			//Open database
			dbOpen = db.openDb(dbName);
		}
		
		List<ThirdPartySwPack> swPackList = new ArrayList<>();
		
		swPackList.addAll(db.getAllSwPack());
	
		return swPackList;
	}
	
	/**
	 * Get all software pack item type from data base
	 * @param mcu 
	 * @return List of all software pack from data base
	 */
	public List<ThirdPartySwPack> getAllSoftwarePack(Mcu mcu) {

		List<ThirdPartySwPack> thirdPartySwPackList = new ArrayList<>();
		List<ThirdPartySwPack> swPackList = new ArrayList<>();

		if (!dbOpen) {
			//Open database
			dbOpen = db.openDb(dbName);
		}

		//Get all sw packs
		thirdPartySwPackList.addAll(db.getAllSwPack());

		swPackList.addAll(processFiltering(thirdPartySwPackList, mcu));

		return swPackList;
	}

	/**
	 * Get all software pack item type from data base
	 * @param mcu 
	 * @param filter 
	 * @return List of all software pack from data base
	 */
	public List<ThirdPartySwPack> getAllSoftwarePack(Mcu mcu, Filter filter) {

		List<ThirdPartySwPack> thirdPartySwPackList = new ArrayList<>();

		if (!dbOpen) {
			//Open database
			dbOpen = db.openDb(dbName);
		}

		//Get all sw packs
		thirdPartySwPackList.addAll(db.getAllSwPack());

		List<ThirdPartySwPack> swPackList = processFiltering(thirdPartySwPackList, mcu, filter);

		return swPackList;
	}

	//Database private method
	private boolean createDbDirectory(String name) {

		boolean result = true;

		//Create new folder
		File theDir = new File(name);

		//Check if already exist
		if (!theDir.exists()) {
			result = false;

			//Create directory
			try {
				// mkdirs also creates missing parents; a failed mkdirs or a SecurityException gives
				// false.
				result = theDir.mkdirs();
			} catch (SecurityException se) {
				//handle it
				LOGGER.error(se.getMessage());
			}
		}

		return result;
	}

	/**
	 * brief Function to create sofware pack directory.
	 * @param vendor
	 * @param name
	 * @param version
	 * @return True if the directory exists or is created.
	 */
	private boolean createSwPackDirectory(String vendor, String name, String version) {

		boolean result = false;

		// True when the directory already exists or mkdirs succeeds; a SecurityException gives
		// false.
		File targetFile  = new File(path + vendor + "/" + name + "/" + version + "/");
		try {

			//Create new folder
			if (!targetFile.exists()) {

				if (targetFile.mkdirs()) {

					result = true;
				}

			} else {

				result  = true;
			}
		} catch (SecurityException e) {

		}

		return result;
	}

	/**
	 * brief Function to remove sofware pack directory.
	 * @param name
	 */ 
	private void removeDirectory(String name) {

		boolean result = false;

		if (name.isEmpty()) {
			return;
		}

		// With limit 3, any further '/' stays in the version part; the name must contain at least
		// two '/' or lists[1] and lists[2] throw.
		String[] lists = name.split("/", 3);
		String dirVendor = lists[0];
		String dirName = lists[1];
		String dirVersion = lists[2];

		//Get directory
		File targetFile  = new File(path + "/" + dirVendor + "/" + dirName + "/" + dirVersion + "/");
		String localIpPathFile = path + "/" + dirVendor + "/" + dirName + "/" + dirVersion + "/" +
		dirVendor + "." + dirName + "." + dirVersion;

		//Check if directory exist.
		if (targetFile.exists()) {

			//Check if folder is not empty
			if (targetFile.listFiles().length != 0) {

				//Config file
				File ip = new File(localIpPathFile + "_Configs.xml");

				//Delete file if exist.
				if (ip.exists()) {
					ip.delete();
				}

				//Modes file
				ip = new File(localIpPathFile + "_Modes.xml");

				//Delete file if exist.
				if (ip.exists()) {
					ip.delete();
				}
			}

			//No more file, remove main folder.
			result = targetFile.delete();

			// Parents are removed bottom-up, each only when empty and the level below was removed.
			if (result) {

				//Check if last folder is empty
				targetFile  = new File(path + "/" + dirVendor + "/" + dirName);

				//Delete folder if is empty
				if (targetFile.exists() && targetFile.listFiles().length == 0) {
					result = targetFile.delete();
				}

				if (result) {

					//Check if last folder is empty
					targetFile  = new File(path + "/" + dirVendor);

					//Delete folder if is empty
					if (targetFile.exists() && targetFile.listFiles().length == 0) {
						result = targetFile.delete();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param softwarePackList
	 * @param mcu
	 * @return software packs fitting the MCU
	 */
	private List<ThirdPartySwPack> processFiltering(List<ThirdPartySwPack> softwarePackList, 
			Mcu mcu) {

		List<ThirdPartySwPack> listFiltered = new ArrayList<ThirdPartySwPack>();
		
		String vendor = "";
		String family = "";
		String subFamily = "";
		String core = "";
		String name = "";
		
		List<String> cores = new ArrayList<String>();

		boolean finish = false;

		//Init vendor with default value
		if (null != mcu) {

			// Passed as-is to isVerified together with the cores list; with a null mcu every field
			// stays empty.
			vendor = "STMicroelectronics:13";

			family = mcu.getFamily();
			subFamily = mcu.getMcuSubFamily();
			cores = mcu.getCores();
			name = mcu.getName();
		} 

		if (!finish) {

			//Filter all element of software pack to get only those fit with MCU.
			for (ThirdPartySwPack softwarePack : softwarePackList) {
				// STM32MP1 families are matched on cores and family only.
				if(family.contains("STM32MP1")) {
					if (softwarePack.isVerified("", cores, family, "", "")) {

						listFiltered.add(softwarePack);
					}
				} else {
					
					if (softwarePack.isVerified(vendor, cores, family, subFamily, name )) {
	
						listFiltered.add(softwarePack);
					}
				}

			}
		}

		return listFiltered;

	}
	
	/**
	 * 
	 * @param softwarePackList
	 * @param mcu
	 * @param filter
	 * @return software packs fitting the MCU and the filter
	 */
	private List<ThirdPartySwPack> processFiltering(List<ThirdPartySwPack> softwarePackList, 
			Mcu mcu, 
			Filter filter) {

		List<ThirdPartySwPack> listFiltered = new ArrayList<ThirdPartySwPack>();
		
		String vendor = "";
		String family = "";
		String subFamily = "";
		String core = "";
		String name = "";

		String dVendor = "";
		String dFamily = "";
		String dSubFamily = "";
		String dCore = "";
		String dName = "";

		boolean bFinish = false;

		//No Mcu and no filter device: keep all
		if (mcu == null && filter == null) {

			// Returns the input list itself, not a copy.
			listFiltered = softwarePackList;
			bFinish = true;

		} //User choose Mcu only
		else if (mcu != null && filter == null) {

			//Init vendor with default value
			vendor = "STMicrolectronics";

			family = mcu.getFamily();
			subFamily = mcu.getMcuSubFamily();
			// This overload matches on a single core from getCore(), not the cores list.
			core = mcu.getCore();
			name = mcu.getName();

		} //User choose filter device

		else if (mcu == null && filter != null) {

			dVendor = filter.getDvendor();
			dFamily = filter.getDfamily();
			dSubFamily = filter.getDsubFamily();
			dCore = filter.getDcore();
			dName = filter.getDname();
		} //User choose Mcu and filter device
		else {

			//Init vendor with default value
			vendor = "STMicrolectronics";

			family = mcu.getFamily();
			subFamily = mcu.getMcuSubFamily();
			core = mcu.getCore();
			name = mcu.getName();

			dVendor = filter.getDvendor();
			dFamily = filter.getDfamily();
			dSubFamily = filter.getDsubFamily();
			dCore = filter.getDcore();
			dName = filter.getDname();
		}

		if (!bFinish) {
			for (ThirdPartySwPack softwarePack : softwarePackList) {

				// Fields for the side not chosen stay empty strings.
				if (softwarePack.isVerified(vendor, dVendor,
						core, dCore,
						family, dFamily,
						subFamily, dSubFamily,
						name, dName)) {

					listFiltered.add(softwarePack);
				}
			}
		}

		return listFiltered;

	}
	
}
