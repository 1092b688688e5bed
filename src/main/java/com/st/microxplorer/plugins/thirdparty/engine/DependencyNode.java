package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DependencyNode {
  private static final Logger LOGGER = Logger.getLogger(DependencyNode.class.getName());

  private String token = "";

  private List<String> id = new ArrayList<String>();
  private List<String> solution = new ArrayList<String>();

  private List<DependencyNode> child = new ArrayList<DependencyNode>();
  private DependencyNode previous = null;
  private DependencyNode sibling = null;
	private int nOpen = 0;
	private int nClose = 0;

	private boolean marked = false;
	private boolean virtual = false;
	private boolean resolve = false;

	public DependencyNode() {
	}

	/**
	 * Copies the id and child lists but shares the child nodes and the previous and sibling links.
	 * Solution and resolve are not copied, so the copy starts with no solutions and unresolved.
	 */
	public DependencyNode(DependencyNode node) {
		token = node.token;
		nOpen = node.nOpen;
		nClose = node.nClose;
		id.addAll(node.id);
		child.addAll(node.child);
		previous = node.previous;
		sibling = node.sibling;
		marked = node.marked;
		virtual = node.virtual;
	}

  public void setToken(String theToken) {
    // normalize the token
    if (theToken.contains("OR")) {
      token = "OR";
    } else if (theToken.contains("AND") && !theToken.contains("NOT")) {
      token = "AND";
    } else if (theToken.contains("NOT") && !theToken.contains("AND")) {
      token = "NOT";
      // A NOT node starts resolved while no solution has arrived yet.
      if (solution.isEmpty()) {
        resolve = true;
      }
    } else if (theToken.contains("ANDNOT")) {
      token = "ANDNOT";
      if (solution.isEmpty()) {
        resolve = true;
      }
    } else if (theToken.contains("WAIT")) {
      token = "WAIT";
    } else {
      token = "bad_operator";
    }
  }

  /* expect a simple solution (string that is already in the node) */
  public boolean addSolution(String solution) {
    // Only ids listed in this node are accepted; any other string is ignored. The return value is
    // false on every path.
    boolean bRes = false;
    boolean bContinue = true;
    List<DependencyNode> siblings;
    int status = -1;

    if (id.contains(solution)) {
      if (!this.solution.contains(solution)) {
        this.solution.add(solution); // correct duplicate issue
      }

      // IL faut ameliorer ici car un NOT qui est valid n'est pas automatiquement
      // remis a zero;
      // reset the resolve  flag in case of a NOT operator
      if (token.contentEquals("ANDNOT") || token.contentEquals("NOT")) {
        // Clearing resolve first makes isResolved check the solution list. A NOT or ANDNOT node
        // that gets a solution then yields status 1 and propagates unresolve.
        resolve = false;
      }

      // Status 0 means propagate resolve, 1 means propagate unresolve, and -1 means do nothing.
      status = isResolved();
      if (status == 0) { // RESOLVE
        switch (token) {
        case "OR":
          propagateResolve(); // only one childnode has a possible solution
          break;
        case "AND":
          // The sibling list includes this node, so an AND propagates only when it and every
          // sibling are resolved.
          siblings = this.getAllSibling();
          for (DependencyNode sibling : siblings) {
            if (!sibling.resolve) {
              // all needed solution are not present
              bContinue = false;
              break;
            }
          }
          if (bContinue) {
            propagateResolve();
          }
          break;
        case "WAIT":
          // TBI
          break;
          // for the NOT operator, we propagate the resolve and we will wait for
          // a non compliant state for the device in order to signal that we
          // can restart or start anew
        case "NOT":
          // Management of the NOT should be analyze, the reason is that the node can be
          // a mix between firmware and a parameters from a configuration
          // To be refined, use case has to be identified
          propagateResolve();

          break;
          // for the NOT operator, we propagate the resolve and we will wait for
          // a non compliant state for the device in order to signal that we
          // can restart or start anew
        case "ANDNOT":
          propagateResolve();
          break;
        default:
          break;
        }
      } else if (status == 1) {
        propagateUnResolve();
      }

    }
    return bRes;
  }

  public boolean removeSolution(String solution) {
    boolean bRes = false;
    boolean bContinue = true;
    List<DependencyNode> siblings;
    int status = -1;

    if (id.contains(solution)) {
      if (this.solution.contains(solution)) {
        this.solution.remove(solution);
        bRes = true;
        // Status stays -1 unless the solution was present and removed. Removing an unknown
        // solution changes nothing and returns false.
        status = isUnResolved();
      }
      if (status == 1) {// UnRESOLVE
        switch (token) {
        case "OR":
          siblings = this.getAllSibling();
          // The climb stops while another OR alternative is still resolved.
          for (DependencyNode sibling : siblings) {
            if (sibling.resolve && sibling.getToken().contains("OR")) {
              bContinue = false;
              break;
            }
          }
          if (bContinue) {
            propagateUnResolve();
          }
          break;
        case "ANDNOT":
        case "NOT":
        case "AND":
          propagateUnResolve();
          break;
        default:
          break;
        }
      } else if (status == 0) {
        // Reached when a NOT or ANDNOT node loses its last solution; isUnResolved has already
        // marked it and its parent resolved.
        propagateResolve();
      }

    }
    return bRes;
  }

  public boolean getResolve() {
    return resolve;
  }

	public void resetResolve() {
		resolve = false;
	}

	public void setVirtualNode(boolean virtual) {
		this.virtual = virtual;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public void addId(String id) {
		this.id.add(id);
	}

	public List<String> getId() {
		return id;
	}

  public List<String> getSolution() {
    return solution;
  }

	public void setRoot(DependencyNode root) {
		setPrevious(root);
	}

	public DependencyNode getParent() {
		// The root's previous points to itself, so the root is its own parent and upward walks
		// stop there.
		if (getPrevious() == this) {
			return this;
		}
		return getPrevious();
	}

	public DependencyNode getFirstChild() {
		DependencyNode n = null;
		if (!(child.isEmpty())) {
			n = child.get(0);
		}
		return n;
	}

	public DependencyNode getNextSibling() {
		return getSibling();
	}

	public boolean removeChild(DependencyNode child) {
		boolean bRes = false;
		if (!this.child.isEmpty()) {
			if (this.child.contains(child)) {
				this.child.remove(child);
				bRes = true;
			}
		}
		return bRes;
	}

	public boolean isComplete() {
		boolean bRet = false;
		int nbClose = 0;
		int nbOpen = 0;
		// Same root test as getParent: the root is never complete, while virtual and terminal
		// nodes always are.
		if (this == getPrevious()) {
			bRet = false; // cas d'un noeud Root;
		} else if (isVirtual()) {
			bRet = true; // Noeud cree pour connecter les plug_in avec le Root
		} else if (isTerminal()) {
			bRet = true;
		} else if (isToken()) {
			bRet = false;
			if (!child.isEmpty()) {
				for (DependencyNode c : child) {
					// rajouter la logic du non
					// modifier cela pour gerer le cas ouvrant/fermant sur le
					// meme enfant
					nbClose += getNbClose(c);
					nbOpen += getNbOpen(c);
				}
				// With leaf totals of 2 opens and 2 closes, or 1 open and 2 closes, the node is
				// complete; 2 opens and 1 close is not.
				if (nbOpen == nbClose) {
					bRet = true;
				} else if (nbClose > nbOpen) {
					bRet = true; // cas du ANDNOT avec l 'operateur sur 2
								// fichiers
				}
			}
		}
		return bRet;
	}

	public void addOpen() {
		nOpen = nOpen + 1;
	}

	public void addClose() {
		nClose = nClose + 1;
	}

	public int getOpen() {
		return nOpen;
	}

	public int getClose() {
		return nClose;
	}

	public String getToken() {
		return token;
	}

	public boolean isTerminal() {
		return !isToken();
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isToken() {
		boolean bRet = false;

		// Any id or any open/close count makes a node terminal, and so does an empty token.
		if (nOpen == 0 && nClose == 0 && id.isEmpty() && !token.isEmpty()) {
			bRet = true;
		}
		return bRet;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isEqual(DependencyNode n) {
		boolean bRes = false;
		// NOT and ANDNOT both map to "deny", so they compare equal here. Ids are compared
		// regardless of order.
		if (getKeilToken().contentEquals(n.getKeilToken())
				&& getId().size() == n.getId().size()) {
      int size = id.size();
      int i = 0;
			for (i = 0; i < size; i++) {
				if (!id.contains(n.getId().get(i))) {
					break;
				}
			}
			if (i == size)
				bRes = true;
		}
		return bRes;
	}

  public int getNbClose(DependencyNode c) {
    int n = 0;
    // Only leaf counts are summed; an inner node's own nClose is ignored. For example, leaf
    // children with nClose 1 and 2 give 3.
    if (!c.child.isEmpty()) {
      for (DependencyNode c1 : c.child) {
        n += getNbClose(c1);
      }
    } else {
      n = c.nClose;
    }
    return n;
  }

  public int getNbOpen(DependencyNode c) {
    int n = 0;
    if (!c.child.isEmpty()) {
      for (DependencyNode c1 : c.child) {
        n += getNbOpen(c1);
      }
    } else {
      n = c.nOpen;
    }
    return n;
  }

  public static boolean isValidToken(String token) {
    boolean bRet = false;
    switch (token) {
      case "AND":
      case "OR":
      case "NOT":
      case "ANDNOT":
        bRet = true;
        break;
      default:
        break;
    }
    return bRet;
  }

  public String getKeilToken() {
    String tokenId = "";
    switch (token) {
      case "AND":
        tokenId = "require";
        break;
      case "OR":
        tokenId = "accept";
        break;
      case "NOT":
        tokenId = "deny";
        break;
      case "ANDNOT":
        tokenId = "deny";
        break;
      default:
        break;
    }
    return tokenId;
  }

  public void addChild(DependencyNode node) {

    if (child == null) {
      child = new LinkedList<DependencyNode>();
    }
    if (!child.isEmpty()) {
      int size = child.size();
      // A new child with no token inherits the last child's token, and the previous last child
      // gets it as its sibling.
      if (node.token.isEmpty()) {
        String token = child.get(size - 1).token;
        node.token = token;
      }
      child.get(size - 1).setSibling(node);
    }
    child.add(node);
  }

  public boolean replaceChild(DependencyNode oldNode, DependencyNode newNode) {
    boolean bRes = false;
    if (removeChild(oldNode) == true) {
      bRes = true;
      // The new node goes to the front and becomes getFirstChild(), whatever the old node's
      // position was. Sibling links are left as they are.
      child.add(0, newNode);
    }
    return bRes;
  }

  @Override
  public String toString() {
    String dump = "Token" + getKeilToken() + " ";
    for (String s : id) {
      dump = dump + "Id : " + s;
    }
    return dump;
  }

  public String dump(HashMap<Long, FilterComponent> dependency, HashMap<Long, FilterComponent> offer) {

    String token = getKeilToken();
    String value = "";

    for (String s : id) {
      LOGGER.debug(token + " ");
      value += token + " ";

      // Ids must be decimal numbers, or Long.parseLong throws NumberFormatException. Components
      // missing from either map are skipped.
      Long l = Long.parseLong(s);
      FilterComponent f = dependency.get(l);

      if (f != null) {
        value += f.display();
        value += "\n";
      }

      // Matching component is only possible when there are components in the dependency
      String matching = (f != null) ? f.getMatchingCmp() : "";
      if (!matching.isEmpty()) {
        // Matching is a comma-separated list of offer keys; "3,7" looks up offers 3 and 7.
        String[] s1 = matching.split(",");
        for (int i = 0; i < s1.length; i++) {
          l = Long.parseLong(s1[i]);
          FilterComponent f1 = offer.get(l);
          if (f1 != null) {
            value += " Matching component :";
            value += f1.display();
            value += "\n";
          }
        }
      }
    }
    return value;
  }

  // -------------------------------- Set/Get Methodes --------------------------------

  public List<DependencyNode> getChild() {
    return child;
  }

  public DependencyNode getPrevious() {
    return previous;
  }

  public void setPrevious(DependencyNode previous) {
    this.previous = previous;
  }

  public DependencyNode getSibling() {
    return sibling;
  }

  public List<DependencyNode> getAllSibling() {
    List<DependencyNode> siblings = new ArrayList<DependencyNode>();
    // The copy includes this node itself. For the root it holds the root's own children.
    siblings.addAll(getParent().getChild());
    return siblings;
  }

  public void setSibling(DependencyNode sibling) {
    this.sibling = sibling;
  }

  /*
   * for root node the method is used to signal that the child node is resolved
   * (so the selection of plugin or file for loading into the uC can be skipped
   */
  public void setResolve() {
    resolve = true;
  }

  private int isResolved() {
    int propagationStatus = -1;
    if (resolve) {
      propagationStatus = 0; // indicate to propagate
    } else if (isTerminal()) {
      switch (token) {
        case "OR":
          // indicate that the propagation is needed only for the AND
          if (!solution.isEmpty()) {
            resolve = true;
            propagationStatus = 0; // indicate to propagate
          }
          break;
        case "AND":
          if (solution.containsAll(id)) {
            resolve = true;
            propagationStatus = 0; // indicate to propagate
          }
          break;
        case "NOT":
        // for the NOT operator, we wait for a state change of the node in order
        // to loadd the firmware
        case "ANDNOT":
          if (!solution.isEmpty()) {
            resolve = false;
            propagationStatus = 1; // indicate to propagate
          }
          break;
        default:
          break;
      }
    }
    return propagationStatus;
  }

  private int isUnResolved() {
    int propagationStatus = -1;
    if (isTerminal()) {
      switch (token) {
        case "OR":
          // indicate that the propagation is needed only for the AND
          if (solution.isEmpty()) {
            resolve = false;
            propagationStatus = 1; // indicate to propagate
          }
          break;
        case "AND":
          if (!solution.containsAll(id)) {
            resolve = false;
            propagationStatus = 1; // indicate to propagate
          }
          break;
        case "ANDNOT":
        case "NOT":
          // for the NOT operator, we wait for a state change of the node in
          // order to load the firmware
          if (solution.isEmpty()) {
            resolve = true;
            // The parent is marked resolved directly, before any propagation runs.
            getParent().setResolve(); // finally the node becomes valid
            propagationStatus = 0; // indicate to propagate
          }
          break;
        default:
          break;
      }
    }
    return propagationStatus;
  }

  private void propagateResolve() {
    List<DependencyNode> siblings;
    List<DependencyNode> childs;
    boolean bContinue = true;

    DependencyNode upper = getParent();
    switch (upper.getToken()) {
      case "OR":
        siblings = upper.getAllSibling();
        // only one should be resolved
        for (DependencyNode sibling : siblings) {
          if (!sibling.getToken().contains("OR")) {

          }
        }
        if (bContinue) {
          // The OR parent and its own parent are marked resolved, then the climb continues from
          // the OR node.
          upper.resolve = true;
          if (upper.getParent() != null) {
            upper.getParent().resolve = true;
          }
          upper.propagateResolve();
        }
        break;
      case "AND":
        childs = upper.getChild();
        // all childs nead to be resolved
        for (DependencyNode child : childs) {
          if (!child.resolve) {
            bContinue = false;
            break;
          }
        }
        if (bContinue) {
          upper.resolve = true;
        }
        // may be the brothers need to be also resolved
        siblings = upper.getAllSibling();
        for (DependencyNode sibling : siblings) {
          if (!sibling.resolve) {
            bContinue = false;
            break;
          }
        }
        // bContinue still holds the result of the child check. Climbing therefore needs all
        // children and all of upper's siblings resolved.
        if (bContinue) {
          upper.propagateResolve();
        }
        break;
      // An empty-token parent, such as the root, is resolved once all its children are; nothing
      // climbs further.
      case "":
        bContinue = true;
        childs = upper.getChild();
        // all childs need to be resolved
        for (DependencyNode child : childs) {
          if (!child.resolve) {
            bContinue = false;
            break;
          }
        }
        if (bContinue) {
          upper.resolve = true;
        }
        break;

      case "WAIT":
      case "NOT":
      case "ANDNOT":
      default:
        break;
    }
  }

  private void propagateUnResolve() {
    List<DependencyNode> siblings;
    boolean bContinue = true;

    DependencyNode upper = getParent();
    switch (upper.getToken()) {
      case "OR":
        // The OR parent is cleared at once. The climb continues only if none of its siblings is
        // still resolved.
        upper.resolve = false;
        siblings = upper.getAllSibling();
        // only one should be resolved
        for (DependencyNode sibling : siblings) {
          if (sibling.getResolve()) {
            bContinue = false;// there is still one child resolved
          }
        }
        if (bContinue) {
          upper.propagateUnResolve();
        }
        break;
      case "AND":
        // Under AND, one unresolved child unresolves the parent and every AND above it.
        upper.resolve = false;
        upper.propagateUnResolve();
        break;
      case "":
        // Falls through to break, so a root-like parent is cleared without climbing.
        upper.resolve = false;
      // no need to propagate unresolved
      case "WAIT":
      case "NOT":
      case "ANDNOT":
      default:
        break;
    }
  }

}
