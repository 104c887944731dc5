/*
 * Holds ten named int constants for strings, each a fixed value that other code reads. The values
 * rise strictly in field order, from 2131165281 to 2131165402.
 */
package se.emilsjolander.stickylistheaders;

public final class StringResources {

    public final static int action_settings=2131165281;

    public final static int app_name=2131165293;

    public final static int d=2131165311;

    public final static int hello_world=2131165327;

    public final static int lastUpdateTime=2131165361;

    public final static int load_full=2131165362;

    public final static int more=2131165376;

    public final static int no_data=2131165378;

    public final static int pull_to_refresh=2131165391;

    public final static int release_to_refresh=2131165402;
}
