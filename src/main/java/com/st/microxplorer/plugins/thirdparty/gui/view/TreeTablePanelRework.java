/*
 * Builds and drives a Swing tree table of packs and their components. addPane turns a list of pack
 * component infos, plus a map from component id to groups, into bundle nodes with attached
 * component nodes, hands them to a TreeTableModelRework, and places the table in a scroll pane
 * under an expand/collapse toolbar. Property changes from the table are relayed to the listener
 * given to the constructor, while the update methods push new states, selections and dependency
 * statuses into the existing nodes. highlightRow expands, scrolls to and marks the row for a
 * proposal, keeping the highlighted id in a static field shared by every instance. getPanel must
 * run before addPane, and addPane before anything that reads the table or model.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ComponentRootNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ProposalNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.SubNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.BundleNodeRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TreeTablePanelRework implements PropertyChangeListener {

    private static final Logger LOGGER = Logger.getLogger(TreeTablePanelRework.class.getName());

    private TreeTableModelRework model;

    /**
     * One bundle node per entry of mylist, filled by loadBundleData; its order is the order of
     * mylist.
     */
    private List<BundleNodeRework> bundleData = new ArrayList<>();
    
    /**
     * Flat list of every component node built by loadData, later distributed among the bundle
     * nodes by addComponents.
     */
    private List<ComponentNodeRework> componentData = new ArrayList<>();

    private JPanel mainPanel;

    private List<PackComponentInfo> mylist = new ArrayList<>();
    
    /**
     * Groups for each component id; loadData expects an entry for every id in mylist.
     */
    private Map<Long, List<Group>> myHashMap;
    
    /**
     * The bundle nodes actually given to the model, each with its components attached; the update
     * methods walk this list.
     */
    private List<BundleNodeRework> bundleList = new ArrayList<>();

    /**
     * Relays the table's property changes to the GUI listener registered in the constructor.
     */
    private PropertyChangeSupport boundSupportToGui = new PropertyChangeSupport(this);

    private TreeTableRework theTable;

    private JButton expandAllButton;

    private JButton collapseAllButton;

    /**
     * Old value passed when relaying events; as it is a String and the new value a Long, the two
     * never compare equal, so PropertyChangeSupport always fires.
     */
    private static final String EMPTY_FOR_SELECT_CHOICE = "";

    /**
     * Id of the currently highlighted component, or -1 when none is highlighted; static, so it is
     * shared by all panels and read by other classes through the getter.
     */
    private static Long componentIdToHighlight = -1L;
    
    /**
     * Scroll pane around the table, used to measure visible rows and move the vertical scrollbar.
     */
    private STScrollPane sp;


    private ActionListener listenerExpandAll = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            theTable.expandAll();
        }
    };

    private ActionListener listenerCollapseAll=new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            theTable.collapseAll();
        }
    };

    private UITreeTableRework gui;

    /**
     * The listener must be a UITreeTableRework, or the cast throws ClassCastException; the same
     * object also receives the relayed property changes.
     */
    public TreeTablePanelRework(PropertyChangeListener gui, List<PackComponentInfo> list) {
        LOGGER.debug("Constructor for the treetable panel");
        mylist = list;
        this.gui = (UITreeTableRework) gui;
        boundSupportToGui.addPropertyChangeListener(gui);
    }
    
    
    private static void setComponentIdToHighlight(Long componentId) {
        LOGGER.debug("setComponentIdToHighlight");
        componentIdToHighlight = componentId;
    }
   
    public static Long getComponentIdToHighlight () {
        return componentIdToHighlight;
    }
    
    public static void resetComponentIdToHighlight() {
        LOGGER.debug("resetComponentIdToHighlight");
        componentIdToHighlight = -1L;
    }
    
    /**
     * Delegates to the table's model, so it works only after addPane has created the table.
     */
    public ComponentNodeRework getComponentNode(Long componentID) {
        TreeTableModelRework tbm = theTable.getTheModel();
        return tbm.getComponentNode(componentID);
    }

    /**
     * Shows the panel in its own frame; because getPanel creates a fresh panel, the frame holds an
     * empty panel until addPane fills it.
     */
    public void show() {
        JFrame f = new JFrame( getClass().getName() );
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.setMinimumSize(new Dimension(700,400));
        f.setLocationRelativeTo( null );
        f.setContentPane( getPanel() );
        f.pack();
        f.setVisible(true);
    }

    public JPanel getPanel() {
        // Each call replaces mainPanel with a new empty panel, and later addPane and clear calls
        // act on this latest one.
        mainPanel = new JPanel( new BorderLayout());
        return mainPanel;
    }
    
    public void clear () {
       // Removes the scroll pane and toolbar but keeps the data lists; addPane clears those
       // itself.
       mainPanel.removeAll();
    }

    /**
     * Rebuilds everything from the new inputs; the three lists are cleared first so a repeated
     * call does not keep nodes from the previous one.
     */
    public void addPane(List<PackComponentInfo> mylist, Map<Long, List<Group>> myHashMap) {
        this.mylist = mylist;
        this.myHashMap = myHashMap;
        bundleList.clear();
        componentData.clear();
        bundleData.clear();

        // loadData must run before buildBundleList, since it fills both bundleData and
        // componentData that buildBundleList combines.
        loadData ();
        buildBundleList();
        model = new TreeTableModelRework(bundleList);
        theTable = new TreeTableRework(this,model);

        // The pane is added first, so it is component 0 of mainPanel, which highlightRow relies on
        // when repainting.
        sp = new STScrollPane( theTable );
        mainPanel.add( sp, BorderLayout.CENTER );
        mainPanel.add(buildButtonsPanel(), BorderLayout.NORTH);
    }

    /**
     * Builds a right-aligned toolbar with expand-all and collapse-all buttons wired to the table.
     */
    private JPanel buildButtonsPanel() {
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));

        JToolBar mainToolbar = new JToolBar();
        Icon expandIcon = Constants.EXPAND_ICON_15;
        expandAllButton = new JButton(expandIcon);
        expandAllButton.addActionListener(listenerExpandAll);
        expandAllButton.setEnabled(true);
        expandAllButton.setToolTipText("Expand All");
        mainToolbar.add(expandAllButton);

        Icon collapseIcon = Constants.COLLAPSE_ICON_15;
        collapseAllButton = new JButton(collapseIcon);
        collapseAllButton.addActionListener(listenerCollapseAll);
        collapseAllButton.setEnabled(true);
        collapseAllButton.setToolTipText("Collapse All");
        mainToolbar.add(collapseAllButton);

        JToolBar helpToolBar = new JToolBar();

        Icon helpIcon = Constants.HELP_ICON_15 ;
        JButton h = new JButton(helpIcon);
        helpToolBar.add(h);

        // Only the main toolbar is put on the panel.
        toolbarPanel.add(mainToolbar, 0);
        return toolbarPanel;
    }
    /**
     * Creates one bundle node per component info, each starting with an empty component list; the
     * display name joins name and bundle with a slash, as the component nodes do, so addComponents
     * can match them.
     */
    private  void loadBundleData() {
        for (PackComponentInfo componentInfo : mylist) {
            String componentVendor = componentInfo.getInfo("vendor");
            String componentName = componentInfo.getInfo("name");
            String componentClass = componentInfo.getInfo("class");
            String componentBundle = componentInfo.getInfo("bundle");
            String componentPackVersion = componentInfo.getInfo("packVersion");
            String installed = componentInfo.getInfo("downloaded");
            String description = componentInfo.getInfo("packDescription");
            String label = componentInfo.getInfo("label");
            String labelVersion = componentInfo.getInfo("labelVersion");
            Long id = componentInfo.getId();
            
            List<ComponentNodeRework> list = new ArrayList<>();
            
            bundleData.add(new BundleNodeRework(componentVendor, (componentName+ "/"+componentBundle), componentPackVersion, 
                                               componentClass, installed, list, description,id,label,labelVersion));
        }            
    }
    

    /**
     * For every component with groups, creates one component node per group or subgroup: a plain
     * selectable node when it has no variants, or a variant node whose lists start with a
     * placeholder choice.
     */
    private  void loadData() {
        LOGGER.debug("building nodes");
        
        List<String> variantNames = new ArrayList<>();
        List<Long> variantIds = new ArrayList<>();
        List<String> variantDescriptions = new ArrayList<>();
        List<String> variantConditions = new ArrayList<>();
        List<Integer> variantDependencyStatus = new ArrayList<>();
        // These six lists are reused for each variant node and cleared before being refilled.
        List<Integer> variantStates = new ArrayList<>();        
        
        loadBundleData();
        
        for (PackComponentInfo componentInfo : mylist) {
            
            List<Group> groups = myHashMap.get(componentInfo.getId());
            if (!groups.isEmpty()) {

                String componentVendor = componentInfo.getInfo("vendor");
                String componentName = componentInfo.getInfo("name");
                String componentClass = componentInfo.getInfo("class");
                String componentBundle = componentInfo.getInfo("bundle");
                String componentPackVersion = componentInfo.getInfo("packVersion");
                
                for (Group group : groups) {
                    String groupName = group.getName();
                    // A group with no variants gets a node only when it also has no subgroups;
                    // otherwise its subgroups below supply the nodes.
                    if (group.getVariants().isEmpty()) {
                        List<Subgroup> subgroups = group.getSubgroups();
                        if (subgroups.isEmpty()) {
                            componentData.add(new ComponentNodeRework(componentVendor, (componentName+ "/"+componentBundle), 
                                                         componentPackVersion, componentClass, group.getIsSelected(),
                                                         groupName+"/", group.getCondition(), group.getDependencyStatus(),
                                                         group.getId(), group.getState(), group.getDescription(),Long.valueOf(-1)));
                        }
                    }
                    else {
                        variantNames.clear();
                        variantIds.clear();
                        variantDescriptions.clear();
                        variantConditions.clear();
                        variantDependencyStatus.clear();
                        variantStates.clear();
                        
                        // index 0 holds the "--Select--" placeholder entry
                        variantNames.add(Constants.SELECT_CHOICE);
                        variantIds.add(Long.valueOf(-1));
                        variantDescriptions.add("");
                        variantConditions.add("");
                        variantDependencyStatus.add(MvcConstants.DEPENDENCY_UNKNWON);
                        variantStates.add(MvcConstants.ENABLED);                        

                        // indexDefaultVariant is the list position of the selected variant,
                        // shifted by one for the placeholder; 0 selects the placeholder. For
                        // example, if the second variant reports isSelected "true", i is 1 and the
                        // index becomes 2.
                        int i = 0;
                        int indexDefaultVariant = 0;
                        boolean defaultVariantFound = false;
                        for (Variant v : group.getVariants()) {
                            String name = v.getName();
                            Long id = v.getId();
                            // A variant id already in the list is logged and left out, but the
                            // counter still advances for it.
                            if (variantIds.contains(id)) {
                                LOGGER.warn("variant already there ==> "+name);
                            }
                            else {
                            variantNames.add(name);
                            variantIds.add(v.getId());
                            variantDescriptions.add(v.getDescription());
                            variantConditions.add(v.getCondition());
                            variantDependencyStatus.add(v.getDependencyStatus());
                            variantStates.add(v.getState());
                            }                           
                            if ("true".equals(v.getIsSelected())) {
                                indexDefaultVariant = i+1;
                            }
                            i++;                    
                            // After the loop, index 0 holds the id of the last variant seen rather
                            // than -1.
                            variantIds.set(0, v.getId());
                        }

                        componentData.add(new ComponentNodeRework(componentVendor, componentName+ "/"+componentBundle,
                                                     componentPackVersion, componentClass, groupName,
                                                     variantNames, variantConditions, variantDependencyStatus, variantIds,
                                                     variantStates, variantDescriptions, Long.valueOf(-1), indexDefaultVariant ));                        
                    }

                    // Subgroup nodes are built for every group, whether or not the group itself
                    // has variants, and are named group/subgroup.
                    for (Subgroup gg : group.getSubgroups()) {
                        String subgroupName = gg.getName();
                        if (gg.getVariants().isEmpty()) {
                            componentData.add(new ComponentNodeRework(componentVendor, componentName+ "/"+componentBundle,
                                                         componentPackVersion, componentClass, gg.getIsSelected(),
                                                         groupName+"/"+subgroupName, gg.getCondition(), 
                                                         gg.getDependencyStatus(), gg.getId(), gg.getState(), gg.getDescription(),
                                                         Long.valueOf(-1)));
                        }
                        else {
                            variantNames.clear();
                            variantIds.clear();
                            variantDescriptions.clear();
                            variantConditions.clear();
                            variantDependencyStatus.clear();
                            variantStates.clear();
                            
                            variantNames.add(Constants.SELECT_CHOICE);
                            variantIds.add(Long.valueOf(-1));
                            variantDescriptions.add("");
                            variantConditions.add("");
                            variantDependencyStatus.add(MvcConstants.DEPENDENCY_UNKNWON);
                            variantStates.add(MvcConstants.ENABLED);                           

                            int i = 0;
                            int indexDefaultVariant = 0;
                            boolean defaultVariantFound = false;
                            // Unlike the group case, there is no duplicate check here, and a
                            // variant flagged as default is chosen only while no variant reports
                            // isSelected "true". For example, with variants A (default) and B
                            // (selected), A first sets the index to 1, then B sets it to 2 and
                            // locks it.
                            for (Variant v : gg.getVariants()) {
                                variantNames.add(v.getName());
                                variantIds.add(v.getId());
                                variantDescriptions.add(v.getDescription());
                                variantConditions.add(v.getCondition());
                                variantDependencyStatus.add(v.getDependencyStatus());
                                variantStates.add(v.getState());
                                if ("true".equals(v.getIsSelected())) {
                                    indexDefaultVariant = i+1;
                                    defaultVariantFound = true;
                                }
                                if (!defaultVariantFound && v.isDefaultVariant()) {
                                    indexDefaultVariant = i+1;
                                }
                                i++;
                                variantIds.set(0, v.getId());
                            }

                            componentData.add(new ComponentNodeRework(componentVendor, componentName+ "/"+componentBundle,
                                                         componentPackVersion, componentClass, 
                                                         groupName+"/"+subgroupName, variantNames, variantConditions,
                                                         variantDependencyStatus, variantIds, variantStates, 
                                                         variantDescriptions, Long.valueOf(-1), indexDefaultVariant ));

                        }
                    } //for loop for subgroups
                } //for loop for groups   
            }         
        } //for loop for components
  

    }

 /**
  * Attaches matching components to each bundle node and collects the results in bundleList.
  */
 private void buildBundleList() {
       for(BundleNodeRework nbundle: bundleData) { //attach components to corresponding bundle
           addComponents(nbundle);
           bundleList.add(nbundle);
       }
   }    


   /**
    * Attaches every component whose vendor, bundle, version and class equal the parent's; if
    * several bundles share all four, the component is added to each, and its parent id ends up as
    * that of the last one.
    */
   private void addComponents(BundleNodeRework parent) {
        for(ComponentNodeRework component: componentData) { //attach components to corresponding bundle
            String vendor = component.getVendor();
            String bundle = component.getPackBundle();
            String version = component.getVersion();
            String theClass = component.getTheClass();
            if (parent.getVendor().equals(vendor) &&
                parent.getPackBundle().equals(bundle) &&
                parent.getVersion().equals(version) &&
                parent.getTheClass().equals(theClass)) {
                component.setParentId(parent.getComponentId());
                parent.addComponent(component);
            }
        }
        // Sorts by the ordering that ComponentNodeRework defines.
        Collections.sort(parent.getComponentList());
    }

    /********START - NOTIFCIATION TREE TABLE to GUI***************/
    @Override
    public void propertyChange(PropertyChangeEvent evt) {            
        Object source = evt.getSource();
        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();
        // Only events coming from the table are forwarded; their new value must be a Long, or the
        // cast fails.
        if (source instanceof TreeTableRework) {
            Long selectedPackComponent = (Long)value;
            LOGGER.debug(propertyName + " " + selectedPackComponent);
            boundSupportToGui.firePropertyChange(propertyName,EMPTY_FOR_SELECT_CHOICE, selectedPackComponent);
        }
    }
    /********END - NOTIFCIATION TREE TABLE to GUI*****************/



    public void updateStates(Map<Long, PackComponentInfo> objects) {

        // Sets each component node's state from the info with the same id; ENABLED and DISABLED
        // map to true and false, and any other state leaves the node unchanged.
        Set<Long> keySet = objects.keySet();
        LOGGER.debug(keySet.toString());

        for(BundleNodeRework bn : bundleList) { 
            for (ComponentNodeRework cn : bn.getComponentList()) {
                Long cid = cn.getComponentId();
                if (keySet.contains(cid)) {
                    LOGGER.debug("CID FOUND: " + cid);
                    LOGGER.debug("NODE state to update: " + cn.toString());
                    PackComponentInfo cmp = objects.get(cid);
                    LOGGER.debug(" NEW STATE: " + cmp.getState());                   
                    switch(cmp.getState()) {                       
                        case MvcConstants.ENABLED: cn.setState(true);
                                break;                           
                        case MvcConstants.DISABLED: cn.setState(false);
                                break;
                        default: break;
                    }
                }
            }
        }
    }

    public void updateSelections(Map<Long, PackComponentInfo> objects) {

        // Sets each matching node's current selection from the info's selected text; any case of
        // "true" or "false" is accepted, and other values are ignored.
        Set<Long> keySet = objects.keySet();
        LOGGER.debug(keySet.toString());

        for(BundleNodeRework bn : bundleList) { 
            for (ComponentNodeRework cn : bn.getComponentList()) {
                Long cid = cn.getComponentId();
                if (keySet.contains(cid)) {
                    LOGGER.debug("CID FOUND: " + cid);
                    LOGGER.debug("NODE selection to update: " + cn.toString());
                    PackComponentInfo cmp = objects.get(cid);
                    String selection = cmp.getSelected().toLowerCase();
                    LOGGER.debug(" NEW SELECTION value: " + selection);                   
                    switch(selection) {
                        case "true": cn.setCurrentSelection(true);
                                     break;
                        case "false": cn.setCurrentSelection(false);
                                      break;
                        default: break;
                    }
                }
            }
        }
    }

    public void updateDependencyStatus(Map<Long, PackComponentInfo> objects) {

        Set<Long> keySet = objects.keySet();
        LOGGER.debug("updateDependencyStatus: "+keySet.toString());

        // Matches on every variant id of a node, not only its own id, so a status change for one
        // variant updates that variant inside the node.
        for(BundleNodeRework bn : bundleList) { 
            for (ComponentNodeRework cn : bn.getComponentList()) {
                List<Long> variantsIds = cn.getVariantIds();
                for (Long cid : variantsIds) {
                    if (keySet.contains(cid)) {
                        LOGGER.debug("CID FOUND: " + cid);
                        LOGGER.debug("NODE state to update: " + cn.toString());
                        PackComponentInfo cmp = objects.get(cid);
                        int newStatus = cmp.getDependencyStatus();
                        LOGGER.debug(" NEW STATUS: " + newStatus);
                        cn.updateVariant(cid, newStatus);                                                       
                        // The node's own status also changes when the matched id is the node's own
                        // component id.
                        if (cid.longValue() == cn.getComponentId().longValue()) {
                            cn.setCurrentStatus(newStatus);
                        }
                    }
                }
            }
        }
    }


  
    /********BEGIN - NOTIFCATION GUI to TREETABLE *****************/
    public void askForReset() {
       // Clears the highlight on the previous node and records that nothing is highlighted.
       resetPreviousHighlighted();
       setComponentIdToHighlight(-1L);
    }
    
    /**
     * A ProposalNode highlights its component, while a SubNode or ComponentRootNode only clears
     * the current highlight; the table is repainted in every case.
     */
    public void highlightRow (DefaultMutableTreeNode node) {
        if (node instanceof ProposalNode) {
            ProposalNode m = (ProposalNode) node;            
            Long componentId = m.getComponentId();
            LOGGER.debug(componentId);
            int rowToExpand = getParentBundleNodeRow(componentId);
            // -1 means the component is not in the model or its bundle row was not found, so the
            // highlight is just cleared.
            if (rowToExpand==-1){                               
                resetPreviousHighlighted();
                setComponentIdToHighlight(-1L);
            }
            else {
                // The bundle is expanded before the row is searched, because its component rows
                // exist in the view only after expansion.
                theTable.expandRow(getParentBundleNodeRow(componentId));
                int rowToHighlight = getRowToHighlight(componentId);
                adjustVerticalScrollbarPosition(rowToHighlight);
                // The old highlight is cleared before the static id is replaced, as
                // resetPreviousHighlighted reads that id.
                resetPreviousHighlighted();               
                setComponentIdToHighlight(componentId);
                LOGGER.debug("new selection: "+componentIdToHighlight);
                ComponentNodeRework cn = model.getComponentNode(componentId);               
                cn.highlight();
                mainPanel.getComponent(0).repaint();
            }
        }
        if (node instanceof SubNode) {           
           resetPreviousHighlighted();
           setComponentIdToHighlight(-1L);
        }
        if (node instanceof ComponentRootNode) {           
           resetPreviousHighlighted();
           setComponentIdToHighlight(-1L);
        }
        theTable.repaint();
    }   
    
    /**
     * Removes the highlight from the node named by the static id, skipping -1 and ids the current
     * model does not know.
     */
    private void resetPreviousHighlighted() {

        LOGGER.debug("previous selection: " + componentIdToHighlight);
        if (componentIdToHighlight != -1L) {
            ComponentNodeRework cn =  model.getComponentNode(componentIdToHighlight);
            if (cn!=null) {
                cn.resetHighlight();
            }
        }
    }
    
    /**
     * Scans rows whose pack status cell is empty and returns the first row that is either the
     * component itself or a node listing it among its variant ids; the scan stops at whichever
     * comes first, and it returns 0 when nothing matches.
     */
    private int getRowToHighlight(Long id) {
        
        int rowToHighlight = 0;
       
        // Best match is when we have the selected component
        // Ok match is when we have the a variant of the selected component...
        for (int i=0; i<theTable.getRowCount(); i++) {
            String action = (String)theTable.getValueAt(i, theTable.convertColumnIndexToView(TreeTableModelRework.PACK_STATUS_COLUMN));
            if (action.isEmpty()) {
                Long componentID = (Long)theTable.getValueAt(i, theTable.convertColumnIndexToView(TreeTableModelRework.COMPONENT_ID_COLUMN));
                ComponentNodeRework cn = theTable.getTheModel().getComponentNode(componentID);
                if (componentID.longValue()==id.longValue()) {
                    rowToHighlight = i;
                    LOGGER.debug("PERFECT MATCH");   
                    break;                    
                }
                if (cn.getVariantIds().contains(id)) {
                  rowToHighlight = i;                  
                  LOGGER.debug("INCORRECT MATCH: RIGHT VARIANT NOT SELECTED");
                  int index = cn.getVariantIds().indexOf(id);
                  LOGGER.debug(index);                  
                  break;
                }
            }
        }
        LOGGER.debug("Row number "+rowToHighlight+" should be highlighted");
        
        return rowToHighlight;
    }
    
    
    /**
     * Finds the view row of the component's parent bundle by comparing the vendor column's text
     * with the bundle node's string form; it returns -1 for an unknown component or when no row
     * matches.
     */
    private int getParentBundleNodeRow(Long componentID) {
        int indexOfRow=-1;
        
        ComponentNodeRework cn = theTable.getTheModel().getComponentNode(componentID);
        if (cn!=null) {
            BundleNodeRework bn = theTable.getTheModel().getBundleNode(cn.getParentId());          
            // This model index is only logged, while the result comes from scanning the view.
            int indexInModel = bundleData.indexOf(bn);
            LOGGER.debug("INDEX OF PARENT IN MODEL: "+indexInModel);
            for(int i = 0; i< theTable.getRowCount(); i++) {
               String o = theTable.getStringAt(i,TreeTableModelRework.VENDOR_COLUMN);
               String s = bn.toString();
               if (o.equals(s)) {
                  indexOfRow = i;
                  break;
              }
            }
            LOGGER.debug("GOOD INDEX OF PARENT IN VIEW: "+indexOfRow);
            return indexOfRow;
        }
        else 
        return indexOfRow;
    }
    
    
    /**
     * Scrolls only when the table has more rows than fit and the target row is outside the visible
     * range. For example, with a row height of 20, 14 visible rows, 40 rows, scrollbar at 0 and
     * target row 30, the position is 10 + 20 * (1 + 16) = 350, so rows 17 to 31 are shown.
     */
    private void adjustVerticalScrollbarPosition(int rowToHighlight) {
       
       JScrollBar verticalScrollbar = sp.getVerticalScrollBar();
       
       int rowCount = theTable.getRowCount();
       int rowHeight = theTable.getRowHeight();
       int visibleRows= getVisibleRowsCount(rowHeight);
       LOGGER.debug("rowCount: "+rowCount+" vs visibleRows: "+visibleRows);
       if (rowCount>visibleRows) {
           
           int verticalScrollbarPosition = verticalScrollbar.getValue();
           LOGGER.debug("verticalScrollbarPosition: "+ verticalScrollbarPosition);
           LOGGER.debug("rowHeight: "+rowHeight);
           // Converts the scroll offset in pixels into the index of the top visible row by
           // whole-row division.
           int firstRowDisplayed = verticalScrollbarPosition/rowHeight;
           
           LOGGER.debug("First row displayed: "+firstRowDisplayed);
           
           // The upper bound uses a strict comparison, so a row exactly visibleRows below the top
           // counts as visible.
           if (rowToHighlight<firstRowDisplayed || firstRowDisplayed+visibleRows <rowToHighlight) {
              LOGGER.debug("Row to highlight not visible");
              // A target among the first screenful is reached by scrolling back to the top.
              if (rowToHighlight<visibleRows) {
                  LOGGER.debug(0);
                  verticalScrollbar.setValue(0);                  
              }
              else {
                 int halfRowHeight= rowHeight/2;
                 int pos =  halfRowHeight+(rowHeight*(1+(rowToHighlight-visibleRows)));
                 LOGGER.debug(pos);
                 verticalScrollbar.setValue(pos);
              }              
           } 
        }

    }
    
    /**
     * Counts whole rows that fit in the scroll pane, minus one, after subtracting a visible
     * horizontal scrollbar. For example, a height of 300 and a row height of 20 give 300 / 20 - 1
     * = 14. The row height must be positive.
     */
    private int getVisibleRowsCount(int rowHeight) {
        
        int panelHeight =  sp.getHeight();       
        int horizontalScrollbarSize = 0;
        JScrollBar horizontalScrollbar = sp.getHorizontalScrollBar();
        if (horizontalScrollbar.isVisible()) {
           horizontalScrollbarSize = horizontalScrollbar.getHeight();
           LOGGER.debug("horizontalScrollbarSize "+ horizontalScrollbarSize) ;
        }
        LOGGER.debug("panelHeight: "+panelHeight);
        return (((panelHeight-horizontalScrollbarSize)/rowHeight)-1);
    }

    /********END-NOTIFCATION GUI to TREETABLE ********************/
}
