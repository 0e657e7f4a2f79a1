/*
 * Empty marker extending SessionUpdateCollector, with no members of its own.
 */
package app.model;

public interface ModelMarker extends app.model.SessionUpdateCollector {
}
