/*
 * Runs the Swing dialog for choosing additional software components: a filter panel on the left, a
 * tree table of components at the upper right and a dependencies tree at the lower right. The view
 * sends requests through controler.processRequest with itself as the observer, and answers arrive
 * through the overridden update, updateComponent, getSubComponent and getDependency methods, which
 * refill the shared lists and maps and refresh the panels. Component lists go from updateComponent
 * into mainComponentList, then through updateTreeTable, which pairs each component with a copy of
 * its groups before handing both to the tree table panel. Showing dependencies needs
 * setRequesterForDependencies first; getDependency then sends one request per accepted or required
 * component and reads the proposals that getSubComponent stored in solutionsFound. Several fields
 * are static, so the requester, the vendor answer counter and the collected pack strings are
 * shared by every instance.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.controler.AbstractControler;
import com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers.TreeCellRendererForDependencies;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.AcceptNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ComponentRootNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ProposalNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.RequireNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;
import com.st.microxplorer.stobjects.STScrollPane;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
* <pre>
*         User interface displaying the third party software components available for selection.
*         It uses a tree and a table at the same time, both representing the business objects.
*         It contains also a filtering panel which can be used by the user to filter the model,
*         and a dependencies panel showing the required and accepted components.
* </pre>
*/
public final class UITreeTableRework extends AbstractThirdPartyUI implements TreeSelectionListener {

    private static final long serialVersionUID = -1983057430250128744L;
    /**
     * Default dialog size before scaling; buildPanels uses the larger of this and the parent
     * window's size on each axis.
     */
    private static final int THIRD_PARTY_UI_DIALOG_WIDTH = STGuiConst.resizeInt(1000.0);
    private static final int THIRD_PARTY_UI_DIALOG_HEIGHT = STGuiConst.resizeInt(700.0);

    private static final Logger LOGGER = Logger.getLogger(UITreeTableRework.class.getName());
    
    /**
     * Upper right panel that shows mainComponentList with each component's groups; it also
     * receives selection, dependency and state updates from updateComponent.
     */
    private TreeTablePanelRework  tableTreePanel;
    
    /**
     * Lower right panel holding the dependency tree built by updateDependenciesPanel; it is
     * cleared whenever the component list is refiltered.
     */
    private DependenciesPanel dependenciesPanel;
    /**
     * Created anew by each updateDependenciesPanel call and null before the first one, so
     * valueChanged and reloadModel depend on that call having run.
     */
    private JTree tree;
    
    /**
     * Components currently shown in the tree table. Filtered-component answers replace it,
     * class-filtered answers append to it, and it is sorted in place before display.
     */
    private List<PackComponentInfo> mainComponentList = new ArrayList<>();
    
    /**
     * Maps a component id to its own copy of the groups collected for it; rebuilt from scratch on
     * each updateTreeTable call.
     */
    private Map<Long, List<Group>> hashMapForGroups = new HashMap<>();

    /**
     * Static, so one requester is shared by all instances; getSubComponent reads its id when
     * storing dependency proposals and updateDependenciesPanel uses it as the tree root.
     */
    private static ComponentNodeRework requesterForDependencies = null;
    
    /**
     * Keys are the required components of the last inspected dependency; values are the proposals
     * found for each one. HashMap order decides the order of the nodes in the tree.
     */
    private Map<PackComponentInfo, List<PackComponentInfo>> requireAndProposals = new HashMap<>();
    /**
     * Same structure as requireAndProposals but for accepted components; both maps are cleared and
     * refilled together in getDependency.
     */
    private Map<PackComponentInfo, List<PackComponentInfo>> acceptAndProposals = new HashMap<>();
    /**
     * Scratch list filled by getSubComponent for a single dependency query; getDependency copies
     * it into a map and clears it straight after each request.
     */
    private List<PackComponentInfo> solutionsFound = new ArrayList<>();
    
    private List<VendorClass> allComponentsAvailable = new ArrayList<>();
    
    /**
     * True only while update(int) handles a message; it is set before the switch and reset after
     * it.
     */
    private boolean updateReferenceList;
    
    /**
     * Static counter of vendors whose pack-name answer had at least one entry; updateVersionList
     * compares it to the vendor count to know when a round is complete.
     */
    private static int nbTreated = 0;
    
    /**
     * Static accumulator for "vendor/pack/[versions]" strings across vendor answers; created on
     * first use and emptied after each complete round.
     */
    private static List<String> packStrings = null;
    
    static public void setRequesterForDependencies(ComponentNodeRework requester) {
        requesterForDependencies = requester;
    }
    
    static public ComponentNodeRework getRequesterForDependencies() {
        return requesterForDependencies;
    }

    /**
     * Builds the whole dialog at once but leaves it hidden. obs is set to this before any request
     * so that later processRequest calls name this view as the observer. Closing the window does
     * nothing by default, so closing is handled entirely by the closeWindow listener.
     */
    public UITreeTableRework(final Frame frame, final AbstractControler controler) {
        super(frame, controler,
                "Additional Software Components selection");
        obs = this;
        LOGGER.debug(getClass().getName());
        
        LOGGER.debug(System.getProperty("user.name"));
        
        setIconImage(MXGuiUtils.getApplicationIcon());
        // Must run before setLocationRelativeTo, because buildPanels sets the dialog size that the
        // centering uses.
        buildPanels();
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(closeWindow);
        setLocationRelativeTo(frame);

        setVisible(false);
        setResizable(true);
    }
    
    /**
     * Maps model events to controller requests. Pack added, model updated and new project each do
     * a full refresh through updateThirdPartiesUI, while pack removal asks only for vendors,
     * classes and filtered components, keeping the current filter state.
     */
    @Override
    public void update(int messageId) {
        LOGGER.debug("update with messageid: " + messageId);
        
        updateReferenceList = true;
        
        switch (messageId) {
        
        case MvcConstants.PACK_ADDED_CTE:
            updateThirdPartiesUI();
            break;
        case MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE:
            LOGGER.debug(" modelHaveBeenUpdatedCte received: must update tree table panel");
            updateThirdPartiesUI();
            break;
        case MvcConstants.IOC_HAVE_BEEN_LOADED_CTE:
            LOGGER.debug(" iocHaveBeenLoaded received: must get selected components");
            // Selected components are requested before filtered ones; each answer comes back
            // through updateComponent under its own message id.
            controler.processRequest(obs, MvcConstants.GET_SELECTED_COMPONENT_CTE);
            // update the variants/alternatives list of the components available
            controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
            break;
        case MvcConstants.NEW_PROJECT_CTE:
            LOGGER.debug(" NEW_PROJECT_CTE received: action needed!");
            updateThirdPartiesUI();
            break;
        case MvcConstants.PACK_REMOVED_CTE:
            LOGGER.debug(" PACK_REMOVED_CTE received: need to ask for the components again");
            controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
            controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
            controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
            break;
        default:
            break;
        }
        
        updateReferenceList = false;
    }
    
    @Override
    public void update(int messageId, Long cmpId, List<String> objects) {
        
        switch (messageId) {
        
        default:
            break;
        }
    }
    
    @Override
    public void update(int messageId, Long cmpId, int status) {
        LOGGER.debug("====> update3 : " + messageId + " " + cmpId + " " + status);
    }
    
    
    /**
     * Receives vendor, class and related string lists. Sorting is done in place on the list passed
     * in, so the caller's list ends up case-insensitively sorted as well.
     */
    @Override
    public void updateVendorClassList(int messageId, List<String> objects) {
        LOGGER.debug("MessageId: " + messageId + " ==> " + objects.toString());
        
        switch (messageId) {
        case MvcConstants.GET_VENDOR_LIST_CTE:
        case MvcConstants.GET_ALL_VENDOR_LIST_CTE:
            // A new vendor list starts a fresh cycle: the displayed components and both available
            // lists are emptied before the filter panel gets the sorted vendors.
            mainComponentList.clear();
            availableClassesList.clear();
            availableVendorsList.clear();
            List<String> strings = objects;
            Collections.sort(strings, String.CASE_INSENSITIVE_ORDER);
            LOGGER.debug(strings);
            filterPanel.updateVendorsPanel(strings);
            break;
        case MvcConstants.GET_CLASS_LIST_CTE:
        case MvcConstants.GET_ALL_CLASS_LIST_CTE:
            List<String> classList = objects;
            Collections.sort(classList, String.CASE_INSENSITIVE_ORDER);
            LOGGER.debug(classList);
            filterPanel.updateClassesPanel(classList);
            break;
        case MvcConstants.GET_VERSION_LIST_CTE:
            LOGGER.debug("GET_VERSION_LIST_CTE");
            LOGGER.debug(objects);
            break;
        case MvcConstants.GET_POSSIBLE_KEYWORD_LIST_CTE:
            LOGGER.debug("GET_POSSIBLE_KEYWORD_LIST_CTE");
            // The keyword-list answer is used only as a trigger to rebuild the tree table from
            // mainComponentList; the strings themselves are not read.
            updateTreeTable();
            break;
        case MvcConstants.GET_CLASS_SUPPORTED_BY_THIS_VENDOR_CTE:
            LOGGER.debug("GET_CLASS_SUPPORTED_BY_THIS_VENDOR_CTE");
            List<String> classesPerVendor = objects;
            Collections.sort(classesPerVendor, String.CASE_INSENSITIVE_ORDER);
            LOGGER.debug(classesPerVendor);
            
            break;
        case MvcConstants.GET_VENDOR_SUPPORTING_THIS_CLASS_CTE:
            LOGGER.debug("GET_VENDOR_SUPPORTING_THIS_CLASS_CTE");
            List<String> vendorsPerClass = objects;
            Collections.sort(vendorsPerClass, String.CASE_INSENSITIVE_ORDER);
            LOGGER.debug(vendorsPerClass);
            
            break;
        default:
            break;
        }
    }
    
    @Override
    public void updateVersionList(int messageId, String vendor, Map<String, List<String>> version) {
        LOGGER.debug("MessageId: " + messageId + " vendor ==> " + vendor );
        
        if (SharedServices.isVersionFilterPanelEnabled()) {
            Set<String> keySet = version.keySet();
            
            switch (messageId) {
            case MvcConstants.GET_PACK_NAME_LIST_CTE:
                LOGGER.debug("GET_PACK_NAME_LIST_CTE");
                
                // The first answer of a round creates the accumulator and sorts the vendor list by
                // natural order; later answers of the same round find packStrings non-null and
                // skip this.
                if (packStrings == null) {
                    packStrings = new ArrayList<>();
                    Collections.sort(availableVendorsList);
                }
                if (!keySet.isEmpty()) {
                    // Counted once per vendor call, not once per pack. An answer with an empty map
                    // adds nothing and is not counted.
                    nbTreated++;
                    for (String key : keySet) {
                        List<String> ver = version.get(key);
                        LOGGER.debug("Vendor: " + vendor + " packName: " + key + " versions: " + ver);
                        // The version list is appended through its toString, so vendor V with pack
                        // P and versions 1.0 and 1.1 gives "V/P/[1.0, 1.1]".
                        packStrings.add(vendor + "/" + key + "/" + ver);
                    }
                }
                
                // all the vendors have answered
                if (nbTreated == availableVendorsList.size()) {
                    Collections.sort(packStrings, String.CASE_INSENSITIVE_ORDER);
                    LOGGER.debug(packStrings);
                    filterPanel.updateVersionsPanel(packStrings);
                    nbTreated = 0;
                    packStrings.clear();
                }
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    public void updateComponentList(int id, String vendor, String name, String version, Map<String, List<PackComponentInfo>> objects) {
    }
    
    @Override
    public void selectComponent(int id, Long cmpId, int result) {
        
        LOGGER.debug("selectComponent : " + id + " " + cmpId + " " + result);
        
        if (id == MvcConstants.SELECT_COMPONENT_CTE) {
            switch (result) {
            case MvcConstants.NO_DEPENDENCY:
                LOGGER.debug("NO_DEPENDENCY ");
                break;
            case MvcConstants.DEPENDENCY_OK:
                LOGGER.debug("DEPENDENCY_OK ");
                break;
            case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL:
                LOGGER.debug("DEPENDENCY_OK_WITH_INTERNAL ");
                break;
            case MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL:
                LOGGER.debug("DEPENDENCY_OK_WITH_EXTERNAL ");
                break;
            case MvcConstants.DEPENDENCY_KO:
                LOGGER.debug("DEPENDENCY_KO ");
                break;
            case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL:
                LOGGER.debug("DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL ");
                break;
            case MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE:
                LOGGER.debug("DEPENDENCY_MCU_INCOMPATIBLE ");
                break;
            case MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE:
                LOGGER.debug("DEPENDENCY_PERIPHERAL_INCOMPATIBLE ");
                break;
            default:
                throw new java.lang.IllegalArgumentException("issue in selectComponent");
            }
        }
    }
    
    @Override
    public void updateComponent(int messageId, Map<Long, PackComponentInfo> objects) {
        
        Set<Long> keySet = objects.keySet();
        List<PackComponentInfo> list = new ArrayList<>();
        
        availableClassesList.clear();
        availableVendorsList.clear();
        availablePackVersionsList.clear();
        
        LOGGER.debug(messageId + " " + objects.toString());
        
        // An empty answer keeps the panels when it answers the selected-components request, since
        // an empty selection is normal; any other empty answer clears both the tree table and the
        // dependencies panel.
        if (keySet.isEmpty()) {
            if (messageId == MvcConstants.GET_SELECTED_COMPONENT_CTE) {
                LOGGER.debug("Nothing selected, button should be disabled !!!");
            } else {
                dependenciesPanel.clear();
                tableTreePanel.clear();
            }
        } else {
            
            for (Long componentID : keySet) {
                PackComponentInfo cmp = objects.get(componentID);
                list.add(cmp);
                
                String componentClass = cmp.getInfo("class");
                // contains checks keep each class, vendor and version once; two components from
                // the same vendor add that vendor a single time.
                if (!availableClassesList.contains(componentClass)) {
                    availableClassesList.add(componentClass);
                }
                
                String componentVendor = cmp.getInfo("vendor");
                if (!availableVendorsList.contains(componentVendor)) {
                    availableVendorsList.add(componentVendor);
                }
                
                String componentVersion = cmp.getInfo("packVersion");
                if (!availablePackVersionsList.contains(componentVersion)) {
                    availablePackVersionsList.add(componentVersion);
                }
            }
            
            Collections.sort(availableClassesList, String.CASE_INSENSITIVE_ORDER);
            Collections.sort(availableVendorsList, String.CASE_INSENSITIVE_ORDER);
            Collections.sort(availablePackVersionsList, String.CASE_INSENSITIVE_ORDER);
            
            LOGGER.debug("availableClassesList: " + availableClassesList);
            LOGGER.debug("availableVendorsList: " + availableVendorsList);
            LOGGER.debug("availablePackVersionsList: " + availablePackVersionsList);
            
            switch (messageId) {
            
            // Both keyword-filtered and plain filtered answers replace the shown list; the order
            // below matters because updateVersionsPanel sorts mainComponentList before
            // updateTreeTable reads it.
            case MvcConstants.FILTERED_BY_KEY_WORD_CTE:
            case MvcConstants.GET_FILTERED_COMPONENTS_CTE:
                
                LOGGER.debug("time to update the tree table now");
                
                mainComponentList.clear();
                for (PackComponentInfo cmp : list) {
                    LOGGER.debug("FILTERED: " + cmp.toStringLite());
                    mainComponentList.add(cmp);
                }
                updateVersionsPanel();
                updateTreeTable();
                dependenciesPanel.clear();
                break;
                
            case MvcConstants.GET_SELECTED_COMPONENT_CTE:
                LOGGER.debug("getSelectedComponentCte received");
                tableTreePanel.updateSelections(objects);
                break;
                
            // Unlike the filtered cases, this appends to mainComponentList without clearing it and
            // does not rebuild the tree table.
            case MvcConstants.GET_CLASS_FILTERED_COMPONENTS_CTE:
                for (PackComponentInfo cmp : list) {
                    LOGGER.debug("CMP by class filtered: " + cmp.toStringLite());
                    mainComponentList.add(cmp);
                }
                break;
            case MvcConstants.DEPENDENCY_HAVE_BEEN_UPDATE_CTE:
                LOGGER.debug("DEPENDENCY_HAVE_BEEN_UPDATE_CTE received");
                tableTreePanel.updateDependencyStatus(objects);
                break;
            case MvcConstants.STATE_HAVE_BEEN_UPDATE_CTE:
                LOGGER.debug("STATE_HAVE_BEEN_UPDATE_CTE received");
                tableTreePanel.updateStates(objects);
                break;
            default:
                break;
            }
        }
        mainPanel.updateUI();
    }
    
    /**
     * Builds the version filter entries from the components now shown, when that panel is enabled.
     * mainComponentList is sorted in place first, so entries appear in component order. Example:
     * two components of pack P by vendor V, both at version 1.0, give the single entry "V/P/1.0".
     * versionsMap groups versions per pack but is only logged.
     */
    private void updateVersionsPanel(){
        if (SharedServices.isVersionFilterPanelEnabled()) {
        
            HashMap<String, List<String>> versionsMap = new LinkedHashMap<>();
            List<String> packVersions = new ArrayList<>();
            Collections.sort(mainComponentList);
            
            for (PackComponentInfo cmp : mainComponentList) {
                String packName = cmp.getVendorName() + "/" + cmp.getPackName();
                String packVersion = cmp.getPackVersion();
                String newPackVersion = packName + "/" + packVersion;
                if (!packVersions.contains(newPackVersion)) {
                    packVersions.add(newPackVersion);
                }
                List<String> versionsList = versionsMap.get(packName);
                if (versionsList == null){
                    List<String> newVersions = new ArrayList<>();
                    newVersions.add(packVersion);
                    versionsMap.put(packName,newVersions);
                } else {        
                    if (!versionsList.contains(packVersion)) {
                        versionsList.add(packVersion);
                        // Versions for a pack are kept sorted by natural String order, so "1.10"
                        // sorts before "1.9".
                        Collections.sort(versionsList);
                        versionsMap.put(packName,versionsList);
                    }
                }
            } 
            LOGGER.debug(versionsMap);
            filterPanel.updateVersionsPanel(packVersions);
            
        }
    }

    @Override
    public void getSubComponent(int messageId, Long cmpId, Map<Long, PackComponentInfo> objects) {

        Set<Long> keySet = objects.keySet();

        if (keySet.isEmpty()) {
            return;
        }

        switch (messageId) {
        case MvcConstants.GET_GROUP_BELONG_TO_COMPONENT_CTE:
            // CAUTION, groups and subgroups are expected to be received in sequence,
            // otherwise some objects could be created with no group whenever name = ""
            theGroups.clear();
            // Rebuilds theGroups from the answer, one Group per entry, copying its name, id,
            // description, selection, dependency status, condition and state.
            for (Long componentID : keySet) {
                PackComponentInfo cmp = objects.get(componentID);
                theGroups.add(new Group(cmp.getGroup(), cmp.getId(), cmp.getInfo("description"), cmp.getSelected(),
                        cmp.getDependencyStatus(), cmp.getCondition(), cmp.getState()));
            }
            break;
        case MvcConstants.GET_SUBGROUP_BELONG_TO_COMPONENT_CTE:
            for (Long componentID : keySet) {
                PackComponentInfo cmp = objects.get(componentID);
                // The group is looked up by the subgroup's group name and the owning component id;
                // a subgroup is attached only when the found group has a non-empty name, otherwise
                // it is dropped.
                Group g = getGroup(cmp.getGroup(), cmpId);
                if (!g.getName().isEmpty())
                    g.addSubgroup(new Subgroup(cmp.getSubGroup(), cmp.getId(), cmp.getInfo("description"),
                            cmp.getSelected(), cmp.getDependencyStatus(), cmp.getCondition(), cmp.getState()));

            }
            break;
        case MvcConstants.GET_VARIANT_BELONG_TO_COMPONENT_CTE:
            
            fillInVariants(cmpId, objects);
            
            break;
            
        case MvcConstants.GET_DEPENDENCY_COMPONENT_CTE: {
            // possible solutions for a dependency
            solutionsFound.clear();
            // requesterForDependencies must be set before this branch runs, since its id is read
            // here; a null requester throws NullPointerException.
            Long requesterId = requesterForDependencies.getComponentId();
            for (Long componentID : keySet) {
                PackComponentInfo cmp = objects.get(componentID);
                LOGGER.debug("Proposal ID: " + cmp.getId());
                LOGGER.debug(componentID + " " + cmpId + " REQUESTER: " + requesterId);
                    // Every received component is kept as a proposal, so solutionsFound ends with
                    // exactly the entries of this answer.
                    solutionsFound.add(cmp);
            }
            break;
        }
        default:
            break;
        }
    }

    
    // when click on the selection of a component, the requested getDependency is processed
    // here we update the dependencies panel from the analysis of this PackComponentInfo
    // required and accepted components are filled before calling the same method for finding possible solution to them
    @Override
    public void getDependency(int messageId, Long targetComponent, String condition, List<PackComponentInfo> dependencies) {
        
        // old code kept for reference
        boolean useOldCode = false;
        
        LOGGER.debug("MessageId: " + messageId);
        
        if (messageId == MvcConstants.GET_DEPENDENCY_CTE) {
            LOGGER.debug("Target component: " + targetComponent);
            LOGGER.debug("Condition: " + condition);
            // A target unknown to the tree table returns without touching the dependencies panel.
            ComponentNodeRework cn = tableTreePanel.getComponentNode(targetComponent);
            if (cn == null) {
                return;
            }
            int currentStatus = cn.getCurrentStatus();
            LOGGER.debug("Current status = " + currentStatus);
            int dependenciesSize = dependencies.size();
            LOGGER.debug("Dependencies size = " + dependenciesSize);
            
            // With useOldCode false the else branch below is the one that runs; it reads the
            // accept and require lists from the first dependency instead of treating each
            // dependency as a requirement.
            if (useOldCode) {
            if (currentStatus != MvcConstants.NO_DEPENDENCY && currentStatus != MvcConstants.DEPENDENCY_OK && !condition.isEmpty()  && dependenciesSize > 0) {
                requireAndProposals.clear();
                for (PackComponentInfo pack: dependencies) {
                    LOGGER.debug("GET DEPENDENCY COMPONENT for: " + pack.getId() + " requester: "+ targetComponent);
                    controler.processRequest(obs,  102, pack.getId(), targetComponent);
                    requireAndProposals.put(pack, new ArrayList<PackComponentInfo>(solutionsFound));
                    solutionsFound.clear();
                }
                updateDependenciesPanel(currentStatus);

            } else {
                dependenciesPanel.clear();
            }
            } else {
            
                
                    if (currentStatus != MvcConstants.NO_DEPENDENCY && currentStatus != MvcConstants.DEPENDENCY_OK && !condition.isEmpty()) {
                        // getting accept and require list
                        PackComponentInfo thePack = dependencies.get(0);
                        List<PackComponentInfo> acceptNodes = thePack.getAcceptList();
                        acceptAndProposals.clear();
                        for (PackComponentInfo pack: acceptNodes) {
                            LOGGER.debug(pack.toStringLite());
                            LOGGER.debug("ACCEPT - GET DEPENDENCY COMPONENT for: " + pack.getId() + " requester: "+ targetComponent);
                            // The proposals are read from solutionsFound right after this request
                            // returns, so they are present only if getSubComponent has already
                            // been called back by then.
                            controler.processRequest(obs,  102, pack.getId(), targetComponent);
                            // A copy is stored because solutionsFound is cleared on the next line
                            // and reused for the next accepted or required component.
                            acceptAndProposals.put(pack, new ArrayList<PackComponentInfo>(solutionsFound));
                            solutionsFound.clear();
                        }
                        
                        List<PackComponentInfo> requireNodes = thePack.getRequireList();
                        requireAndProposals.clear();
                        for (PackComponentInfo pack: requireNodes) {
                            LOGGER.debug(pack.toStringLite());
                            LOGGER.debug("REQUIRE - GET DEPENDENCY COMPONENT for: " + pack.getId() + " requester: "+ targetComponent);
                            controler.processRequest(obs,  102, pack.getId(), targetComponent);
                            requireAndProposals.put(pack, new ArrayList<PackComponentInfo>(solutionsFound));
                            solutionsFound.clear();
                        }
                        
                        // Called after both maps are complete, since the dependency tree is built
                        // from both of them.
                        updateDependenciesPanel(currentStatus);
                        
                    } else {
                        dependenciesPanel.clear();
                    }
            }
        }
    }

    @Override
    public void updatePackClassList(int id, String vendor, String name, String version, List<String> objects) {
        
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // fired by the tree table panel or the dependencies panel
        Long selectedPack;
        Object source = evt.getSource();
        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();
        selectedPack = (Long) value;
        
        LOGGER.debug(source.getClass() + " " + propertyName + " " + value);
        
        if (source instanceof DependenciesPanel) {
            LOGGER.debug("RESET_HIGHLIGHTED_COMPONENT received ");
            tableTreePanel.askForReset();
        }
        
        if (source instanceof TreeTablePanelRework) {
            switch (propertyName) {
            case Constants.UI_SELECT_PACK_EVENT:
                LOGGER.debug("processRequest ==> selectPackCte " + selectedPack);
                controler.processRequest(obs, MvcConstants.SELECT_PACK_CTE, selectedPack);
                break;
            case Constants.UI_SELECT_COMPONENT_EVENT:
                LOGGER.debug("processRequest ==> selectComponentCte " + selectedPack);
                controler.processRequest(obs, MvcConstants.SELECT_COMPONENT_CTE, selectedPack);
                // The dependencies panel mirrors the new selection state of the same component
                // only once it reports ready.
                if (dependenciesPanel.isReady()) {
                    dependenciesPanel.updateNode(selectedPack,true);
                    dependenciesPanel.repaint();
                }
                break;
            case Constants.UI_UNSELECT_COMPONENT_EVENT:
                LOGGER.debug("processRequest ==> unselectComponentCte " + selectedPack);
                controler.processRequest(obs, MvcConstants.UNSELECT_COMPONENT_CTE, selectedPack);
                if (dependenciesPanel.isReady()) {
                    dependenciesPanel.updateNode(selectedPack,false);
                    dependenciesPanel.repaint();
                }
                break;
            case Constants.UI_CLEAR_DEPENDENCY:
                break;
            case Constants.UI_DOWNLOAD_PACK:
                LOGGER.debug("ID OF THE PACK TO INSTALL: " + selectedPack);
                controler.processRequest(obs, MvcConstants.DOWNLOAD_PACK_CTE, selectedPack);
                break;
            case Constants.UI_GET_DEPENDENCY_CTE:
                LOGGER.debug("processRequest ==> getDependency " + selectedPack);
                controler.processRequest(obs, MvcConstants.GET_DEPENDENCY_CTE, selectedPack);
                break;
            default: break; 

            }
            
            // ask for the selected components again
            controler.processRequest(obs, MvcConstants.GET_SELECTED_COMPONENT_CTE);
        }   
    }

    @Override
    public void buildPanels() {
        final JLayeredPane layerPanel = new JLayeredPane();
        layerPanel.setLayout(new BorderLayout());

        buildMainPanel();
        layerPanel.add(mainPanel, BorderLayout.CENTER);

        buildButtonsPanel();
        layerPanel.add(buttonPanel, BorderLayout.SOUTH);

        // TODO case frame parent = null ?
        int width = Math.max(getParent().getWidth(), THIRD_PARTY_UI_DIALOG_WIDTH);
        int height = Math.max(getParent().getHeight(), THIRD_PARTY_UI_DIALOG_HEIGHT);
        setSize(width, height);
        setMinimumSize(new Dimension(800, 600));
        setContentPane(layerPanel);
        
        // The constructor calls this before any answer has arrived, so mainComponentList is
        // normally empty when logged here.
        LOGGER.debug("*************" + mainComponentList.size() + "**************");
        for (PackComponentInfo cmp : mainComponentList) {
            LOGGER.debug("CMP in buildPanels: " + cmp.toStringLite());
        }
        
    }

    @Override
    public void buildFilterPanel() {
    }

    @Override
    public void reset() {
    }

    /**
     * exit third party (cancel)
     * 
     * hide the dialog 1st then inform the controler
     */
    @Override
    public void exitThirdParty() {
        LOGGER.debug("exiting");
        setVisible(false);
        controler.processRequest(obs,MvcConstants.ON_CANCEL_CTE);
    }

    /**
     * called by the ok button
     */
    @Override
    public List<Long> getSelectedComponents() {
        LOGGER.debug("In");
        List<Long> results = new ArrayList<>();    
        LOGGER.debug("==> " + results.toString());
        return results;
    }
    
    /**
     * Rebuilds the tree table from mainComponentList. For each component, getComponentGroups runs
     * first and theGroups is then copied, so each id keeps its own snapshot instead of sharing the
     * list that the next component overwrites.
     */
    private void updateTreeTable() {
        hashMapForGroups.clear();
        theGroups.clear();
        for (PackComponentInfo cmp : mainComponentList) {
            getComponentGroups(cmp.getId());
            hashMapForGroups.put(cmp.getId(),cloneGroups());
        }
        tableTreePanel.clear();  
        // The list is sorted just before display, so the tree table rows follow
        // PackComponentInfo's natural order.
        Collections.sort(mainComponentList);
        tableTreePanel.addPane(mainComponentList, hashMapForGroups);
    }
    
    /**
     * Copies each Group through its copy method into a new list; this copy is what
     * hashMapForGroups keeps for one component.
     */
    private List<Group> cloneGroups(){
        List<Group> groups = new ArrayList<>();    
        for (Group group : theGroups) {
            groups.add(group.copy());
        }
        return groups;
    }
    
    /**
     * Lays out the filter scroll pane on the left with its divider at a scaled 250, and on the
     * right a vertical split with the tree table above a divider at a scaled 400 and the
     * dependencies panel below.
     */
    private void buildMainPanel() {
        LOGGER.debug("buildMainPanel");
        filterPanel = new FilterPanel(this, controler);
        filterPanel.initPane();
        STScrollPane filterScrollPane = filterPanel.getPane();

        // JTreeTable component panel
        tableTreePanel = new TreeTablePanelRework(this, mainComponentList);
        
        dependenciesPanel = new DependenciesPanel(this);
        dependenciesPanel.setLayout(new BorderLayout());
        
        JSplitPane rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableTreePanel.getPanel(), dependenciesPanel);
        rightSplitPane.setDividerLocation(STGuiConst.resizeInt(400.0));
        mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                filterScrollPane, rightSplitPane);
        mainPanel.setOneTouchExpandable(true);
        mainPanel.setDividerLocation(STGuiConst.resizeInt(250.0));
        
        final SplitPaneUI spui = mainPanel.getUI();
        // The wider divider is set only when the look and feel uses a BasicSplitPaneUI, since only
        // that type exposes the divider; other UIs keep their default width.
        if (spui instanceof BasicSplitPaneUI) {
            final BasicSplitPaneUI bspui = (BasicSplitPaneUI) spui;
            final BasicSplitPaneDivider divider = bspui.getDivider();
            divider.setDividerSize(20);
        }
    }
    
    /**
     * Lays out a right-aligned row: the glue takes all free space on the left, then OK, a scaled
     * 10-pixel gap and Cancel. The empty border leaves no top margin and scaled 10-pixel margins
     * on the other sides.
     */
    private void buildButtonsPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,
                STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(10.0)));

        
        okButton.addActionListener(okButtonListener);
        okButton.setToolTipText("Add selected software components to current project");
        cancelButton.addActionListener(cancelButtonListener);

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(STGuiConst.resizeInt(10.0), 0)));
        buttonPanel.add(cancelButton);
        
        }
    
    /**
     * Hides the dialog before sending ON_OK_CTE, the same hide-then-notify order used by
     * exitThirdParty for cancel.
     */
    private ActionListener okButtonListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent event) {
            
            LOGGER.debug("okButtonListener (when pressing the ok button)");

            getSelectedComponents();
            
            UITreeTableRework.this
            .setVisible(false);
            
            controler.processRequest(obs,MvcConstants.ON_OK_CTE);

        }
    };
    
    /**
     * Replaces the dependency tree: the requester is the root, required components are added
     * before accepted ones, and a new JTree is built and handed to the dependencies panel.
     */
    private void updateDependenciesPanel(int currentStatus) {
        LOGGER.debug(currentStatus);
        dependenciesPanel.clearBis();
        // Creating root and adding the requester nodes
        ComponentRootNode root = new ComponentRootNode(UITreeTableRework.requesterForDependencies);
        // Adding requireNodes
        addRequireNodes(root);
        // Adding acceptNodes
        addAcceptNodes(root);
        
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        // getRowCount grows as rows expand, so one pass also opens the children of newly shown
        // rows and leaves the whole tree expanded.
        for (int j=0; j<tree.getRowCount(); j++) {
            tree.expandRow(j);
        }
        // Single selection lets valueChanged treat the last selected path component as the only
        // selected node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        //Listen for when the selection changes.
        tree.addTreeSelectionListener(this);
        tree.setShowsRootHandles(true);
        TreeCellRendererForDependencies renderer = new TreeCellRendererForDependencies();
        tree.setCellRenderer(renderer);
        dependenciesPanel.addTree(tree,root);
    }
    
    /**
     * Adds one node per accepted component, with its proposals and each proposal's own accept list
     * as children. The status starts as "following solution(s) found" and becomes "solved" as soon
     * as any child's selected flag equals "true" ignoring case. A node with no children shows the
     * peripheral status, or "no solution found" when that status is null or "missing components".
     */
    private void addAcceptNodes(ComponentRootNode root) {
        Set<PackComponentInfo> keySet = acceptAndProposals.keySet();
        for (PackComponentInfo accept : keySet) {
            AcceptNode acceptNode = new AcceptNode(accept);
            acceptNode.update("following solution(s) found");
            List<PackComponentInfo> packinfoList = acceptAndProposals.get(accept);
            // getting all proposals
            for (PackComponentInfo packinfo: packinfoList) {
                acceptNode.add(new ProposalNode(packinfo));
                    if ("true".equalsIgnoreCase(packinfo.getSelected())) {
                        acceptNode.update("solved");
                    }
                List<PackComponentInfo> acceptList = packinfo.getAcceptList();
                LOGGER.debug(" getAcceptList: " +packinfo.getAcceptList());
                for (PackComponentInfo componentInfo : acceptList) {
                    acceptNode.add(new ProposalNode(componentInfo));
                    if ("true".equalsIgnoreCase(componentInfo.getSelected())) {
                        acceptNode.update("solved");
                    }
                }
            }
            if (acceptNode.isLeaf()) {
                String peripheralStatus = accept.getPeripheralStatus();
                LOGGER.debug(peripheralStatus);
                if (peripheralStatus == null || peripheralStatus.equalsIgnoreCase("missing components")) {
                    acceptNode.update("no solution found");
                } else {
                    acceptNode.update(peripheralStatus);
                }
            }
            
            root.add(acceptNode);
        }
    }
    
    /**
     * Same construction as addAcceptNodes for the required components. Example: a requirement with
     * two proposals where only the second is selected ends as "solved"; with no proposals and a
     * null peripheral status it shows "no solution found".
     */
    private void addRequireNodes(ComponentRootNode root) {
        Set<PackComponentInfo> keySet = requireAndProposals.keySet();
        for (PackComponentInfo require : keySet) {
            RequireNode requireNode = new RequireNode(require);
            requireNode.update("following solution(s) found");
            List<PackComponentInfo> packinfoList = requireAndProposals.get(require);
            // getting all proposals
            for (PackComponentInfo packinfo: packinfoList) {
                requireNode.add(new ProposalNode(packinfo));
                if ("true".equalsIgnoreCase(packinfo.getSelected())) {
                    requireNode.update("solved");
                }
                List<PackComponentInfo> acceptList = packinfo.getAcceptList();
                LOGGER.debug(" getAcceptList: " +packinfo.getAcceptList());
                for (PackComponentInfo componentInfo : acceptList) {
                    requireNode.add(new ProposalNode(componentInfo));
                    if ("true".equalsIgnoreCase(componentInfo.getSelected())) {
                        requireNode.update("solved");
                    }
                }
            }
            if (requireNode.isLeaf()) {
                String peripheralStatus = require.getPeripheralStatus();
                LOGGER.debug(peripheralStatus);
                if (peripheralStatus == null || peripheralStatus.equalsIgnoreCase("missing components")) {
                    requireNode.update("no solution found");
                } else {
                    requireNode.update(peripheralStatus);
                }
            }
            
            root.add(requireNode);
        }
    }
    
    private void getPackVersions() {
   }
    
    /**
     * Full refresh: clears every filter, applies an empty filter, then asks for the filtered
     * components, vendors and classes, whose answers return through updateComponent and
     * updateVendorClassList. The filter panel and dependencies panel are reset locally afterwards.
     */
    private void updateThirdPartiesUI() {
        controler.processRequest(obs, MvcConstants.RESET_ALL_FILTER_CTE);
        controler.processRequest(obs, MvcConstants.APPLY_FILTER_CTE, "");
        controler.processRequest(obs, MvcConstants.GET_FILTERED_COMPONENTS_CTE);
        controler.processRequest(obs, MvcConstants.GET_VENDOR_LIST_CTE);
        controler.processRequest(obs, MvcConstants.GET_CLASS_LIST_CTE);
        // Clearing any filters and search patterns
        filterPanel.reset();
       dependenciesPanel.clear();
    }
    
    /**
     * Because these private serialization hooks are defined with empty bodies, Java serialization
     * writes and reads none of this class's own fields.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Returns the last path element of the selection.
        // This method is useful only when the selection model allows a single selection.
        Object selectedNode = tree.getLastSelectedPathComponent();
        if (selectedNode != null){
            DefaultMutableTreeNode node= (DefaultMutableTreeNode) selectedNode;
            LOGGER.debug(selectedNode.getClass());
            tableTreePanel.highlightRow(node);
        }
    }

    /**
     * Reloads the dependency tree model and expands every row again; tree is only assigned by
     * updateDependenciesPanel, so that method must have run before this one.
     */
    public void reloadModel() {
        ((DefaultTreeModel) tree.getModel()).reload();
        for (int j=0; j<tree.getRowCount(); j++) {
            tree.expandRow(j);
        }
        
    }
    
}
