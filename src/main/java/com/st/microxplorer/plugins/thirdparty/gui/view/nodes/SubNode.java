/*
 * Abstract base for AcceptNode and RequireNode. It holds the shared label padding and status
 * texts, and declares update(String), which each subclass uses to rebuild its label from a status.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.nodes;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class SubNode extends DefaultMutableTreeNode {

    public static final String PADDING = "     ";

    public static final String EMPTY_STRING = "";

    public static final String INIT_VALUE = EMPTY_STRING;;

    public static final String ALREADY_SOLVED = "solved";

    public static final String TO_BE_SOLVED = "following solution(s) found";
    
    public static final String MISSING_COMPONENTS = "no solution found";

    public abstract void update(String status);


}
