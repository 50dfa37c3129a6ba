/*
 * Holds one integer resource id used for the status text.
 */
package renlevia.vizio.remote.control.smartcast;

public final class StringResources {

    public final static int stringResId = 2131886248;
}
