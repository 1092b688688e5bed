/*
 * Builds, for one software pack, the reference model of an IP Modes file and an IP Configs file
 * from the pack's components. It then writes both files through IPModeFileManage and
 * IPConfigFileManage, or copies files supplied by the pack over them. The constructor fixes the
 * output root folder, and setIpModesFileName and setIpConfigsFileName create the two writers.
 * getIpModeConfigNamesFromPdsc looks for pack-supplied Modes and Configs files and validates them
 * against bundled XSD schemas. generateReferenceCondition and addComponent fill the shared lists
 * of configs, components, modes, signals and parameters, and generateIpModes and generateIpConfigs
 * hand those lists to the writers. Names that must agree across both files come from the static
 * generate* helpers.
 */
package com.st.microxplorer.plugins.thirdparty.xml;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.plugins.thirdparty.engine.ConditionMgr;
import com.st.microxplorer.plugins.thirdparty.engine.EngineConstants;
import com.st.microxplorer.plugins.thirdparty.engine.Files;
import com.st.microxplorer.plugins.thirdparty.engine.IPConfigFileManage;
import com.st.microxplorer.plugins.thirdparty.engine.IPModeFileManage;
import com.st.microxplorer.plugins.thirdparty.engine.IpModeCondition;
import com.st.microxplorer.plugins.thirdparty.engine.Mode;
import com.st.microxplorer.plugins.thirdparty.engine.ModeLogicOperator;
import com.st.microxplorer.plugins.thirdparty.engine.PossibleValue;
import com.st.microxplorer.plugins.thirdparty.engine.RefComponent;
import com.st.microxplorer.plugins.thirdparty.engine.RefConfig;
import com.st.microxplorer.plugins.thirdparty.engine.RefConfigFile;
import com.st.microxplorer.plugins.thirdparty.engine.RefMode;
import com.st.microxplorer.plugins.thirdparty.engine.RefParameter;
import com.st.microxplorer.plugins.thirdparty.engine.RefSignal;
import com.st.microxplorer.plugins.thirdparty.engine.SignalLogicalOp;
import com.st.microxplorer.plugins.thirdparty.engine.TaxonomyMgr;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * One instance serves one pack, since vendor, pack name and version fix the output folder; the
 * reference lists only grow, as no method here removes an entry from them.
 */
public class MxPackages {

	private static final String MX_PATH_SEPARATOR = "/";
	private static final String MX_INTERNAL_SEPARATOR = ".";
	private static final String MX_DEF_THIRD_PARTY_ROOT_FOLDER = "ThirdParties";
	private static final String MX_FILE_LIBRARY_CATEGORY = "other";
	private static final String MX_FILE_LIBRARY_ATTRIBUTE = "config";
	/**
	 * Used with String.matches, so the whole file name must match; the leading ".*" accepts any
	 * directory prefix, e.g. "CubeMX/Foo_Modes.xml" matches while "Foo_Modes.xml.bak" does not.
	 */
	private static final String MX_IpModePattern_Cte = ".*_Modes.xml$";
	private static final String MX_IpConfigPattern_Cte = ".*_Configs.xml$";
	/**
	 * Also serves as the type test in generatePossibleValues, which picks the ENABLE/DISABLE pair
	 * for this type and the variant list for any other type.
	 */
	private static final String MX_RefParameterBooleanType_Cte = "boolean";
	private static final String MX_RefParameterTabName_Cte = "Software component";
	private static final String MX_RefParameterGroupName_Cte = "Software component selection";
	private static final String MX_RefParameterDefaultValueFalse_Cte = "false";
	private static final String MX_REF_PARAMETER_DEFAULT_VALUE_TRUE = "true";
	private static final String MX_REF_PARAMETER_DEFAULT_VALUE_DISABLE = "disable";
	/**
	 * Appended in generateInternalConditionReference to the normalized CONDITION_ name, giving an
	 * expression that tests that hidden condition parameter for true.
	 */
	private static final String MX_CONDITION_EXPRESSION_TEST_TRUE = "=true";

	/**
	 * Both stay null until the matching set...FileName call; while null, generateIpConfigs and
	 * generateIpModes write nothing through them.
	 */
	private IPConfigFileManage iPConfigFileManage = null;
	private IPModeFileManage iPModeFileManage = null;
	private String ipConfigsFileName = "";
	private String ipModesFileName = "";
	/**
	 * Built once by setRootFolderPath as base/vendor/pack/version/, always ending in "/".
	 */
	private String rootFolder;
	private String packName, vendor;
	private String m_Version;
	private String relativeRepositoryPath;
	private List<RefConfig> refConfigList = null;
	private List<RefComponent> refComponentList = null;
	private List<RefMode> refModeList = null;
	private List<RefSignal> refSignalList = null;
	private List<RefParameter> refParameterList = null;
	private RefConfigFile refConfigFile = null;
	private ModeLogicOperator rootModeLogicOperator = null;
	private LibraryFile cubeMxLibFile;
	/**
	 * Starts true and is set false only by getIpModeConfigNamesFromPdsc when both pack files were
	 * found; false makes both generate methods copy the pack files.
	 */
	private boolean ipModeConfigGenerated = true;
	/**
	 * Set by getIpModeConfigNamesFromPdsc as repository path plus the pack's file name; used as
	 * copy sources by the generate methods.
	 */
	private String pdscIpModeFilename = "";
	private String pdscIpConfigFilename = "";
	private ConditionMgr conditionMgr = null;
	private TaxonomyMgr taxonomyMgr = null;
	private static File dir = null;

	/**
	 * Filled by verifySchema for the file currently being validated, cleared by
	 * getIpModeConfigNamesFromPdsc before each validation, then read back to build the dialog
	 * text.
	 */
	private ArrayList<String> infoMessage = new ArrayList<String>();
	private ArrayList<String> warningMessage = new ArrayList<String>();
	private ArrayList<String> errorMessage = new ArrayList<String>();
	private ArrayList<String> fatalErrorMessage = new ArrayList<String>();
	
	// Logger initialization
	static final Logger log = Logger.getLogger(MxPackages.class.getName());

	/**
	 * relativeRepoPath must not be null, because setRootFolderPath calls isEmpty on it;
	 * cubeMxLibFile is the pattern that isMatching uses to select the pack's config files of
	 * category "other".
	 */
	public MxPackages(String vendor, String packName, String version, ConditionMgr conditionMgr,
			TaxonomyMgr taxonomyMgr, String relativeRepoPath) {
		this.packName = packName;
		this.vendor = vendor;
		this.m_Version = version;
		this.relativeRepositoryPath = relativeRepoPath;
		this.refConfigList = new ArrayList<RefConfig>();
		this.refComponentList = new ArrayList<RefComponent>();
		this.refModeList = new ArrayList<RefMode>();
		this.refSignalList = new ArrayList<RefSignal>();
		this.refParameterList = new ArrayList<RefParameter>();
		// The writers are null at this point, so the propagation step in setRootFolderPath does
		// nothing here; setIpConfigsFileName passes the folder on later.
		this.iPConfigFileManage = null;
		this.iPModeFileManage = null;
		this.cubeMxLibFile = new LibraryFile("", MX_FILE_LIBRARY_CATEGORY);
		this.cubeMxLibFile.setFileAttr(MX_FILE_LIBRARY_ATTRIBUTE);
		this.conditionMgr = conditionMgr;
		this.taxonomyMgr = taxonomyMgr;
		// Must run after vendor, packName, m_Version and relativeRepositoryPath are assigned, as
		// it reads all four.
		setRootFolderPath();
	}

	/**
	 * Example: empty relative path, vendor "V", pack "P", version "1.0" give
	 * "ThirdParties/V/P/1.0/"; a non-empty relative path replaces only the "ThirdParties" base.
	 */
	private void setRootFolderPath() {
		if (this.relativeRepositoryPath.isEmpty()) {
			this.rootFolder = MX_DEF_THIRD_PARTY_ROOT_FOLDER;
		} else {
			this.rootFolder = this.relativeRepositoryPath;
		}

		this.rootFolder = this.rootFolder + MX_PATH_SEPARATOR + vendor;
		this.rootFolder = this.rootFolder + MX_PATH_SEPARATOR + this.packName;
		this.rootFolder = this.rootFolder + MX_PATH_SEPARATOR + this.m_Version;
		this.rootFolder = this.rootFolder + MX_PATH_SEPARATOR;

		if (this.iPConfigFileManage != null) {
			this.iPConfigFileManage.setRootFolder(this.rootFolder);
		}
	}

	/**
	 * Replaces any earlier writer with a fresh one; the collected reference lists are kept and are
	 * handed over later by generateIpModes.
	 */
	public void setIpModesFileName(String sIpModesFileName) {
		this.ipModesFileName = sIpModesFileName;
		this.iPModeFileManage = new IPModeFileManage(this.ipModesFileName);
	}

	/**
	 * The root folder was already computed by the constructor, so the new writer gets the final
	 * value at once.
	 */
	public void setIpConfigsFileName(String sIpConfigsFileName) {
		this.ipConfigsFileName = sIpConfigsFileName;
		this.iPConfigFileManage = new IPConfigFileManage(sIpConfigsFileName);
		this.iPConfigFileManage.setRootFolder(this.rootFolder);
	}

	/**
	 * Creates a hidden boolean parameter named by generateInternalNameForCondition with default
	 * "true". When generateCondition yields logic, that logic is attached to it and an
	 * unconditioned twin with the same name and default "false" is appended right after. A
	 * condition with no logic therefore gives one entry, and one with logic gives two. The
	 * conditioned "true" entry is returned.
	 */
	private RefParameter addRefParameter(String sConditionId) {
		RefParameter cRefParameterTrue = null;
		RefParameter cRefParameterFalse = null;
		IpModeCondition condition = null;

		String sParamName = generateInternalNameForCondition(sConditionId);
		cRefParameterTrue = new RefParameter("", MX_RefParameterBooleanType_Cte, sParamName);
		cRefParameterTrue.setType(MX_RefParameterBooleanType_Cte);
		cRefParameterTrue.setVisible(false);
		cRefParameterTrue.setDefaultValue(MX_REF_PARAMETER_DEFAULT_VALUE_TRUE);
		refParameterList.add(cRefParameterTrue);
		condition = generateCondition(sConditionId);
		if (condition != null) {
			cRefParameterTrue.addCondition(condition);
			// Add False Value
			cRefParameterFalse = new RefParameter("", MX_RefParameterBooleanType_Cte, sParamName);
			cRefParameterFalse.setType(MX_RefParameterBooleanType_Cte);
			cRefParameterFalse.setVisible(false);
			cRefParameterFalse.setDefaultValue(MX_RefParameterDefaultValueFalse_Cte);
			refParameterList.add(cRefParameterFalse);
		}
		return cRefParameterTrue;
	}

	/**
	 * Builds or extends the selection parameter for one component. generateRefParameterName leaves
	 * out the variant, so every variant of the same bundle, class, group and sub shares one
	 * parameter. A component with a variant makes a "list" parameter with default "disable"; one
	 * without makes a boolean with default "false". The comment is class and group (plus sub for
	 * variants), or the description for booleans when it is not empty.
	 */
	private RefParameter addRefParameter(Component clComponent) {
		RefParameter cRefParameter = null;
		RefParameter cRefParameterInvisible = null;
		IpModeCondition clCondition = null;
		String cBundle = clComponent.getParentBundleName();
		String sClass = clComponent.getCClass();
		String sGroup = clComponent.getCGroup();
		String sCSub = clComponent.getCSub();
		String sVariant = clComponent.getCVariant();
		String sConditionId = clComponent.getCondition();
		String sRefParameterName = generateRefParameterName(clComponent);
		String sRefParamType = "";
		String sRefParamDefValue = "";
		String sComment = "";

		if (!sVariant.isEmpty()) {
			sRefParamType = "list";
			sRefParamDefValue = MX_REF_PARAMETER_DEFAULT_VALUE_DISABLE;
			sComment += sClass + " " + sGroup;
			if (!sCSub.isEmpty()) {
				sComment += " " + sCSub;
			}
		} else {
			sRefParamType = MX_RefParameterBooleanType_Cte;
			sRefParamDefValue = MX_RefParameterDefaultValueFalse_Cte;
			if (clComponent.getDescription().isEmpty()) {
				sComment += sClass + " " + sGroup;
			} else {
				sComment = clComponent.getDescription();
			}
		}

		// Returns the first entry with the name; a conditioned parameter is added before its twin,
		// so later calls always get the conditioned one.
		for (RefParameter curRefParam : refParameterList) {
			if (curRefParam.getName().equals(sRefParameterName)) {
				cRefParameter = curRefParam;
				break;
			}
		}

		if (cRefParameter == null) {
			// The constructor receives the boolean type, but setType below overwrites it with
			// "list" for components that have a variant.
			cRefParameter = new RefParameter(MX_RefParameterGroupName_Cte, MX_RefParameterBooleanType_Cte,
					sRefParameterName);
			cRefParameter.setType(sRefParamType);
			cRefParameter.setComment(sComment);
			cRefParameter.setGroup(MX_RefParameterGroupName_Cte);
			cRefParameter.setTabName(generateRefConfigName(clComponent));
			cRefParameter.setVisible(false);
			cRefParameter.setDefaultValue(sRefParamDefValue);

			// A condition is attached only when the id is not empty and the condition manager
			// returns a non-empty description for it.
			if (!sConditionId.isEmpty()) {
				clCondition = generateInternalConditionReference(sConditionId);
				if (clCondition != null) {
					cRefParameter.addCondition(clCondition);
				}
			}

			// Add possible values
			generatePossibleValues(cRefParameter, clComponent);

			// generatePossibleValues has already run on the new parameter, whose value list was
			// empty: a boolean gets true/ENABLE and false/DISABLE, and a list gets DISABLE
			// followed by this variant.
			refParameterList.add(cRefParameter);

			// The twin has the same name and settings but no condition and no possible values;
			// being added later, it is never returned by the name lookup above.
			if (clCondition != null) {
				// Add the unconditioned twin parameter
				cRefParameterInvisible = new RefParameter(MX_RefParameterGroupName_Cte,
						MX_RefParameterBooleanType_Cte, sRefParameterName);
				cRefParameterInvisible.setComment(sComment);
				cRefParameterInvisible.setType(sRefParamType);
				cRefParameterInvisible.setGroup(MX_RefParameterGroupName_Cte);
				cRefParameterInvisible.setTabName(generateRefConfigName(clComponent));
				cRefParameterInvisible.setVisible(false);
				cRefParameterInvisible.setDefaultValue(sRefParamDefValue);
				refParameterList.add(cRefParameterInvisible);
			}
		} else if (!sVariant.isEmpty()) {
			generatePossibleValues(cRefParameter, clComponent);
		}
		return cRefParameter;
	}

	/**
	 * Components are keyed by bundle-qualified class, group and version, so the same class and
	 * group in two versions give two entries. Files are placed on a subcomponent found by sub and
	 * variant when sub is set, on the subcomponent at index 0 when only a variant is set, or on
	 * the component itself when neither is set. Each file's condition id is first expanded with
	 * buildFileCondition.
	 */
	private RefComponent addRefComponent(List<LibraryFile> lLibFile, String cBundle, String sClass, String sGroup,
			String sVersion, String sSub, String sVariant) {
		RefComponent cRefComponent = null;
		RefComponent.SubComponent cSubComponent = null;
		boolean found = false;
		String generatedVariant = "";

		if (!sVariant.isEmpty()) {
			// Example: variant "Full" gives "Full:Full"; with no variant the marker is "true".
			generatedVariant = sVariant + ":" + sVariant;
		} else {
			generatedVariant += "true";
		}
		String bundleClass;
		if (!cBundle.isEmpty()) {
			// Bundle "B" and class "C" give "BCcC", the same prefix that generateRefParameterName
			// and generateRefConfigComponentName build.
			bundleClass = cBundle + "Cc" + sClass;
		}else {
			bundleClass = sClass;
		}
		for (RefComponent ref : refComponentList) {
			if (bundleClass.equals(ref.getCclass()) && sGroup.equals(ref.getCgroup())
					&& sVersion.equals(ref.getCversion())) {
				found = true;
				cRefComponent = ref;
				break;
			}
		}
		if (!found) {
			cRefComponent = new RefComponent(bundleClass, sGroup);
			cRefComponent.setCversion(sVersion);
			refComponentList.add(cRefComponent);
		}

		if (!sSub.isEmpty()) {
			// -1 means no subcomponent with this sub and variant exists; addSubComponent returns
			// the index of the one it creates.
			int index = cRefComponent.indexOfSubComponent(sSub, generatedVariant);
			if (index == -1) {
				index = cRefComponent.addSubComponent(sSub);
			}
			cSubComponent = cRefComponent.getSubComponent(index);
			// Variant and version are written on every call, whether the subcomponent was found or
			// just created.
			cSubComponent.setCvariant(generatedVariant);
			cSubComponent.setCversion(sVersion);
			for (LibraryFile libFile : lLibFile) {						
				/* append the condition definition to the file condition */
				String fileCondition = libFile.getCondition();
				// A condition already holding ";" counts as expanded, so a LibraryFile seen again
				// is not expanded twice. An id that fails to resolve is printed and left as it is,
				// and the file is still added.
				if (!fileCondition.isEmpty() && !fileCondition.contains(";")) {
					try {
						Condition condition = conditionMgr.getConditionFromId(fileCondition);						
						fileCondition += buildFileCondition(condition);
						libFile.setCondition(fileCondition);
					} catch (Exception e) {
						System.out.println("Invalid condition id : " + fileCondition + " cause : " + e.getCause());
					}
				}				
				// Files wraps the LibraryFile after its condition was rewritten, so the expanded
				// condition is the one carried along.
				Files file = new Files(libFile);
				cSubComponent.addFile(file);
			}
		} else {
			if (!sVariant.isEmpty()) {
				// Index 0 is read right after this call, so the files go to whatever subcomponent
				// sits at position 0 once it returns.
				cRefComponent.addSubComponent(0, "");
				cSubComponent = cRefComponent.getSubComponent(0);
				cSubComponent.setCvariant(generatedVariant);
				for (LibraryFile libFile : lLibFile) {							
					/* append the condition definition to the file condition */
					String fileCondition = libFile.getCondition();
					if (!fileCondition.isEmpty() && !fileCondition.contains(";")) {
						try {
							Condition condition = conditionMgr.getConditionFromId(fileCondition);							
							fileCondition += buildFileCondition(condition);
							libFile.setCondition(fileCondition);
						} catch (Exception e) {
							System.out.println("Invalid condition id : " + fileCondition + " cause : " + e.getCause());
						}
					}					
					Files file = new Files(libFile);
					cSubComponent.addFile(file);
				}
			} else {
				// Without sub or variant there is no subcomponent, and files attach directly to
				// the component.
				for (LibraryFile libFile : lLibFile) {							
					/* append the condition definition to the file condition */
					String fileCondition = libFile.getCondition();
					if (!fileCondition.isEmpty() && !fileCondition.contains(";")) {
						try {
							Condition condition = conditionMgr.getConditionFromId(fileCondition);							
							fileCondition += buildFileCondition(condition);
							libFile.setCondition(fileCondition);
						} catch (Exception e) {
							System.out.println("Invalid condition id : " + fileCondition + " cause : " + e.getCause());
						}
					}
					Files file = new Files(libFile);
					cRefComponent.addFile(file);
				}
			}
		}
		return cRefComponent;
	}
	
	/**
	 * Turns a pack condition into ";" followed by bracketed semaphore groups: accept tests joined
	 * with "|", require and deny tests joined with "&". Accept [A, B], require [C] and deny [D]
	 * give ";(A|B)&(C)& !(D)"; the deny group is negated with or without the others, accept [A] and
	 * deny [D] give ";(A)& !(D)". A group whose semaphore string comes out empty is left out and
	 * logged, but the separator for the next group is still set.
	 */
	private String buildFileCondition(Condition pdscCondition) {
		String newCondition = ";";
		String acceptSem = "";
		String requiredSem = "";
		String denySem = "";		
		String acceptRequireSemaphore = "";
		String denySemaphore = " !";
		List<Test> accept = pdscCondition.getAcceptList();
		List<Test> required = pdscCondition.getRequireList();
		List<Test> deny = pdscCondition.getDenyList();
		String op = "";
		
		if(!accept.isEmpty()) {
			op = "|";
			acceptSem = buildSemaphore(accept, op);
			if(!acceptSem.isEmpty()) {
				newCondition += "(" + acceptSem + ")";
			}else {
				log.error("empty accept semaphore");
			}
			acceptRequireSemaphore = "&";				
		}
		
		if(!required.isEmpty()) {
			op = "&";
			requiredSem = buildSemaphore(required, op);
			if(!requiredSem.isEmpty()) {
				newCondition += acceptRequireSemaphore + "(" + requiredSem + ")";
			}else {
				log.error("empty required semaphore");
			}
			acceptRequireSemaphore = "&";
		}
		
		// Deny tests are joined with "&" and the group is negated as a whole, e.g. semaphores D1
		// and D2 give " !(D1&D2)".
		if(!deny.isEmpty()) {
			op = "!";
			denySem = buildSemaphore(deny, "&");
			if(!denySem.isEmpty()) {
				newCondition += acceptRequireSemaphore + denySemaphore + "(" + denySem + ")";
			}else {
				log.error("empty deny semaphore");
			}	
		}

		return newCondition;
	}
	
	/**
	 * Walks every attribute of every test in list order and turns each accepted one into a
	 * semaphore name "S_" + attribute + "_" + value, normalized and passed through SemaphoreTrue.
	 * "*" and names rejected by isValidKeilAttribute are skipped. Toptions is kept only if an
	 * earlier attribute, in this or an earlier test, was a Tcompiler whose value contains "ARMCC",
	 * so order matters. An empty list, or a list with nothing accepted, returns "".
	 */
	private String buildSemaphore(List<Test> condition, String operator) {
		String mySem = "";
		List<String> sems = new ArrayList<String>();
		boolean Toptions = false;
		boolean tCompilerArmCC = false;
		
		int size = condition.size();		
		
		for(int i = 0; i < size; i++) {
			Test test =  condition.get(i);
			List<String> attributeList = test.getAttributeList();
				for(int j = 0; j < attributeList.size(); j++) {
					String attribute = test.getAttribute(j);
					// Both checks are substring matches, so any attribute containing "Tcompiler"
					// and any value containing "ARMCC" set the flag for the rest of the list.
					if(attribute.contains("Tcompiler") && test.getValue(attribute).contains("ARMCC")) {
						tCompilerArmCC = true;
					}
					if(attribute.contentEquals("*")) {
						// wildcard attribute: no semaphore
					}else if(!isValidKeilAttribute(attribute)) {
						// attribute not managed
					}else if(attribute.contains("Toptions") && tCompilerArmCC == false){
						// Toptions only managed with the ARMCC compiler
					}else {
						String semaphore = "S_" + attribute + "_" + test.getValue(attribute);
						semaphore = ThirdPartySw.normalizePdscString(semaphore);
						SemaphoreTrue sem = new SemaphoreTrue(semaphore);
						semaphore = sem.getName();
						sems.add(semaphore);
					}
				}
		}
		
			// The operator goes only between names, e.g. three names joined with "&" give
			// "n1&n2&n3", and one name gives just that name.
			for(int i = 0; i < sems.size(); i++) {
				mySem += sems.get(i);				
				if(i < sems.size() - 1) {
					mySem += operator;
				}
			}
				
		return mySem;
	}
	
	/**
	 * Accepts exactly twenty attribute names, compared case-sensitively by the string switch;
	 * every other name, "*" included, returns false.
	 */
	private boolean isValidKeilAttribute(String attribute) {
		boolean res = true;
		switch(attribute) {
			case "Dfamily":
				break;
			case "DsubFamily":
				break;
			case "Dvariant":
				break;
			case "Dvendor":
				break;
			case "Dname":
				break;
			case "Dcore":
				break;
			case "Dfpu":
				break;
			case "Dendian":
				break;
			case "Cvendor":
				break;
			case "Cbundle":
				break;
			case "Cclass":
				break;
			case "Cgroup":
				break;
			case "Csub":
				break;
			case "Cvariant":
				break;
			case "Cversion":
				break;
			case "Capiversion":
				break;
			case "Tcompiler":
				break;
			case "Toptions":
				break;
			case "Ddsp":
				break;
			case "Dtz":
				break;
			default : 
				res = false;
		}
		
		return res;
	}

	/**
	 * Returns the config with this name, or a new one appended to refConfigList; it never returns
	 * null.
	 */
	private RefConfig addRefConfig(String refConfigName) {
		RefConfig refConfig = null;

		for (RefConfig ref : refConfigList) {
			if (refConfigName.equals(ref.getName())) {
				refConfig = ref;
				break;
			}
		}

		if (refConfig == null) {
			refConfig = new RefConfig(refConfigName);
			refConfigList.add(refConfig);
		}

		return refConfig;
	}

	/**
	 * Scans the component's files that match cubeMxLibFile for pack-supplied Modes and Configs
	 * files. Two fixed paths are accepted without any file check or validation. Other names
	 * matching the patterns must exist on disk and are validated against IP_Modes.xsd or
	 * IP_Configs.xsd, loaded from this class's resources. A failed validation shows a dialog with
	 * up to two messages per severity. Returns true, and sets ipModeConfigGenerated to false, only
	 * when both kinds were found in this call.
	 */
	public boolean getIpModeConfigNamesFromPdsc(String sRepositoryPathName, Component clComponent) {
		List<LibraryFile> cFileList = clComponent.getFilesList();
		String message = "";
		String messageType = "";
		int messageId = -1;

		boolean retStatus = false;
		boolean foundIpMode = false;
		boolean foundIpConfig = false;
		boolean fatal = false;
		boolean error = false;
		boolean warning = false;
		boolean info = false;
		for (LibraryFile fLib : cFileList) {
			if (cubeMxLibFile.isMatching(fLib)) {
				// Each file's dialog starts anew.
				message = "";
				messageType = "";
				messageId = -1;
				String fName = fLib.getName();
				// These exact names skip the pattern checks and validation below through continue,
				// and count as found even if no such file exists.
				if (fName.contains("CubeMX/STMicroelectronics.BlueNRG-MS.1.0.0_Modes.xml")) {
					foundIpMode = true;
					pdscIpModeFilename = sRepositoryPathName + "/" + fName;
					continue;
				}
				if (fName.contains("CubeMX/STMicroelectronics.BlueNRG-MS.1.0.0_Configs.xml")) {
					foundIpConfig = true;
					pdscIpConfigFilename = sRepositoryPathName + "/" + fName;
					continue;
				}

				// Reached only for names other than the two fixed ones; the filename field is set
				// even when the file turns out to be missing.
				if (fName.matches(MX_IpModePattern_Cte)) {
					pdscIpModeFilename = sRepositoryPathName + "/" + fName;
					// Clearing first matters because verifySchema appends only while a list holds
					// fewer than five entries.
					infoMessage.clear();  
					warningMessage.clear();
					errorMessage.clear();
					fatalErrorMessage.clear();
					File checkFile = new File(pdscIpModeFilename);
					// schema requires that the path of the file has only /, 
					// if during obtaining the file is used the windows path separator
					// then it creates a problem.
					String ipModeFileName = pdscIpModeFilename.replaceAll("\\\\", "/");
					// A missing file leaves foundIpMode unchanged and shows no dialog.
					if (checkFile.isFile()) {
						foundIpMode = true;
						InputStream resourceUrl = this.getClass().getResourceAsStream("IP_Modes.xsd");
						// check if the Modes file is valid
						if ( verifySchema("IP", ipModeFileName, resourceUrl) == false ) {
							// Fatal errors and errors set the error icon and withdraw foundIpMode;
							// warnings and infos pick their icon only if none was chosen yet, so
							// the most severe kind decides the icon and the file still counts as
							// found.
							if ( !fatalErrorMessage.isEmpty() ) {
								messageId = JOptionPane.ERROR_MESSAGE;
								messageType = "Fatal Error";
								foundIpMode = false;
								log.error("Cannot add CMSIS Pack due to Fatal Error into  : " +
										ipModeFileName);
								// Example: four fatal messages put only the first two into the log
								// and the dialog text.
								int size = fatalErrorMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(fatalErrorMessage.get(i));
									message = message + fatalErrorMessage.get(i) + "\n";
								}
							}
							if ( !errorMessage.isEmpty()) {
								messageId = JOptionPane.ERROR_MESSAGE;
								foundIpMode = false;
								log.error("Cannot add CMSIS Pack due to Error into  : " +
										ipModeFileName);
								int size = errorMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(errorMessage.get(i));
									message = message + errorMessage.get(i) + "\n";
								}
							}
							if ( !warningMessage.isEmpty() ) {
								if ( messageId == -1) {
									messageId = JOptionPane.WARNING_MESSAGE;
								}
								log.error("Add the CMSIS Pack with Warning into  : " +
										ipModeFileName );
								int size = warningMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(warningMessage.get(i));
									message = message + warningMessage.get(i) + "\n";
								}
							}
							if ( !infoMessage.isEmpty()) {
								if ( messageId == -1) {
									messageId = JOptionPane.INFORMATION_MESSAGE;
								}
								log.error("Add the CMSIS Pack with Information into  : " +
										ipModeFileName);
								int size = infoMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(infoMessage.get(i));
									message = message + infoMessage.get(i) + "\n";
								}
							}
							message += "\n\nPlease update your IpMode, remove the CMSIS-Pack and reinstall it\n";
							JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), 
									 message,
									 messageType,
									 messageId);
						}
					}
				} else if (fName.matches(MX_IpConfigPattern_Cte)) {
					infoMessage.clear();
					warningMessage.clear();
					errorMessage.clear();
					fatalErrorMessage.clear();	
					pdscIpConfigFilename = sRepositoryPathName + MX_PATH_SEPARATOR + fName;
					File checkFile = new File(pdscIpConfigFilename);
					// schema requires that the path of the file has only /, 
					// if during obtaining the file is used the windows path separator
					// then it creates a problem.
					String ipConfigFileName = pdscIpConfigFilename.replaceAll("\\\\", "/");
					if (checkFile.isFile()) {
						foundIpConfig = true;
						InputStream resourceUrl = this.getClass().getResourceAsStream("IP_Configs.xsd");
						// check if the Configs file is valid
						if ( verifySchema("IP", ipConfigFileName, resourceUrl) == false) {
							foundIpConfig = true;							
							if ( !fatalErrorMessage.isEmpty() ) {
								messageId = JOptionPane.ERROR_MESSAGE;
								messageType = "Fatal Error";
								foundIpConfig = false;
								log.error("Cannot add CMSIS Pack due to Fatal Error into  : " +
										ipConfigFileName);
								int size = fatalErrorMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(fatalErrorMessage.get(i));
									message = message + fatalErrorMessage.get(i) + "\n";
								}
							}
							if ( !errorMessage.isEmpty()) {
								messageId = JOptionPane.ERROR_MESSAGE;
								foundIpConfig = false;
								log.error("Cannot add CMSIS Pack due to Error into  : " +
										ipConfigFileName);
								int size = errorMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(errorMessage.get(i));
									message = message + errorMessage.get(i) + "\n";
								}
							}
							if ( !warningMessage.isEmpty() ) {
								if ( messageId == -1) {
									messageId = JOptionPane.WARNING_MESSAGE;
								}
								log.error("Add the CMSIS Pack with Warning into  : " +
										ipConfigFileName);
								int size = warningMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(warningMessage.get(i));
									message = message + warningMessage.get(i) + "\n";
								}
							}
							if ( !infoMessage.isEmpty()) {
								if ( messageId == -1) {
									messageId = JOptionPane.INFORMATION_MESSAGE;
								}
								log.error("Add the CMSIS Pack with Information into  : " +
										ipConfigFileName);
								int size = infoMessage.size();
								if ( size > 2) {
									size = 2; //limit the number of messages to avoid a too long message
								}
								for ( int i = 0; i<size; i++) {
									log.error(infoMessage.get(i));
									message = message + infoMessage.get(i) + "\n";
								}
							}
							message += "\n\nPlease update your IpConfig, remove the CMSIS-Pack and reinstall it\n";
							JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), 
									 message,
									 messageType,
									 messageId);
						}	
					}
				}
			}
		}

		// Both files must be found in the same call; finding only one leaves ipModeConfigGenerated
		// unchanged and returns false.
		if (foundIpMode && foundIpConfig) {
			ipModeConfigGenerated = false;
			retStatus = true;
		}
		return retStatus;
	}

	/**
	 * Shared by addRefParameter(String) and generateInternalConditionReference, so the hidden
	 * parameter name and the expression testing it always agree.
	 */
	public static String generateInternalNameForCondition(String sConditionID) {
		String refName = "CONDITION_" + sConditionID;
		refName = ThirdPartySw.normalizePdscString(refName);
		return refName;
	}

	/**
	 * Example: bundle "B", class "C", group "G", sub "S" give "BCcCJjGJjS" before normalization.
	 * The variant is left out, so all variants share one parameter.
	 */
	public static String generateRefParameterName(Component component) {
		String cClass = component.getCClass();
		String cGroup = component.getCGroup();
		String cSub = component.getCSub();
		String cBundle = component.getParentBundleName();
		String refName;

		if (!cBundle.isEmpty()) {
			refName = cBundle + "Cc" + cClass + "Jj" + cGroup;
		} else {
			refName = cClass + "Jj" + cGroup;
		}

		if (!cSub.isEmpty()) {
			refName += "Jj" + cSub;
		}
		refName = ThirdPartySw.normalizePdscString(refName);
		return refName;
	}

	/**
	 * Example: no bundle, class "C", group "G", variant "V" give "C:G:V:$CJjG" before the second
	 * normalization; the tail is "$" plus the parameter name.
	 */
	public static String generateRefConfigComponentName(Component component) {
		String cBundle = component.getParentBundleName();
		String cClass = component.getCClass();
		String cGroup = component.getCGroup();
		String cSub = component.getCSub();
		String cVariant = component.getCVariant();
		String componentName;
		if (!cBundle.isEmpty()) {
			componentName = cBundle + "Cc" + cClass + ":" + cGroup;
		} else {
			componentName = cClass + ":" + cGroup;
		}
		if (!cSub.isEmpty()) {
			componentName += ":" + cSub;
		}
		if (!cVariant.isEmpty()) {
			componentName += ":" + cVariant;
		}
		componentName += ":$" + generateRefParameterName(component);
		componentName = ThirdPartySw.normalizePdscString(componentName);
		return componentName;
	}

	/**
	 * Unlike the parameter name, this includes the variant and never the bundle, so each variant's
	 * possible value gets its own semaphore, e.g. "SEMCJjGJjSJjV" for class C, group G, sub S,
	 * variant V.
	 */
	public static String generateSemaphoreName(Component component) {
		String cClass = component.getCClass();
		String cGroup = component.getCGroup();
		String cSub = component.getCSub();
		String cVariant = component.getCVariant();
		String sSemaphoreName = "SEM" + cClass + "Jj" + cGroup;

		if (!cSub.isEmpty()) {
			sSemaphoreName += "Jj" + cSub;
		}
		if (!cVariant.isEmpty()) {
			sSemaphoreName += "Jj" + cVariant;
		}
		sSemaphoreName = ThirdPartySw.normalizePdscString(sSemaphoreName);
		return sSemaphoreName;
	}

	/**
	 * Uses its own rewrite (spaces become "-", then every "-" becomes "Jj") instead of
	 * normalizePdscString. Example: bundle B, class C, group G, sub S, variant V give CJjG,
	 * BCcCJjG, BCcCJjGJjS, CJjGJjS, BCcCJjGJjSJjV and CJjGJjV. Without a bundle, the sub step adds
	 * one name, because both candidates are equal.
	 */
	public static List<String> generateRefSemaphoreNameList(Component component) {
		List<String> cSemaphoreNameList = new ArrayList<String>();
		String cBundle = component.getParentBundleName();
		String cClass = component.getCClass();
		String cGroup = component.getCGroup();
		String cSub = component.getCSub();
		String cVariant = component.getCVariant();
		String semBaseName = cClass + "Jj" + cGroup;
		String semT1Name;
		String semT2Name;
		
		semBaseName = semBaseName.replaceAll(" ", "-").replaceAll("-","Jj");
		cSemaphoreNameList.add(semBaseName);
		
		semT1Name = semBaseName;

		if (!cBundle.isEmpty()) {
			semT1Name = cBundle + "Cc" + semT1Name;
			semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-","Jj");
			cSemaphoreNameList.add(semT1Name);
		}

		if (!cSub.isEmpty()) {
			semT1Name += "Jj" + cSub;
			semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-","Jj");
			semT2Name = semBaseName + "Jj" + cSub;
			semT2Name = semT2Name.replaceAll(" ", "-").replaceAll("-","Jj");
			cSemaphoreNameList.add(semT1Name);
			if (!semT1Name.equals(semT2Name)) {
				cSemaphoreNameList.add(semT2Name);
			}
		}

		if (!cVariant.isEmpty()) {
			semT1Name += "Jj" + cVariant;
			semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-","Jj");
			// The second variant candidate joins the variant to the base name alone, leaving the
			// sub out.
			semT2Name = semBaseName + "Jj" + cVariant;
			semT2Name = semT2Name.replaceAll(" ", "-").replaceAll("-","Jj");
			cSemaphoreNameList.add(semT1Name);

			if (!semT1Name.equals(semT2Name)) {
				cSemaphoreNameList.add(semT2Name);
			}
		}
		return cSemaphoreNameList;
	}

	/**
	 * Example: class "C" with bundle "B" gives "CJjB"; without a bundle the vendor takes its
	 * place. addComponent uses this name for the mode, the config, the parameter tab and the
	 * signal base.
	 */
	public static String generateRefConfigName(Component component) {
		String cBundle = component.getParentBundleName();
		String cClass = component.getCClass();
		String cVendor = component.getCVendor();
		String refName;

		if (!cBundle.isEmpty()) {
			refName = cBundle;
		} else {
			refName = cVendor;
		}
		refName = cClass + "Jj" + refName;
		refName = ThirdPartySw.normalizePdscString(refName);
		return refName;
	}

	public String generateRefUserName(Component component) {
		String refUserName = taxonomyMgr.getTaxononomyDescription(component);
		refUserName = ThirdPartySw.normalizePdscString(refUserName);
		return refUserName;
	}

	/**
	 * Adds one hidden condition parameter per id known to the condition manager; the expressions
	 * that addRefParameter(Component) attaches refer to these CONDITION_ parameters.
	 */
	public void generateReferenceCondition() {
		List<String> clConditionIdList = conditionMgr.getConditionIdList();

		for (String condId : clConditionIdList) {
			addRefParameter(condId);
		}
	}

	/**
	 * Registers one component in every list in a fixed order: mode and its parameter name,
	 * selection parameter, version signal, config entry, component files and root mode. The return
	 * value is the result of RefConfig.addComponent. The RTE header config file is created once,
	 * by the first component with non-empty RTE components text.
	 */
	public boolean addComponent(Component component) {
		boolean retStatus = false;
		String cBundle = component.getParentBundleName();
		String cClass = component.getCClass();
		String cGroup = component.getCGroup();
		String cSub = component.getCSub();
		String cVariant = component.getCVariant();
		String cVersion = component.getCVersion();
		String cVendor = component.getCVendor();
		String rteComponents = component.getRteComponents();
		List<LibraryFile> cFileList = component.getFilesList();
		String refConfigName = "";
		String refParameterName = "";
		String refSignalName = "";
		String refModeName = "";
		String refConfigComponentName = "";

		RefConfig cRefConfig = null;
		RefComponent cRefComponent = null;
		RefSignal cRefSignal = null;
		RefMode cRefMode = null;

		refConfigName = generateRefConfigName(component);
		refParameterName = generateRefParameterName(component);
		refConfigComponentName = generateRefConfigComponentName(component);

		refModeName = refConfigName;
		cRefMode = addRefMode(refModeName);
		// The check keeps one parameter name per mode when several variants of a component arrive.
		if (!cRefMode.isRefParameterExist(refParameterName)) {
			cRefMode.addParameter(refParameterName);
		}

		addRefParameter(component);

		String version = m_Version;
		// Must equal the signal name that addSubLevelMode puts into the mode's AND group, and it
		// uses the pack version, not the component's, e.g. "VS_CJjB_1.0.0".
		refSignalName = "VS_" + refModeName + "_" + version;
		cRefSignal = addRefSignal(refSignalName);

		cRefConfig = addRefConfig(refConfigName);
		if (cRefConfig != null) {
			retStatus = cRefConfig.addComponent(refConfigComponentName);
			// These raw fields are normalized one by one, while the generated names above were
			// normalized after joining.
			cBundle = ThirdPartySw.normalizePdscString(cBundle);
			cClass = ThirdPartySw.normalizePdscString(cClass);
			cGroup = ThirdPartySw.normalizePdscString(cGroup);
			cSub = ThirdPartySw.normalizePdscString(cSub);
			cVariant = ThirdPartySw.normalizePdscString(cVariant);
			cVersion = ThirdPartySw.normalizePdscString(cVersion);
			cRefComponent = addRefComponent(cFileList, cBundle, cClass, cGroup, cVersion, cSub, cVariant);

			// Created on the first component only; generateIpModes passes it on as is, so it is
			// still null if no component was added.
			if (rootModeLogicOperator == null) {
				rootModeLogicOperator = new ModeLogicOperator();
			}
			addRootMode(component);
		} else {
			retStatus = false;
		}

		if (!rteComponents.isEmpty() && refConfigFile == null) {
			refConfigFile = new RefConfigFile("RTE_Component", "RTE_Components.ftl", "RTE_Components.h", "header",
					null);
		}
		return retStatus;
	}

	/**
	 * Keeps one mode per config name under the root operator: an existing mode is returned
	 * unchanged, and a new one gets an OR operator holding the sub-level mode with the version
	 * signal.
	 */
	private Mode addRootMode(Component component) {
		Mode mode = null;
		boolean alreadyCreated = false;
		String modeName = generateRefConfigName(component);
		String modeUserName = "";

		int curModeListSize = rootModeLogicOperator.getModeListSize();
		for (int indx = 0; indx < curModeListSize; indx++) {
			mode = rootModeLogicOperator.getMode(indx);
			if (mode.getName().equals(modeName)) {
				alreadyCreated = true;
				break;
			}
		}
		if (!alreadyCreated) {
			mode = new Mode(modeName, modeUserName);
			mode.addModeLogicOperator(addSubModeLogicOperator(component));
			rootModeLogicOperator.addMode(mode);
		}
		return mode;
	}

	private ModeLogicOperator addSubModeLogicOperator(Component component) {
		ModeLogicOperator clModeLogicOperator = new ModeLogicOperator("OR");
		clModeLogicOperator.addMode(addSubLevelMode(component));
		return clModeLogicOperator;
	}

	private Mode addSubLevelMode(Component component) {
		String sName = generateRefConfigName(component);
		String sUserName = "";

		Mode mode = new Mode(sName, sUserName);
		SignalLogicalOp signalLogicalOp = mode.addSignalLogicalOp("AND");
		String version = m_Version;
		signalLogicalOp.addSignal("VS_" + sName + "_" + version);
		return mode;
	}

	/**
	 * Fills a parameter's value list according to its type. A boolean parameter with no values
	 * gets "true"/ENABLE with the component's semaphore and "false"/DISABLE, and otherwise false
	 * is returned. A list parameter gets DISABLE first only while its list is empty, then the
	 * normalized variant with the description and its semaphore. Variants A then B give DISABLE,
	 * A, B. A non-boolean without a variant returns false.
	 */
	private boolean generatePossibleValues(RefParameter refParameter, Component component) {
		List<PossibleValue> clPossibleValueList = new ArrayList<PossibleValue>();
		PossibleValue curPossibleValue = null;
		boolean retStatus = true;
		int iCurrPValueSize = refParameter.sizeOfPossibleValueList();
		String sComment = component.getDescription();

		if (refParameter.getType().equals(MX_RefParameterBooleanType_Cte)) {

			// Add boolean possible values
			if (iCurrPValueSize == 0) {
				curPossibleValue = new PossibleValue("true", "ENABLE");
				curPossibleValue.setSemaphore(generateSemaphoreName(component));
				clPossibleValueList.add(curPossibleValue);
				curPossibleValue = new PossibleValue("false", "DISABLE");
				clPossibleValueList.add(curPossibleValue);
			} else {
				retStatus = false;
			}
		} else {
			String sVariant = component.getCVariant();
			if (!sVariant.isEmpty()) {
				sVariant = ThirdPartySw.normalizePdscString(sVariant);
				if (iCurrPValueSize == 0) {
					curPossibleValue = new PossibleValue("DISABLE", "DISABLE");
					clPossibleValueList.add(curPossibleValue);
				}
				curPossibleValue = new PossibleValue(sVariant, sComment);
				curPossibleValue.setSemaphore(generateSemaphoreName(component));
				clPossibleValueList.add(curPossibleValue);
			} else {
				retStatus = false;
			}
		}
		if (clPossibleValueList.size() > 0) {
			refParameter.addPossibleValueList(clPossibleValueList);
		}
		return retStatus;
	}

	/**
	 * Returns null when the condition manager gives an empty description, so such conditions
	 * attach nothing to the component parameter.
	 */
	private IpModeCondition generateInternalConditionReference(String sConditionId) {
		String sExpression;
		String sConditionDesc = conditionMgr.getConditionDescription(sConditionId);
		sExpression = generateInternalNameForCondition(sConditionId);
		sExpression += MX_CONDITION_EXPRESSION_TEST_TRUE;

		if (!sConditionDesc.isEmpty()) {
			return new IpModeCondition(sExpression, sConditionDesc);
		}
		return null;
	}

	/**
	 * Reads entries 1 and 2 of the condition manager's list, so that list must hold at least three
	 * entries. Each group in entry 1 becomes an AND level whose expressions are joined by OR, and
	 * each group in entry 2 an ANDNOT level. All of them sit inside one outer AND level, opened
	 * lazily and closed at the end. Example: entry 1 [[a,b],[c]] and entry 2 [[d]] give AND(AND(a
	 * OR b), AND(c), ANDNOT(d)). If both are empty, null is returned.
	 */
	private IpModeCondition generateCondition(String sConditionId) {
		IpModeCondition clCondition = null;
		List<List<String>> conditionList;

		List<List<List<String>>> clConditionLists = conditionMgr.getConditionList(sConditionId);

		conditionList = clConditionLists.get(1);
		if (conditionList.size() > 0) {
			if (clCondition == null) {
				clCondition = new IpModeCondition("", "");
				clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
			}
			for (List<String> condList : conditionList) {
				clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
				for (String cond : condList) {
					clCondition.addLogicalExpression(cond, EngineConstants.LogicalOperator.OR);
				}
				clCondition.closeLogicalLevel();
			}
		}

		conditionList = clConditionLists.get(2);
		if (conditionList.size() > 0) {
			if (clCondition == null) {
				clCondition = new IpModeCondition("", "");
				clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
			}
			for (List<String> condList : conditionList) {
				clCondition.openLogicalLevel(EngineConstants.LogicalOperator.ANDNOT);
				for (String cond : condList) {
					clCondition.addLogicalExpression(cond, EngineConstants.LogicalOperator.OR);
				}
				clCondition.closeLogicalLevel();
			}
		}

		if (clCondition != null) {
			clCondition.closeLogicalLevel();
		}
		return clCondition;
	}

	/**
	 * An empty name returns null; a new mode is abstract and gets a config of its own name, and an
	 * existing one is returned without changes.
	 */
	private RefMode addRefMode(String sName) {
		RefMode refMode = null;

		if (!sName.isEmpty()) {
			for (RefMode curRefMode : refModeList) {
				if (curRefMode.getName().equals(sName)) {
					refMode = curRefMode;
					break;
				}
			}

			if (refMode == null) {
				refMode = new RefMode(sName);
				refMode.addConfigForMode(sName);
				refMode.setAbstract(true);
				refModeList.add(refMode);
			}
		} else {
			return refMode;
		}
		return refMode;
	}

	/**
	 * An empty name returns null; new signals are virtual, and one signal is kept per name.
	 */
	private RefSignal addRefSignal(String sName) {
		RefSignal clRefSignal = null;

		if (!sName.isEmpty()) {
			for (RefSignal curRefSignal : refSignalList) {
				if (curRefSignal.getName().equals(sName)) {
					clRefSignal = curRefSignal;
					break;
				}
			}

			if (clRefSignal == null) {
				clRefSignal = new RefSignal(sName);
				clRefSignal.setVirtual(true);
				refSignalList.add(clRefSignal);
			}
		} else {
			return clRefSignal;
		}
		return clRefSignal;
	}

	/**
	 * Writes through the config writer when present, registering two code templates built from the
	 * lowercased pack name, e.g. pack "MyPack" gives "app_mypack_h.ftl" and "app_mypack_c.ftl".
	 * When pack files were found, the pack's Configs file is copied onto the target, and the copy
	 * result replaces the writer's result.
	 */
	public boolean generateIpConfigs() {
		boolean retStatus = false;

		if (iPConfigFileManage != null) {
			iPConfigFileManage.setRefComponentList(refComponentList);
			iPConfigFileManage.setRefConfigList(refConfigList, 0);
			iPConfigFileManage.addCodeTemplate("app_" + packName.toLowerCase() + "_h.ftl");
			iPConfigFileManage.addCodeTemplate("app_" + packName.toLowerCase() + "_c.ftl");
			if (refConfigFile != null) {
				iPConfigFileManage.setRefConfigFile(refConfigFile);
			}
			retStatus = iPConfigFileManage.createFile(packName, m_Version);
		}

		if (!ipModeConfigGenerated) {
			File src = new File(pdscIpConfigFilename);
			File target = new File(ipConfigsFileName);
			retStatus = copyFile(src, target);
		}
		return retStatus;
	}

	/**
	 * Hands the modes, parameters, signals and root operator to the writer, then, as in
	 * generateIpConfigs, the copy of the pack's Modes file decides the result when it applies.
	 */
	public boolean generateIpModes() {
		boolean retStatus = false;

		if (iPModeFileManage != null) {
			iPModeFileManage.setRefModeList(refModeList);
			iPModeFileManage.setRefParameterList(refParameterList);
			iPModeFileManage.setRefSignalList(refSignalList);
			iPModeFileManage.addModeLogicOperator(rootModeLogicOperator);
			retStatus = iPModeFileManage.createFile(packName, m_Version, vendor);
		}

		if (!ipModeConfigGenerated) {
			File src = new File(pdscIpModeFilename);
			File target = new File(ipModesFileName);
			retStatus = copyFile(src, target);
		}
		return retStatus;
	}

	/**
	 * Overwrites an existing target; an IOException, such as a missing source, is printed and
	 * gives false.
	 */
	private boolean copyFile(File sourceFile, File targetFile) {
		boolean bCopyOk = true;
		Path clSourcePath = FileSystems.getDefault().getPath(sourceFile.getAbsolutePath());
		Path clTargetPath = FileSystems.getDefault().getPath(targetFile.getAbsolutePath());

		try {
			java.nio.file.Files.copy(clSourcePath, clTargetPath, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException clException) {
			System.err.println("Problem during Copy of File " + sourceFile.getName());
			bCopyOk = false;
		}
		return bCopyOk;
	}
	
	// validation functions
	private static final String JAXP_SCHEMA_SOURCE =
    		"http://java.sun.com/xml/jaxp/properties/schemaSource";
	/**
	 * JAXP property keys that make the factory validate against the W3C XML Schema given as schema
	 * source.
	 */
	private static final String JAXP_SCHEMA_LANGUAGE =
	        "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String W3C_XML_SCHEMA =
        "http://www.w3.org/2001/XMLSchema";
    
    // returns true if the file is valid against the XSD, false if any issue was reported
    private boolean verifySchema(String root, String filename, InputStream xsd) {
    	boolean result = true;    	
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
 
    	MyErrorHandler myErrorHandler = new MyErrorHandler(filename); //utility class for error logging
    	
    	// XSD used for validation
    	dbf.setAttribute(JAXP_SCHEMA_SOURCE, xsd);
    	dbf.setNamespaceAware(true);
    	dbf.setValidating(true);
    	// enable XSD validation
    	dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
    	// do not resolve external entities of the validated file
    	try {
    		// Failure to set these features is only logged, and parsing goes on.
    		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	} catch (ParserConfigurationException e) {
    		log.warn(e.getMessage());
    	}
    	
    	File curFile = new File(filename);
    	
    	try {
    		DocumentBuilder db = dbf.newDocumentBuilder();
    		db.setErrorHandler(myErrorHandler); // important: the error handler is called when an error occurs!!!
    		// The handler methods return normally, so schema errors and warnings let the parse
    		// finish and show up only in the lists checked below.
    		db.parse(curFile);
    	} catch (Exception e) {
    		log.error( e.getMessage() );
    		result = false;
    	} finally {
    		try {
    			xsd.close();
    		} catch (IOException e) {
    			log.warn(e.getMessage());
    		}
    	}
    	// Any severity, warnings and infos included, makes the result false.
    	if ( !myErrorHandler.info.isEmpty()) {
    		if ( infoMessage.size() < 5) infoMessage.addAll(myErrorHandler.info);
    		result = false;
    	}
    	if ( !myErrorHandler.warning.isEmpty() ) {
    		if ( warningMessage.size() < 5) warningMessage.addAll(myErrorHandler.warning);
    		result = false;
    	}
    	if ( !myErrorHandler.error.isEmpty()) {
    		if ( errorMessage.size() < 5) errorMessage.addAll(myErrorHandler.error);
    		result = false;
    	}
    	if ( !myErrorHandler.fatalError.isEmpty()) {
    		if ( fatalErrorMessage.size() < 5) fatalErrorMessage.addAll(myErrorHandler.fatalError);
    		result = false;
    	}
    	
    	return result;
    }
    
    //utility default class for error logging in the XML verification process
    private static class MyErrorHandler implements ErrorHandler {
    	private String fileName;
    	private ArrayList<String> info = new ArrayList<String>();
    	private ArrayList<String> warning = new ArrayList<String>();
    	private ArrayList<String> error = new ArrayList<String>();
    	private ArrayList<String> fatalError = new ArrayList<String>();
    	
    	MyErrorHandler(String file) {
    		fileName = file;
    	}
    	
    	// used to build the SAXParseException string
        private String getParseExceptionInfo(SAXParseException spe) {
            String systemId = spe.getSystemId();
            String info = "";
            if (systemId == null) {
                systemId = "null";
            }
            info = fileName + " Line=" + spe.getLineNumber() +
              ": \n" + spe.getMessage();
            return info;
        }
        // here the error are collected
        @Override
        public void warning(SAXParseException spe) throws SAXException {
        	String s = getParseExceptionInfo(spe);
        	warning.add(s);
        	log.warn("warning:" + s);
        }

        @Override
        public void error(SAXParseException spe) throws SAXException {
        	String s = getParseExceptionInfo(spe);
        	error.add(s);
        	log.error("error:" + s);
        }

        @Override
        public void fatalError(SAXParseException spe) throws SAXException {
        	String s = getParseExceptionInfo(spe);
        	fatalError.add(s);
        	log.error("error:" + s);
        }
    }
}
