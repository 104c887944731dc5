/*
 * Holds three named int constants for layouts, read by other code as fixed values.
 */
package se.emilsjolander.stickylistheaders;

public final class LayoutResources {

    public final static int list_footer=2130968733;

    public final static int list_header=2130968734;

    public final static int slide_view_merge=2130968774;
}
