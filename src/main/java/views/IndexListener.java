/*
 * Callback interface through which a component reports a newly selected integer index.
 */
package views;

/**
 * Index listener
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
