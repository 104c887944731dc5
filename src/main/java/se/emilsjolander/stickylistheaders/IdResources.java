/*
 * Names thirteen views with fixed int constants for other code to read. Unlike the other tables,
 * the values do not follow field order: ItemRithtBut is 2131624689 while arrow is 2131624652. All
 * thirteen are still distinct.
 */
package se.emilsjolander.stickylistheaders;

public final class IdResources {

    public final static int ItemRithtBut=2131624689;

    public final static int ItemRithtBut2=2131624783;

    public final static int arrow=2131624652;

    public final static int backzt=2131624501;

    public final static int holder=2131624782;

    public final static int layout=2131624649;

    public final static int lastUpdate=2131624651;

    public final static int loadFull=2131624645;

    public final static int more=2131624647;

    public final static int noData=2131624646;

    public final static int prgress=2131624648;

    public final static int tip=2131624650;

    public final static int view_content=2131624781;
}
