package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.FilterDevice;
import com.st.microxplorer.plugins.thirdparty.xml.MxPackages;

/**
 * Turns the conditions of one pack into what the engine stores: the components the pack offers,
 * the components and devices they require, the dependency expression of each offer, and the
 * condition lists of the IP Modes file.
 */
public class ConditionMgr {

	private static final List<String> DEVICE_ATTRIBUTES = Arrays.asList("Dvendor", "Dfamily", "DsubFamily", "Dname", "Dcore", "Dfpu", "Dendian", "Dtz");
	private static final List<String> COMPONENT_ATTRIBUTES = Arrays.asList("Cvendor", "Cbundle", "Cclass", "Cgroup", "Csub", "Cvariant", "Cversion", "Capiversion");

	private final Map<String, Condition> conditions = new LinkedHashMap<>();
	private final List<FilterComponent> offeredList = new ArrayList<>();
	private final List<FilterComponent> requiredList = new ArrayList<>();
	private final List<FilterDevice> acceptedDeviceList = new ArrayList<>();
	private final List<FilterDevice> requiredDeviceList = new ArrayList<>();
	/** Reference name of a component (class, group, sub, variant…) to the semaphores of the components it names. */
	private final Map<String, List<String>> references = new HashMap<>();
	/** Offered component id to its dependency groups: token, then required component ids. */
	private final Map<Long, List<List<String>>> models = new HashMap<>();

	/** Starts a new pack: keeps its conditions by id and forgets everything else. */
	public void initLists(List<Condition> pdscConditions) {
		conditions.clear();
		offeredList.clear();
		requiredList.clear();
		acceptedDeviceList.clear();
		requiredDeviceList.clear();
		references.clear();
		models.clear();
		for (Condition condition : pdscConditions) {
			conditions.put(condition.getId(), condition);
		}
	}

	public void addOfferedComponent(Component c) {
		FilterComponent offer = new FilterComponent(c.getCVendor(), c.getParentBundleName(), c.getCClass(), c.getCGroup(), c.getCVersion(),
				c.getCSub(), c.getCVariant(), c.getCApiVersion(), c.getCondition());
		offer.setDescription(c.getDescription());
		offer.setDoc(c.getDoc());
		List<String> rteLines = new ArrayList<>();
		for (String line : c.getRteComponents().split("\n")) {
			if (!line.trim().isEmpty()) rteLines.add(line.trim());
		}
		offer.setRteComponent(rteLines);
		offer.setMaxInstances(c.getMaxInstances());
		offer.setIsDefaultVariant(c.isDefaultVariant() ? "true" : "");
		offeredList.add(offer);
	}

	/** Records the names under which a condition test may name this component. */
	public void addComponentReference(Component c) {
		String semaphore = MxPackages.generateSemaphoreName(c);
		for (String name : MxPackages.generateRefSemaphoreNameList(c)) {
			List<String> semaphores = references.computeIfAbsent(name, k -> new ArrayList<>());
			if (!semaphores.contains(semaphore)) semaphores.add(semaphore);
		}
	}

	/** Builds, once each, the required components and devices of the tests of every offer's condition. */
	public void genDependencies() {
		for (FilterComponent offer : offeredList) {
			for (Test test : getTests(offer.getCondition(), "accept")) {
				addRequired(test, acceptedDeviceList);
			}
			for (Test test : getTests(offer.getCondition(), "require")) {
				addRequired(test, requiredDeviceList);
			}
			for (Test test : getTests(offer.getCondition(), "deny")) {
				addRequired(test, null);
			}
		}
	}

	/** For each offer with a condition: the AND group of its requirements, an OR group of what it accepts, the NOT group of what it denies. */
	public void genDepencenciesModel() {
		for (FilterComponent offer : offeredList) {
			List<List<String>> model = new ArrayList<>();
			addGroup(model, "AND", getTests(offer.getCondition(), "require"));
			addGroup(model, "OR", getTests(offer.getCondition(), "accept"));
			addGroup(model, "NOT", getTests(offer.getCondition(), "deny"));
			if (!model.isEmpty()) models.put(offer.getId(), model);
		}
	}

	/** Writes each model as the offer's dependency expression, "((AND id …) (OR id …) (NOT id …))". */
	public void computeDependencies() {
		for (FilterComponent offer : offeredList) {
			List<List<String>> model = models.get(offer.getId());
			if (model == null) continue;
			StringBuilder expression = new StringBuilder("(");
			for (List<String> group : model) {
				if (expression.length() > 1) expression.append(' ');
				expression.append('(').append(String.join(" ", group)).append(')');
			}
			offer.setCmpDependencies(expression.append(')').toString());
		}
	}

	public List<FilterComponent> getOfferedFilterComponentList() {return offeredList;}
	public List<FilterComponent> getRequiredFilterComponentList() {return requiredList;}
	public List<FilterDevice> getdAcceptedDeviceList() {return acceptedDeviceList;}
	public List<FilterDevice> getRequiredDeviceList() {return requiredDeviceList;}

	public Condition getConditionFromId(String id) throws Exception {
		Condition condition = conditions.get(id);
		if (condition == null) throw new Exception("Unknown condition " + id);
		return condition;
	}

	public List<String> getConditionIdList() {
		return new ArrayList<>(conditions.keySet());
	}

	public String getConditionDescription(String id) {
		Condition condition = conditions.get(id);
		return condition == null ? "" : condition.getDescription();
	}

	/**
	 * The accept, require and deny lists of a condition for the IP Modes file: one list of
	 * alternative semaphores for each part of a test, the components a component test names or
	 * the attribute semaphore of a device or tool test.
	 */
	public List<List<List<String>>> getConditionList(String id) {
		List<List<List<String>>> lists = new ArrayList<>();
		for (String kind : new String[] {"accept", "require", "deny"}) {
			List<List<String>> list = new ArrayList<>();
			for (Test test : getTests(id, kind)) {
				if (isComponentTest(test)) {
					List<String> semaphores = references.get(referenceName(test));
					if (semaphores != null) list.add(new ArrayList<>(semaphores));
				} else {
					for (String attribute : test.getAttributeList()) {
						if (DEVICE_ATTRIBUTES.contains(attribute) || attribute.equals("Tcompiler")) {
							list.add(new ArrayList<>(Arrays.asList(ThirdPartySw.normalizePdscString("S_" + attribute + "_" + test.getValue(attribute)))));
						}
					}
				}
			}
			lists.add(list);
		}
		return lists;
	}

	/**
	 * The tests of that kind of a condition. A condition it requires brings its own tests; one it
	 * accepts or denies brings its requirements as tests of that kind.
	 */
	private List<Test> getTests(String id, String kind) {
		List<Test> tests = new ArrayList<>();
		collectTests(id, kind, tests, new ArrayList<>());
		return tests;
	}

	private void collectTests(String id, String kind, List<Test> tests, List<String> seen) {
		Condition condition = conditions.get(id);
		if (condition == null || seen.contains(id)) return;
		seen.add(id);
		List<Test> own = kind.equals("accept") ? condition.getAcceptList() : kind.equals("require") ? condition.getRequireList() : condition.getDenyList();
		for (Test test : own) {
			if (test.getValue("condition").isEmpty()) tests.add(test);
			else if (!kind.equals("require")) collectTests(test.getValue("condition"), "require", tests, seen);
		}
		for (Test test : condition.getRequireList()) {
			if (!test.getValue("condition").isEmpty()) collectTests(test.getValue("condition"), kind, tests, seen);
		}
	}

	private static boolean isComponentTest(Test test) {
		for (String attribute : test.getAttributeList()) {
			if (COMPONENT_ATTRIBUTES.contains(attribute)) return true;
		}
		return false;
	}

	private static String referenceName(Test test) {
		String name = test.getValue("Cclass") + "Jj" + test.getValue("Cgroup");
		if (!test.getValue("Cbundle").isEmpty()) name = test.getValue("Cbundle") + "Cc" + name;
		if (!test.getValue("Csub").isEmpty()) name += "Jj" + test.getValue("Csub");
		if (!test.getValue("Cvariant").isEmpty()) name += "Jj" + test.getValue("Cvariant");
		return name.replaceAll(" ", "-").replaceAll("-", "Jj");
	}

	/** The required component of a test, made once; a device test also goes to the device list given. */
	private FilterComponent addRequired(Test test, List<FilterDevice> devices) {
		FilterComponent required;
		FilterDevice device = new FilterDevice(test.getValue("Dvendor"), test.getValue("Dfamily"), test.getValue("DsubFamily"), test.getValue("Dname"),
				test.getValue("Dcore"), test.getValue("Dfpu"), test.getValue("Dendian"), test.getValue("Dtz"));
		if (isComponentTest(test)) {
			required = new FilterComponent(test.getValue("Cvendor"), test.getValue("Cbundle"), test.getValue("Cclass"), test.getValue("Cgroup"),
					test.getValue("Cversion"), test.getValue("Csub"), test.getValue("Cvariant"), test.getValue("Capiversion"), "");
		} else {
			required = new FilterComponent(device);
			if (devices != null && !device.isEmpty() && !devices.contains(device)) devices.add(device);
		}
		required.setCompiler(test.getValue("Tcompiler"));
		FilterComponent existing = required.searchEqualComponent(requiredList);
		if (existing != null) return existing;
		requiredList.add(required);
		return required;
	}

	private void addGroup(List<List<String>> model, String token, List<Test> tests) {
		List<String> group = new ArrayList<>();
		group.add(token);
		for (Test test : tests) {
			String id = Long.toString(addRequired(test, null).getId());
			if (!group.contains(id)) group.add(id);
		}
		if (group.size() > 1) model.add(group);
	}
}
