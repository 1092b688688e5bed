/*
 * Connects MicroXplorer to a third-party software pack engine. It keeps a cached pack list and a
 * ThirdPartyMVC dialog model in step with the engine database, and turns the components the user
 * selects into ThirdPartySw IPs, modes and parameter values on the current MCU. Other plugins
 * drive it through getSpecificTask, whose integer task codes dispatch to add, remove, populate,
 * label, integrity and dialog operations. Property events from MxSystem, Mcu and Engine carry the
 * lifecycle: a project change rebuilds the model and restores saved IPs, and a close resets it.
 * Completion events from population and integrity threads set the initValue string, which decides
 * how the dialog is rebuilt the next time it opens.
 */
package com.st.microxplorer.plugins.thirdparty;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginRibbonBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.thirdparty.engine.Engine;
import com.st.microxplorer.plugins.thirdparty.engine.IntegrityCheckThread;
import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.ThirdPartyMVC;
import com.st.microxplorer.plugins.thirdparty.gui.model.TPComponent;
import com.st.microxplorer.plugins.thirdparty.gui.model.TPComponents;
import com.st.microxplorer.plugins.thirdparty.util.EngineException;
import com.st.microxplorer.plugins.thirdparty.util.SwPackException;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;
import com.st.microxplorer.stobjects.STCursor;
import com.st.microxplorer.util.GuiChangeEvents;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * MicroXplorer Plug-in to support Third Party software pack
 */
public class ThirdParty extends PluginView implements PropertyChangeListener, MxSystemChangeEvents, GuiChangeEvents {

  static final Logger LOGGER = Logger.getLogger(ThirdParty.class.getName());

  private static final boolean DEBUG_ACTION_ENABLED = false;
  private static final String DIALOG_BOX_TITLE = "Additional software Manager Settings";
  private static final String ITEM_MENU_TEST_INTEGRITY = "Check integrity ...";
  private static final String EXCEPTION_CAUGHT = "Exception caught";
  /**
   * Held in a static field, so every ThirdParty instance works on the same engine; getEngine
   * exposes it to other classes.
   */
  private static Engine engine = Engine.getInstance();

  /**
   * Reassigned on a project change and when the dialog opens in the init or refresh state.
   * addSoftwarePack and the endPopulateThread event add to it, and forced removal shrinks it;
   * packs are matched with isSame, not equals.
   */
  private List<ThirdPartySwPack> thirdPartySwPackList = null; // cache of third party ip at dialog open
  /**
   * Both plugin references are looked up by plugin name on first need and then kept.
   */
  private PluginView projectManager = null;
  private PluginView updater = null;
  private ThirdPartyMVC thirdPartyMvc = null;
  /**
   * Overwritten with the result of updater task 23 each time the dialog opens.
   */
  private String thirdPartyDbPath = "";

  /**
   * When true, pack lists are fetched with the current MCU as filter; when false, every pack known
   * to the engine is taken.
   */
  private boolean mcuFiltering = true;

  /**
   * Held true while processThirdParty changes IPs and fires EventMcuAddThirdParty, so
   * propertyChange ignores every event raised in that window, including its own.
   */
  private boolean ipSetOnProgress = false;
  private Mcu currentMCU = null;
  private MxSystem mxSystem = null;
  /**
   * Read by openThirdParty: InitModel builds the dialog model from scratch, OpentModel only shows
   * it, and OpenAndRefreshModel reloads the pack list into it. Each of these is reset to empty
   * after use, and with any other value an existing dialog is only shown.
   */
  private String initValue = "";
  /**
   * IPs configured by setIpMode, each added once; saveThirdPartyPreference serializes every entry.
   */
  private List<ThirdPartySw> ipsInUse = new ArrayList<>();
  /**
   * Created in the constructor only when preferences are on; every use checks it for null first.
   */
  private SwPackPreference swPackPreference = null;
  private boolean endOfPopulate = false;
  /**
   * Names registered in the MCU parser by setSemaphore, kept so resetSemaphore can remove exactly
   * those names later.
   */
  private List<String> listOfSemaphores = new ArrayList<>();
  /**
   * Gates every preference feature: when false, reading, filtering and saving of .ser files and
   * all SwPackPreference calls do nothing.
   */
  private boolean cmsisPackPreferenceActivated = false;

  // runs the integrity check when the corresponding menu item is used
  private ActionListener testTPCheckListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent clActionEvent) {
      String src = clActionEvent.getActionCommand();
      // Only the integrity command is acted on; exceptions are logged here instead of reaching the
      // Swing event thread.
      if (src.equals(ITEM_MENU_TEST_INTEGRITY)) {
        try {
          checkIntegrity();
        } catch (Exception ex) {
          LOGGER.error("check integrity failure " + ex.getMessage());
          LOGGER.error(ex.getStackTrace());
        }
      }
    }
  };

  /**
   * Listeners are registered before the integrity thread starts, because that thread's completion
   * is handled as the endCheckIntegrityThread event in propertyChange.
   */
  public ThirdParty() {
    mxSystem = MxSystem.getMxSystem();
    mxSystem.addPropertyChangeListener(this);
    engine.addPropertyChangeListener(this);
    checkIntegrity();
    if (cmsisPackPreferenceActivated) {
      swPackPreference = SwPackPreference.getInstance();
      // At start-up this plugin assume the pack preference project selection
      if (swPackPreference != null) {
        swPackPreference.setNewProject(true);
      } else {
        LOGGER.error("swPackPreference is null");
      }
    }
  }

  /**
   * set the path where ThirdParty package are store for MicroXplorer
   * 
   * @param dbPath
   */
  public void setDbPath(final String dbPath) {
    // Only forwards to the shared engine; the thirdPartyDbPath field is left as it is.
    engine.setDbPath(dbPath);
  }

  /**
   * enable or disable the filtering of software packs per MCU
   * 
   * @param mcuFiltering
   */
  public void setMcuFiltering(final boolean mcuFiltering) {
    // Applies to the next pack list fetch; the current cache is not reloaded here.
    this.mcuFiltering = mcuFiltering;
  }

  /**
   * static method to obtain the instance of the ThirdParty Engine
   * 
   * @return the instance
   */
  public static Engine getEngine() {
    return engine;
  }

  /*****************************************************************
   * << Inherited API
   *****************************************************************/

  @Override
  public Component getUI() {
    // There is no view panel; the plugin works through its dialog and through events.
    return null;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isBusy() {
    return false;
  }

  @Override
  public String getBusyText() {
    return "";
  }

  @Override
  public void addToRibbonBar(final IPluginRibbonBar ribbon) {
    // not used
  }

  @Override
  public void UpdateRibbonBar(final String newCurrentRibbonLocation, final String newMcuButtonLbl, final String newProjectButtonLbl,
      final String newConfigurationButtonLbl) {
    /* Nothing to update */
  }


  @Override
  public String getPathName() {
    return "";
  }

  @Override
  public String getViewName() {
    return "ThirdParty(TEMP)";
  }

  @Override
  public void resize() {
    // not used
  }

  /*****************************************************************
   * EO << Inherited API
   *****************************************************************/


  @Override
  public int generatePdfReport(final Document document, int chapterNb) {
    // A new page is always started. The section of selected components is added only when a dialog
    // model exists and has at least one selection; otherwise the chapter holds only its title.
    try {
      document.newPage();
      Paragraph title2 = new Paragraph("Software Pack Report",
          FontFactory.getFont(FontFactory.HELVETICA, 18, Font.BOLDITALIC, STGraphicChart.LightBlue.getColor()));
      // The chapter is numbered one past the input and that number is returned, e.g. input 3 gives
      // chapter 4 and returns 4, even when adding to the document fails, since exceptions are only
      // logged.
      ++chapterNb;
      Chapter chapter = new Chapter(title2, chapterNb);
      chapter.setNumberDepth(1);
      if (thirdPartyMvc != null) {
        List<TPComponents> cmps = thirdPartyMvc.getSelectedComponents();
        if (!cmps.isEmpty()) {
          Section section1 = chapter.addSection("Software component selected");
          section1.setTitle(new Paragraph("Software Pack selected", FontFactory.getFont(FontFactory.HELVETICA, 10)));
          addPdfReportChapter(cmps, section1);
        }
      }
      document.add(chapter);
    } catch (Exception ex) {
      LOGGER.fatal(EXCEPTION_CAUGHT, ex);
    }
    return chapterNb;
  }

  @Override
  public boolean generateTextReport(final PrintWriter out) {
    // Writes nothing to the report and reports success.
    return true;
  }

  @Override
  public void skipToError(final String error) {
    // not used
  }

  @Override
  public void addToToolBar(final IPluginToolBar toolbar) {
    // Not used
  }

  @Override
  public void addToMenuBar(final IPluginMenuBar menu) {
    // Not Used
  }


  @Override
  public void exit() {
    // Serialized IPs are saved before the pack preference file; both calls do nothing while
    // preferences are off.
    saveThirdPartyPreference();
    saveSwPackPreference();
  }

  @Override
  public void addToOutputTab(final JTabbedPane outputTab) {
    // not Used
  }

  @Override
  public String getName() {
    return "ThirdParty";
  }

  /**
   * Starts the integrity check of the engine database in a separate thread.
   **/
  public void checkIntegrity() {
    // Returns at once; the result arrives later as the endCheckIntegrityThread event.
    IntegrityCheckThread integrityCheck = new IntegrityCheckThread(engine);
    integrityCheck.start();
  }


  @Override
  public Object getSpecificTask(final int typeTask, final Object paramTask) {
    // retStatus starts at 1, so tasks 2, 11, 12, 13 and unknown codes return 1. Tasks 5 and 10
    // return lists instead of a status.
    int retStatus = 1;
    boolean forcedRemove = false;

    LOGGER.debug("Requested task: " + typeTask);

    switch (typeTask) {
      // Task 3 populates packs named in a list of strings; null input returns 0.
      case 3:
        if (paramTask != null) {
          retStatus = populateSwPack(paramTask);
        } else {
          retStatus = 0;
        }
        break;
      // Task 0 adds packs from a list of strings; null input returns 0.
      case 0:
        if (paramTask != null) {
          retStatus = addSoftwarePack(paramTask);
        } else {
          retStatus = 0;
        }
        break;
      // Removal returns 2 for null input. Task 1 lets the engine decide and only updates the
      // dialog entry, while task 7 forces deletion from the database and drops the pack from the
      // dialog and the cache.
      case 1:
        retStatus = 2;
        forcedRemove = false;
        if (paramTask != null) {
          retStatus = removeSoftwarePack(paramTask, forcedRemove);
        }
        break;
      case 7:
        forcedRemove = true;
        retStatus = 2;
        if (paramTask != null) {
          retStatus = removeSoftwarePack(paramTask, forcedRemove);
        }
        break;

      // Tasks 2 and 11 open the dialog; the wait cursor is skipped when running inside Eclipse.
      case 2:
      case 11:
        if (!MainPanel.IsUsedInEclipse()) {
          STCursor.startWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());
        }
        LOGGER.debug("before openThirdParty: " + typeTask);
        openThirdParty();

        // The selection is applied only when the dialog was closed with OK, but preferences are
        // saved in every case. Before any project there is no dialog, and nothing to apply.
        if ((thirdPartyMvc != null) && thirdPartyMvc.isOnOk()) {
          LOGGER.debug("before processThirdParty");
          processThirdParty();
        }

        LOGGER.debug("before saveThirdPartyPreference");
        saveThirdPartyPreference();

        if (!MainPanel.IsUsedInEclipse()) {
          STCursor.stopWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());
        }
        break;

      case 5:
        // returned value list<String> of pack name that are not populated
        return checkPackPopulated();

      // Returns 1 only when a selected pack's vendor, name and version all appear in the given
      // list.
      case 6:
        retStatus = 0;
        if (paramTask != null) {
          retStatus = checkPackInUse(paramTask);
        }
        break;

      // Labels are set from a map of pack name to label; null input returns 2, as does task 9
      // below.
      case 8:
        retStatus = 2;
        if (paramTask != null) {
          retStatus = setLabelMadeForStm32(paramTask);
        }
        break;

      case 9:
        retStatus = 2;
        if (paramTask != null) {
          retStatus = removeLabelMadeForStm32(paramTask);
        }
        break;

      // Returns the engine's pack names and, as a side effect, appends pack objects to the list
      // passed in.
      case 10:
        return getAllSoftwarePack(paramTask);

      case 12:
        checkIntegrity();
        break;

      // Applies the current dialog selection and saves preferences without opening the dialog.
      case 13:
        processThirdParty();
        saveThirdPartyPreference();
        break;

      default:
        LOGGER.warn("Unsupported task request: " + typeTask);
        break;
    }
    return retStatus;
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    // Every event is dropped while processThirdParty is changing IPs, so the events it fires are
    // not handled again here.
    if (!ipSetOnProgress) {
      Object oldObj = event.getOldValue();
      Object newObj = event.getNewValue();
      // Only events whose source is MxSystem, Mcu or Engine are handled; names are matched exactly
      // and unknown names fall through to the default.
      if ((event.getSource() instanceof MxSystem) || (event.getSource() instanceof Mcu) || (event.getSource() instanceof Engine)) {
        // something on MX System happened.
        String propertyName = event.getPropertyName();
        switch (propertyName) {
          // A new project makes the next dialog open rebuild the model from scratch. Semaphores
          // are added only when an MCU was recorded earlier.
          case "EventMxSystemStartNewProject":
            initValue = "ThirdPartyPluginInitModel";
            saveThirdPartyPreference();
            // set to true all the semaphore associated with this project
            // filtered per ip component in use
            if (currentMCU != null) {
              setSemaphore(currentMCU);
            }
            break;

          // The event's old value carries the pack name and its new value the setting string that
          // setMcuParameter splits.
          case "EventMcuSetThirdPartyParameter":
            String packName = (String) oldObj;
            String newValue = (String) newObj;
            setMcuParameter(packName, newValue);
            break;

          // a pack population thread finished
          case "endPopulateThread":
            // The new value names the pack just populated. A pack already cached only has its
            // dialog entry updated, and the message stays MODEL_HAVE_BEEN_UPDATED; a new one is
            // added to both dialog and cache and PACK_ADDED is sent. Without a dialog model the
            // next open rebuilds from scratch.
            int message = MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE;
            boolean found = false;
            if (thirdPartyMvc != null) {
              String newPack = (String) newObj;
              if ((newPack != null) && !newPack.isEmpty()) {
                try {
                  ThirdPartySwPack swPack;
                  if (mcuFiltering) {
                    swPack = engine.getSoftWarePack(MxSystem.getMxMcu(), newPack);
                  } else {
                    swPack = engine.getSoftWarePack(newPack);
                  }
                  // Matching with isSame keeps a fresh object for an already cached pack from
                  // being added twice.
                  for (ThirdPartySwPack sw2 : thirdPartySwPackList) {
                    if (swPack.isSame(sw2)) {
                      found = true;
                      break;
                    }
                  }
                  if (!found) {
                    message = MvcConstants.PACK_ADDED_CTE;
                    thirdPartyMvc.addComponent(swPack);
                    thirdPartySwPackList.add(swPack);
                  } else {
                    thirdPartyMvc.updateComponent(swPack);
                  }
                } catch (EngineException | SwPackException e) {
                  LOGGER.error("Engine buildDependencyDb : invalid pack or unsuported pack " + newPack);
                }
              }
              thirdPartyMvc.refresh(message);
              initValue = "ThirdPartyPluginOpentModel";
            } else {
              initValue = "ThirdPartyPluginInitModel";
            }
            endOfPopulate = true;
            logSwPackList();
            break;

          case "endCheckIntegrityThread":
            // The new value is a list of failures, each a list of an error code and a pack name.
            // An empty list leaves initValue unchanged. Otherwise the engine is closed whatever
            // happens; a result of 1, which also remains when processing throws, makes the next
            // open reload the pack list, and any other result only shows the dialog.
            @SuppressWarnings("unchecked")
            List<Object> checkFailedList = (List<Object>) newObj;
            int ret = 1;
            if (!checkFailedList.isEmpty()) {
              try {
                ret = checkIntegrityProcess(checkFailedList);
              } catch (Exception e) {
                LOGGER.error(e.getMessage());
              } finally {
                engine.close();
              }
              if (thirdPartyMvc != null) {
                if (ret == 1) {
                  initValue = "ThirdPartyPluginOpenAndRefreshModel";
                } else {
                  initValue = "ThirdPartyPluginOpentModel";
                }
              } else {
                initValue = "ThirdPartyPluginInitModel";
              }
            }
            break;

          case "EventMxSystemCloseProject":
            // Semaphores are reset only when a dialog model exists, using the MCU recorded at the
            // last project change.
            if (thirdPartyMvc != null) {
              thirdPartyMvc.reset();
              resetSemaphore(currentMCU);
            }
            break;

          case "EventMxSystemChangeProject":
            // Rebuilds everything for the newly loaded project in order: record the MCU, create or
            // reset the dialog model, reload the pack cache, restore preferred IPs from saved
            // files, sync the dialog from the MCU's existing third-party IPs, refresh the dialog,
            // then re-register semaphores. Ending with OpentModel means the next open only shows
            // the dialog.
            currentMCU = MxSystem.getMxMcu();
            if (thirdPartyMvc == null) {
              thirdPartyMvc = new ThirdPartyMVC(MicroXplorer.getMainFrame());
            } else {
              thirdPartyMvc.reset();
            }
            if (mcuFiltering) {
              try {
                // On an engine error the cache becomes an empty list, so the isEmpty tests below
                // do not meet a null.
                thirdPartySwPackList = engine.getSoftWarePack(MxSystem.getMxMcu());
              } catch (EngineException e1) {
                LOGGER.error(e1.getMessage());
                thirdPartySwPackList = new ArrayList<>();
              }
            } else {
              thirdPartySwPackList = engine.getSoftWarePack();
            }
            if (!thirdPartySwPackList.isEmpty()) {
              thirdPartyMvc.setComponent(thirdPartySwPackList);
              thirdPartyMvc.init();
            }
            // Saved IPs are kept only if marked preferred and not already on the MCU;
            // restoreThirdParty recreates each kept one on the MCU.
            List<ThirdPartySw> ips = readThirdPartyPreference();
            List<ThirdPartySw> keepIps = filterThirdPartyPreference(currentMCU, ips);
            List<ThirdPartySw> newIps = new ArrayList<>();
            List<String> newThirdPartyNames = new ArrayList<>();
            if (!keepIps.isEmpty()) {
              newIps = restoreThirdParty(keepIps);
            }
            // Infer Model state
            // 0. if no cpack are in use clear third party mvc model
            // 1. if cpack are in use update the model
            // 2. if no third part model has been discovered ask for population
            int numberOfSwPackInUse = updateModel();
            // Packs in use give IOC_HAVE_BEEN_LOADED; with none in use NEW_PROJECT is sent,
            // followed by NO_CMSIS_PACK_AVAILABLE when the cache is empty as well.
            if (numberOfSwPackInUse > 0) {
              thirdPartyMvc.refresh(MvcConstants.IOC_HAVE_BEEN_LOADED_CTE);
            } else if (!thirdPartySwPackList.isEmpty()) {
              thirdPartyMvc.refresh(MvcConstants.NEW_PROJECT_CTE);
            } else {
              thirdPartyMvc.refresh(MvcConstants.NEW_PROJECT_CTE);
              thirdPartyMvc.refresh(MvcConstants.NO_CMSIS_PACK_AVAILABLE_CTE);
            }

            // disable the parent modes of the restored IPs
            for (ThirdPartySw ip : newIps) {
              // Father modes themselves are skipped; the names of all restored IPs are then
              // announced together in one EventMcuAddThirdParty event.
              List<Mode> modes = ip.getAllModesSet();
              for (Mode mode : modes) {
                if (!mode.isFatherMode()) {
                  Mode mode1 = mode.getParentMode();
                  mode1.disableAll();
                }
              }
              newThirdPartyNames.add(ip.getName());
            }
            if (!newIps.isEmpty()) {
              MxSystem.getMxSystem().firePropertyChange("EventMcuAddThirdParty", "don't care", newThirdPartyNames);
            }
            logSwPackList();
            if (currentMCU != null) {
              // Reset comes before set so the previous project's semaphore names leave the parser
              // and listOfSemaphores holds only this MCU's names.
              resetSemaphore(currentMCU);
              setSemaphore(currentMCU);
            }
            initValue = "ThirdPartyPluginOpentModel";
            break;

          case "EventMcuChangeServiceOrMiddleware":
            packName = (String) oldObj;
            // Only refreshes the MCU reference and makes sure a dialog model exists.
            currentMCU = MxSystem.getMxMcu();
            if (thirdPartyMvc == null) {
              thirdPartyMvc = new ThirdPartyMVC(MicroXplorer.getMainFrame());
            }
            break;

          case "EventMxSystemAddPackIntoPreferredList":
            // The pack name travels in the event's old value; the request is ignored while
            // preferences are off.
            String addPack = (String) event.getOldValue();
            if (cmsisPackPreferenceActivated && (swPackPreference != null)) {
              swPackPreference.setPreferred(addPack);
            }
            break;

          case "EventMxSystemRemovePackFromPreferredList":
            String removePack = (String) event.getOldValue();
            if (cmsisPackPreferenceActivated && (swPackPreference != null)) {
              swPackPreference.removePreferred(removePack);
            }
            break;

          case "EventMxSystemLoadProjectMissedPack":
            // The old value lists the pack names the loaded project needs. For each, updater task
            // 21 returns a status: 0 prompts the user, and only the first option, index 0, leads
            // to updater task 25 for that pack, while option 1, option 2 or closing the dialog
            // (-1) skip it. Status 23 shows a warning and any other status is logged.
            List<String> packMissing = (List<String>) oldObj;
            int status;
            boolean goOn;
            if (updater == null) {
              try {
                getUpdaterPlugin();
              } catch (Exception e) {
              }
            }
            for (String s : packMissing) {
              boolean bGetPack = true;
              status = (int) updater.getSpecificTask(21, s);
              if (status == 0) {
                String warningMessage = "Warning the CMSIS-Pack : " + s + " is not present on the repository or user disk" + "\n";
                Object[] options = {"Download now ", "Continue without downloading ", "Cancel "};
                final int iRet = JOptionPane.showOptionDialog(MicroXplorer.getMainFrame(), warningMessage, DIALOG_BOX_TITLE,
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

                if (iRet == 1) {
                  bGetPack = false;
                } else if (iRet == 2) {
                  bGetPack = false;
                } else if (iRet == -1) {
                  bGetPack = false;
                }
                if (bGetPack) {
                  goOn = true;
                  while (goOn) {
                    if (status == 0) {
                      status = (int) updater.getSpecificTask(25, s);
                      goOn = false;
                    } else {
                      goOn = false;
                    }
                  }
                }
              } else if (status == 23) {
                String warningMessage = "The CMSIS-Pack : " + s + " is unknown" + "\n"
                    + "Use the Embedded Software Packages Manager to install the CMSIS-pack for your local environment. \n"
                    + "Or, you can continue and generate only source code, without CMSIS-Pack contains";
                JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
              } else {
                LOGGER.error("CMSIS Pack is missing : " + s);
              }
            }
            if (currentMCU != null) {
              // set to true all the semaphore associated with this project
              // filtered per ip component in use
              setSemaphore(currentMCU);
            }
            break;

          default:
            break;
        }
      }
    }
  }

  /**
   * Debug entry point: starts MicroXplorer, then creates this plugin by reflection and registers
   * it as the debug plugin view; a failed instantiation is logged and nothing is registered.
   */
  public static void main(final String[] args) {
    Object clObject = null;

    // run MicroXplorer (with this Plugin as debugged plugin)
    MicroXplorer.main(args);

    // Load & run this plugin
    Class pluginClass = ThirdParty.class;
    try {
      clObject = pluginClass.newInstance();
    } catch (InstantiationException | IllegalAccessException ex) {
      LOGGER.fatal(EXCEPTION_CAUGHT, ex);
    }
    if (clObject != null) {
      PluginManage.addDebugPluginView((PluginView) clObject);
    }
  }

  // ----------------------------------------------
  // private METHODS
  // ----------------------------------------------

  private int populateSwPack(final Object paramTask) {
    // Accepts only a non-empty ArrayList, judged by simple class name, so other List types and
    // empty lists return 1. The request reaches the engine only when the first element is a
    // String; the result is 2 then, or 0 if the engine throws. A null or non-String first element
    // returns 2 without any call.
    String fullClassName = "";
    String className = "";
    int retStatus = 2;

    fullClassName = paramTask.getClass().toString();
    // The simple name is what follows the last dot of Class.toString, e.g. "class
    // java.util.ArrayList" gives "ArrayList".
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if ((className.equals("ArrayList") && !((List) paramTask).isEmpty())) {
      Object obj = ((List) paramTask).get(0); // test first element of generic<>list ...
      if (obj != null) {
        fullClassName = obj.getClass().toString();
        lastDot = fullClassName.lastIndexOf('.');
        className = fullClassName.substring(lastDot + 1);
        if (className.equals("String")) {
          try {
            engine.populateSwPack((List)paramTask);
          } catch (EngineException e) {
            LOGGER.error(e.getMessage());
            retStatus = 0;
          }
        }
      }
    } else {
      retStatus = 1;
    }
    return retStatus;
  }

  private int addSoftwarePack(final Object paramTask) {
    // Uses the same type check as populateSwPack. Rejected input also returns 1, since retStatus
    // starts there; otherwise the list overload's result is returned.
    int retStatus = 1;
    String fullClassName = "";
    String className = "";

    // Check input data type
    fullClassName = paramTask.getClass().toString();
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if ((className.equals("ArrayList") && !((List) paramTask).isEmpty())) {
      Object obj = ((List) paramTask).get(0); // test first element of generic<>list ...
      if (obj != null) {
        fullClassName = obj.getClass().toString();
        lastDot = fullClassName.lastIndexOf('.');
        className = fullClassName.substring(lastDot + 1);
        if (className.equals("String")) {
          List<String> packs = (List) paramTask;
          retStatus = addSoftwarePack(packs);
        }
      }
    }
    return retStatus;
  }

  private int setLabelMadeForStm32(final Object paramTask) {
    // Expects a HashMap of pack name to label. The engine returns the names it changed; each gets
    // its label from the same map in the dialog, followed by one LABEL_ADDED refresh. Returns 2
    // when processed and 1 for any other type.
    int retStatus = 2;
    String fullClassName = "";
    String className = "";

    fullClassName = paramTask.getClass().toString();
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if (className.equals("HashMap")) {
      List<String> swPackUpdated = engine.setLabel((HashMap) paramTask);
      engine.close();
      if ((thirdPartyMvc != null) && !swPackUpdated.isEmpty()) {
        HashMap<String, String> packLabel = (HashMap) paramTask;
        for (String swPackName : swPackUpdated) {
          thirdPartyMvc.setSwPackLabel(swPackName, packLabel.get(swPackName));
        }
        thirdPartyMvc.refresh(MvcConstants.LABEL_ADDED_CTE);
      }
    } else {
      retStatus = 1;
    }
    return retStatus;
  }

  private int removeLabelMadeForStm32(final Object paramTask) {
    // Expects an ArrayList of pack names; returns 2 when processed and 1 for any other type. The
    // dialog is refreshed only when the engine reports at least one changed pack.
    int retStatus = 2;
    String fullClassName = "";
    String className = "";

    fullClassName = paramTask.getClass().toString();
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if (className.equals("ArrayList")) {
      List<String> swPackUpdated = engine.removeLabel((List) paramTask);
      engine.close();
      if ((thirdPartyMvc != null) && !swPackUpdated.isEmpty()) {
        for (String swPackName : swPackUpdated) {
          thirdPartyMvc.removeSwPackLabel(swPackName);
        }
        thirdPartyMvc.refresh(MvcConstants.LABEL_REMOVED_CTE);
      }
    } else {
      retStatus = 1;
    }
    return retStatus;
  }

  private int removeSoftwarePack(final Object paramTask, final boolean forcedRemove) {
    // Dispatches on the simple class name: a non-empty ArrayList whose first element is a String
    // goes to the list overload, a String to the single overload, and any other type returns 0. An
    // empty ArrayList, or one with a null or non-String first element, returns 2. A PACK_REMOVED
    // refresh follows only a result of 1.
    int retStatus = 2;
    String fullClassName = "";
    String className = "";

    // Check input data type
    fullClassName = paramTask.getClass().toString();
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if ((className.equals("ArrayList"))) {
      if (!((List) paramTask).isEmpty()) {
        Object obj = ((List) paramTask).get(0); // test first element of generic<>list ...
        if (obj != null) {
          fullClassName = obj.getClass().toString();
          lastDot = fullClassName.lastIndexOf('.');
          className = fullClassName.substring(lastDot + 1);
          if (className.equals("String")) {
            retStatus = removeSoftwarePack((List<String>) paramTask, forcedRemove);
          }
        }
      }
    } else if (className.equals("String")) {
      retStatus = removeSoftwarePack((String) paramTask, forcedRemove);
    } else {
      retStatus = 0;
    }
    if ((retStatus == 1) && (thirdPartyMvc != null)) {
      thirdPartyMvc.refresh(MvcConstants.PACK_REMOVED_CTE);
    }
    return retStatus;
  }


  /**
   * This method add third party software pack informations per cmp into a dedicated section. called from
   * generatePdfReport
   *
   * @param cmps
   * @param section
   */
  private void addPdfReportChapter(final List<TPComponents> cmps, final Section section) {
    // Cells fill row by row across four columns: one header row, then one row per selected pack
    // with each text prefixed by a space. A table error is logged and the section is left without
    // a table.
    try {
      final Table selectionTable = new Table(4, cmps.size());

      selectionTable.setBorderColor(STGraphicChart.Black.getColor());
      selectionTable.setPadding(1);
      selectionTable.setSpacing(0); // no white space next to each table cell.
      selectionTable.setBorderWidth(1);
      selectionTable.addCell(" Vendor");
      selectionTable.addCell(" Name");
      selectionTable.addCell(" Version");
      selectionTable.addCell(" Component");
      for (TPComponents cmp : cmps) {
        selectionTable.addCell(" " + cmp.getcVendor());
        selectionTable.addCell(" " + cmp.getcName());
        selectionTable.addCell(" " + cmp.getcVersion());
        selectionTable.addCell(" " + cmp.getReport());
      }
      section.add(selectionTable);
    } catch (BadElementException e1) {
      LOGGER.fatal(EXCEPTION_CAUGHT, e1);
    }
  }

  /**
   * Returns the engine's pack names whether or not paramTask is null. A non-null paramTask is
   * treated as a list of ThirdPartySwPack and receives each resolved pack once, compared with
   * equals; names the engine cannot resolve are logged and skipped.
   */
  private List<String> getAllSoftwarePack(final Object paramTask) {
    List<String> allSwPack = engine.getAllSoftwarePack();
    List<ThirdPartySwPack> swPacks = new ArrayList<>();
    if (paramTask != null) {
      for (String s : allSwPack) {
        try {
          ThirdPartySwPack swPack = engine.getSoftWarePack(s);
          if (!swPacks.contains(swPack)) {
            swPacks.add(swPack);
          }
        } catch (Exception e) {
          LOGGER.error(e.getStackTrace());
        }
      }
      List<ThirdPartySwPack> outputList = (List) paramTask;
      outputList.addAll(swPacks);
    }
    return allSwPack;

  }

  /**
   * check if pack with user definition is present in updater
   *
   * @return list of pack names that are not populated
   */
  private List<String> checkPackPopulated() {
    // Builds vendor.name.version for each selected pack, e.g. parts A, B and 1.0.0 give
    // "A.B.1.0.0". Packs not marked downloaded are listed first. Updater task 21 then adds the
    // name for status 0, 2 or any unknown status, leaves it out for 1, and shows an error dialog
    // for 9 without adding it. The contains checks keep each name once, and there is no dialog
    // model the list is empty.
    List<String> missingSwPackList = new ArrayList<>();
    List<TPComponents> tpComponentsList = null;
    if (thirdPartyMvc != null) {
      tpComponentsList = thirdPartyMvc.getSelectedComponents();
      String name = "";
      List<String> listOfNames = new ArrayList<>();
      int status;
      for (TPComponents tpComponents : tpComponentsList) {
        name = tpComponents.getcVendor() + "." + tpComponents.getcName() + "." + tpComponents.getcVersion();
        listOfNames.add(name);
        if (!tpComponents.isDownloaded()) {
          missingSwPackList.add(name);
        }
      }
      for (String currentName : listOfNames) {
        status = (int) updater.getSpecificTask(21, currentName);
        switch (status) {
          case 0:
            if (!missingSwPackList.contains(currentName)) {
              missingSwPackList.add(currentName);
            }
            break;
          case 1:
            break;
          case 2:
            if (!missingSwPackList.contains(currentName)) {
              missingSwPackList.add(currentName);
            }
            break;
          case 9:
            String errorMessage = "Error the ThirdParty Pack : " + currentName + " is not present on the repository or user disk" + "\n"
                + "Use the Embedded Software Packages Manager to install the pack \n";
            JOptionPane.showMessageDialog(MicroXplorer.getMainFrame(), errorMessage, "Failure", JOptionPane.ERROR_MESSAGE);
            break;
          default:
            if (!missingSwPackList.contains(currentName)) {
              missingSwPackList.add(currentName);
            }
            break;
        }
      }
    }
    return missingSwPackList;
  }

  /**
   * @param paramTask
   * @return 1 if the pack is in use, 0 otherwise
   */
  private int checkPackInUse(final Object paramTask) {
    // The list is treated as a bag of strings: a selected pack with at least one selected
    // component matches when its vendor, name and version each appear anywhere in it, in any
    // order. Returns 1 on any match and 0 otherwise, including when there is no dialog model.
    int retStatus = 0;
    String fullClassName = "";
    String className = "";
    List<TPComponents> tpComponentsList = null;
    // Check input data type
    fullClassName = paramTask.getClass().toString();
    int lastDot = fullClassName.lastIndexOf('.');
    className = fullClassName.substring(lastDot + 1);
    if ((className.equals("ArrayList") && !((List) paramTask).isEmpty())) {
      Object obj = ((List) paramTask).get(0); // test first element of generic<>list ...
      if (obj != null) {
        fullClassName = obj.getClass().toString();
        lastDot = fullClassName.lastIndexOf('.');
        className = fullClassName.substring(lastDot + 1);
        if (className.equals("String") && (thirdPartyMvc != null)) {
          tpComponentsList = thirdPartyMvc.getSelectedComponents();
          List<String> packs = (List) paramTask;
          for (TPComponents tpComponents : tpComponentsList) {
            if (!tpComponents.getSelectedComponent().isEmpty()) {
              if (packs.contains(tpComponents.getcVendor()) && packs.contains(tpComponents.getcName())
                  && packs.contains(tpComponents.getcVersion())) {
                retStatus = 1;
              }
            }
          }
        }
      }
    }
    return retStatus;
  }

  private void logSwPackList() {
    // Logs one line per cached pack; nothing when the cache is null or empty.
    if ((thirdPartySwPackList != null) && !thirdPartySwPackList.isEmpty()) {
      for (ThirdPartySwPack swPack : thirdPartySwPackList) {
        LOGGER.info("CMSIS Pack Vendor :" + swPack.getVendor() + " " + swPack.getName() + " " + swPack.getVersion());
      }
    }
  }

  /**
   * add a list of third party software pack
   *
   * @param packs packs to be added
   * @return 1 on success, 0 on failure
   */
  private int addSoftwarePack(final List<String> packs) {
    // Adds the packs to the engine, rebuilds dependencies and closes it, then re-reads the packs
    // and merges them into the cache and dialog with isSame: unknown packs are added and switch
    // the message to PACK_ADDED, known ones are updated. The refresh in finally runs only when the
    // merge completed. Without a dialog model only the engine changes. Returns 1, or 0 when the
    // engine throws.
    int retStatus = 1;
    int message = MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE;
    boolean updateModel = false;
    try {
      engine.addSoftWarePack(packs);
      engine.updateDependency();
      engine.close();
      if (thirdPartyMvc != null) {
        List<ThirdPartySwPack> newPack;
        if (mcuFiltering) {
          // The recorded MCU is refreshed here as a side effect of filtering.
          currentMCU = MxSystem.getMxMcu();
          newPack = engine.getSoftWarePack(currentMCU);
        } else {
          newPack = engine.getSoftWarePack();
        }
        boolean found = false;
        for (ThirdPartySwPack sw1 : newPack) {
          found = false;
          for (ThirdPartySwPack sw2 : thirdPartySwPackList) {
            if (sw1.isSame(sw2)) {
              found = true;
              break;
            }
          }
          if (!found) {
            message = MvcConstants.PACK_ADDED_CTE;
            thirdPartyMvc.addComponent(sw1);
            thirdPartySwPackList.add(sw1);
          } else {
            thirdPartyMvc.updateComponent(sw1);
          }
        }
        updateModel = true;
      }
    } catch (SwPackException | EngineException e) {
      LOGGER.error(e.getMessage());
      retStatus = 0;
    } finally {
      if (updateModel) {
        thirdPartyMvc.refresh(message);
      }
      engine.close();
      logSwPackList();
    }
    return retStatus;
  }

  private int removeSoftwarePack(final List<String> packs, final boolean bForced) {
    // Each name is resolved to its pack and removed by its parts: forced removal deletes it from
    // the database and rebuilds dependencies, normal removal lets the engine decide. The status
    // comes from the last successful removal and stays 2 if none succeeded; errors are logged and
    // the loop continues. The engine is closed after every pack.
    int retStatus = 2;
    for (String packName : packs) {
      try {
        boolean res = false;
        ThirdPartySwPack swPackToBeRemoved = engine.getSoftWarePack(packName);
        List<String> splitedPackName = new ArrayList<>();
        // Position matters to the engine calls: vendor at index 0, name at 1, version at 2.
        splitedPackName.add(0, swPackToBeRemoved.getVendor());
        splitedPackName.add(1, swPackToBeRemoved.getName());
        splitedPackName.add(2, swPackToBeRemoved.getVersion());
        if (bForced) {
          engine.removeSoftWarePackFromDb(splitedPackName);
          res = engine.updateDependency();
        } else {
          res = engine.removeSoftWarePack(splitedPackName);
        }
        if (res) {
          retStatus = removeSwPackFromModel(swPackToBeRemoved, packName, bForced);
        }
      } catch (EngineException | SwPackException e) {
        LOGGER.error(e.getMessage());
      } finally {
        engine.close();
      }
    }
    logSwPackList();
    return retStatus;
  }

  private int removeSoftwarePack(final String pack, final boolean bForced) {
    // Single-name form of the list overload, passing the name directly to the engine. Here an
    // exception returns 0, while a removal the engine declines returns 2.
    int retStatus = 2;
    try {
      boolean res = true;
      ThirdPartySwPack swPackToBeRemoved = engine.getSoftWarePack(pack);
      if (bForced) {
        engine.removeSoftWarePackFromDb(pack);
        res = engine.updateDependency();
      } else {
        res = engine.removeSoftWarePack(pack);
      }
      if (res) {
        retStatus = removeSwPackFromModel(swPackToBeRemoved, pack, bForced);
      }
    } catch (EngineException | SwPackException e) {
      LOGGER.error(e.getMessage());
      retStatus = 0;
    } finally {
      engine.close();
      logSwPackList();
    }
    return retStatus;
  }

  /**
   * internal method used by removeSwPack
   *
   * @param swPackToBeRemoved
   * @param packName
   * @param bForced
   * @return 1 on success, 0 on failure
   */
  private int removeSwPackFromModel(ThirdPartySwPack swPackToBeRemoved, String packName, boolean bForced) {
    // Normal removal keeps the pack in the dialog and re-reads it from the engine to update its
    // entry. Forced removal deletes the entry by name and drops the matching cached object.
    // Without a dialog model nothing changes and 1 is returned.
    int retStatus = 1;
    try {
      if ((thirdPartyMvc != null) && !bForced) {
        ThirdPartySwPack sw = engine.getSoftWarePack(packName);
        thirdPartyMvc.updateComponent(sw);
      } else if (thirdPartyMvc != null) {
        boolean found = false;
        thirdPartyMvc.removeComponent(packName);
        for (ThirdPartySwPack sw2 : thirdPartySwPackList) {
          if (swPackToBeRemoved.isSame(sw2)) {
            found = true;
            // Taking the cached instance found by isSame lets List.remove, which uses equals, hit
            // the right element even when the two objects are not equal.
            swPackToBeRemoved = sw2;
            break;
          }
        }
        if (found) {
          thirdPartySwPackList.remove(swPackToBeRemoved);
        }
      }
    } catch (SwPackException | EngineException e) {
      LOGGER.error(e.getMessage());
      retStatus = 0;
    }
    return retStatus;
  }

  /**
   * called after an integrity check consists in adding in the database pack concerns by errors identified by the
   * integrity checker.
   *
   * @return 1 on success, otherwise the code of the failing step
   * @throws SwPackException
   */
  private int checkIntegrityProcess(final List<Object> checkFailedList) throws SwPackException {
    // Sorts failures by code into four lists: 25 to remove, 26 to unpopulate, 27 to populate and
    // 28 to add. They are then handled in a fixed order, add, remove, populate, unpopulate, and
    // the first failing step stops the rest and returns 5, 6, 7 or 8 respectively. Unknown codes
    // are only logged; a missing Updater throws SwPackException.
    int index = 0;
    int rootCode = 1;
    List<String> swPackToBeAdded = new ArrayList<>();
    List<String> swPackToBePopulated = new ArrayList<>();
    List<String> swPackToBeUnPopulated = new ArrayList<>();
    List<String> swPackToBeRemoved = new ArrayList<>();
    int errorCode;
    String tpName;
    String repositoryPath;

    int size = checkFailedList.size();
    if (size > 0) {
      if (updater == null) {
        try {
          getUpdaterPlugin();
        } catch (Exception e) {
          LOGGER.error(e.getMessage());
        }
      }
      if (updater == null) {
        throw new SwPackException(30);
      }
      // Updater task 23 gives the repository path that turns code 28 pack names into install paths
      // for adding.
      repositoryPath = (String) updater.getSpecificTask(23, null);
      LOGGER.debug("Processing integrity issues. (" + size + ")");
      for (; index < size; ++index) {
        // Each failure entry holds the integer code at index 0 and the pack name at index 1.
        List<Object> checkFail = (List<Object>) checkFailedList.get(index);
        errorCode = (int) checkFail.get(0);
        tpName = (String) checkFail.get(1);
        switch (errorCode) {
          case 25:
            LOGGER.debug("Pack is in thirdParty DB but not not known by updater: " + tpName);
            swPackToBeRemoved.add(tpName);
            break;
          case 26:
            LOGGER.debug("Pack is populated in third party db but not installed in repository: " + tpName);
            swPackToBeUnPopulated.add(tpName);
            break;
          case 27:
            LOGGER.debug("Pack is installed in repository but not populated: " + tpName);
            swPackToBePopulated.add(tpName);
            break;
          case 28:
            LOGGER.debug("Pack is installed in repository but not known in thirdparty db: " + tpName);
            String fullName = Engine.buildTpInstallPath(repositoryPath, tpName);
            swPackToBeAdded.add(fullName);
            break;
          default:
            LOGGER.debug("Integrity issue unexpected error.");
        }
      }

    } else {
      LOGGER.debug("No integrity issues found.");
    }

    if (!swPackToBeAdded.isEmpty()) {
      int ret = addSoftwarePack(swPackToBeAdded);
      if (ret != 1) {
        rootCode = 5;
        return rootCode;
      }
    }

    if (!swPackToBeRemoved.isEmpty()) {
      int ret = removeSoftwarePack(swPackToBeRemoved, true);
      if (ret != 1) {
        rootCode = 6;
        return rootCode;
      }
    }

    if (!swPackToBePopulated.isEmpty()) {
      // The populated state is written only when every pack's CubeMX files were copied or already
      // present.
      int ret = copyCubeMXFiles(swPackToBePopulated);
      if (ret == 1) {
        ret = setPopulateState(swPackToBePopulated, ThirdPartySwPack.PACK_DOWNLOADED_CTE);
      }
      if (ret != 1) {
        rootCode = 7;
        return rootCode;
      }
    }

    if (!swPackToBeUnPopulated.isEmpty()) {
      int ret = setPopulateState(swPackToBeUnPopulated, ThirdPartySwPack.PACK_NOT_DOWNLOADED_CTE);
      if (ret != 1) {
        rootCode = 8;
        return rootCode;
      }
    }
    return rootCode;
  }

  /**
   * Copies the CubeMX files of the packs installed in the repository but not populated
   *
   * @param swPacks
   * @return 1 on success, 0 on failure
   */
  private int copyCubeMXFiles(List<String> swPacks) {
    // Packs whose files are already present are skipped; the first failed copy stops the loop and
    // returns 0, leaving later packs untouched.
    int result = 1;
    for (String swPack : swPacks) {
      boolean res = engine.checkCubeMxFilesPresence(swPack);
      if (res) {
        continue;
      }
      res = engine.copyCubeMxFiles(swPack);
      if (!res) {
        result = 0;
        break;
      }
    }

    return result;
  }

  /**
   * used by checkIntegrity error handling to set packs populated or unpopulated
   *
   * @param swPacks  list of pack to be set to populated or unpopulated.
   * @param state    the value of the state added into the database 1 : unpopulated, 2: populated
   * @return 1 on success, otherwise 7 or 8
   */
  private int setPopulateState(final List<String> swPacks, int state) {
    // Unlike copyCubeMXFiles, a failure does not stop the loop: every pack is tried, and any
    // failure makes the result 7 for the downloaded state or 8 for any other state.
    int result = 1;
    for (String swPack : swPacks) {
      try {
        ThirdPartySwPack sw = engine.getSoftWarePack(swPack);
        sw.setPopulate(state);
        engine.updateSwPack(sw);
      } catch (EngineException | SwPackException e) {
        LOGGER.error("setPopulateState : invalid pack name : " + swPack);
        if (state == ThirdPartySwPack.PACK_DOWNLOADED_CTE) {
          result = 7;
        } else {
          result = 8;
        }
      }
    }
    return result;
  }

  /**
   * A property has been set in MX_SYSTEM to request a value change in MX_MCU and thus in ThirdParty
   *
   * @param oldValue
   * @param newValue
   */
  private void setMcuParameter(final String oldValue, final String newValue) {
    // Splits the setting on semicolons. With two or more fields the first is the parameter name: a
    // second field of disable, DISABLE, true or false looks the component up by name alone, and
    // any other value looks it up with that value as variant, e.g. "P;true" versus "P;V". A single
    // field is taken whole as the name; any exception is logged with the pack name.
    String packName = oldValue;
    String value = ""; // "disable, "true, cname.cgroup.csubgroup.variant
    String paramName = "";

    // get the selected Third Party Pack name
    try {
      TPComponent cmp1 = null;
      TPComponents cmp = thirdPartyMvc.getComponents(packName);

      String[] ids = newValue.split(";");
      if (ids.length >= 2) {
        value = ids[1];
        if (value.contentEquals("disable") || value.contentEquals("DISABLE") || value.contentEquals("true") || value.contentEquals("false")) {
          paramName = ids[0];
          cmp1 = cmp.getComponent(paramName);
        } else {
          paramName += ids[0];
          cmp1 = cmp.getComponent(paramName, value);
        }
      } else {
        paramName = newValue;
      }
    } catch (Exception e) {
      LOGGER.error("ThirdParty propertyChange Invalid PackName : :" + packName);
    }
  }

  private boolean updateThirdPartyIp(final Mcu currentMCU, final List<TPComponents> tpComponentsList) throws EngineException {
    // Throws EngineException when no MCU is given. The shared RTE code input is cleared once, then
    // each pack goes through setIpMode; the returned flag is that of the last pack only, and false
    // when that pack threw.
    boolean result = true;
    LOGGER.debug("updateThirdPartyIp: " + tpComponentsList.size());
    if (currentMCU == null) {
      throw new EngineException(2);
    }

    ThirdPartySw.clearRteCodeInput();
    for (TPComponents tpComponents : tpComponentsList) {
      try {
        LOGGER.debug(tpComponents.getcName());
        result = setIpMode(currentMCU, tpComponents);
      } catch (Exception e) {
        LOGGER.error(e.getStackTrace());
        result = false;
      }
    }
    return result;
  }

  private boolean setIpMode(final Mcu mcu, final TPComponents tpComponents) throws Exception {

    // Builds one ThirdPartySw IP on the MCU from a dialog pack. It makes sure the IP exists,
    // resets it and roots it under the Updater's folder, then for each top-level component picks a
    // mode, shows or hides it, registers conditions, semaphores and RTE components, and sets each
    // sub-component's parameter. A description map per mode is stored on the IP, or the IP is
    // removed when nothing is selected. Returns the last set or removal result.
    boolean set = true;
    boolean result = false;
    int acceptedComponent = 0;
    HashMap<String, String> userFeedBack = new HashMap<>();
    HashMap<String, HashMap<String, String>> cmpDescription = new HashMap<>();
    String packName = tpComponents.getcName();
    String packVersion = tpComponents.getcVersion();
    String packVendor = tpComponents.getcVendor();
    String packDescription = tpComponents.getPackDescription();
    String license = tpComponents.getLicense();
    String fileName = tpComponents.getId();
    List<Api> apis = tpComponents.getApi();
    HashMap<String, String> variantMap = new HashMap<>();
    List<String> variantList = new ArrayList<>(); // contains the variant parameter name for this ip
    List<String> supportedCores = tpComponents.getSupportedCores();

    // Check IP presence in MCU

    if (!isAlreadyPresent(mcu, fileName)) {
      // A pack not yet on the MCU is added under its id before the IP is fetched below.
      if (!set) {
        throw new IllegalArgumentException("Try to reset a mode for a non valid ip with id : " + fileName);
      } else {
        if (set) {
          supportedCores = tpComponents.getSupportedCores();
          mcu.addThirdParty(fileName);
        }
      }
    }
    // Test id validity
    String[] ids = fileName.split(Pattern.quote("."));
    if (ids.length < 3) {
      throw new IllegalArgumentException("Invalid Component id : " + fileName);
    }

    // Group the previous set parameter and disable those parameter
    // Set the commponent and set the corresponding disable parameters.
    ThirdPartySw ip = (ThirdPartySw) mcu.getIP(fileName);
    // Returns false without further change when the MCU still has no IP for the id.
    if (ip == null) {
      return false;
    }
    ip.clear();
    ip.setSupportedCores(supportedCores);

    // update the IP context
    ip.updateContext();

    if (!ipsInUse.contains(ip)) {
      ipsInUse.add(ip);
    }

    if (updater == null) {
      // If the Updater plugin cannot be found the exception leaves this method and the pack is
      // counted as failed by the caller.
      getUpdaterPlugin();
    }

    // set the database path for this ip
    String ipDbPath = (String) updater.getSpecificTask(24, fileName);
    if (!ipDbPath.endsWith("/")) {
      ipDbPath += "/";
    }
    ip.setRootFolder(ipDbPath);

    ipDbPath = ipDbPath + "CubeMX/";
    ip.setDbPath(ipDbPath);

    // Group all the components that belongs to a specific pack and for a specific family or sub-family
    List<TPComponent> selectedCmpList = tpComponents.getSelectedComponent();
    // The IP is cleaned only when something is selected, but peripherals and RTE components are
    // cleared in every case.
    if (!selectedCmpList.isEmpty()) {
      ip.clean();
    }
    ip.setDescription(packDescription);
    ip.setLicense(license);
    ip.setPopulated(tpComponents.isDownloaded());
    ip.clearPeripherals();
    ip.clearRteComponents();

    // Bundles of middleware-class components are passed to the IP once each, in the order first
    // seen.
    List<String> allBundles = new ArrayList<>();
    for (TPComponent tpComponent : selectedCmpList) {
      String bundle = tpComponent.getBundle();
      if (!bundle.isEmpty() && isMwClass(tpComponent) && !allBundles.contains(bundle)) {
        allBundles.add(bundle);
      }
    }
    ip.addMwName(allBundles);

    for (TPComponent tpComponent : selectedCmpList) {

      // Variant tracking is per top-level component, so both collections start empty for each one.
      variantMap.clear();
      variantList.clear();
      set = tpComponent.isSelected();
      String bundle = tpComponent.getBundle();
      String modeName = "";
      String cClass = "";
      String key = "";

      if (!bundle.isEmpty()) {
        // the bundle name is the mode name
        cClass = tpComponent.getcClass();
        cClass = ThirdPartySw.normalizePdscString(cClass);
        // The mode name is the class plus the bundle, or plus the vendor when there is no bundle,
        // and is normalized below. For example, class "RTOS" with bundle "Kernel" gives
        // "RTOSJjKernel" before normalization.
        modeName = cClass + "Jj" + bundle;
      } else {
        // the ip name is the mode name
        bundle = packName;
        cClass = tpComponent.getcClass();
        cClass = ThirdPartySw.normalizePdscString(cClass);
        modeName = cClass + "Jj" + packVendor;
      }
      // create a RTE component entry concatenate class name and bundle name
      key = bundle + "Cc" + cClass;
      ip.addVendorClass(key, tpComponent.getCvendor());
      modeName = ThirdPartySw.normalizePdscString(modeName);
      // A missing mode aborts the rest of this pack with IllegalArgumentException; components
      // handled before it keep their changes.
      Mode mode = ip.getMode(modeName);
      if (mode == null) {
        throw new IllegalArgumentException("The ThirdPartySw IP doesn't contains the mode : " + modeName);
      }
      // Add component pdsc condition into the IP
      if (!tpComponent.getConditions().isEmpty()) {
        List<String> conditions = tpComponent.getConditions();
        String diag = tpComponent.getCondition();
        for (String s : conditions) {
          ip.addConditions("SIi" + s, diag);
        }
      }
      // add component pdsc semaphore to the IP
      if (!tpComponent.getSemaphores().isEmpty()) {
        List<String> semaphores = tpComponent.getSemaphores();
        for (String s : semaphores) {
          ip.addSemaphore("SIi" + s);
        }
      }

      String userName = mode.getName();
      String internalName = mode.getInternalName();
      // make the mode visible.
      if (set) {
        if (mode.isFatherMode()) {
          Mode mode1 = mode.getSubMode(userName);
          if (mode1 != null) {
            mode1.setModeVisible(true);
            mode.setModeVisible(true);
          }
        } else {
          mode.setModeVisible(true);
        }
        ip.addRteComponents(userName, tpComponent.getRteComponents());

        if (!cmpDescription.containsKey(userName)) {
          userFeedBack = new HashMap<>();
          acceptedComponent = 0;
          userFeedBack.put("vendor", tpComponent.getCvendor());
          userFeedBack.put("mode", internalName);
          userFeedBack.put("name", packName);
          userFeedBack.put("version", packVersion);
          userFeedBack.put("bundle", bundle);
          userFeedBack.put("class", cClass);
          userFeedBack.put("diagnostic", tpComponent.getDiagnostic());
          cmpDescription.put(userName, userFeedBack);
        } else {
          userFeedBack = cmpDescription.get(userName);
          // Relies on the size entry written by the sub-component loop for an earlier component of
          // this mode.
          acceptedComponent = Integer.parseInt(userFeedBack.get("size"));
        }

      } else {
        // make the mode invisible
        ip.removeRteComponents(userName, tpComponent.getRteComponents());
        if (mode.isFatherMode()) {
          Mode mode1 = mode.getSubMode(userName);
          if (mode1 == null) {
            throw new IllegalArgumentException("The ThirdPartySw IP doesn't contains the submode : " + userName);
          }
          mode1.disable();
          mode1.setModeVisible(false);
          mode.setModeVisible(false);
        } else {
          mode.disable();
          mode.setModeVisible(false);
        }
      }

      // Set parameter according to component state (ticked or not)
      List<TPComponent> tpComponentList = tpComponent.getSelectedComponent();
      for (TPComponent cmp : tpComponentList) {
        boolean validComponent = false;
        cClass = cmp.getcClass();
        String cBundle = cmp.getBundle();
        String cGroup = cmp.getGroup();
        String cSub = cmp.getSubGroup();
        String variant = cmp.getcVariant();
        String description = cmp.getDescription();
        String paramName = "";
        String peripheralName = "";
        String keepVariant = variant;
        List<String> peripherals = null;

        // Add bundle in case of bundle
        if (!cBundle.isEmpty()) {
          cBundle = ThirdPartySw.normalizePdscString(cBundle);
          paramName = cBundle + "Cc" + cClass + "Jj" + cGroup;
        } else {
          paramName = cClass + "Jj" + cGroup;
        }

        if (!cSub.isEmpty()) {
          paramName = paramName + "Jj" + cSub;
        }

        peripherals = cmp.getPeripheral();
        // Only a selected component with peripherals feeds them to the IP, which then returns its
        // whole list; that list is upper-cased and comma-joined, e.g. uart and spi give
        // "UART,SPI".
        if (cmp.isSelected() && !peripherals.isEmpty()) {
          ip.setPeripherals(peripherals);
          peripherals = ip.getPeripherals();

          int nbPeripheral = peripherals.size();
          for (int i = 0; i < peripherals.size(); i++) {
            String s = peripherals.get(i);
            s = s.toUpperCase();
            if (i < nbPeripheral - 1) {
              peripheralName = peripheralName + s + ",";
            } else {
              peripheralName = peripheralName + s;
            }
          }
        }

        paramName = ThirdPartySw.normalizePdscString(paramName);
        RefParameter refParam = ip.getRefParameter(paramName);

        // Sub-components whose parameter the IP does not know are skipped, feedback included.
        if (refParam != null) {
          // if the component is selected and has no variant, the RE parameter is set to TRUE
          if (cmp.isSelected() && variant.isEmpty()) {
            String value = "true";
            validComponent = true;
            result = ip.initOriginalParameterValueMap(paramName, value);
            result = ip.setParameterValueNoFire(paramName, value);
            if (!result) {
              LOGGER.error("Cannot set the parameter :" + paramName + " value : " + value);
            }
            // if the component is not selected and has no variant, the RE parameter is set to FALSE
          } else if (!cmp.isSelected() && variant.isEmpty()) {
            String value = "false";
            result = ip.initOriginalParameterValueMap(paramName, value);
            result = ip.setParameterValueNoFire(paramName, value);
            if (!result) {
              LOGGER.error("Cannot set the parameter :" + paramName + " value : " + value);
            }
          }

          // Variant parameters are only recorded here and set after the loop; the first selected
          // variant for a parameter wins, and a later one is not counted as a valid component.
          if (!variant.isEmpty()) {
            if (!variantList.contains(paramName)) {
              variantList.add(paramName);
            }
            // if the component is selected, with variant condition set it the variable accordingly
            if (cmp.isSelected()) {
              if (!variantMap.containsKey(paramName)) {
                // Process condition on parameter
                variant = ThirdPartySw.normalizePdscString(variant);
                variantMap.put(paramName, variant);
                validComponent = true;
              } else {
                validComponent = false;
              }
            }
          }
          // fill-up hashmap describing component name and parameter associated to the component
          if (cmp.isSelected() && validComponent) {
            userFeedBack.put("component" + Integer.toString(acceptedComponent), cClass);
            userFeedBack.put("description" + Integer.toString(acceptedComponent), description);
            userFeedBack.put("paramName" + Integer.toString(acceptedComponent), paramName);
            userFeedBack.put("peripheralName" + Integer.toString(acceptedComponent), peripheralName);
            userFeedBack.put("group" + Integer.toString(acceptedComponent), cGroup);
            userFeedBack.put("sub-group" + Integer.toString(acceptedComponent), cSub);
            userFeedBack.put("variant" + Integer.toString(acceptedComponent), keepVariant);
            userFeedBack.put("cmp_version" + Integer.toString(acceptedComponent), cmp.getVersion());
            userFeedBack.put("diagnostic" + Integer.toString(acceptedComponent), cmp.getDiagnostic());
            userFeedBack.put("sevirity" + Integer.toString(acceptedComponent), cmp.getSeverity());
            if (!cmp.getDoc().isEmpty()) {
              userFeedBack.put("documentation" + Integer.toString(acceptedComponent), cmp.getDoc());
            }
            if (!cmp.getComponentsDoc().isEmpty()) {
              String componentDoc = cmp.getComponentsDoc().get(0);
              userFeedBack.put("componentDoc" + Integer.toString(acceptedComponent), componentDoc);
            }
            ++acceptedComponent;
          }
        }
        // Rewritten after every sub-component, so the map always holds the running count.
        userFeedBack.put("size", Integer.toString(acceptedComponent));

        // gather the doc file list defined from the api sub-tag within the components tag. once processed,
        // dump the content of the hashmap
        if (!apis.isEmpty()) {
          int fileNb = 0;

          for (Api api : apis) {
            cClass = api.getCClass();
            cGroup = api.getGroup();
            List<String> filesPath = api.getFilesPathList();
            for (String filePath : filesPath) {
              userFeedBack.put("apiDoc" + Integer.toString(fileNb), filePath);
              userFeedBack.put("apiComponent" + Integer.toString(fileNb), cClass + ":" + cGroup);
              ++fileNb;
            }
          }
          userFeedBack.put("apiSize", Integer.toString(fileNb));
        }
      }

      // Manage variable parameter
      if (!variantList.isEmpty()) {
        // set the selected value
        for (String paramName : variantList) {
          // Each variant parameter gets the variant chosen by a selected component or, when none
          // chose one, the value disable; the original-value map is set first, as for every
          // parameter here.
          RefParameter refParam = ip.getRefParameter(paramName);
          if (refParam != null) {
            if (variantMap.containsKey(paramName)) {
              String value = variantMap.get(paramName);
              result = ip.initOriginalParameterValueMap(paramName, value);
              result = ip.setParameterValueNoFire(paramName, value);
              if (!result) {
                LOGGER.error("Cannot set the parameter :" + paramName + " value : " + value);
              }
            } else {
              result = ip.initOriginalParameterValueMap(paramName, "disable");
              result = ip.setParameterValueNoFire(paramName, "disable");
              if (!result) {
                LOGGER.error("Cannot set the parameter :" + paramName + " value : " + "disable");
              }
            }
          }
        }
      }
    }

    // An empty selection removes the IP from the MCU and that result is returned; otherwise the
    // collected descriptions are stored on the IP.
    if (selectedCmpList.isEmpty()) {
      result = mcu.removeThirdParty(ip.getName());
    } else {
      ip.setCmpDescription(cmpDescription);
    }
    return result;
  }

  private boolean isAlreadyPresent(final Mcu mcu, final String swPackId) {
    // Exact, case-sensitive comparison of the id with the MCU's third-party IP names.
    boolean present = false;
    List<String> listIp = mcu.getAllThirdPartyIp();

    if (listIp.isEmpty()) {
      return false;
    }


    for (String ipName : listIp) {
      if (ipName.contentEquals(swPackId)) {
        present = true;
        break;
      }
    }
    return present;
  }

 

  @SuppressWarnings("unused")
  private boolean isMaxInstanceReached(final Mcu mcu, final String swPackId) {
    // Same exact-name test as isAlreadyPresent.
    boolean present = false;
    List<String> listIp = mcu.getAllThirdPartyIp();

    if (!listIp.isEmpty()) {
      for (String ipName : listIp) {
        if (ipName.contentEquals(swPackId)) {
          present = true;
          break;
        }
      }
    }
    return present;
  }

  private void getProjectManagerPlugin() throws Exception {
    // Looks the plugin up by name through the main panel. The exception is thrown only if the
    // field is still null afterwards, so an earlier cached value survives a missing main frame or
    // panel.
    if ((MicroXplorer.getIMainFrame() != null) && (MicroXplorer.getIMainFrame().getMainPanel() != null)) {
      projectManager = MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Project Manager");
    }
    if (projectManager == null) {
      throw new Exception();
    }

  }

  private void getUpdaterPlugin() throws Exception {
    // Same lookup and failure rule as getProjectManagerPlugin, for the plugin named Updater.
    if ((MicroXplorer.getIMainFrame() != null) && (MicroXplorer.getIMainFrame().getMainPanel() != null)) {
      updater = MicroXplorer.getIMainFrame().getMainPanel().getPlugin("Updater");
    }
    if (updater == null) {
      throw new Exception();
    }
  }

  private int updateModel() {
    // Counts every third-party IP on the MCU whether or not its dialog selection could be
    // restored; the project change handler picks its refresh message from this count. Paths are
    // refreshed from the Updater when it is found. IPs whose sync fails are marked incompatible,
    // and the instance names of the others are announced in one EventMcuAddThirdParty event.
    boolean result = true;
    int nbOfSwPack = 0;
    Mcu mcu = MxSystem.getMxMcu();
    List<ThirdPartySw> ipList = mcu.getThirdParties();
    ArrayList<String> newTrdPartyList = new ArrayList<>();
    String ipDbPath = "";
    // before updating the model update the path contains into IP
    if (updater == null) {
      try {
        getUpdaterPlugin();
      } catch (Exception e) {
        LOGGER.error(e.getMessage());
      }
    }
    for (ThirdPartySw thirdPartyIp : ipList) {
      if (updater != null) {
        ipDbPath = (String) updater.getSpecificTask(24, thirdPartyIp.getName());
        if (!ipDbPath.endsWith("/")) {
          ipDbPath += "/";
        }
        thirdPartyIp.setDbPath(ipDbPath + "CubeMX/");
        thirdPartyIp.setRootFolder(ipDbPath);
      }
      ++nbOfSwPack;
      result = updateModel(thirdPartyIp);
      if (!result) {
        thirdPartyIp.setUnCompatible();
      } else {
        newTrdPartyList.add(thirdPartyIp.getInstanceName());
      }
    }
    if (!newTrdPartyList.isEmpty()) {
      MxSystem.getMxSystem().firePropertyChange("EventMcuAddThirdParty", "don't care", newTrdPartyList);
    }
    return nbOfSwPack;
  }

  /**
   * processing the ThirdParty Model
   * 
   * @param ip
   * @return false if the model could not be updated
   */
  private boolean updateModel(final ThirdPartySw ip) {
    // Marks the pack selected in the dialog, then reads each parameter value back from the IP:
    // "true" selects the component by name, false, disable and DISABLE select nothing, and any
    // other value is a variant. Names containing CONDITION and unset values are skipped, and the
    // gathered components are selected in one call. Any exception, such as a pack unknown to the
    // dialog, returns false.
    boolean result = true;
    List<TPComponent> cmps = new ArrayList<>();
    // valid RP and associate MX paramater
    try {
      TPComponents cmp = thirdPartyMvc.getComponents(ip.getName());
      TPComponent cmp1 = null;
      // set it selected
      cmp.setSelected(true);
      List<RefParameter> listOfRefParam = ip.getAllRefParameters();
      String paramName, value;
      if ((listOfRefParam != null) && !listOfRefParam.isEmpty()) {
        for (RefParameter refParam : listOfRefParam) {
          cmp1 = null;
          paramName = refParam.getName();
          if (paramName.contains("CONDITION")) {
            continue;
          }
          value = ip.getParameterValue(paramName, null);
          if (value == null) {
            continue;
          }
          switch (value) {
            case "true":
              cmp1 = cmp.getComponent(paramName);
              break;
            case "false":
            case "disable":
            case "DISABLE":
              break;
            default:
              cmp1 = cmp.getComponent(paramName, value);
              break;
          }
          if ((cmp1 != null) && !cmps.contains(cmp1)) {
            cmps.add(cmp1);
          }
        }
        thirdPartyMvc.selectCmp(cmps);
      }
    } catch (Exception e) {
      LOGGER.error(e.getStackTrace());
      result = false;
    }
    return result;
  }

  /**
   * Set semaphore condition used into the software pack preprocessor
   * 
   * @param mcu
   */
  private void setSemaphore(final Mcu mcu) {
    // Registers SemaphoreTrue entries in the MCU's logical parser: a compiler name from Project
    // Manager task 24 when it is non-empty, the core, an FPU name for the cores that set one, two
    // fixed names, the family, the sub-family and a core-based name. Every name is also recorded
    // in listOfSemaphores for resetSemaphore.
    LogicalParser parser = mcu.getParser();
    String semaphoreName = "";
    String fpu = "";
    String compilerName = "";
    try {
      getProjectManagerPlugin();
      Object o = projectManager.getSpecificTask(24, null);
      if (o != null) {
        String value = (String) o;
        if (!value.isEmpty()) {
          compilerName = value;
        }
      }

    } catch (Exception e) {
      LOGGER.error(e.getStackTrace());
    }

    if (!compilerName.isEmpty()) {
      semaphoreName = "SIiTcompilerIi" + compilerName;
      SemaphoreTrue sem = new SemaphoreTrue(semaphoreName);
      parser.addSemaphore(semaphoreName, sem);
      listOfSemaphores.add(semaphoreName);
    }

    semaphoreName = "SIiDcore";
    String core = mcu.getCore();
    // The plain M0 test excludes M0+ first because "Cortex-M0+" also contains "Cortex-M0"; a core
    // matching no branch keeps its original text.
    if (core.contains("Cortex-M0") && !core.contains("Cortex-M0+")) {
      core = "CortexAaM0";
      // Cortex-M0+
    } else if (core.contains("Cortex-M0+")) {
      core = "CortexAaM0Hh";
      // Cortex-M1
    } else if (core.contains("Cortex-M1")) {
      core = "CortexAaM1";
      // Cortex-M3
    } else if (core.contains("Cortex-M3")) {
      core = "CortexAaM3";
      // Cortex-M4
    } else if (core.contains("Cortex-M4")) {
      core = "CortexAaM4";
      // Only the M4 and M7 branches set an FPU name.
      fpu = "SIiDfpuIiFPU";
    } else if (core.contains("Cortex-M7")) {
      core = "CortexAaM7";
      fpu = "SIiDfpuIiFPU";
    } else if (core.contains("SC000")) {
      core = "SC000";
    } else if (core.contains("SC300")) {
      core = "SC300";
    } else if (core.contains("Cortex-R4")) {
      core = "CortexAaR4";
    } else if (core.contains("Cortex-R5")) {
      core = "CortexAaR5";
    } else if (core.contains("Cortex-A8")) {
      core = "CortexAaA8";
    } else if (core.contains("Cortex-A9")) {
      core = "CortexAaA9";
    } else if (core.contains("Cortex-A15")) {
      core = "CortexAaA15";
    }

    semaphoreName = semaphoreName + "Ii" + core;
    SemaphoreTrue sem = new SemaphoreTrue(semaphoreName);
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);

    if (!fpu.isEmpty()) {
      semaphoreName = fpu;
      sem = new SemaphoreTrue(semaphoreName);
      parser.addSemaphore(semaphoreName, sem);
      listOfSemaphores.add(semaphoreName);
    }

    semaphoreName = "SIiDendianIiLittleIiendian";
    sem = new SemaphoreTrue(semaphoreName);
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);

    semaphoreName = "SIiDvendorIiSTMicroelectronicsIi13";
    sem = new SemaphoreTrue(semaphoreName);
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);

    String family = mcu.getFamily();
    semaphoreName = "SIiDfamilyIi" + family;
    sem = new SemaphoreTrue(semaphoreName);
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);

    String subFamily = mcu.getMcuSubFamily();
    semaphoreName = "SIiDsubFamilyIi" + subFamily;
    sem = new SemaphoreTrue(semaphoreName);
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);

    // Matches the full core string exactly; any other core leaves the name with only its prefix.
    core = mcu.getCore();
    String name = "SIiDnameIi";
    switch (core) {
      case "ARM Cortex-M0":
        name = name + "ARMCM0";
        break;
      case "ARM Cortex-M0+":
        name = name + "ARMCM0P";
        break;
      case "ARM Cortex-M3":
        name = name + "ARMCM3";
        break;
      case "ARM Cortex-M4":
        name = name + "ARMCM4";
        break;
      case "ARM Cortex-M7":
        name = name + "ARMCM7";
        break;
      default:
        break;
    }
    semaphoreName = name;
    parser.addSemaphore(semaphoreName, sem);
    listOfSemaphores.add(semaphoreName);
  }

  private void resetSemaphore(final Mcu mcu) {
    // Removes from this MCU's parser every name recorded since the last reset, then clears the
    // record.
    if (!listOfSemaphores.isEmpty()) {
      LogicalParser parser = mcu.getParser();
      for (String sem : listOfSemaphores) {
        parser.removeSemaphore(sem);
      }
      listOfSemaphores.clear();
    }
  }

  private void openThirdParty() {
    // Records the MCU and reads updater task 23 into thirdPartyDbPath, then acts on initValue and
    // clears it for the three known states, so a second open only shows the dialog.
    currentMCU = MxSystem.getMxMcu();
    if (updater == null) {
      try {
        getUpdaterPlugin();
      } catch (Exception e) {
      }
    }
    thirdPartyDbPath = (String) updater.getSpecificTask(23, null);

    LOGGER.debug(initValue);
    switch (initValue) {
      // Creates the dialog model if needed, loads the pack cache, filtered by MCU when enabled and
      // empty on an engine error, and initializes the dialog with it, or reports that no pack is
      // available.
      case "ThirdPartyPluginInitModel":
        LOGGER.debug("HERE");
        if (thirdPartyMvc == null) {
          thirdPartyMvc = new ThirdPartyMVC(MicroXplorer.getMainFrame());
        }
        if (mcuFiltering) {
          try {
            thirdPartySwPackList = engine.getSoftWarePack(currentMCU);
          } catch (EngineException e1) {
            LOGGER.error(e1.getMessage());
            thirdPartySwPackList = new ArrayList<>();
          }
        } else {
          thirdPartySwPackList = engine.getSoftWarePack();
        }
        if (!thirdPartySwPackList.isEmpty()) {
          thirdPartyMvc.setComponent(thirdPartySwPackList);
          thirdPartyMvc.init();
          thirdPartyMvc.refresh(MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE);
        } else {
          thirdPartyMvc.refresh(MvcConstants.NO_CMSIS_PACK_AVAILABLE_CTE);
        }
        thirdPartyMvc.setVisible();
        initValue = "";
        logSwPackList();
        break;

      case "ThirdPartyPluginOpentModel":
        LOGGER.debug("here also");
        thirdPartyMvc.setVisible();
        initValue = "";
        LOGGER.debug("there");
        break;

      // After an integrity fix the cache is reloaded, and the existing dialog is cleared and
      // refilled one pack at a time instead of being recreated.
      case "ThirdPartyPluginOpenAndRefreshModel":
        LOGGER.debug("here also after a checkIntegrity");
        if (mcuFiltering) {
          try {
            thirdPartySwPackList = engine.getSoftWarePack(currentMCU);
          } catch (EngineException e1) {
            LOGGER.error(e1.getMessage());
            thirdPartySwPackList = new ArrayList<>();
          }
        } else {
          thirdPartySwPackList = engine.getSoftWarePack();
        }
        if (!thirdPartySwPackList.isEmpty()) {
          thirdPartyMvc.clear();
          for (ThirdPartySwPack sw : thirdPartySwPackList) {
            thirdPartyMvc.addComponent(sw);
          }
          thirdPartyMvc.refresh(MvcConstants.MODEL_HAVE_BEEN_UPDATED_CTE);
        } else {
          thirdPartyMvc.refresh(MvcConstants.NO_CMSIS_PACK_AVAILABLE_CTE);
        }
        thirdPartyMvc.setVisible();
        initValue = "";
        LOGGER.debug("there");
        break;

      default:
        if (thirdPartyMvc != null) {
          thirdPartyMvc.setVisible();
        }
        break;
    }
  }

  /**
   * Requires a dialog model. With selections, each pack is configured as an IP and the pack ids
   * are announced; with none, every third-party IP is removed from the MCU and their ids announced
   * if any existed. Nothing happens when no MCU is recorded.
   */
  private void processThirdParty() {
    // process Validation
    List<TPComponents> tpComponentsList = thirdPartyMvc.getSelectedComponents();

    if ((currentMCU != null) && !tpComponentsList.isEmpty()) {
      ipSetOnProgress = true;
      try {
        // Errors are logged and the announcement below is still sent.
        updateThirdPartyIp(currentMCU, tpComponentsList);
      } catch (EngineException e) {
        LOGGER.error(e.getMessage());

      }
      ArrayList<String> newTrdPartyList = new ArrayList<>();
      for (TPComponents comp : tpComponentsList) {
        newTrdPartyList.add(comp.getId());
      }
      MxSystem.getMxSystem().firePropertyChange("EventMcuAddThirdParty", "don't care", newTrdPartyList);
      ipSetOnProgress = false;
    } else if ((currentMCU != null) && tpComponentsList.isEmpty()) {
      ipSetOnProgress = true;
      List<String> ips = currentMCU.getAllThirdPartyIp();
      ThirdPartySw ip;
      for (String id : ips) {
        ip = (ThirdPartySw) currentMCU.getIP(id);
        if (ip == null) {
          throw new NullPointerException("Null IP for name id : " + id);
        }
        currentMCU.removeThirdParty(ip.getName());
      }

      if (!ips.isEmpty()) {
        MxSystem.getMxSystem().firePropertyChange("EventMcuAddThirdParty", "don't care", ips);
      }
      ipSetOnProgress = false;
    }
  }

  /**
   * Manages in a serialized form all the ThirdPartySw information and the associated Software Pack name in use into the
   * project.
   * 
   */
  private void saveThirdPartyPreference() {
    // Only while preferences are on: makes sure the folder exists, then for each IP in use records
    // its name as a preferred pack and writes the IP with Java serialization to the preference
    // path plus the IP name plus ".ser". The path is joined by concatenation, so it must end with
    // its own separator; a failed write is logged and the other IPs are still saved.
    if (cmsisPackPreferenceActivated) {
      String preferencePath = MicroXplorer.getThirdPartyPreferencePath();
      boolean result = false;
      File folder = new File(preferencePath);
      if (!folder.exists()) {
        result = false;
        try {
          folder.mkdir();
          result = true;
        } catch (SecurityException se) {
          // handle it
          LOGGER.error(se.getStackTrace());
        }
      }

      for (ThirdPartySw ip : ipsInUse) {
        String name = ip.getName();
        if (!name.isEmpty() && (swPackPreference != null)) {
          swPackPreference.addPack(name);
        }
        try (FileOutputStream fichierOut = new FileOutputStream(preferencePath + ip.getName() + ".ser")) {
          try (ObjectOutputStream oos = new ObjectOutputStream(fichierOut)) {
            oos.writeObject(ip);
            oos.flush();
          }
        } catch (IOException se) {
          LOGGER.error(se.getStackTrace());
        }
      }
    }
  }

  private void saveSwPackPreference() {
    // Saves, then dumps, only when preferences are on and an instance exists.
    if (cmsisPackPreferenceActivated && (swPackPreference != null)) {
      swPackPreference.save();
      swPackPreference.dump();
    }
  }

  /**
   * Read from SwPack preference file all files (*.ser) in use and make the link between the installed SwPack and the
   * ThirdPartySw IP already instantiated. This methods loads all the ThirdPartySw saved by the user.
   * 
   */
  private List<ThirdPartySw> readThirdPartyPreference() {
    // Deserializes every regular file ending in .ser in the preference folder into a ThirdPartySw;
    // a file that fails to read or names an unknown class is logged and skipped. Returns an empty
    // list when preferences are off or the folder is absent. The order is that of File.listFiles,
    // which guarantees none.
    List<ThirdPartySw> ips = new ArrayList<>();
    if (cmsisPackPreferenceActivated) {
      // filter only file of type .ser
      FileFilter filterSearchFiles = new FileFilter() {

        @Override
        public boolean accept(final File file) {

          // Directories are rejected even when their name ends in .ser.
          if (file.isDirectory()) {
            return false;
          }

          if (file.getName().endsWith(".ser")) {
            return true;
          }

          return false;
        }
      };

      String preferencePath = MicroXplorer.getThirdPartyPreferencePath();
      File folder = new File(preferencePath);
      // initial ThridPartySw configuration
      if (folder.exists()) {
        File[] fileList = folder.listFiles(filterSearchFiles);

        for (File file : fileList) {
          try (FileInputStream fichierIn = new FileInputStream(file.getPath())) {
            try (ObjectInputStream ois = new ObjectInputStream(fichierIn)) {
              ThirdPartySw ip = (ThirdPartySw) ois.readObject();
              if (ip != null) {
                ips.add(ip);
              }
            }
          } catch (IOException | ClassNotFoundException e) {
            LOGGER.error(e.getStackTrace());
          }
        }
      }
    }
    return ips;
  }

  /**
   * filter a third party ip list according to the preference filter
   * 
   * @param currentMcu
   * @param ips
   * @return the preferred ips not yet used by the MCU
   */
  private List<ThirdPartySw> filterThirdPartyPreference(final Mcu currentMcu, final List<ThirdPartySw> ips) {
    // Matching is by user name against the MCU's third-party IP names; a null MCU excludes
    // nothing, and without a preference instance nothing is kept.
    List<ThirdPartySw> filteredIps = new ArrayList<>();
    List<String> thirdPartyIps = new ArrayList<>();
    if (cmsisPackPreferenceActivated) {
      if (currentMcu != null) {
        thirdPartyIps = currentMcu.getAllThirdPartyIp();
      }
      if (ips != null) {
        for (ThirdPartySw ip : ips) {
          String name = ip.getUserName();
          if ((swPackPreference != null) && swPackPreference.isPreferredPack(name) && !thirdPartyIps.contains(name)) {
            filteredIps.add(ip);
          }
        }
      }
    }
    return filteredIps;
  }

  private List<ThirdPartySw> restoreThirdParty(final List<ThirdPartySw> ips) {
    // Adds a new IP to the current MCU under each saved IP's user name and copies the saved data
    // across, semaphores and conditions included. The description map then drives the modes: each
    // mode named there is shown and its numbered parameters set. A failure on one IP is logged and
    // the rest are still restored; an IP added before its failure is still returned.
    boolean result = false;
    List<ThirdPartySw> newIps = new ArrayList<>();
    currentMCU = MxSystem.getMxMcu();
    for (ThirdPartySw ip : ips) {
      try {
        String userName = ip.getUserName();
        ThirdPartySw newIp = (ThirdPartySw) currentMCU.addThirdParty(userName);
        newIps.add(newIp);
        newIp.setDbPath(ip.getDbPath());
        newIp.clean();
        newIp.setDescription(ip.getDescription());
        newIp.setLicense(ip.getLicense());
        newIp.setCmpDescription(ip.getCmpDescription());
        newIp.setRteComponents(userName, ip.getRteComponents(userName));
        newIp.setPopulated(ip.isPopulated());
        newIp.setDiagnostic(ip.getDiagnostic());
        newIp.setPeripherals(ip.getPeripherals());

        List<String> semaphores = ip.getSemaphores();
        for (String semaphore : semaphores) {
          newIp.setSemaphore(semaphore);
        }

        List<String> conditions = ip.getConditions();
        for (String condition : conditions) {
          newIp.addConditions(condition);
        }

        HashMap<String, HashMap<String, String>> cmpDescription = ip.getCmpDescription();
        Set<String> keys = cmpDescription.keySet();
        for (String key : keys) {
          HashMap<String, String> userFeedBack = cmpDescription.get(key);
          String modeName = userFeedBack.get("mode");
          Mode mode = newIp.getMode(modeName);
          if (mode != null) {
            if (mode.isFatherMode()) {
              Mode mode1 = mode.getSubMode(key);
              if (mode1 != null) {
                mode1.setModeVisible(true);
              }
              mode.setModeVisible(true);
            } else {
              mode.setModeVisible(true);
            }

            // The size entry says how many numbered pairs setIpMode stored, e.g. size 2 reads
            // paramName0 and paramName1; each is set to its stored variant, or to true when no
            // variant was kept.
            int numberOfRefParameters = Integer.parseInt(userFeedBack.get("size"));
            for (int i = 0; i < numberOfRefParameters; ++i) {
              String paramName = userFeedBack.get("paramName" + Integer.toString(i));
              String variant = userFeedBack.get("variant" + Integer.toString(i));
              if (paramName != null) {
                if ((variant != null) && !variant.isEmpty()) {
                  result = newIp.setParameterValueNoFire(paramName, variant);
                } else {
                  result = newIp.setParameterValueNoFire(paramName, "true");
                }
                if (!result) {
                  LOGGER.error("invalid parameter name : " + paramName);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        LOGGER.error(e.getMessage());
      }
    }

    return newIps;
  }


  // --------------------------------------------------------------------
  // Utility Methods
  // --------------------------------------------------------------------


  /**
   * @param cmp
   * @return true if the component class is a middleware class
   */
  private boolean isMwClass(final TPComponent cmp) {
    // Every class except the seven board, CMSIS and compiler classes listed counts as middleware;
    // the comparison is exact and case-sensitive, so "board" would count as middleware.
    boolean result = false;
    String cClass = cmp.getcClass();

    if (!cClass.contentEquals("Board") && !cClass.contentEquals("Board Support") && !cClass.contentEquals("Board Extension")
        && !cClass.contentEquals("Board Component") && !cClass.contentEquals("CMSIS") && !cClass.contentEquals("CMSIS Driver")
        && !cClass.contentEquals("Compiler")) {
      result = true;
    }
    return result;
  }

 
}
