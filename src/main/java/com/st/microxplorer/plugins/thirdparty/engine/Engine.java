/*
 * Keeps a database of third-party software packs and fills it from PDSC package descriptions.
 * addSoftWarePack(list) finds the single .pdsc file in each folder and parses it into the shared
 * pdscPackage. It checks the schema version and looks up the pack's status in thirdPartyApiDb.
 * populateSoftwarePack then passes conditions and taxonomy to ConditionMgr and TaxonomyMgr, and
 * components to MxPackages, which generate IpMode/IpConfig data and dependency lists that are
 * pushed into the database. updateDependency gathers offers and dependencies from every non-denied
 * pack, runs the DependencySolver and writes back the packs it flags. Background work started by
 * populateSwPack is reported through propertyChange to listeners registered with
 * addPropertyChangeListener.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugin.PluginViewConstants;
import com.st.microxplorer.plugins.thirdparty.ThirdPartyApiDb;
import com.st.microxplorer.plugins.thirdparty.util.EngineException;
import com.st.microxplorer.plugins.thirdparty.util.SwPackException;
import com.st.microxplorer.plugins.thirdparty.xml.Components;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.FilterDevice;
import com.st.microxplorer.plugins.thirdparty.xml.MxPackages;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * One engine is shared by all callers through getInstance; it also listens for property events so
 * it can relay them to its own listeners.
 */
public class Engine implements PluginViewConstants, PropertyChangeListener {
	final static Logger log = Logger.getLogger(Engine.class.getName());
	/**
	 * Returned by parsePackageFilename on every parse failure, so callers test the length instead
	 * of null.
	 */
	private final static String EMPTY_ARRAY[] = new String[0];
	/**
	 * A single parser reused for every read: each readFile replaces the contents that
	 * populateSoftwarePack and addSoftWarePack read later, which is why the public methods that
	 * read a file are synchronized.
	 */
	private PdscPackages pdscPackage = null;
	private ThirdPartyApiDb thirdPartyApiDb = null;
	private ConditionMgr conditionMgr = null;
	private TaxonomyMgr taxonomyManager = null;
	private PluginView updater = null;
	/**
	 * Template component whose class, group, version and vendor are set in the constructor; each
	 * PDSC component is matched against it to find one that carries ready-made IpMode/IpConfig
	 * files.
	 */
	private Component cubeMxComp = null;
	/**
	 * Set by populateSwPack; doPopulateSwPack does no database work while it is null.
	 */
	private List<String> swPackList = null;
	/**
	 * populateSwPack starts only when this is 0 and sets it to 2; it goes back to another value
	 * only through setMainStatus.
	 */
	private int mainStatus = 0;
	private static final String ENGINE_PACK = "pack";
	private static final String ENGINE_PDSC = "pdsc";
	private static final String ENGINE_THIRDPARTY_DB_FILENAME = "thirdparties_db.xml";
	private static final String ENGINE_THIRDPARTY_VENDOR = "STMicroelectronics";
	private static final String ENGINE_CUBEMX_CLASS = "CubeMX";
	private static final String ENGINE_THIRDPARTY_GROUP = "thirdparty";
	private static final String ENGINE_THIRDPARTY_VERSION = "4.0";
	private static final String DIALOG_BOX_TITLE = "Additional software Manager Settings";
	/**
	 * Obtained on the first updateDependency call; getDependency returns an empty map until then,
	 * and getOffer needs it to be set.
	 */
	private DependencySolver solver = null;
	private static Engine engine = null;
	private PropertyChangeSupport parentSignal;

	/**
	 * Builds the database with the fixed file name; setDbPath can point it elsewhere later.
	 */
	private Engine() {
		// create ThirdpartiesDB
		// create pdscPackage
		// create conditionMgr
		// create taxonomyManager
		thirdPartyApiDb = new ThirdPartyApiDb(ENGINE_THIRDPARTY_DB_FILENAME,
				null);
		pdscPackage = new PdscPackages();
		conditionMgr = new ConditionMgr();
		taxonomyManager = new TaxonomyMgr();
		parentSignal = new PropertyChangeSupport(this);
		cubeMxComp = new Component(ENGINE_CUBEMX_CLASS, ENGINE_THIRDPARTY_GROUP,
				ENGINE_THIRDPARTY_VERSION);
		cubeMxComp.setCVendor(ENGINE_THIRDPARTY_VENDOR);
	}

	public static Engine getInstance() {
		// The first call creates the engine; every later call returns that same instance.
		if (engine == null)  engine = new Engine();
		return engine;
	}

	/**
	 * check if IpMode/IpConfig files are present for the given sw pack
	 * @param swPack sw pack name
	 * @return true IpMode/IpConfig files are present
	 */
	public boolean checkCubeMxFilesPresence(final String swPack) {
		boolean result = false;
		try {
			ThirdPartySwPack sw = getSoftWarePack(swPack);
			String ipMode = sw.getIpMode();
			String ipConfig = sw.getIpConfig();
			// Both files must exist and be regular files; ipConfig is checked only when ipMode
			// passes, and a failed pack lookup also yields false.
			File file = new File(ipMode);
			if (file.exists() && !file.isDirectory())  result = true;
			if (result) {
				result = false;
				file = new File(ipConfig);
				if (file.exists() && !file.isDirectory())  result = true;
			}
		} catch (EngineException | SwPackException e) {
			log.error("setPopulateState : invalid pack name : " + swPack);
			result = false;
		} 
		return result;
	}

	/**
	 * copy the IpMode/IpConfig files of the given sw pack from the repository
	 * @param swPack sw pack name
	 * @return true if both files have been copied
	 */
	public boolean copyCubeMxFiles(final String swPack) {
		boolean result = true;
		try {
			ThirdPartySwPack sw = getSoftWarePack(swPack);
			String ipMode = sw.getIpMode();
			String ipConfig = sw.getIpConfig();
			String path = getAbsoluteThirdPartyRepositoryPath();
			// The path is the repository path from the updater plus
			// vendor/name/version/ENGINE_CUBEMX_CLASS/<swPack>_Modes.xml, e.g. "/repo/" and
			// "Vnd.Lib.1.0.0" give
			// "/repo/Vnd/Lib/1.0.0/<ENGINE_CUBEMX_CLASS>/Vnd.Lib.1.0.0_Modes.xml"; no separator is
			// inserted after the repository string.
			String sourceFile = path + sw.getVendor() + "/" + sw.getName() +
					"/" + sw.getVersion() + "/" + ENGINE_CUBEMX_CLASS + "/" +
					swPack + "_Modes.xml";
			File source = new File(sourceFile);
			File dest = new File(ipMode);
			// Each copy is tried on its own, so the configs copy below still runs when this one
			// fails; existing destination files are overwritten.
			if (!copyFile(source, dest)) {
				log.error("cannot copy files for sw pack name : " + swPack);
				result = false;
			}
			sourceFile = path + sw.getVendor() + "/" + sw.getName() +
					"/" + sw.getVersion() + "/" + ENGINE_CUBEMX_CLASS + "/" +
					swPack + "_Configs.xml";
			source = new File(sourceFile);
			dest = new File(ipConfig);
			if (!copyFile(source, dest)) {
				log.error("cannot copy files for sw pack name : " + swPack);
				result = false;
			}
		} catch (EngineException | SwPackException e) {
			log.error("setPopulateState : invalid pack name : " + swPack + "_Config.xml");
			result = false;
		}
		return result;
	}

	public void setDbPath(final String dbPath) {
		thirdPartyApiDb.setDbPath(dbPath);
	}

	public void setMainStatus(final int mainStatus) {
		this.mainStatus = mainStatus;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		parentSignal.addPropertyChangeListener(l);
	}

	public List<ThirdPartySwPack> getSoftWarePack() {
		List<ThirdPartySwPack> availableSwPackForMcu = new ArrayList<ThirdPartySwPack>();
		availableSwPackForMcu.addAll(thirdPartyApiDb
				.getAllSoftwarePack());
		return availableSwPackForMcu;
	}

	public List<ThirdPartySwPack> getSoftWarePack(Mcu mcu)
			throws EngineException {
		List<ThirdPartySwPack> availableSwPackForMcu = new ArrayList<ThirdPartySwPack>();
		
		// A null MCU is rejected with code 2 before the database is queried.
		if (mcu == null)  throw new EngineException(2);
		availableSwPackForMcu.addAll(thirdPartyApiDb
				.getAllSoftwarePack(mcu));
		return availableSwPackForMcu;
	}

	/**
	 * @param mcu
	 * @param loaded
	 *            : Only loaded/populated Sw Pack are returned
	 * @return List of available thirdparty pack
	 * @throws EngineException
	 */
	public List<String> getSoftWarePack(Mcu mcu, boolean loaded)
			throws EngineException {
		List<String> listOfSoftWarePacks = new ArrayList<String>();
		
		if (mcu == null)  throw new EngineException(2);
		List<ThirdPartySwPack> availableSwListForMcu = thirdPartyApiDb
				.getAllSoftwarePack(mcu);
		for (ThirdPartySwPack tp : availableSwListForMcu) {
			// With loaded false every pack for the MCU is returned; with loaded true only
			// populated ones are. Each is named "vendor.name.version".
			if (!loaded || (loaded && tp.isPopulate())) {
				String fullQualifiedName = tp.getVendor() + "." + tp.getName()
						+ "." + tp.getVersion();
				listOfSoftWarePacks.add(fullQualifiedName);
			}
		}
		return listOfSoftWarePacks;
	}

	public List<String> getAllSoftwarePack() {
		List<String> allSwPack = new ArrayList<String>();
		List<ThirdPartySwPack> allThirdParties = thirdPartyApiDb
				.getAllSoftwarePack();
		for (ThirdPartySwPack tp : allThirdParties) {
			// Packs labelled "deny" are left out here, and therefore also from updateDependency,
			// buildOfferDb, buildDependencyDb and setLabel, which all start from this list.
			if (tp.getLabel().contentEquals("deny"))  continue;
			String fullQualifiedName = tp.getVendor() + "." + tp.getName()
					+ "." + tp.getVersion();
			allSwPack.add(fullQualifiedName);
		}
		return allSwPack;
	}

	public List<String> getSwPackList() {
		// Returns the field itself, or null before populateSwPack has run.
		return swPackList;
	}

	/**
	 * @param swPackName
	 * @return
	 * @throws SwPackException
	 * @throws EngineException
	 */
	public ThirdPartySwPack getSoftWarePack(String swPackName)
			throws SwPackException, EngineException {
		ThirdPartySwPack swPack = null;
		// Adding ".pack" makes parsePackageFilename split into three parts: "Vnd.Lib.1.0.0" gives
		// ".pack" base "Vnd.Lib.1.0.0", split with limit 3 into ["Vnd","Lib","1.0.0"], so the
		// version keeps its dots. Only the last path segment of the name is used.
		String pdscName = swPackName + "." + ENGINE_PACK;
		String[] s = parsePackageFilename(pdscName);
		// A name that does not split into three parts raises EngineException 16; a valid name with
		// no matching pack raises SwPackException 11.
		if (s.length >= 3) {
			String vendor = s[0];
			String name = s[1];
			String version = s[2];
			swPack = getSoftWarePack(vendor, name, version);
			if (swPack == null) {
				throw new SwPackException(swPackName, 11);
			}
		} else {
			throw new EngineException(16);
		}
		return swPack;
	}

	/**
	 * @param mcu
	 * @param swPackName
	 * @return
	 * @throws SwPackException
	 * @throws EngineException
	 */
	public ThirdPartySwPack getSoftWarePack(Mcu mcu, String swPackName)
			throws SwPackException, EngineException {
		ThirdPartySwPack swPack = null;
		String pdscName = swPackName + "." + ENGINE_PACK;
		String[] s = parsePackageFilename(pdscName);
		if (s.length >= 3) {
			String vendor = s[0];
			String name = s[1];
			String version = s[2];
			// Same parsing as the single-name overload, but the search runs only over the packs
			// returned for this MCU.
			swPack = getSoftWarePack(mcu, vendor, name, version);
			if (swPack == null) {
				throw new SwPackException(swPackName, 11);
			}
		} else {
			throw new EngineException(16);
		}
		return swPack;
	}

	public synchronized boolean updateDependency() {
		boolean bRes = true;
		HashMap<Long, FilterComponent> offer = null;
		HashMap<Long, FilterComponent> dependency = null;
		List<String> softwarePackList = null;
		// create and init solver
		if (solver == null) {
			solver = DependencySolver.getInstance();
		}
		// init offer
		offer = buildOfferDb();
		// init dependency
		dependency = buildDependencyDb();
		// reset matching component
		Set<Long> set = dependency.keySet();
		// Clears any matching results left on the dependency entries before the solver computes
		// new ones.
		for (Long l : set) {
			FilterComponent f = dependency.get(l);
			f.clearMatchingCmp();
		}
		// init lists
		solver.clear();
		solver.initComponent(offer);
		solver.initDependency(dependency);
		// iterate on list of sw pack install/NOT install
		softwarePackList = getAllSoftwarePack();
		log.info("softwarePackList size : " + softwarePackList.size());
		ThirdPartySwPack swPack = null;
		// bRes is overwritten for every pack, so the result reflects only the last pack handled:
		// if pack A's update fails (false) and pack B needs no update (true), the method returns
		// true. An empty list also returns true.
		for (String s : softwarePackList) {
			try {
				swPack = getSoftWarePack(s);
			} catch (Exception e) {
				log.error("Invalid sw pack name : " + s);
				e.printStackTrace();
				swPack = null;
			}
			if (swPack != null) {
				// A true result from the solver means an update is requested, and the pack is
				// written back through updateSwPack.
				bRes = solver.computeMatchingComponent(swPack);
				if (bRes == true) {
					log.info("compute dependency for SwPack " + swPack.getName() + " have been done, and update is requested");
					bRes = updateSwPack(swPack);
				} else {
					log.info("compute dependency for SwPack " + swPack.getName() + " have been done, no update is requested");
					bRes = true;
				}
			}
		}
		return bRes;
	}

	/**
	 * Download software pack using MicX plugin updater
	 * 
	 * @param swPacks
	 */
	public void downloadSoftwarePack(List<String> swPacks) {
		// init MicX plugin updater
		if (updater == null) {
			// Without the updater plugin the failure is only logged, and the loop below downloads
			// nothing.
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		// for each swpack ask the updater plugin to download and install it
		for (String pack : swPacks) {
			if (updater != null) {
				// Each pack name is passed to the updater as the argument of task 25.
				updater.getSpecificTask(25, pack);
			}
		}
	}

	public void populateSwPack(List<String> swPackList) throws EngineException {
		// Runs only when idle (0). The status becomes 2 before the thread starts, so a second call
		// during a run throws EngineException 4. The caller's list is copied, so later changes to
		// it do not reach the thread.
		if (mainStatus == 0) {
			this.swPackList = new ArrayList<String>();
			this.swPackList.addAll(swPackList);
			PopulateThirdPartyThread populateThread = new PopulateThirdPartyThread(
					this);
			mainStatus = 2;
			populateThread.start();
		} else {
			throw new EngineException(4);
		}
	}

	/**
	 * Every non-denied pack is rewritten: it gets label "true" and the map's value as label
	 * version if its name is a key, otherwise "false". Packs not in the map therefore lose any
	 * earlier label. A name is added to the result whether or not updateSwPack succeeds.
	 */
	public List<String> setLabel(HashMap<String, String> swPackLabel) {
		List<String> swPackUpdated = new ArrayList<String>();
		boolean hasLabel = false;
		String label = "false";
		// Opened here if needed and always closed before returning.
		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		List<String> swPackNames = getAllSoftwarePack();
		Set<String> swPackNamesWithLabel = swPackLabel.keySet();
		for (String swPackName : swPackNames) {
			hasLabel = false;
			label = "false";
			if (swPackNamesWithLabel.contains(swPackName)) {
				hasLabel = true;
				label = "true";
			}
			try {
				ThirdPartySwPack sw = getSoftWarePack(swPackName);
				sw.setLabel(label);
				if (hasLabel == true)
					sw.setLabelVersion(swPackLabel.get(swPackName));
				swPackUpdated.add(swPackName);
				updateSwPack(sw);
			} catch (EngineException | SwPackException e) {
				log.error("Engine setLabel : invalid pack name : " + swPackName);
			}
		}
		thirdPartyApiDb.close();
		return swPackUpdated;
	}

	public List<String> removeLabel(List<String> swPackNames) {
		List<String> swPackUpdated = new ArrayList<String>();
		String label = "false";
		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		// Only the named packs are set to "false", and denied packs are not skipped, so this can
		// also clear a "deny" label.
		for (String swPackName : swPackNames) {
			try {
				ThirdPartySwPack sw = getSoftWarePack(swPackName);
				sw.setLabel(label);
				swPackUpdated.add(swPackName);
				updateSwPack(sw);
			} catch (EngineException | SwPackException e) {
				log.error("Engine removeLabel : invalid pack name : " + swPackName);
			}
		}
		thirdPartyApiDb.close();
		return swPackUpdated;
	}

	public List<String> processDenied(List<String> deniedTpList) {
		List<String> swPackUpdated = new ArrayList<String>();
		String label = "false";
		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		for (String swPackName : deniedTpList) {
			try {
				ThirdPartySwPack sw = getSoftWarePack(swPackName);
				// The "deny" label hides the pack from getAllSoftwarePack and from everything
				// built on it.
				if (sw != null)  sw.setLabel("deny");
				swPackUpdated.add(swPackName);
				updateSwPack(sw);
			} catch (EngineException | SwPackException e) {
				log.error("Engine processDenied : invalid pack name : " + swPackName);
			}
		}
		thirdPartyApiDb.close();
		return swPackUpdated;
	}

	public HashMap<Long, FilterComponent> getDependency() {
		HashMap<Long, FilterComponent> dependency = new HashMap<Long, FilterComponent>();
		// A copy of the solver's map; it stays empty until updateDependency has created the
		// solver.
		if (solver != null)  dependency.putAll(solver.getDependency());
		return dependency;
	}

	public FilterComponent getOffer(Long id) {
		FilterComponent filterComponent = new FilterComponent();
		// Unknown ids give a new empty FilterComponent rather than null.
		if (solver.getOffer(id) != null) {
			filterComponent = solver.getOffer(id);
		}
		return filterComponent;
	}

	/**
	 * close the engine
	 * 
	 * @return
	 */
	public synchronized boolean close() {
		return thirdPartyApiDb.close();
	}

	/**
	 * @param tpInstalledList
	 * @param tpKnownList
	 * @return List of issues, empty List if no issue
	 */
	public List<Object> checkIntegrity(List<String> tpInstalledList,
			List<String> tpKnownList) {
		// Each issue is a two-element list [code, name]. Code 25: the pack is neither installed
		// nor known. 26: populated but not installed. 27: installed but not populated. 28:
		// installed but absent from the database. A null argument returns an empty list, just as
		// when there are no issues.
		List<Object> checkFailedList = new ArrayList<Object>();
		List<String> fullQualifiedNameList = new ArrayList<String>();
		if ((tpInstalledList == null) || (tpKnownList == null))  return checkFailedList;
		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		List<ThirdPartySwPack> allThirdParties = thirdPartyApiDb
				.getAllSoftwarePack();
		// Example: database holds A (populated) and B (not populated), installed is [B, C], known
		// is [A]. A is known but not installed → [26, A]. B is installed and not populated → [27,
		// B]. The second loop then adds [28, C].
		for (ThirdPartySwPack tp : allThirdParties) {
			String fullQualifiedName = tp.getVendor() + "." + tp.getName()
					+ "." + tp.getVersion();
			fullQualifiedNameList.add(fullQualifiedName);
			boolean tpInstalled = tpInstalledList.contains(fullQualifiedName);
			boolean tpKnown = false;
			// An installed pack counts as known even when tpKnownList omits it.
			if (tpInstalled == true) {
				tpKnown = true;
			} else {
				tpKnown = tpKnownList.contains(fullQualifiedName);
			}
			if (tpKnown == false) {
				List<Object> checkFail = new ArrayList<Object>();
				checkFail.add(25);
				checkFail.add(fullQualifiedName);
				checkFailedList.add(checkFail);
				continue;
			}
			// test if populated
			if (tp.isPopulate()) {
				// check if it is also installed
				if (tpInstalled == false) { // missing
					List<Object> checkFail = new ArrayList<Object>(); // must be
																		// present
					checkFail.add(26);
					checkFail.add(fullQualifiedName);
					checkFailedList.add(checkFail);
				}
				continue;
			} else if (tpInstalled == true) { // test if NOT populated but
												// installed
				List<Object> checkFail = new ArrayList<Object>(); // must NOT be
																	// present
				checkFail.add(27);
				checkFail.add(fullQualifiedName);
				checkFailedList.add(checkFail);
			}
		}
		// This pass uses the names gathered above, which include denied packs because the database
		// is read directly.
		for (String installedTp : tpInstalledList) {
			if (!fullQualifiedNameList.contains(installedTp)) {
				List<Object> checkFail = new ArrayList<Object>();
				checkFail.add(28);
				checkFail.add(installedTp);
				checkFailedList.add(checkFail);
			}
		}
		return checkFailedList;
	}

	
	/**
	 * @param repositoryPathNameList
	 *            List of path names to folder containing the PDSC package
	 * @throws SwPackException
	 * @throws EngineException
	 */
	public synchronized void addSoftWarePack(List<String> repositoryPathNameList)
			throws SwPackException, EngineException {
		boolean bRes = true;
		int ex = 0;
		// A null list is rejected with code 2. Otherwise each folder is handled on its own and a
		// failure does not stop the rest.
		if (repositoryPathNameList == null) {
			throw new EngineException(2);
		} else {
			for (String sRepPath : repositoryPathNameList) {
				try {
					addSoftWarePack(sRepPath);
				} catch (SwPackException e) {
					bRes = false;
					// Only the code of the last failure survives in ex and is rethrown after the
					// loop. Exceptions other than SwPackException escape at once.
					ex = e.getException();
					switch (ex) {
					case 0:
						log.error("Engine error " + e.getMessage() + " for : "
								+ sRepPath);
						break;
					case 3:
						log.error("CMSIS Pack version not supported (up to 1.4.0) "
								+ e.getMessage() + " for : " + sRepPath);
						break;
					case 10:
						log.error("CMSIS Pack already exist " + e.getMessage()
								+ " for : " + sRepPath);
						break;
					case 13:
						log.error("CMSIS Pack cannot be populated "
								+ e.getMessage() + " for : " + sRepPath);
						break;
					case 20:
						log.error("Connot create CMSIS Pack component "
								+ e.getMessage() + " for : " + sRepPath);
						break;
					case 21:
						log.error("Cannot add CMSIS Pack containing IPMode/IPConfig component  for : "
								+ sRepPath);
						break;
					default:
						log.error("Unknown exception : " + e.getMessage()
								+ " for : " + sRepPath);
						break;
					}
				}
			}
			if (bRes == false)
				throw new SwPackException(ex);
		}
	}

	/**
	 * @param pdscFilename
	 *            full path name to PDSC package
	 * @return name of the package populated
	 * @throws SwPackException
	 */
	public synchronized String doPopulateSwPack(String pdscFilename)
			throws SwPackException {
		String packVendor = "";
		String packName = "";
		String packVersion = "";
		String pack = ""; // returned in case of success
		List<String> failedPopulateList = new ArrayList<String>();
		int currPackStatus = 1;

		// With no swPackList nothing is read, and the method returns ".." (three empty parts
		// joined with dots).
		if (swPackList != null) {
			if (!thirdPartyApiDb.isOpen()) {
				thirdPartyApiDb.open();
			}
			currPackStatus = 1;
			// This read replaces the pdscPackage contents that populateSoftwarePack uses below.
			if (pdscPackage.readFile(pdscFilename, 0) == false) {
				failedPopulateList.add(pdscFilename);
			} else {
				packVendor = pdscPackage.getPackVendor();
				packName = pdscPackage.getPackName();
				packVersion = pdscPackage.getLatestReleaseVersion();
				String license = pdscPackage.getPackLicense();

				int swPackStatus = thirdPartyApiDb.isSwPackExist(packVendor,
						packName, packVersion);
				if (!license.isEmpty()) {
					thirdPartyApiDb.addLicense(license);
				}
				switch (swPackStatus) {
				// An existing entry is removed and repopulated. As in case 20, status 4 (a pack with a
				// CubeMX component) is accepted beside 1.
				case ThirdPartySwPack.PACK_MUST_BE_DOWNLOADED_CTE: // need to remove
				case ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE: // need to remove
					if (thirdPartyApiDb.removeSwPackFromDb(packVendor, packName,
							packVersion) == false) {
						// A failed removal leaves the switch without repopulating, and the check
						// after the switch then throws code 13.
						failedPopulateList.add(pdscFilename);
						break;
					}
					currPackStatus = populateSoftwarePack();
					if ((currPackStatus != 1) && (currPackStatus != 4)) {
						failedPopulateList.add(pdscFilename);
						// This path throws at once with the file name; other failures wait for the
						// generic code-13 throw below.
						throw new SwPackException(pdscFilename, 13);
					}
					break;
				
				case ThirdPartySwPack.PACK_DOWNLOADED_CTE:
				case ThirdPartySwPack.PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE:
					// A pack already in a downloaded state is not populated again and counts as a
					// failure.
					failedPopulateList.add(pdscFilename);
					break;
				case 20:
					// populate software pack
					currPackStatus = populateSoftwarePack();
					switch(currPackStatus) {
					case 1:
					case 4:
						break;
					default:
						failedPopulateList.add(pdscFilename);
						throw new SwPackException(pdscFilename, 13);
					}
					break;
				default:
					failedPopulateList.add(pdscFilename);
					// unknown status
					currPackStatus = 0;
					break;
				}
			}
		}
		// Any recorded failure becomes SwPackException 13; on success the PDSC identity is
		// returned, e.g. "Vnd.Lib.1.0.0".
		if (failedPopulateList.size() > 0) {
			throw new SwPackException(13);
		} else {
			pack = packVendor + "." + packName + "." + packVersion;
		}
		return pack;
	}

	/**
	 * remove software pack given a list with 3 strings representing a valid
	 * software pack
	 * 
	 * @param thirdPartyPack
	 * @throws EngineException
	 */
	public synchronized void removeSoftWarePackFromDb(
			List<String> thirdPartyPack) throws EngineException {
		// The list must hold exactly vendor, name and version; null or any other size raises code
		// 2.
		if (thirdPartyPack == null)
			throw new EngineException(2);
		if (thirdPartyPack.size() != 3)
			throw new EngineException(2);

		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		int retStatus = thirdPartyApiDb.isSwPackExist(thirdPartyPack.get(0),
				thirdPartyPack.get(1), thirdPartyPack.get(2));

		// Status 20 or -1 is refused with code 11; every other status goes to removeSwPackFromDb,
		// whose failure raises code 17.
		if ((retStatus != 20)
				&& (retStatus != -1)) {
			// remove software pack
			if (thirdPartyApiDb.removeSwPackFromDb(thirdPartyPack.get(0),
					thirdPartyPack.get(1), thirdPartyPack.get(2)) == false) {
				throw new EngineException(17);
			}
		} else {
			throw new EngineException(11);
		}
	}

	/**
	 * remove software pack given its pack name
	 * 
	 * @param thirdPartyPackName
	 * @throws SwPackException
	 */
	public synchronized void removeSoftWarePackFromDb(String thirdPartyPackName)
			throws SwPackException {
		List<String> parsedPackName = null;
		// The updater is required even though the list overload does not use it; without it code
		// 30 is thrown before the name is parsed.
		if (updater == null) {
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		if (updater == null)
			throw new SwPackException(30);

		// Only the last path segment is parsed, as vendor.name.version.
		parsedPackName = parseThirdPartyPackPath(thirdPartyPackName);
		if (parsedPackName == null) {
			throw new SwPackException(thirdPartyPackName, 16);
		}
		try {
			// Because EngineException is swallowed, an unknown pack or a failed removal gives the
			// caller no error.
			removeSoftWarePackFromDb(parsedPackName);
		} catch (EngineException e) {
			// silently ignored in remove ThirdParties
		}
	}

	/**
	 * remove software pack given a list with 3 strings representing a valid
	 * software pack
	 * 
	 * @param thirdPartyPack
	 * @return
	 * @throws EngineException
	 */
	public synchronized boolean removeSoftWarePack(List<String> thirdPartyPack)
			throws EngineException {
		boolean res = true;

		if (thirdPartyPack == null)
			throw new EngineException(2);
		if (thirdPartyPack.size() != 3)
			throw new EngineException(2);

		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}
		// Same status rules as removeSoftWarePackFromDb, but removal goes through removeSwPack.
		int retStatus = thirdPartyApiDb.isSwPackExist(thirdPartyPack.get(0),
				thirdPartyPack.get(1), thirdPartyPack.get(2));

		if ((retStatus != 20)
				&& (retStatus != -1)) {
			// remove software pack
			if (thirdPartyApiDb.removeSwPack(thirdPartyPack.get(0),
					thirdPartyPack.get(1), thirdPartyPack.get(2)) == false) {
				throw new EngineException(17);
			}
		} else {
			throw new EngineException(11);
		}
		return res;
	}

	/**
	 * remove software pack given its pack name
	 * 
	 * @param thirdPartyPackName
	 * @return
	 * @throws SwPackException
	 */
	public synchronized boolean removeSoftWarePack(String thirdPartyPackName)
			throws SwPackException {
		boolean res = true;
		List<String> parsedPackName = null;
		if (updater == null) {
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		if (updater == null)
			throw new SwPackException(30);

		parsedPackName = parseThirdPartyPackPath(thirdPartyPackName);
		if (parsedPackName == null) {
			throw new SwPackException(thirdPartyPackName, 16);
		}
		try {
			// res keeps its initial true when EngineException is swallowed, so an unknown pack
			// name still returns true.
			res = removeSoftWarePack(parsedPackName);
		} catch (EngineException e) {
			// silently ignored in remove ThirdParties
		}
		return res;
	}

	/* From PCS Property signal */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// The old value is fixed at "true"; PropertyChangeSupport skips the event only when the
		// new value equals it.
		if (propertyName.equals("endPopulateThread")) {
			String newPack = (String) evt.getNewValue();
			parentSignal.firePropertyChange("endPopulateThread", "true",
					newPack);
		} else if (propertyName.equals("endCheckIntegrityThread")) {
			// The event value is cast without a check to the list built by checkIntegrity-style
			// code.
			List<Object> checkFailedList = (List<Object>) evt.getNewValue();
			parentSignal.firePropertyChange("endCheckIntegrityThread", "true",
					checkFailedList);
		}
	}

	public static String buildTpInstallPath(String repositoryPath, String tpName) {
		String installPath = "";
		// Example: ("/repo", "/x/Vnd.Lib.1.0.0") gives "/repo/Vnd/Lib/1.0.0/". A name without a
		// dot, or one that splits into fewer than three parts, gives "". With limit 3 any
		// extension stays in the last part: "Vnd.Lib.1.0.0.pack" gives ".../1.0.0.pack/".
		File tmpFile = new File(tpName);
		String localFilename = tmpFile.getName();

		int lastDot = localFilename.lastIndexOf('.');
		if (lastDot != -1) {
			String[] parsedName = localFilename.split("\\.", 3);
			if (parsedName.length == 3) {
				StringBuilder sb = new StringBuilder(repositoryPath);
				sb.append("/");
				sb.append(parsedName[0]);
				sb.append("/");
				sb.append(parsedName[1]);
				sb.append("/");
				sb.append(parsedName[2]);
				sb.append("/");
				installPath = sb.toString();
			}
		}
		return installPath;
	}

	public boolean updateSwPack(ThirdPartySwPack swPack) {
		boolean bRet = false;
		boolean open = true;
		// Opens the database when needed and returns false when that fails; it never closes it.
		if (thirdPartyApiDb.isOpen() != true) {
			open = thirdPartyApiDb.open();
		}
		if (open) {
			bRet = thirdPartyApiDb.updateSwPack(swPack);
		}
		return bRet;
	}

	private static String[] parsePackageFilename(String filename) {
		File tmpFile = new File(filename);
		String localFilename = tmpFile.getName();

		// ".pdsc" names split into two parts: "Vnd.Lib.pdsc" → ["Vnd","Lib"] and "Vnd.Lib.X.pdsc"
		// → ["Vnd","Lib.X"]. ".pack" names split into three. "Lib.pdsc", any other extension, or
		// no dot at all returns EMPTY_ARRAY.
		int lastDot = localFilename.lastIndexOf('.');
		if (lastDot == -1) {
			return EMPTY_ARRAY;
		}

		String basename = localFilename.substring(0, lastDot);
		String extension = localFilename.substring(lastDot + 1);
		if (extension.equals(ENGINE_PDSC)) {
			String[] parsedBasename = basename.split("\\.", 2);
			if (parsedBasename.length == 2)
				return parsedBasename;
			else
				return EMPTY_ARRAY;
		} else if (extension.equals(ENGINE_PACK)) {
			String[] parsedBasename = basename.split("\\.", 3);
			if (parsedBasename.length == 3)
				return parsedBasename;
			else
				return EMPTY_ARRAY;
		} else {
			return EMPTY_ARRAY;
		}
	}

	/**
	 * return the pdsc file name that is contained in the specified
	 * thirdPartyPath
	 * 
	 * @param thirdPartyPath
	 * @return
	 */
	private String getPdscFileName(String thirdPartyPath) {
		String pdscFileName = "";
		// listFiles returns null for a missing folder or a non-directory; that, or any count of
		// .pdsc files other than one, gives "".
		File[] pdscFileList = new File(thirdPartyPath)
				.listFiles(pdscFileFilter);
		if ((pdscFileList != null) && (pdscFileList.length == 1)) {
			pdscFileName = pdscFileList[0].getAbsolutePath();
		}
		return pdscFileName;
	}
	

	private FileFilter pdscFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			// Accepts only regular files whose name ends with ".pdsc", matched case-sensitively.
			return file.isFile() && file.getName().endsWith(".pdsc");
		}
	};

	/**
	 * Populate all items contained in the opened PDSC file by populating
	 * IpConfig, IpMode tables with the associated data
	 * 
	 * @return int status
	 * @throws SwPackException
	 */
	private int populateSoftwarePack() throws SwPackException {
		// Needs pdscPackage to be read already. Returns 0 when pack creation or the final push
		// fails, 4 when a component matches cubeMxComp, and 1 otherwise. Throws 3 for a schema
		// newer than 1.4.0 and 20 when a component cannot be added.
		int retStatus = 1; // Ok status. If other, use the correct constant
		List<FilterDevice> acceptDeviceList = null;
		List<FilterDevice> requireDeviceList = null;
		List<FilterComponent> requiredFilterComponentList = null;
		List<FilterComponent> offeredFilterComponentList = null;
		List<Description> pdscTaxonomyDescriptionList = new ArrayList<Description>();
		boolean generateIPModeIpConfigFiles = true;
		String sRelativeRepoName = "";

		boolean bStatus = false;

		List<String> pdscKeyWordList = pdscPackage.getKeywordList();
		List<Api> pdscApiList = pdscPackage.getApiList();
		String schemaVersion = pdscPackage.getSchemaVersion();

		// Checked before anything is written, so a rejected schema leaves the database untouched.
		if (!checkVersion(schemaVersion))
			throw new SwPackException(3);

		String packVendor = pdscPackage.getPackVendor();
		String packName = pdscPackage.getPackName();
		String packVersion = pdscPackage.getLatestReleaseVersion();
		String license = pdscPackage.getPackLicense();
		String packDescription = pdscPackage.getPackDescription();
		List<Condition> pdscConditionList = pdscPackage.getConditionList();
		List<Component> pdscComponentList = pdscPackage.getComponentList(true);
		pdscTaxonomyDescriptionList = pdscPackage.getTaxonomyDescriptionList();

		retStatus = thirdPartyApiDb.createSwPack(packVendor, packName,
				packVersion);
		// Only status 1 from createSwPack lets population continue; any other value is reported as
		// 0.
		if (retStatus != 1) {
			retStatus = 0;
			return retStatus;
		}

		// Set data into ThirdParty DB
		thirdPartyApiDb.addPackDescription(packDescription);
		thirdPartyApiDb.addKeyWords(pdscKeyWordList);
		thirdPartyApiDb.addApis(pdscApiList);
		if (!license.isEmpty())
			thirdPartyApiDb.addLicense(license);

		// add tag to ConditionMgr
		conditionMgr.initLists(pdscConditionList);
		taxonomyManager.initLists(pdscTaxonomyDescriptionList);

		String ipModesFileName = thirdPartyApiDb.getIpModeFullName();
		String ipConfigsFileName = thirdPartyApiDb.getIpConfigFullName();

		MxPackages clMxPackages = new MxPackages(packVendor, packName,
				packVersion, conditionMgr, taxonomyManager, sRelativeRepoName);
		clMxPackages.setIpConfigsFileName(ipConfigsFileName);
		clMxPackages.setIpModesFileName(ipModesFileName);

		// check for component CubeMX
		for (Component component : pdscComponentList) {
			if (cubeMxComp.isMatching(component)) {
				bStatus = true;
				generateIPModeIpConfigFiles = false;
			} else {
				bStatus = clMxPackages.addComponent(component);
				if (bStatus != true) {
					throw new SwPackException(20);
				}
			}
		}

		// Generate IPModes / IPConfigs if no CubeMX component in PDSC
		if (generateIPModeIpConfigFiles) {
			clMxPackages.generateReferenceCondition();
			clMxPackages.generateIpConfigs();
			clMxPackages.generateIpModes();
		}

		// dependency association
		for (Component component : pdscComponentList) {
			if (!cubeMxComp.isMatching(component)) {
				conditionMgr.addOfferedComponent(component);
				conditionMgr.addComponentReference(component);
			}
		}
		// create dependancy filtering component for offer_id and require_id
		conditionMgr.genDependencies();
		// generate model
		conditionMgr.genDepencenciesModel();
		// process expression solving
		conditionMgr.computeDependencies();
		requiredFilterComponentList = conditionMgr
				.getRequiredFilterComponentList();
		offeredFilterComponentList = conditionMgr
				.getOfferedFilterComponentList();
		acceptDeviceList = conditionMgr.getdAcceptedDeviceList();
		requireDeviceList = conditionMgr.getRequiredDeviceList();

		thirdPartyApiDb.addComponents(offeredFilterComponentList,
		                              requiredFilterComponentList);
		thirdPartyApiDb.addSupportedDevices(acceptDeviceList,
		                                    requireDeviceList,
		                                    null);

		// Packs carrying a matching component are marked download-required and report 4.
		if (!generateIPModeIpConfigFiles) {
			thirdPartyApiDb.setDownloadRequired();
			retStatus = 4;
		}

		// A failed push overrides both 1 and 4 with 0.
		if (thirdPartyApiDb.push() != true)
			retStatus = 0;
		return retStatus;
	}

	/**
	 * add a software pack from the folder containing its PDSC file
	 * 
	 * @param repositoryPathName
	 * @throws SwPackException
	 */
	private synchronized void addSoftWarePack(String repositoryPathName)
			throws SwPackException {
		String packDescription = "";
		String license = "";
		boolean hasIpMode = false;
		// Stays 1 unless status 20 runs populateSoftwarePack, so the hasIpMode adjustment in the
		// component loop applies only after a populate that returned 4.
		int currPackStatus = 1;
		String sRelativeRepoName = "";
		List<Description> pdscTaxonomyDescriptionList = new ArrayList<Description>();

		if (updater == null) {
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		// The relative repository name is the last segment of the updater's repository path, or ""
		// when there is no updater.
		sRelativeRepoName = getRelativeThirdPartyRepositoryPath();

		String pdscFilename = getPdscFileName(repositoryPathName);
		if (pdscFilename.isEmpty() == true) {
			// No single .pdsc file in the folder gives code 0 with an empty name.
			throw new SwPackException(pdscFilename, 0);
		}

		// Parsing pdsc file name
		String[] parsedFilename = parsePackageFilename(pdscFilename);
		// The file name must split as vendor.name.pdsc.
		if ((parsedFilename == null) || (parsedFilename.length == 0)) {
			throw new SwPackException(0);
		}
		// This read loads the pdscPackage that populateSoftwarePack also uses in the status-20
		// branch.
		if (pdscPackage.readFile(pdscFilename, 0) == false)
			throw new SwPackException(pdscFilename, 0);

		String schemaVersion = pdscPackage.getSchemaVersion();

		if (!checkVersion(schemaVersion))
			throw new SwPackException(3);

		String packVendor = pdscPackage.getPackVendor();
		String packName = pdscPackage.getPackName();
		String packVersion = pdscPackage.getLatestReleaseVersion();
		license = pdscPackage.getPackLicense();
		packDescription = pdscPackage.getPackDescription();
		List<Condition> pdscConditionList = pdscPackage.getConditionList();
		List<Component> pdscComponentList = pdscPackage.getComponentList(true);
		pdscTaxonomyDescriptionList = pdscPackage.getTaxonomyDescriptionList();

		if (!thirdPartyApiDb.isOpen()) {
			thirdPartyApiDb.open();
		}

		int swPackStatus = thirdPartyApiDb.isSwPackExist(packVendor, packName,
				packVersion);
		String swPackName = packVendor + "." + packName + "." + packVersion;
		switch (swPackStatus) {
		case ThirdPartySwPack.PACK_MUST_BE_DOWNLOADED_CTE:
			// A must-be-downloaded pack is regenerated with hasIpMode already true; a
			// not-downloaded pack is regenerated with it false.
			hasIpMode = true;
			break;
		case ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE:
			break;
		case ThirdPartySwPack.PACK_DOWNLOADED_CTE:
		case ThirdPartySwPack.PACK_DOWNLOADED_WITH_IPMODE_IPCONFIG_CTE:
			throw new SwPackException(swPackName, 10);
		case 20:
			// new software pack to populate
			// add description information
			thirdPartyApiDb.addPackDescription(packDescription);
			currPackStatus = populateSoftwarePack();
			switch (currPackStatus) {
			case 1:
			case 4:
				break;
			default:
				throw new SwPackException(pdscFilename, 13);
			}
			break;
		default:
			throw new SwPackException(0);
		}

		// add tag to ConditionMgr
		conditionMgr.initLists(pdscConditionList);
		taxonomyManager.initLists(pdscTaxonomyDescriptionList);

		if (!license.isEmpty())
			thirdPartyApiDb.addLicense(license);

		String ipModesFileName = thirdPartyApiDb.getIpModeFullName();
		String ipConfigsFileName = thirdPartyApiDb.getIpConfigFullName();

		MxPackages clMxPackages = new MxPackages(packVendor, packName,
				packVersion, conditionMgr, taxonomyManager, sRelativeRepoName);
		clMxPackages.setIpConfigsFileName(ipConfigsFileName);
		clMxPackages.setIpModesFileName(ipModesFileName);

		for (Component component : pdscComponentList) {
			// check for component CubeMX
			if (cubeMxComp.isMatching(component)) {
				boolean bStatus = clMxPackages.getIpModeConfigNamesFromPdsc(
						repositoryPathName, component);
				// when populateSoftwarePack returned the download required status (4),
				// hasIpMode follows the result of getIpModeConfigNamesFromPdsc
				if ((bStatus == true) && (currPackStatus == 4)) {
					// For example, populate returned 4 and the component's names are found in the
					// PDSC → true; not found → false. With currPackStatus 1, hasIpMode keeps the
					// value set in the switch.
					hasIpMode = true;
				} else if ((bStatus == false) && (currPackStatus == 4)) {
					hasIpMode = false;
				}
			} else {
				boolean bStatus = clMxPackages.addComponent(component);
				if (bStatus != true) {
					throw new SwPackException(20);
				}
			}
		}
		// regenerate reference condition from sw component
		clMxPackages.generateReferenceCondition();
		// generate ipConfigs from sw component and condition
		clMxPackages.generateIpConfigs();
		clMxPackages.generateIpModes();

		// The populated flag is stored, the pack is updated, and the database is closed.
		thirdPartyApiDb.setPopulated(hasIpMode);
		thirdPartyApiDb.update();
		thirdPartyApiDb.close();
	}

	private ThirdPartySwPack getSoftWarePack(String vendor, String name,
			String version) {
		// A linear search over all packs that returns the first exact vendor, name and version
		// match, or null.
		ThirdPartySwPack swPackFound = null;
		List<ThirdPartySwPack> allThirdParties = thirdPartyApiDb
				.getAllSoftwarePack();
		for (ThirdPartySwPack swPack : allThirdParties) {
			if ((swPack.getVendor().contentEquals(vendor))
					&& (swPack.getName().contentEquals(name))
					&& (swPack.getVersion().contentEquals(version))) {
				swPackFound = swPack;
				break;
			}
		}
		return swPackFound;
	}

	private ThirdPartySwPack getSoftWarePack(Mcu mcu, String vendor,
			String name, String version) {
		ThirdPartySwPack swPackFound = null;
		List<ThirdPartySwPack> allThirdParties = thirdPartyApiDb.getAllSoftwarePack(mcu);
		for (ThirdPartySwPack swPack : allThirdParties) {
			if ((swPack.getVendor().contentEquals(vendor))
					&& (swPack.getName().contentEquals(name))
					&& (swPack.getVersion().contentEquals(version))) {
				swPackFound = swPack;
				break;
			}
		}
		return swPackFound;
	}

	/**
	 * build solver need
	 * 
	 * @return
	 */
	private HashMap<Long, FilterComponent> buildOfferDb() {
		// Offers from every non-denied pack are merged by component id, so a later pack overwrites
		// an entry with the same id. A pack whose name cannot be resolved is logged and skipped.
		HashMap<Long, FilterComponent> dB = new HashMap<Long, FilterComponent>();
		List<String> swPackList = getAllSoftwarePack();
		for (String s : swPackList) {
			try {
				ThirdPartySwPack swPack = getSoftWarePack(s);
				List<Components> componentList = swPack.getComponentList();
				for (Components c : componentList) {
					dB.putAll(getOfferDb(c.getOfferComponents(), s));
				}
			} catch (EngineException | SwPackException e) {
				log.error("Engine buildOfferDb : invalid pack name : " + s);
			}
		}
		return dB;
	}

	private HashMap<Long, FilterComponent> buildDependencyDb() {
		// Built the same way as buildOfferDb, but from each component's dependency entries.
		HashMap<Long, FilterComponent> dB = new HashMap<Long, FilterComponent>();
		List<String> swPackList = getAllSoftwarePack();
		for (String s : swPackList) {
			try {
				ThirdPartySwPack swPack = getSoftWarePack(s);
				List<Components> componentList = swPack.getComponentList();
				for (Components c : componentList) {
					dB.putAll(getDependencyDb(c.getDependencyComponents(), s));
				}
			} catch (EngineException | SwPackException e) {
				log.error("Engine buildDependencyDb : invalid pack name : " + s);
			}
		}
		return dB;
	}

	private HashMap<Long, FilterComponent> getOfferDb(
			List<FilterComponent> offer, String name) {
		HashMap<Long, FilterComponent> dB = new HashMap<Long, FilterComponent>();
		for (FilterComponent filterComponent : offer) {
			// Each entry is tagged with the full "vendor.name.version" of the pack that owns it.
			filterComponent.setName(name);
			dB.put(filterComponent.getId(), filterComponent);
		}
		return dB;
	}

	private HashMap<Long, FilterComponent> getDependencyDb(
			List<FilterComponent> dependency, String name) {
		HashMap<Long, FilterComponent> dB = new HashMap<Long, FilterComponent>();
		for (FilterComponent f : dependency) {
			f.setName(name);
			dB.put(f.getId(), f);
		}
		return dB;
	}

	private List<String> parseThirdPartyPackPath(final String packPath) {
		// Example: "/x/Vnd.Lib.1.0.0" → [Vnd, Lib, 1.0.0]. An empty file name, or fewer than three
		// dot-separated parts, returns null.
		List<String> retList = null;
		File tmpFile = new File(packPath);
		String localFilename = tmpFile.getName();
		if (localFilename.isEmpty() == true)
			return retList;
		String[] parsedPath = localFilename.split("\\.", 3);
		if (parsedPath.length == 3) {
			retList = new ArrayList<String>();
			for (int i = 0; i < parsedPath.length; i++) {
				retList.add(parsedPath[i]);
			}
		}
		return retList;
	}

	private String getRelativeThirdPartyRepositoryPath() {
		String repository = "";
		if (updater == null) {
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		if (updater != null) {
			repository = (String) updater
					.getSpecificTask(23, null);
			// The updater's task 23 result is treated as a path; only its last segment is kept.
			if (repository.isEmpty() != true) {
				File clFilename = new File(repository);
				repository = clFilename.getName();
			}
		}
		return repository;
	}
	

	private String getAbsoluteThirdPartyRepositoryPath() {
		String repository = "";
		if (updater == null) {
			try {
				getUpdaterPlugin();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
		if (updater != null) {
			// The full task 23 string is returned, and copyCubeMxFiles appends to it directly; it
			// is "" when no updater is available.
			repository = (String) updater
					.getSpecificTask(23, null);
		}
		return repository;
	}
	
	private boolean copyFile(File sourceFile, File targetFile) {
		boolean bCopyOk = true;
		Path clSourcePath = FileSystems.getDefault().getPath(sourceFile.getAbsolutePath());
		Path clTargetPath = FileSystems.getDefault().getPath(targetFile.getAbsolutePath());
		 
		   try 
		   {           
		       // An existing target is replaced. A missing source or missing target folder makes
		       // Files.copy throw, which is printed to stderr and returns false.
		       Files.copy(clSourcePath, clTargetPath, StandardCopyOption.REPLACE_EXISTING);
		   } 
		   catch(IOException clException) 
		   {
		       System.err.println("Problem during Copy of File " + sourceFile.getName());
		       bCopyOk = false;
		   }

		return bCopyOk;
	}
	

	private boolean checkVersion(String version) {
		boolean bRes = false;
		// The strings are compared character by character: "1.4.0" gives 0 and "1.3.2" is below
		// it, so both are accepted, while "1.5.0" is above it and rejected.
		int res = version.compareTo("1.4.0");

		if (res <= 0)
			bRes = true;
		return bRes;
	}

	/**
	 * If the updater plugin is activated retrieve this plugin
	 */
	private void getUpdaterPlugin() throws Exception {
		// Throws when the main frame or its panel is absent; callers log the failure and leave
		// updater null, so the next call tries again.
		if ((MicroXplorer.getIMainFrame() != null)
				&& (MicroXplorer.getIMainFrame().getMainPanel() != null)) {
			updater = MicroXplorer.getIMainFrame().getMainPanel()
					.getPlugin("Updater");
		} else
			throw new Exception(
					"Cannot obtain update plugin MainFrame and MainPanel are null");
	}
}
