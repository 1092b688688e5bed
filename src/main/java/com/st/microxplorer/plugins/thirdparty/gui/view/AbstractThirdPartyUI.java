package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.components.util.Traces;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Main UI class
 *
 */
public abstract class AbstractThirdPartyUI extends JDialog implements Observer,
		PropertyChangeListener {

	/**
	 * Changing this value makes previously serialized instances of this class unreadable.
	 */
	private static final long serialVersionUID = -1502990435743766842L;

	/** Texts of the buttons */
	private static final String OK = "Ok";
	private static final String CANCEL = "Cancel";

	/** The manager in charge of other packs */
	protected AbstractControler controler;

	/** The potential observers */
	protected Observer obs = null;

	/** The main panel of the window */
	protected JSplitPane mainPanel;

	/** The panel containing the buttons */
	protected JPanel buttonPanel;

	/** The button <code>Ok</code> */
	protected JButton okButton;

	/** The button <code>Cancel</code> */
	protected JButton cancelButton;


	/** The filter panel of the window */
	protected FilterPanel filterPanel;

	protected List<String> availableClassesList;
	protected List<String> availableVendorsList;
	protected List<String> availablePackVersionsList;
	protected List<Group> theGroups;//the main tree groups
	protected Frame parentFrame;

	/**
	 * Closing the window goes through exitThirdParty, the same path as the Cancel button.
	 */
	protected WindowAdapter closeWindow = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent we) {
			exitThirdParty();
		}
	};
	/** The listener for the cancel button */
	protected ActionListener cancelButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ae) {
			exitThirdParty();
		}
	};
	/**
	 * Default constructor
	 *
	 * @param owner
	 *            -- The parent Frame
	 * @param man
	 *            -- The manager
	 * @param frameTitle
	 *            -- The window title
	 */
	public AbstractThirdPartyUI(Frame owner, AbstractControler man,
			String frameTitle) {

		// The third argument makes the dialog modal, and setModal(true) below sets the same flag
		// again.
		super(owner, frameTitle, true);
		this.okButton = new JButton(OK);
		this.cancelButton = new JButton(CANCEL);
		this.availableClassesList = new ArrayList<String>();
		this.availableVendorsList = new ArrayList<String>();
		this.availablePackVersionsList=new ArrayList<String>();
		this.theGroups = new ArrayList<Group>();
		setModal(true);
		// owner must not be null: toString() is called on it here, before the controler is stored.
		Traces.debugTrace("AbstractThirdPartyUI: " + owner.toString());
		this.controler = man;
		parentFrame = owner;

	}

	/**
	 * Builds the main panel of the window
	 */
	public abstract void buildPanels();

	/**
	 * Builds the left panel of the window
	 */
	public abstract void buildFilterPanel();

	/**
	 * Reset all panels, forces update and displays the first component (tree > root)
	 */
	public abstract void reset();

	/**
	 * We may exit the current class
	 */
	public abstract void exitThirdParty();

	/**
	 * Gets the selected components that were marked in GUI's tree (table rework)
	 * for current pack selection
	 *
	 * @return List of selected Software components ID's
	 */
	public abstract List<Long> getSelectedComponents();

	/**
	 * Sends requests to the controller for the groups of a selected pack component,
	 * then for each group and each of its subgroups
	 *
	 * @param selectedComponent
	 */
	protected void getComponentGroups(Long selectedComponent) {
		// The loop reads theGroups only after this request returns, so it covers the groups
		// present at that point. For each group, 36 and then 35 are sent for the group, then 100
		// and 36 for each subgroup, and finally 100 for the group.
		controler.processRequest(obs, MvcConstants.GET_GROUP_BELONG_TO_COMPONENT_CTE,
				selectedComponent);
		// then request the details of each group found and of its subgroups
		for (Group g : theGroups) {
			Long groupId = g.getId();
			controler.processRequest(obs,
					36, groupId);
			controler.processRequest(obs,
					35, groupId);

			// getSubgroups returns a copy, so subgroups added while requests are handled do not
			// disturb this loop.
			for (Subgroup s : g.getSubgroups()) {
				Long subgroupId = s.getId();
				controler
						.processRequest(obs,
								100,
								subgroupId);
				controler.processRequest(obs,
						36, subgroupId);
			}
			controler.processRequest(obs,
					100, groupId);
		}
	}

	/**
	 * For each entry, builds a Variant and attaches it to the entry's subgroup, or to the group
	 * matching the entry's group name and id. The entry's nested variant list then goes to the
	 * same owner. The same id is used for the group lookup of every entry.
	 */
	protected void fillInVariants(Long id, Map<Long, PackComponentInfo> createID_InfoComponentMap) {
		Variant v = null;

		boolean isgroupvariant = false;
		Group group = null;
		Subgroup subgroup = null;
		for (Long valId : createID_InfoComponentMap.keySet()) {
			PackComponentInfo defaultValue = createID_InfoComponentMap
					.get(valId);
			// Each entry starts with no owner: when its lookup finds nothing, its nested variants go
			// to a placeholder that is not stored anywhere.
			isgroupvariant = false;
			subgroup = new Subgroup();
			String key = "isDefaultVariant";
			// Only the exact text "true" marks a default variant; null or any other value gives
			// false.
			String isdefault = defaultValue.getInfo(key);
			Long valueId = defaultValue.getId();
			v = new Variant(defaultValue.getVariant(), valueId,
					defaultValue.getInfo("description"), defaultValue.getSelected(),
					defaultValue.getDependencyStatus(),
					defaultValue.getCondition(), defaultValue.getState(),
					"true".equals(isdefault));
			String subgroupID = defaultValue.getSubGroup();
			String groupName = defaultValue.getGroup();

			if (subgroupID != null) {
				subgroup = this.getSubgroup(subgroupID);
					// Only a subgroup with a non-empty name receives the variant.
					if (!subgroup.getName().isEmpty()) {
					subgroup.addVariant(v);
					isgroupvariant = false;
				}
			} else {
				group = this.getGroup(groupName, id);
				// An unmatched lookup returns new Group(), whose name is "", so it receives
				// nothing.
				if (!group.getName().isEmpty()) {
					group.addVariant(v);
					isgroupvariant = true;
				}
			}

			for (PackComponentInfo pci : defaultValue.getVariantList()) {
				String name = pci.getVariant();
				Long valueID = pci.getId();
				isdefault = pci.getInfo(key);
				v = new Variant(name, valueID, pci.getInfo("description"), pci.getSelected(),
 					pci.getDependencyStatus(), pci.getCondition(),
 					pci.getState(), "true".equals(isdefault));
 				// Nested variants without a name are logged and dropped; the top-level variant
 				// above has no such check.
 				if(name==null) {
 					Traces.warningTrace("Variant with a null name rejected !!! "+ v.toString());
 	        	}
 				else {
 					if (isgroupvariant) {
 						group.addVariant(v);
 					} else {
 						subgroup.addVariant(v);
 					}
 				}
			}
		}
	}
	/**
	 * Gets Group  object based on passed group name in param
	 *
	 * @param name
	 * 			-- groupName
	 * @param groupId
	 * @return <code>Group</code> object if presence or new Group object (empty)
	 * else.
	 */
	protected Group getGroup(String name, Long groupId) {
		for (Group g : theGroups) {
			// Both name and id must match, and the first such group wins. Every stored group needs
			// a non-null name.
			if (g.getName().equals(name)&&g.getId().equals(groupId)) {
				return g;
			}
		}
		// The placeholder is not added to theGroups.
		return new Group();
	}

	/**
	 * Gets Subgroup object based on its name
	 *
	 * @param name
	 *            -- subgroupName
	 * @return <code>Subgroup</code> object if present or new Subgroup object
	 *         (empty) else
	 */
	protected Subgroup getSubgroup(String name) {
		for (Group g : theGroups) {
			for (Subgroup sg : g.getSubgroups()) {
				// Matches on name only, across all groups; if a name repeats, the subgroup in the
				// earliest group wins.
				if (sg.getName().equals(name)) {
					return sg;
				}
			}
		}
		// The placeholder is not stored anywhere.
		return new Subgroup();
	}

	/**
	 * Custom serialization hook; writes nothing.
	 *
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// does nothing
	}

	/**
	 * Custom deserialization hook; reads nothing.
	 *
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// does nothing
	}

}
