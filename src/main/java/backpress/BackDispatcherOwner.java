/*
 * Gives access to an activity's BackDispatcher, so helpers can route a back press through it.
 */
package backpress;

/**
 * An activity that hands its back presses to a BackDispatcher.
 */
public interface BackDispatcherOwner {
    BackDispatcher getBackDispatcher();
}
