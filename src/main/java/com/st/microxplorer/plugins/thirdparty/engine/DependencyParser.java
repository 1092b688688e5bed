/*
 * Parses a dependency expression of parenthesised numeric ids and operator words into a tree of
 * DependencyNode objects. It then answers questions about that tree: which ids can be selected or
 * denied, whether the recorded solutions resolve the expression, and a combined compatibility
 * status against a solver's filter components. parse repeatedly calls getNextCondition, a
 * character state machine that advances a shared index, and collects the results into a flat node
 * list. It then links that list into a tree under root and may wrap one node under a virtual OR
 * node. Tree walks rely on per-node marks, so each walk starts with unMarkNode and then steps
 * through leaves with getNextTerminal. The resolution check is cached until a solution is added or
 * removed or reset is called.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.util.EngineException;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DependencyParser {
  /**
   * Expression text; it must be non-null because the constructor calls length() on it.
   */
  private String dependency= "";
  /**
   * Read cursor shared by every getNextCondition call and never reset, so a later parse on the
   * same instance reads no further input.
   */
  private int index= 0;
  private int length= 0;
  /**
   * parse clears parsed at its start, but nothing clears result; both become true only when parse
   * finishes without error.
   */
  private boolean parsed= false;
  private boolean result= false;
  /**
   * Cache for isResolved; addSolution, removeSolution and reset clear it so the next check
   * recomputes.
   */
  private boolean checkResolutionDone= false;
  private boolean resolved= false;
  /**
   * Passed to isDriverMatching when driver components are evaluated.
   */
  private boolean bestMatchingMcu= false;
  private DependencyNode root;
  /**
   * Insertion point while parse links nodes into the tree; it is set back to root after a
   * successful parse.
   */
  private DependencyNode current;
  /**
   * Parsed nodes in input order, including WAIT copies and the virtual OR node but not root;
   * addSolution, removeSolution and unMarkNode iterate it.
   */
  private List <DependencyNode> nodes= null;
  /**
   * Ids in first-seen order without duplicates, rebuilt on each parse.
   */
  private List <String> conditionIds= new ArrayList<String>();
  /**
   * Ids of NOT and ANDNOT nodes; nothing in this class clears it, so entries accumulate.
   */
  private List <String> denyComponent= new ArrayList<String>();
  /**
   * Keyed by component id, with each comma-separated matching string split into a list; filled by
   * the private status check and never cleared here.
   */
  private HashMap <Long, List<String>> internalMatchingComponent= new HashMap<Long, List<String>>();
  private HashMap <Long, List<String>> externalMatchingComponent= new HashMap<Long, List<String>>();
  
  /**
   * Only prepares an empty root; nothing is parsed until parse or getSelectableConditionIds runs.
   */
  public DependencyParser(String dependency){
    this.dependency= dependency;
    this.length= dependency.length();
    this.root= new DependencyNode();
    this.current= this.root;
    this.current.setRoot(this.root);
    this.nodes= new ArrayList <DependencyNode>();
  }
  
  public DependencyNode getRoot(){
    return this.root;
  }
  
  public boolean isParsed(){
    return parsed;
  }
  
  /**
   * Drops the cached resolution so the next isResolved call recomputes it; solutions already
   * stored on nodes are left untouched.
   */
  public void reset(){
    checkResolutionDone= false;
    resolved= false;
  }
  
  public boolean getResult(){
    return result;
  }

  public HashMap<Long, List<String>> getInternalMatching(){
    return internalMatchingComponent;
  }
  
  public HashMap<Long, List<String>> getExternalMatching(){
    return externalMatchingComponent;
  }
    
  public void setBestMatchingMcu(boolean bestMatchingMcu){
    this.bestMatchingMcu= bestMatchingMcu;
  }
  
  public boolean isBestMatchingMcu(){
    return this.bestMatchingMcu;
  }
  
  /**
   * Breadth-first check over the tree, cached until checkResolutionDone is cleared by addSolution,
   * removeSolution or reset. An AND node must be resolved to continue. A resolved OR ends the walk
   * only when it is the last of its chain or the sibling after it is also an OR. WAIT, NOT and
   * ANDNOT always end the walk.
   */
  public boolean isResolved(){
    DependencyNode n;
    boolean bRes= false;
    boolean bContinue= true;
    List <DependencyNode> siblings;
    List <DependencyNode> childs;
    
    if( checkResolutionDone )
      return resolved;

    // A resolved root answers true without walking the tree.
    if( root.getResolve() ){
      resolved= true;
      return true;
    }
    resolved= false;
    
    // Marks left by an earlier walk would stop nodes from being enqueued, so they are cleared
    // first.
    unMarkNode();
    
    Queue<DependencyNode> queue = new LinkedList<>();
    queue.add(root);
    root.setMarked(true);
    
    while (!queue.isEmpty()  && bContinue) {
      n= queue.poll();
      if( n != null ){
        String token= n.getToken();
      // Children are enqueued only for nodes with an empty token; AND and WAIT add only their
      // siblings, so deeper levels are not reached from them.
      switch(token){
        case "AND":
          if( n.getResolve() ){
            bRes= true;
            siblings= n.getAllSibling();
            for( DependencyNode sibling : siblings){
              if( !sibling.isMarked() ){
                queue.add(sibling);
                sibling.setMarked(true);
              }
            }
          }
          else{
            bRes= false;
            bContinue= false;
          }
          break;
        case "OR":
          if( n.getResolve() ){
            // When a resolved OR has a following sibling that is not an OR, it neither sets bRes
            // nor stops, leaving the decision to nodes still in the queue.
            if( n.getNextSibling() == null || n.getNextSibling().getToken().contains("OR") ){
              bRes= true;
              // One resolution node is enough for a OR node, we can stop here
              bContinue= false;
            }
          }
          else{
            bRes= false;
            bContinue= false;
          }
          break;
        case "WAIT":
          // The loop stops right after this case, so these queued siblings are never polled and
          // bRes keeps its earlier value.
          siblings= n.getAllSibling();
          for( DependencyNode sibling : siblings){
            if( !sibling.isMarked() ){
              queue.add(sibling);
              sibling.setMarked(true);
            }
          }
          // One resolution node is enough for a WAIT node, we can stop here
          bContinue= false;
          break;
        case "NOT":
          if( n.getResolve() ){
            // We should not receive a NOT node initially resolved at this level
          }
          // One resolution node is enough for a NOT node, we can stop here
          bContinue= false;
          break;
        case "ANDNOT":
          if( n.getResolve() ){
            // We should not receive and ANDNOT node initially resolved at this level
          }
          // One resolution node is enough for a NOT node, we can stop here
          bContinue= false;
          break;
        case "":
          childs= n.getChild();
          for( DependencyNode child : childs ){
            if( !child.isMarked() ){
              queue.add(child);
              child.setMarked(true);
            }
          }
          break;
        }
      }
    }
    
    // resolved was set false earlier, so only a true result changes it; the outcome is cached
    // either way.
    if( bRes )
      this.resolved= true;    
    checkResolutionDone= true;
    
    return bRes;
  }
  
  /**
   * Adds id to every node whose id list contains it and that does not yet hold it. The cache is
   * cleared only if some node changed, so a repeated call returns false and keeps the cached
   * state.
   */
  public boolean addSolution(String id) throws EngineException{
    boolean bRes= false;
    
    for( DependencyNode n : nodes ){
      if( n.getId().contains(id) && !n.getSolution().contains(id) ){
        n.addSolution(id);
        bRes= true;
      }
    }
    if( bRes )
      checkResolutionDone= false;

    return bRes;
  }

  public boolean removeSolution(String id) throws EngineException{
    boolean bRes= false;
    
    // Each matching node drops id, and root's resolve state is reset. bRes is overwritten for each
    // node, so the outcome reflects the last matching node; EngineException is thrown when no node
    // matches or that last removal returns false.
    for( DependencyNode n : nodes ){
      if( n.getId().contains(id) ){
        bRes= n.removeSolution(id);
        checkResolutionDone= false;
        root.resetResolve();
      }
    }
    if( !bRes ){
      throw new EngineException(0);
    }
    
    return bRes;
  }
  
  /**
   * Folds the statuses of all leaves into one, ranking OK below INTERNAL and INTERNAL below
   * EXTERNAL or INTERNAL_OR_EXTERNAL. A -1, an MCU or peripheral incompatibility, or any unlisted
   * value stops the walk. For example, leaves giving INTERNAL then EXTERNAL end as EXTERNAL, while
   * EXTERNAL then INTERNAL_OR_EXTERNAL stays EXTERNAL, because whichever of those two comes first
   * is kept. Without a successful parse, the first getNextTerminal returns null and OK is
   * returned.
   */
  public int getDependencyStatus(DependencySolver solver, List <String> peripherals){
    DependencyNode n, root;
    int status= MvcConstants.DEPENDENCY_OK; // status OK
    int current= MvcConstants.DEPENDENCY_OK; // status OK
    HashMap <Long, FilterComponent> dependencies= solver.getDependency();
    boolean bContinue= true;
    
    root= getRoot();
    n= root;
    // getNextTerminal skips marked nodes, so marks must be cleared before starting from root.
    unMarkNode();
    while( bContinue ){
      n= getNextTerminal(n);
      if( n == null )
        break;
      
      // As a side effect this fills peripherals and the internal and external matching maps.
      current= getDependencyStatus(n, dependencies, peripherals);
      switch(current){
      case -1: // Error during the dependency resolution process
        status= MvcConstants.DEPENDENCY_KO;
        bContinue= false;
        break;
      case MvcConstants.DEPENDENCY_OK:
        break;
      case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL: // Internal matching components
        if( status == MvcConstants.DEPENDENCY_OK ) 
          status= current;
        break;
      case MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL: // External matching components
        if( status == MvcConstants.DEPENDENCY_OK || status == MvcConstants.DEPENDENCY_OK_WITH_INTERNAL ) 
          status= current;
        break;
      case MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL: // Internal and external matching components
        if( status == MvcConstants.DEPENDENCY_OK || status == MvcConstants.DEPENDENCY_OK_WITH_INTERNAL ) 
          status= current;
        break;
      case MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE: // Device not matching
        status= MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE;
        bContinue= false;
        break;
      case MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE: // Driver not matching
        status= MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE;
        bContinue= false;
        break;
      default:
        bContinue= false;
        status= MvcConstants.DEPENDENCY_KO;
        break;
      }
    }
    
    return status;
  }

  public List <String> getConditionIds(){
    return conditionIds;
  }
  
  /**
   * Returns the first leaf, in getNextTerminal order, whose ids include all of nodeIds. An empty
   * nodeIds matches the first leaf; null is returned when nothing matches or the parse did not
   * succeed.
   */
  public DependencyNode getNode(List <String>nodeIds){
    DependencyNode node= null;
    
    unMarkNode();
    if( getResult() ){
      DependencyNode n, root;
      
      root= getRoot();
      n= root;
      for( ;; ){
        n= getNextTerminal(n);
        if( n == null )
          break;
        
        List <String> ids= n.getId();
        if( ids.containsAll(nodeIds) ){
          node= n;
          break;
        }
      }
    }

    return node;
  }
  
  /**
   * Parses on first use and otherwise only clears marks. It returns the ids of leaves whose token
   * has no NOT in it, which excludes both NOT and ANDNOT, once each in first-seen order. The list
   * is empty when getResult is false.
   */
  public List <String> getSelectableConditionIds(){
    List <String>selectableComponent= new ArrayList<String>();
    
    if( !isParsed() ){
      parse();
    }
    else{
      unMarkNode();
    }
    if( getResult() ){
      DependencyNode n, root;
      
      root= getRoot();
      n= root;
      for( ;; ){
        n= getNextTerminal(n);
        if( n == null )
          break;
        
        String token= n.getToken();
        // If the token contains not we ignore it
        if( !token.contains("NOT") ){
          List <String> ids= n.getId();
          
          for( String s : ids ){
            if( !selectableComponent.contains(s) )
              selectableComponent.add(s);
          }
        }
      }
    }

    return selectableComponent;
  }

  /**
   * Same walk as the overload above, but it keeps leaves whose token equals requestedToken
   * exactly, so NOT does not match ANDNOT.
   */
  public List <String> getSelectableConditionIds(String requestedToken){
    List <String>selectableComponent= new ArrayList<String>();
    
    if( !isParsed() ){
      parse();
    }
    else{
      unMarkNode();
    }
    if( getResult() ){
      DependencyNode n, root;
      
      root= getRoot();
      n= root;
      for( ;; ){
        n= getNextTerminal(n);
        if( n == null )
          break;
        
        String token= n.getToken();
        
        // Keep only the nodes whose token equals the requested token
        if( token.contentEquals(requestedToken) ){
          List <String> ids= n.getId();
          
          for( String s : ids ){
            if( !selectableComponent.contains(s) )
              selectableComponent.add(s);
          }
        }
      }
    }

    return selectableComponent;
  }

  public List <String> getDenyComponent(){
    return this.denyComponent;
  }
  
  /**
   * The count includes WAIT copies and the virtual OR node but not root.
   */
  public int getSize(){
    return nodes.size();
  }
  
  /**
   * root is not in nodes, so it is cleared separately; the method returns false only when nodes is
   * empty.
   */
  public boolean unMarkNode(){
    DependencyNode n;
    boolean res= false;
    
    if( !nodes.isEmpty() ){
      res= true;
      for( int i=0; i<nodes.size(); i++ ){
        n= nodes.get(i);
        n.setMarked(false);
      }
    }
    root.setMarked(false);
    
    return res;
  }
  
  /**
   * An unmarked n is marked and returned. A marked n with children yields the first unmarked node
   * of the flat list, which follows list order rather than tree order. A marked leaf retries from
   * its previous node, and null comes back when every listed node is marked.
   */
  public DependencyNode getNextNode(DependencyNode n){
    DependencyNode child= null;
    
    if( !n.isMarked() ){
      n.setMarked(true);
      return n;
    }    
    if( !n.getChild().isEmpty() ){
      for( DependencyNode e : nodes ){
        if( !e.isMarked()){
          child= e;
          return getNextNode(child);
        }
      }
    }
    else{
      return getNextNode(n.getPrevious());
    }
    
    return child;
  }
  
  /**
   * Depth-first leaf iterator driven by marks: each leaf is returned once, and inner nodes are
   * marked as the walk leaves them. Only the first child is descended into; later ones are reached
   * through getSibling, and after the last sibling the walk climbs to the parent. It returns null
   * without a successful parse or once root is marked, and each step recurses, so stack depth
   * grows with the tree.
   */
  public DependencyNode getNextTerminal(DependencyNode n){
    DependencyNode n1= null;
    
    if( parsed && result ){
      if( n == null )
        return null;
      if( n == root && n.isMarked() )
        return null;

      if( n.getChild().isEmpty() && !n.isMarked() ){
        n.setMarked(true);
        return n;
      }
      else{
        // If the current node has at least one child, we check this child first
        if( !n.getChild().isEmpty() && !n.getChild().get(0).isMarked() ){
          n1= getNextTerminal(n.getChild().get(0));
        }
        else{
          if( n.getSibling() != null ){
            n.setMarked(true);
            n1= getNextTerminal(n.getSibling());
          }
          else{
            n.setMarked(true);
            n1= getNextTerminal(n.getParent());
          }        
        }
      }
    }
    
    return n1;
  }
  
  /**
   * getSibling(n) starts with n itself, so this returns n's own Keil token, or an empty string for
   * a null n or an empty token.
   */
  public String getParentOperator(DependencyNode n){
    String operator= "";
    List <DependencyNode> nodes;
    
    if( n != null ){
      nodes= getSibling(n);
      for( DependencyNode e : nodes ){
        if( !e.getKeilToken().isEmpty() )
          operator= e.getKeilToken();
        // Only the first node of the sibling chain is checked
        break;
      }
    }
    
    return operator;
  }
  
  /**
   * The chain runs from n through getSibling, n included; n must be non-null because it is
   * dereferenced before the loop test.
   */
  public List <DependencyNode>getSibling(DependencyNode n){
    List <DependencyNode> sibling= new ArrayList<DependencyNode>();
    
    do{
      sibling.add(n);
      n= n.getSibling();
    }while(n != null);
    
    return sibling;
  }
  
  public boolean parse(){
    boolean error= false;
    DependencyNode node;
    DependencyNode virtualNode= null;
    DependencyNode waitNode= null;
    
    parsed= false;
    conditionIds.clear();
    // Each call consumes one condition from the shared index; a null node means a bad character,
    // and the method returns false with parsed still false.
    while(index < length){
      node= null;
      node= getNextCondition();
      if( node == null )
        return false;

      List <String> ids= node.getId();
      for( String s : ids ){
        if( !conditionIds.contains(s) )
          conditionIds.add(s);
      }      
      // A WAIT condition is held back as a copy. The next condition gives that copy its token, and
      // both are added with the copy first; the WAIT node itself is never added.
      if( node.getToken().contains("WAIT") ){
        waitNode= new DependencyNode(node);
      }
      else{
        if( waitNode != null ){
          // if previous node is a wait node, update this node with waitNode information
          waitNode.setToken(node.getToken());
          nodes.add(waitNode);
          nodes.add(node);
          waitNode= null;
        }
        else{
          nodes.add(node);
        }
      }
    }
    
    // Locate the OR nodes without any id
    int size= nodes.size();
    int orTokenIndex= -1;
    int orEmptyToken[]= new int [100];
    int j= 0;
    // Empty-id OR nodes come from a bare OR word between groups; for example, (1) OR (3) yields
    // AND{1}, OR{}, AND{3}. Only the first such index is used below.
    for( int i=0; i< size; i++ ){
      node= nodes.get(i);
      if( node.getToken().contains("OR") && node.getId().isEmpty() ){
        if( orTokenIndex == -1 )
          orTokenIndex= i;
        orEmptyToken[j]= i;
        j= j +1;
      }
    }
    
    if( orTokenIndex != -1 ){
      virtualNode= new DependencyNode();
      virtualNode.setToken("OR");
      virtualNode.setVirtualNode(true);
    }    
    
    // Links the flat list into a tree. The loop climbs from current past complete nodes, attaches
    // n under the first incomplete one, and then continues from n; running out of ancestors
    // rejects the parse.
    for( DependencyNode n : nodes ){
      if( n == null )
        continue;      
      while( (current != null) && (current.isComplete()) ){
        current= current.getParent();
      }
      if( current == null ){
        System.out.println("Error during parsing the tree");
        error= true;
        break;
      }
      n.setRoot(current);
      current.addChild(n);
      current= n;
    }
    
    // Wraps the node just before the first empty OR. If that node's next sibling is an OR, the
    // virtual OR takes over the sibling chain, replaces the node in its parent, adopts it as a
    // child, and is inserted before it in nodes. A node with no next sibling at all fails the
    // parse.
    if( virtualNode != null ){
      node= nodes.get(orTokenIndex-1);
      if( node.getNextSibling() != null && node.getNextSibling().getToken().contains("OR") ){
        virtualNode.setSibling(node.getNextSibling());
        node.setSibling(null);
        DependencyNode parent= node.getParent();
        if( parent != null ){
          virtualNode.setRoot(parent);
          parent.replaceChild(node, virtualNode);
        }
        node.setRoot(virtualNode);
        virtualNode.addChild(node);
        nodes.add(orTokenIndex-1, virtualNode);
      }
      else{
        if( node.getNextSibling() == null )
          error= true;
      }
    }
    
    if( !error ){
      parsed= true;
      result= true;
      current= root;
    }
    
    // This runs even after an error: parents of NOT and ANDNOT nodes are set resolved, and their
    // ids are collected into denyComponent.
    for( DependencyNode n : nodes ){
      if( n.getToken().contains("NOT") || n.getToken().contains("ANDNOT")){
        if( n.getParent() != null )
          n.getParent().setResolve();
        if( !n.getChild().isEmpty() ){
        }
        List <String> ids= n.getId(); 
        for( String s : ids ){
          if( !this.denyComponent.contains(s) )
            this.denyComponent.add(s);
        }
      }
    }    
    
    return result;
  }

  /**
   * Renders the tree recursively. A node with no previous prints a root banner, and inner nodes
   * print and append their non-empty Keil token plus a newline. Leaves delegate to
   * DependencyNode.dump with the two maps, and the concatenated text is returned while console
   * output is a side effect.
   */
  public String dump(DependencyNode n,HashMap <Long, FilterComponent> dependency, HashMap <Long, FilterComponent> offer){
    String s= "";
   
    if( n != null ){
      if( n.getPrevious() == null ){
        System.out.println("************ root condition ***************");
      }
      if( !n.getChild().isEmpty() ){
        String token= n.getKeilToken();
        if( !token.isEmpty() ){
          System.out.println("********** " + token + " **************");
          s+= token;
          s+= "\n";
        }
        List <DependencyNode> childs= n.getChild();
        for( DependencyNode c : childs ){
          s+= dump(c, dependency, offer); 
        }
      }
      else{
        s+= n.dump(dependency, offer);
      }
    }
    return s;
  }
  
  /**
   * Evaluates one leaf against the filter components. The token sets the mode: AND requires each
   * component, OR accepts on a matching device, and NOT and ANDNOT deny. Any other token gives KO
   * before ids are read.
   */
  private int getDependencyStatus(DependencyNode n, HashMap <Long, FilterComponent> dependencies, List <String> peripherals){
    FilterComponent f;
    boolean result= true;
    boolean require= false;
    boolean accept= false;
    boolean deny= false;
    String token, matchingCmp;
    long l;
    int status= MvcConstants.DEPENDENCY_OK;
    List <String> ids;
    List <String> match= new ArrayList<String>();
        
    ids= n.getId();
    token= n.getToken();
    if( token.contentEquals("AND") )
      require= true;
    else if( token.contentEquals("NOT") )
      deny= true;
    else if( token.contentEquals("ANDNOT") )
      deny= true;
    else if( token.contentEquals("OR") )
      accept= true;
    else
      return MvcConstants.DEPENDENCY_KO;
    
    for( String id : ids ){
      // Ids are digit runs produced by the parser, so parseLong fails only on values beyond long
      // range; ids missing from the map are skipped.
      l= Long.parseLong(id);
      f= dependencies.get(l);
      if( f == null )
        continue;
      else{
        if( f.isDevice() ){
          result= f.isDeviceMatching();
          if( result == true ){
            n.addSolution(Long.toString(f.getId()));
          }
          else{
            // IDE items are accepted even when the device does not match
            if( f.isIDE() ){
              result= true;
              n.addSolution(Long.toString(f.getId()));
            }
          }
          // A device mismatch under AND returns MCU incompatible at once; under OR, NOT or ANDNOT
          // the loop goes on to the next id.
          if( !result && require )
            return MvcConstants.DEPENDENCY_MCU_INCOMPATIBLE; // Device not matching
          if( result && accept ){
            // In case of accept node (OR) and if one of the conditions is verified
            // this means that we can skip the other conditions and consider the status OK
            status= MvcConstants.DEPENDENCY_OK;
            return status;
          }
        }
        else{
          // A driver mismatch returns peripheral incompatible whatever the token; a match records
          // the driver's group in the caller's peripherals list.
          if( f.isDriver() ){
            result= f.isDriverMatching(bestMatchingMcu);
            if( !result )
              return MvcConstants.DEPENDENCY_PERIPHERAL_INCOMPATIBLE; // Driver not matching
            if( result ){
              peripherals.add(f.getCgroup());
              n.addSolution(Long.toString(f.getId()));
            }
          }
          else{
            if( f.isBsp() ){
              result= true;
            }
            else{
              // Components that are not a device, driver or BSP depend on their matching strings;
              // with neither an internal nor an external match, result becomes false.
              if( f.getInternalMatchingCmp().isEmpty() && f.getExternalMatchingCmp().isEmpty() )
                result= false; // filtering issue
              else if( !f.getInternalMatchingCmp().isEmpty() ){
                result= true;
                status= MvcConstants.DEPENDENCY_OK_WITH_INTERNAL;
                matchingCmp= f.getInternalMatchingCmp();
                match= new ArrayList<String>();
                // For example, a,b is stored as [a, b], and a value without a comma becomes a
                // single entry; put replaces any earlier list for the same id. The external branch
                // below splits its string the same way.
                if( matchingCmp.contains(",") ){
                  String m[]= matchingCmp.split(",");
                  for( int i=0; i<m.length; i++ )
                    match.add(m[i]);
                }
                else
                  match.add(matchingCmp);
                internalMatchingComponent.put(f.getId(), match);
              }
            }
          }
        }
            
        // Any component not returned from above reaches this point, so a device or driver with an
        // external match also raises the status. Status carries across ids: internal on one id and
        // external on a later one gives INTERNAL_OR_EXTERNAL.
        if( !f.getExternalMatchingCmp().isEmpty()  ){
          result= true;
          if( status == MvcConstants.DEPENDENCY_OK_WITH_INTERNAL ){
            status= MvcConstants.DEPENDENCY_OK_WITH_INTERNAL_OR_EXTERNAL;
          }
          else{
            status= MvcConstants.DEPENDENCY_OK_WITH_EXTERNAL;
          }
          matchingCmp= f.getExternalMatchingCmp();
          match= new ArrayList<String>();
          if( matchingCmp.contains(",") ){
            String m[]= matchingCmp.split(",");
            for( int i=0; i<m.length; i++ )
              match.add(m[i]);
          }
          else
            match.add(matchingCmp);
          externalMatchingComponent.put(f.getId(), match);
        }
        // Under NOT or ANDNOT, the first component with a true result settles the leaf as OK.
        // Under AND, a false result at this point can only come from the no-matching case and ends
        // with KO.
        if( result && !require && !accept && deny ){
          status= MvcConstants.DEPENDENCY_OK; 
          break;
        }
        else if( !result && require ){
          status= MvcConstants.DEPENDENCY_KO;
          break;
        }
      }
    }
    return status;
  }
  
  /**
   * Character state machine reading dependency from the shared index. State 0 is the start, 1
   * follows '(', 2 is inside a number, 3 is inside an operator word or between ids, and 4 follows
   * ')'; state 5 ends the condition without consuming the current character. Operator words use
   * only the letters D, A, N, O, T and R, and a condition without one gets AND. For example, (1 2)
   * OR (3) yields AND{1,2} stopping at 'O', then OR with no ids stopping at '(', then AND{3} at
   * the end. Any other character prints a message, and the method returns null.
   */
  private DependencyNode getNextCondition(){
    DependencyNode node= new DependencyNode();
    boolean newToken= false;
    boolean error= false;
    String number= "";
    String token= "";
    int state= 0;
    int length= dependency.length();
    
    while( !newToken && index < length && !error ){
      char c= dependency.charAt(index);
      switch(state){
      case 0:  // Intial state
        switch(c){
        case '(':
          node.addOpen();
          state= 1;
          break;
        case 'D':
        case 'A':
        case 'N':
        case 'O':
        case 'T':
        case 'R':
          token+= c;
          state= 3; // Received token
          break;
        default:
          System.out.println("StateInit_Cte Bad Token : " + c);
          error= true;
          break;
        }
        break;
      case 1:
        switch(c){
        case '(':
          node.addOpen();
          break;
        case 'D':
        case 'A':
        case 'N':
        case 'O':
        case 'T':
        case 'R':
          token+= c;
          state= 3;
          break;
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          number+= c;
          state= 2; // Received number
          break;
        default:
          System.out.println("StateRcvOpen_Cte Bad Token : " + c);
          error= true;
          break;
        }
        break;
      case 2:
        switch(c){
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          number+= c;
          break;
        case ' ':
          state= 3; // Waiting for token
          if( !number.isEmpty() ){
            node.addId(number);
          }
          number= "";
          break;
        case ')':
          node.addClose();
          state= 4; // Close handling
          if( !number.isEmpty() ){
            node.addId(number);
          }          
          number= "";
          // A ')' that is the last character ends the input, as in state 4.
          if( ((index+1) == length) ){
            newToken= true;
            state= 0;
            if( token.isEmpty() )
              token= "AND";

            node.setToken(token);
            index++;
          }
          break;
        default:
          System.out.println("StateRcvNb_Cte Bad Token : " + c);
          error= true;
          break;
        }
        break;
      case 3:
        switch(c){
        case 'D':
        case 'A':
        case 'N':
        case 'O':
        case 'T':
        case 'R':
          token+= c;
          break;
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          number+= c;
          state= 2; // Received number
          break;
        case '(':
          // index-- cancels the increment at the loop end, so the '(' is read again in state 5 and
          // left for the next call.
          state= 5; // Handle a AND token in place of the space
          // do not increment the index
          index--;
          break;
        case ' ':
          break;
        default:
          System.out.println("StateRcvTk_Cte : Bad Token : " + c);
          error= true;
          break;
        }
        break;
      case 4:
        switch(c){
        case ')':
          node.addClose();
          if( !number.isEmpty() ){
            node.addId(number);
          }          
          number= "";
          if( ((index+1) == length) ){
            newToken= true;
            state= 0;
            if( token.isEmpty() )
              token= "AND";

            node.setToken(token);
            index++;
          }
          break;
        case ' ':
          // The space is consumed here; state 5 then finishes the node on the next character
          // without consuming it.
          state= 5; // Handle a AND token in place of the space
          break;
        default:
          System.out.println("StateRcvClose_Cte : Bad Token : " + c);
          error= true;
          break;
        }
        break;
      case 5:        
        newToken= true;
        state= 0;
        if( token.isEmpty() )
          token= "AND";
        node.setToken(token);
        break;
      }
      // In case we should return a valid node we can not increase the index
      if( !newToken )
        index++;
    }
    
    if( error )
      node= null;

    // Input that ends inside a number or word, without a closing ')', returns a node with an empty
    // token; this is only reported on the console.
    if( node != null &&  node.getToken().isEmpty() ){
      System.out.println( "!!!!! DependencyParser::getNextCondition token isEmpty" );
    }
    
    return node;
  }
}
